package app.location.listeners;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.meldelia.levelup.ui.fragment.DeepLinkFragment;

/**
 * Handles a campaign link: the link is stored as a scanned code and the claim screen claims it.
 */
public final class CampaignLinkHandler implements DeepLinkFragment.LinkHandler {

    @NonNull
    private final DeepLinkFragment fragment;

    public CampaignLinkHandler(@NonNull final DeepLinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(@NonNull final Uri uri, @NonNull final Intent intent) {
        DeepLinkFragment.openClaimFromIntent(fragment.requireActivity(), intent);
    }
}
