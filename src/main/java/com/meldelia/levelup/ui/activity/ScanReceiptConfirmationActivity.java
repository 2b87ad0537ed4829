/*
 * Shows a receipt upload confirmation that back presses cannot leave. On creation it hides the
 * action bar if there is one and gives the OK button a ReceiptConfirmationClickListener. Views are
 * looked up through a small per-activity cache.
 */
package com.meldelia.levelup.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.main.core.ui.activity.BaseActivity;
import app.mobile.core.ui.activity.ReceiptConfirmationClickListener;

import java.util.HashMap;

/**
 * Activity for showing an explicit receipt upload confirmation.
 */
public class ScanReceiptConfirmationActivity extends BaseActivity {

    /**
     * super is not called, so the default finish on back never runs.
     */
    @Override
    public void onBackPressed() {
        // Don't allow the user to go back!
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.levelup_activity_scan_receipt_confirmation);

        final androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();

        if (null != actionBar) {
            actionBar.hide();
        }

        // The lookup goes through findCachedView, which keeps the result in _cachedViewMap for
        // later calls.
        final Button okButton = (Button) this.findCachedView(IdRes.levelup_scan_receipt_confirmation_button);
        okButton.setOnClickListener(new ReceiptConfirmationClickListener(this));
    }

    /**
     * Created lazily on the first findCachedView call; its keys are boxed view IDs.
     */
    public HashMap _cachedViewMap;

    public View findCachedView(int viewId) {
        if (_cachedViewMap == null) {
            _cachedViewMap = new HashMap();
        }

        View view = (View) _cachedViewMap.get(viewId);

        // A null lookup is stored too, but because get returns null for it, the next call searches
        // the views again.
        if (view == null) {
            view = findViewById(viewId);
            _cachedViewMap.put(viewId, view);
        }

        return view;
    }
}
