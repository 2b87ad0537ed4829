/*
 * Runs a camera preview for barcode-style scanning and leaves the result handling to subclasses.
 * The subclass supplies the container for the preview, a reaction to a missing camera and a
 * handler for a zxing Result. Lifecycle order matters: onCreate builds mHandler, onViewCreated
 * adds the CameraPreview, and onResume starts camera loader 0. When that loader delivers,
 * configureCamera sets up the camera, and each preview frame then posts message 0 to mHandler.
 * onPause stops the preview, drops queued messages and destroys the loaders, and releaseCamera
 * clears mCamera so the next resume can configure a camera again.
 */
package com.meldelia.levelup.app.scan.ui.fragment;

import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.app.core.scan.ui.camera.fragment.FragmentHandlerCallback;
import com.app.core.scan.ui.camera.fragment.ScanResultHandlerCallback;
import com.app.core.scan.ui.camera.loader.CameraLoader;
import com.app.core.scan.ui.camera.loader.ScanResultLoader;
import com.app.core.scan.ui.camera.widget.CameraPreview;

import com.google.zxing.Result;

/**
 * Provides scanning capability to subclasses.
 */
public abstract class AbstractScanFragment extends Fragment {

    /**
     * The camera object.
     */
    public Camera mCamera;

    /**
     * The preview view.
     */
    public CameraPreview mCameraPreview;

