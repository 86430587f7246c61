/*
 * Opens a camera by id, picks its preview size, hands each YV12 preview frame to a publisher and
 * shows the preview on a surface. startCapture sets everything up and starts the preview either at
 * once, when the surface already exists, or later from surfaceCreated; stopCapture undoes it.
 * width, height, bitrate, orientation and lastFrame are fields it shares with R5VideoSource.
 */
package com.veldano.streaming.source;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * A device camera as a video source. It captures at the supported preview size nearest to the one
 * asked for, and lights the torch when set.
 */
public class R5Camera extends R5VideoSource implements Camera.PreviewCallback, SurfaceHolder.Callback {

    private final int cameraId;
    private boolean torch;
    private Camera camera;
    private SurfaceHolder holder;
    private R5Publisher publisher;

    public R5Camera(int cameraId, int width, int height) {
        this.cameraId = cameraId;
        this.width = width;
        this.height = height;
    }

    /** Bits per second. */
    public void setBitrate(int bitrate) {
        // Only stored; this class does not read it.
        this.bitrate = bitrate;
    }

    public void setTorch(boolean torch) {
        // Read only in startCapture, so it must be set before capture starts.
        this.torch = torch;
    }

    @Override
    public void startCapture(R5Publisher publisher, SurfaceHolder holder) {
        this.publisher = publisher;
        this.holder = holder;
        camera = Camera.open(cameraId);
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        orientation = info.orientation;
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null && !sizes.isEmpty()) {
            Camera.Size best = sizes.get(0);
            // Picks the size whose area is nearest the one asked for; on a tie the earlier one
            // stays. For 640x480 (307200) with 1280x720 and 720x480 offered, 720x480 wins, 38400
            // off against 614400.
            for (Camera.Size size : sizes) {
                if (Math.abs(size.width * size.height - width * height) < Math.abs(best.width * best.height - width * height)) {
                    best = size;
                }
            }
            // The chosen size replaces the one asked for, so width and height then give the real
            // frame size.
            width = best.width;
            height = best.height;
        }
        parameters.setPreviewSize(width, height);
        parameters.setPreviewFormat(ImageFormat.YV12);
        if (torch) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        }
        camera.setParameters(parameters);
        camera.setDisplayOrientation(orientation);
        camera.setPreviewCallback(this);
        holder.addCallback(this);
        Surface surface = holder.getSurface();
        // A surface that already exists will not call surfaceCreated again, so the preview starts
        // here.
        if (surface != null && surface.isValid()) {
            surfaceCreated(holder);
        }
    }

    @Override
    public void stopCapture() {
        if (camera == null) {
            return;
        }
        // Removing the callback first keeps later surface events from reaching a released camera.
        holder.removeCallback(this);
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The same array goes to the publisher and stays as the latest frame.
        lastFrame = data;
        publisher.encodeVideo(data);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            Log.e("R5Camera", "Failed to show the preview: " + e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        camera.stopPreview();
    }
}
