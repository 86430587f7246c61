package com.veldano.streaming.view;

import android.opengl.GLSurfaceView;

import com.veldano.streaming.R5Stream;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Lets the stream's engine draw a subscribed stream on the GL view. With no stream attached it
 * draws nothing.
 */
class RendererWrapper implements GLSurfaceView.Renderer {

    private volatile R5Stream stream;

    void attachStream(R5Stream stream) {
        this.stream = stream;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        R5Stream s = stream;
        if (s != null) {
            s.on_surface_created();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        R5Stream s = stream;
        if (s != null) {
            s.on_surface_changed(width, height);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        R5Stream s = stream;
        if (s != null) {
            s.on_draw_frame();
        }
    }
}
