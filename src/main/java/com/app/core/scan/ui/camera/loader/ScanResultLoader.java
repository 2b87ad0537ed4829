package com.app.core.scan.ui.camera.loader;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.AsyncTaskLoader;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Takes the next preview frame of a camera and decodes the code it shows. Loads null when the
 * frame holds no code that can be read, when no frame comes in time or when there is no camera.
 */
public final class ScanResultLoader extends AsyncTaskLoader<Result> {

    /**
     * Tag for the log.
     */
    private static final String TAG = "ScanResultLoader";

    /**
     * How long to wait for a preview frame, in milliseconds.
     */
    private static final long FRAME_TIMEOUT_MILLIS = 2000L;

    /**
     * The camera whose preview is read, or null.
     */
    @Nullable
    private final Camera mCamera;

    /**
     * Counted down when the frame of the running load came or the load was canceled.
     */
    @Nullable
    private volatile CountDownLatch mFrameLatch;

    /**
     * The result loaded.
     */
    @Nullable
    private Result mResult;

    /**
     * Whether a result was loaded.
     */
    private boolean mHasResult;

    /**
     * @param context the context.
     * @param camera the camera whose preview is read, or null.
     */
    public ScanResultLoader(@NonNull final Context context, @Nullable final Camera camera) {
        super(context);
        mCamera = camera;
    }

    @Nullable
    @Override
    public Result loadInBackground() {
        if (null == mCamera) {
            return null;
        }

        final CountDownLatch frameLatch = new CountDownLatch(1);
        // The frame taken, in the camera's preview format (YUV, luminance first).
        final AtomicReference<byte[]> frame = new AtomicReference<>();
        mFrameLatch = frameLatch;

        final Camera.Size size;
        try {
            size = mCamera.getParameters().getPreviewSize();
            mCamera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(final byte[] data, final Camera camera) {
                    if (null != data && frame.compareAndSet(null, data)) {
                        frameLatch.countDown();
                    }
                }
            });
        } catch (final RuntimeException e) {
            // The camera was released meanwhile.
            Log.w(TAG, "The camera is gone", e);
            return null;
        }

        try {
            frameLatch.await(FRAME_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
        } catch (final InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }

        final byte[] data = frame.get();
        if (null == data || isLoadInBackgroundCanceled()
                || data.length < size.width * size.height) {
            return null;
        }

        final PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data,
                size.width, size.height, 0, 0, size.width, size.height, false);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (final ReaderException e) {
            // The frame shows no code.
            return null;
        }
    }

    @Override
    public void cancelLoadInBackground() {
        final CountDownLatch frameLatch = mFrameLatch;
        if (null != frameLatch) {
            frameLatch.countDown();
        }
    }

    @Override
    public void deliverResult(@Nullable final Result data) {
        mResult = data;
        mHasResult = true;

        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        if (mHasResult) {
            deliverResult(mResult);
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
        mResult = null;
        mHasResult = false;
    }
}
