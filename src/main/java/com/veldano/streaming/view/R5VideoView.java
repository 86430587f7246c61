package com.veldano.streaming.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veldano.streaming.R5Stream;

import java.util.Timer;

/**
 * The surface and stats timer are created only once a stream is attached, and so is the GL view
 * unless the stream-mode constructor has already made it.
 */
public class R5VideoView extends FrameLayout {
	private static final String TAG = "R5VideoView";

	private SurfaceView surfaceView;
	private boolean attached = false;
	private boolean zOrderOnTop = false;
	private RendererWrapper renderer;

	TextView debugText;
	R5Stream stream;

	boolean debugEnabled = false;
	GLSurfaceView glView;

	private Timer statsTimer;

	public R5VideoView(Context context) {
		super(context);
	}

	public R5VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public R5VideoView(Context context, R5Stream.StreamMode streamMode) {
		super(context);
		this.setupGLView();
	}

	/**
	 * A subscribing stream gets its surface, GL view and stats timer here.
	 */
	public R5VideoView(Context context, R5Stream stream) {
		super(context);
		this.attachStream(stream);
	}

	private void addSurfaceView() {
		surfaceView = new SurfaceView(getContext());
		surfaceView.setZOrderOnTop(zOrderOnTop);
		addView(surfaceView, -1);
	}

	/**
	 * Can be called repeatedly: each view and the renderer are created at most once; the renderer
	 * draws nothing until a stream is attached.
	 */
	final void setupGLView() {
		if (glView == null) {
			glView = new GLSurfaceView(getContext());
			glView.setEGLContextClientVersion(2);
			// 8 bits each for red, green, blue and alpha, with no depth or stencil buffer.
			glView.setEGLConfigChooser(8, 8, 8, 8, 0, 0);

			glView.setZOrderOnTop(zOrderOnTop);

			addView(glView, -1);
		}
		if (renderer == null) {

			renderer = new RendererWrapper();
			// GLSurfaceView accepts setRenderer only once per view, which the null check above
			// ensures.
			glView.setRenderer(renderer);
			renderer.attachStream(stream);
		}
	}

	private void startStatsTimer() {
		// Cancel the old timer first so that at most one timer updates the view.
		if (statsTimer != null) {
			statsTimer.cancel();
		}
		if (debugText != null) {
			removeView(debugText);
			debugText = null;
		}

		statsTimer = new Timer();
		// First update after 250 ms, then every 250 ms.
		statsTimer.scheduleAtFixedRate(new DebugUpdateTask(this, this), 250L,
				250L);
	}

	public void attachStream(R5Stream stream) {
		this.stream = stream;

		// A null stream is also passed on to the renderer.
		if (renderer != null)
			renderer.attachStream(stream);

		if (this.stream != null) {
			if (surfaceView == null)
				addSurfaceView();
			this.stream.setView(surfaceView);

			// only setup gl view if subscribing
			if (stream.getStreamMode() == R5Stream.StreamMode.Susbscribe) {
				if (glView == null || renderer == null) {
					setupGLView();
				}
			}

			startStatsTimer();
		} else {

			if (statsTimer != null)
				statsTimer.cancel();

			statsTimer = null;
		}
	}

	public void showDebugView(boolean show) {
		debugEnabled = show;
	}

	public boolean getZOrderOnTop() {
		return zOrderOnTop;
	}

	/**
	 * Read only when a surface or GL view is created, so set it before attaching.
	 */
	public void setZOrderOnTop(boolean val) {
		zOrderOnTop = val;
	}

}