    /**
     * The message handler.
     */
    public Handler mHandler;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mHandler is created this early because onPause, releaseCamera and every preview frame
        // use it without a null check.
        mHandler = new Handler(new FragmentHandlerCallback(this));
    }

    @Override
    public void onPause() {
        super.onPause();

        mCameraPreview.stopPreview();

        // Drops message 0 entries that PreviewFrameCallback posted but that have not run yet.
        mHandler.removeMessages(0);

        final LoaderManager loaderManager = LoaderManager.getInstance(this);
        loaderManager.destroyLoader(1);
        // Destroying loader 0 lets LoaderManager call CameraLoaderCallbacks.onLoaderReset, which
        // runs releaseCamera and leaves mCamera null for the next configureCamera.
        loaderManager.destroyLoader(0);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loader 0 is started again on each resume because onPause destroyed it, and its camera
        // arrives in onLoadFinished and goes to configureCamera.
        LoaderManager.getInstance(this)
                .initLoader(0, null, new AbstractScanFragment.CameraLoaderCallbacks());
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The preview must exist before the camera loader delivers, since configureCamera calls
        // mCameraPreview.setCamera without a null check.
        mCameraPreview = new CameraPreview(requireActivity());
        getPreviewContainer().addView(mCameraPreview);
    }

    /**
     * Get the container where the {@link CameraPreview} should be added.
     *
     * @return the preview container.
     */
    @NonNull
    public abstract FrameLayout getPreviewContainer();

    /**
     * Called when the camera was not available.
     */
    public abstract void onCameraUnavailable();

    /**
     * Handle the result of the scan.
     *
     * @param result the scan result.
     */
    public abstract void handleResult(@NonNull Result result);

    /**
     * Precondition: mCamera must be null, so releaseCamera has to run between two configurations
     * or this throws IllegalStateException. A null camera goes only to onCameraUnavailable.
     */
    public static void configureCamera(
            @NonNull final AbstractScanFragment fragment,
            @Nullable final Camera camera) {

        if (fragment.mCamera != null) {
            throw new IllegalStateException();
        }

        fragment.mCamera = camera;

        if (fragment.mCamera != null) {
            final WindowManager wm = (WindowManager) fragment.requireContext().getSystemService(Context.WINDOW_SERVICE);
            // The display orientation offsets the screen rotation. For example, ROTATION_0 gives
            // 90 degrees and ROTATION_90 gives 0, and an unknown rotation value falls back to 0.
            switch (wm.getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_0: // This is display orientation
                    fragment.mCamera.setDisplayOrientation(90);
                    break;
                case Surface.ROTATION_90:
                    fragment.mCamera.setDisplayOrientation(0);
                    break;
                case Surface.ROTATION_180:
                    fragment.mCamera.setDisplayOrientation(270);
                    break;
                case Surface.ROTATION_270:
                    fragment.mCamera.setDisplayOrientation(180);
                    break;
                default:
                    fragment.mCamera.setDisplayOrientation(0);
                    break;
            }

            fragment.mCameraPreview.setCamera(fragment.mCamera);

            final Camera.Parameters cameraParams = fragment.mCamera.getParameters();
            cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            // Continuous-picture focus is set only when the device lists it, so setParameters is
            // never handed a focus mode the camera does not support.
            if (cameraParams.getSupportedFocusModes().contains(
                    Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            fragment.mCamera.setParameters(cameraParams);

            // From here on, each preview frame posts message 0 to mHandler.
            fragment.mCamera.setPreviewCallback(fragment.new PreviewFrameCallback());
        } else {
            fragment.onCameraUnavailable();
        }
    }

    /**
     * Removing message 0 first keeps frame messages that are already queued from running after the
     * camera is gone. The null check makes a second call do nothing.
     */
    public static void releaseCamera(@NonNull final AbstractScanFragment fragment) {
       // The callbacks come back on the main thread, prevent calling handleResult when the
       // camera is null.

        fragment.mHandler.removeMessages(0);

        if (fragment.mCamera != null) {
            // The preview is detached before the field is cleared, so it stops using the old
            // camera.
            fragment.mCameraPreview.setCamera(null);
            fragment.mCamera = null;
        }
    }

    public static Camera getCamera(@NonNull final AbstractScanFragment fragment) {
        return fragment.mCamera;
    }

    public static Handler getHandler(@NonNull final AbstractScanFragment fragment) {
        return fragment.mHandler;
    }

    /**
     * Callbacks for the {@link CameraLoader}.
     */
    private final class CameraLoaderCallbacks implements LoaderManager.LoaderCallbacks<Camera> {
        @NonNull
        @Override
        public Loader<Camera> onCreateLoader(
                final int loaderId,
                @Nullable final Bundle args) {
            return new CameraLoader(requireContext());
        }

        @Override
        public void onLoadFinished(@NonNull final Loader<Camera> loader, @Nullable final Camera data) {
            configureCamera(AbstractScanFragment.this, data);
        }

        @Override
        public void onLoaderReset(@NonNull final Loader<Camera> loader) {
            releaseCamera(AbstractScanFragment.this);
        }
    }

    /**
     * Callbacks for the {@link ScanResultLoader}.
     */
    public final class ScanResultLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {

        @NonNull
        public final Handler mHandler = new Handler(new ScanResultHandlerCallback(AbstractScanFragment.this));

        @NonNull
        @Override
        public Loader<Result> onCreateLoader(
                final int loaderId,
                @Nullable final Bundle args) {
            // The loader gets whatever camera is current, which is null if configureCamera has not
            // set one.
            return new ScanResultLoader(requireContext(), AbstractScanFragment.getCamera(AbstractScanFragment.this));
        }

        @Override
        public void onLoadFinished(
                @NonNull final Loader<Result> loader,
                @Nullable final Result data) {
            // The Result, which can be null, travels as the obj of message 0 on this class's own
            // handler, separate from the fragment's mHandler.
            mHandler.sendMessage(mHandler.obtainMessage(0,
                    data));
        }

        @Override
        public void onLoaderReset(@NonNull final Loader<Result> loader) {
            // Resetting this loader also releases the fragment's camera.
            releaseCamera(AbstractScanFragment.this);
        }
    }

    /**
     * Callback from the preview frames.
     */
    private final class PreviewFrameCallback implements Camera.PreviewCallback {
        @Override
        public void onPreviewFrame(final byte[] data, final Camera camera) {
            getHandler(AbstractScanFragment.this).sendEmptyMessage(0);
        }
    }
}
