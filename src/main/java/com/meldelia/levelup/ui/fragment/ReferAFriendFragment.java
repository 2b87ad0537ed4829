/*
 * Loads the refer-a-friend campaign, whose id comes from an integer resource, and lets the user
 * share it by email, Facebook or Twitter. The loader starts in onCreate. When a non-null campaign
 * arrives, setCampaign stores it and renders its offer HTML into the text1 view, and then the
 * content is shown. The three buttons share one ShareClickListener that dispatches by view id to
 * static share helpers, and each helper does nothing while campaign or a required field is null.
 */
package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.app.LoaderManager.LoaderCallbacks;
import androidx.loader.content.Loader;

import com.meldelia.levelup.core.model.campaign.Campaign;

import app.loyalty.sdk.ui.R;
import app.loader.CampaignLoader;
import app.util.IdGenerator;
import d.k.a.a.f.g.i_2;

/**
 * A fragment to load and display referral intents.
 */
public final class ReferAFriendFragment extends AbstractContentFragment {

    public static final int loaderId = IdGenerator.nextId();

    /**
     * The {@link Campaign} to use for referrals.
     */
    public Campaign campaign;

    /**
     * Handle clicks on the share by email/Facebook/Twitter buttons.
     */
    private final class ShareClickListener implements android.view.View.OnClickListener {

        @Override()
        public void onClick(final android.view.View view) {
            // Taps that happen before the campaign loads are ignored.
            if (null == campaign) {
                return;
            }

            switch (view.getId()) {
                // Placing default first does not change dispatch; it still runs only for ids that
                // match no case.
                default:
                    // Bail
                    break;

                case android.R.id.button1:
                    shareByEmail(ReferAFriendFragment.this);
                    break;

                case android.R.id.button2:
                    shareOnFacebook(ReferAFriendFragment.this);
                    break;

                case android.R.id.button3:
                    shareOnTwitter(ReferAFriendFragment.this);
                    break;
            }
        }
    }

    /**
     * Create and launch a share via email intent.
     */
    public static void shareByEmail(final ReferAFriendFragment fragment) {
        if (null == fragment.campaign) {
            return;
        }

        final String subject = fragment.campaign.getMessageForEmailSubject();
        final String body = fragment.campaign.getMessageForEmailBody();

        // Both subject and body are required; if either is null, no email share is started.
        if (null != body && null != subject) {
            i_2.g(fragment.requireContext(), subject, body);
        }
    }

    /**
     * Create and launch a share on Facebook intent.
     */
    public static void shareOnFacebook(final ReferAFriendFragment fragment) {
        if (null == fragment.campaign) {
            return;
        }

        if (i_2.b()) {
            final String facebookUrl = fragment.campaign.getShareUrlFacebook();

            // The Facebook dialog needs a share URL, and the message is passed along even when it
            // is null.
            if (null != facebookUrl) {
                final String facebookMessage = fragment.campaign.getMessageForFacebook();
                com.facebook.share.widget.ShareDialog.show(fragment,
                        i_2.b(facebookUrl, facebookMessage));
            }
        }
    }

    /**
     * Create and launch a share on Twitter intent.
     */
    public static void shareOnTwitter(final ReferAFriendFragment fragment) {
        if (null == fragment.campaign) {
            return;
        }

        final String twitterUrl = fragment.campaign.getShareUrlTwitter();
        final String twitterMessage = fragment.campaign.getMessageForTwitter();

        // Twitter sharing needs both the URL and the message.
        if (null != twitterUrl && null != twitterMessage) {
            i_2.f(fragment.requireContext(), twitterUrl,
                    twitterMessage);
        }
    }

    /**
     * Handles {@link Campaign} load success and error events.
     */
    private final class CampaignLoaderCallbacks
            implements LoaderCallbacks<Campaign> {

        @NonNull
        @Override()
        public Loader<Campaign> onCreateLoader(final int id, final Bundle args) {
            return new CampaignLoader(requireContext(),
                    getResources().getInteger(R.integer.levelup_refer_a_friend_campaign_id));
        }

        @Override()
        public void onLoaderReset(final Loader<Campaign> loader) {
        }

        @Override()
        public void onLoadFinished(@NonNull final Loader<Campaign> loader, final Campaign data) {
            // requireActivity throws IllegalStateException if the fragment is no longer attached.
            if (requireActivity().isFinishing()) {

                // No need to do anything if the activity is finishing.
                return;
            }

            final Object[] logArgs = {loader.getId(), data};

            // A null result leaves the content hidden and the campaign unchanged.
            if (null != data) {
                setCampaign(ReferAFriendFragment.this, data);
                setContentShown(true);
            }
        }
    }

    /**
     * Set the instance campaign and update the view to match.
     *
     * @param fragment the fragment to update
     * @param data the new value
     */
    public static void setCampaign(final ReferAFriendFragment fragment, final Campaign data) {
        fragment.campaign = data;
        // If the view does not exist yet, only the field is set and the offer text is not
        // rendered.
        if (null != fragment.getView()) {

            /*
             * Replace newlines with HTML (br) tags so they are kept in the HTML text.
             */
            final String offerHtml = data.getOfferHtml().replace("\n", "<br/>");
            // For example, an offer of "Get $5\nper friend" becomes "Get $5<br/>per friend" before
            // it is passed on.
            final CharSequence htmlText = i_2.a(offerHtml);
            ((TextView) fragment.getView().findViewById(android.R.id.text1)).setText(htmlText);
        }
    }

    @Override()
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initLoader reuses any loader already registered under loaderId rather than creating
        // another.
        LoaderManager.getInstance(this).initLoader(loaderId, null, new CampaignLoaderCallbacks());
    }

    @Override()
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levelup_fragment_refer_a_friend, container, false);
    }

    @Override()
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        final ShareClickListener clickListener = new ShareClickListener();
        // All three buttons share one listener, which tells them apart by view id.
        view.findViewById(android.R.id.button1).setOnClickListener(clickListener);
        view.findViewById(android.R.id.button2).setOnClickListener(clickListener);
        view.findViewById(android.R.id.button3).setOnClickListener(clickListener);
        // Content stays hidden until a non-null campaign is delivered.
        setContentShown(false);
    }
}
