package com.app.core.scan.ui.camera.fragment;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;

import com.meldelia.levelup.app.scan.ui.fragment.AbstractScanFragment;

/**
 * Handles the scan fragment's messages: message 0 tells that the camera showed a preview frame,
 * which starts reading codes from the preview (the scan result loader, id 1) unless that already
 * runs.
 */
public final class FragmentHandlerCallback implements Handler.Callback {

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
     * @param fragment the fragment whose messages are handled.
     */
    public FragmentHandlerCallback(@NonNull final AbstractScanFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public boolean handleMessage(@NonNull final Message msg) {
        if (0 != msg.what) {
            return false;
        }

        if (mFragment.isResumed() && null != AbstractScanFragment.getCamera(mFragment)) {
            final LoaderManager loaderManager = LoaderManager.getInstance(mFragment);
            if (null == loaderManager.getLoader(SCAN_RESULT_LOADER_ID)) {
                loaderManager.initLoader(SCAN_RESULT_LOADER_ID, null,
                        mFragment.new ScanResultLoaderCallbacks());
            }
        }

        return true;
    }
}
