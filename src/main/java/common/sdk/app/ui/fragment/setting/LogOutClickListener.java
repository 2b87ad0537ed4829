/*
 * Starts the log out screen from the held fragment when a settings row is clicked.
 */
package common.sdk.app.ui.fragment.setting;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.common.kit.base.util.helper.AnalyticsHelper;
import app.resources.strings.StringResourceIds;

/**
 * Opens the log out screen from a settings row.
 */
public final class LogOutClickListener implements View.OnClickListener {

    @NonNull
    public final Fragment fragment;

    public LogOutClickListener(@NonNull final Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        // The screen is found through a string resource id; requireContext throws if the fragment
        // is detached before the click.
        fragment.startActivity(AnalyticsHelper.createIntent(fragment.requireContext(),
                StringResourceIds.levelup_activity_logout));
    }
}
