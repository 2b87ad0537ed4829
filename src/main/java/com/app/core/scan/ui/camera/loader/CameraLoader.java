package com.app.core.scan.ui.camera.loader;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.AsyncTaskLoader;

/**
 * Opens the device's back-facing camera in the background. The camera is held until the loader
 * is reset, which releases it; null is loaded when the camera can't be opened (none, in use by
 * another app, or not permitted).
 */
public final class CameraLoader extends AsyncTaskLoader<Camera> {

    /**
     * Tag for the log.
     */
    private static final String TAG = "CameraLoader";

    /**
     * The camera opened, or null.
     */
    @Nullable
    private Camera mCamera;

    /**
     * @param context the context.
     */
    public CameraLoader(@NonNull final Context context) {
        super(context);
    }

    @Nullable
    @Override
    public Camera loadInBackground() {
        try {
            return Camera.open();
        } catch (final RuntimeException e) {
            Log.w(TAG, "The camera could not be opened", e);
            return null;
        }
    }

    @Override
    public void deliverResult(@Nullable final Camera data) {
        if (isReset()) {
            release(data);
            return;
        }

        final Camera previous = mCamera;
        mCamera = data;

        if (isStarted()) {
            super.deliverResult(data);
        }

        if (null != previous && previous != data) {
            release(previous);
        }
    }

    @Override
    public void onCanceled(@Nullable final Camera data) {
        release(data);
    }

    @Override
    protected void onStartLoading() {
        if (null != mCamera) {
            deliverResult(mCamera);
        } else {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        onStopLoading();
        release(mCamera);
        mCamera = null;
    }

    /**
     * Releases a camera so other apps can use it.
     *
     * @param camera the camera, or null.
     */
    private static void release(@Nullable final Camera camera) {
        if (null != camera) {
            camera.release();
        }
    }
}
