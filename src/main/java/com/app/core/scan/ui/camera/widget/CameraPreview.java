package com.app.core.scan.ui.camera.widget;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

/**
 * Shows the preview of a {@link Camera}: the preview runs on this view's surface from the time a
 * camera is set until it is replaced, set to null or stopped.
 */
public final class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Tag for the log.
     */
    private static final String TAG = "CameraPreview";

    /**
     * The camera shown, or null.
     */
    @Nullable
    private Camera mCamera;

    /**
     * @param context the activity that shows the preview.
     */
    public CameraPreview(@NonNull final Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    /**
     * Shows the preview of another camera. The preview of the previous one stops.
     *
     * @param camera the camera, or null to show none.
     */
    public void setCamera(@Nullable final Camera camera) {
        stopPreview();
        mCamera = camera;
        startPreview();
    }

    /**
     * Stops the preview of the camera shown, if any.
     */
    public void stopPreview() {
        if (null != mCamera) {
            try {
                mCamera.stopPreview();
            } catch (final RuntimeException e) {
                // The camera was already released.
                Log.w(TAG, "stopPreview", e);
            }
        }
    }

    @Override
    public void surfaceCreated(@NonNull final SurfaceHolder holder) {
        startPreview();
    }

    @Override
    public void surfaceChanged(@NonNull final SurfaceHolder holder, final int format,
            final int width, final int height) {
        // The preview keeps the camera's own size; the view scales it.
    }

    @Override
    public void surfaceDestroyed(@NonNull final SurfaceHolder holder) {
        stopPreview();
    }

    /**
     * Starts the preview of the camera shown on this view's surface.
     */
    private void startPreview() {
        if (null != mCamera) {
            try {
                mCamera.setPreviewDisplay(getHolder());
                mCamera.startPreview();
            } catch (final IOException | RuntimeException e) {
                // The surface is not ready yet: surfaceCreated starts the preview.
                Log.w(TAG, "startPreview", e);
            }
        }
    }
}
