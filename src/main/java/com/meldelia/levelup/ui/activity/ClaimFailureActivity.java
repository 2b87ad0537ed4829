/*
 * Shows an error dialog for a failed claim. The dialog is built from the response passed under
 * responseExtra. Without that extra, the activity finishes immediately.
 */
package com.meldelia.levelup.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.meldelia.levelup.ui.fragment.dialog.BasicDialogFragment;

import d.k.a.a.f.g.AnalyticsHelper;
import network.upload.ApiResponse2;
import app.resources.strings.R;

/**
 * This is the activity to be shown when a code has failed to be claimed.
 */

public class ClaimFailureActivity extends AppCompatActivity {

    /**
     * {@link ApiResponse2} extra key.
     */
    public static final String responseExtra = AnalyticsHelper.buildExtraKey(ClaimFailureActivity.class,
            "response");

    public void showFailureDialog(final ApiResponse2 response) {

        // The dialog is shown only when none is registered under its tag. A dialog fragment
        // restored after recreation is therefore not stacked with a second copy.
        if (getSupportFragmentManager().findFragmentByTag(
                BasicDialogFragment.class.getName()) == null) {

            // The dialog's title and message both come from the response, resolved with the
            // application context.
            BasicDialogFragment.newInstance(
                    AnalyticsHelper.getErrorTitle(getApplicationContext(),
                            response),
                    AnalyticsHelper.getErrorMessage(getApplicationContext(), response),
                    true).show(getSupportFragmentManager(),
                    BasicDialogFragment.class.getName());
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.levelup_activity_claim_failure);

        setTitle(R.string.levelup_title_claim_failure);
        ApiResponse2 response = getIntent().getParcelableExtra(responseExtra);

        // A missing response means there is nothing to show, so the screen closes instead.
        if (response != null) {
            showFailureDialog(response);
        } else {
            finish();
        }
    }
}
