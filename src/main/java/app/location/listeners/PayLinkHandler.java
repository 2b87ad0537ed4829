/*
 * Answers a pay deep link by starting the pay code screen's activity, whose intent the analytics
 * helper builds from a string resource id. The link's URI and intent are ignored.
 */
package app.location.listeners;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.meldelia.levelup.ui.fragment.DeepLinkFragment;

import app.analytics.AnalyticsHelper;
import app.resources.strings.StringResourceIds;

/**
 * Handles a pay link: opens the pay code screen.
 */
public final class PayLinkHandler implements DeepLinkFragment.LinkHandler {

    @NonNull
    private final DeepLinkFragment fragment;

    public PayLinkHandler(@NonNull final DeepLinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(@NonNull final Uri uri, @NonNull final Intent intent) {
        // requireContext throws if the fragment is not attached when the link is handled.
        fragment.startActivity(AnalyticsHelper.getActivityIntent(fragment.requireContext(),
                StringResourceIds.levelup_activity_code_screen));
    }
}
