/*
 * Answers a refer-a-friend deep link by starting that screen's activity, whose intent the
 * analytics helper builds from a string resource id. Neither the link's URI nor its intent changes
 * which screen opens.
 */
package app.location.listeners;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.meldelia.levelup.ui.fragment.DeepLinkFragment;

import app.analytics.AnalyticsHelper;
import app.resources.strings.StringResourceIds;

/**
 * Handles a refer-a-friend link: opens the refer a friend screen.
 */
public final class ReferLinkHandler implements DeepLinkFragment.LinkHandler {

    @NonNull
    private final DeepLinkFragment fragment;

    public ReferLinkHandler(@NonNull final DeepLinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(@NonNull final Uri uri, @NonNull final Intent intent) {
        // requireContext throws if the fragment is not attached, so this must run while it is.
        fragment.startActivity(AnalyticsHelper.getActivityIntent(fragment.requireContext(),
                StringResourceIds.levelup_activity_refer_a_friend));
    }
}
