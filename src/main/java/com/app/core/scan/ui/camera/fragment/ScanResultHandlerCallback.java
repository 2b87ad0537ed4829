package com.app.core.scan.ui.camera.fragment;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;

import com.google.zxing.Result;
import com.meldelia.levelup.app.scan.ui.fragment.AbstractScanFragment;

/**
 * Handles the results of the scan result loader (message 0, the {@link Result} or null as its
 * obj): a code read is handed to the fragment; a frame without one reads the next frame while the
 * fragment is resumed and holds the camera.
 */
public final class ScanResultHandlerCallback implements Handler.Callback {

    /**
     * The id of the scan result loader.
     */
    private static final int SCAN_RESULT_LOADER_ID = 1;

    /**
     * The fragment.
     */
    @NonNull
    private final AbstractScanFragment mFragment;

    /**
     * @param fragment the fragment that handles the codes read.
     */
    public ScanResultHandlerCallback(@NonNull final AbstractScanFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public boolean handleMessage(@NonNull final Message msg) {
        if (0 != msg.what) {
            return false;
        }

        final Result result = (Result) msg.obj;
        if (null != result) {
            mFragment.handleResult(result);
        } else if (mFragment.isResumed() && null != AbstractScanFragment.getCamera(mFragment)) {
            LoaderManager.getInstance(mFragment).restartLoader(SCAN_RESULT_LOADER_ID, null,
                    mFragment.new ScanResultLoaderCallbacks());
        }

        return true;
    }
}
