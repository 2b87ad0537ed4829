/*
 * Shows the result of a claimed promotion and lets the user share it by email, Facebook or
 * Twitter. The Claim must be in the arguments under CLAIM_KEY. onAttach throws without it, and
 * both view setup and loader creation read it from there. onCreate starts a CampaignLoader for the
 * claim's campaign id. onViewCreated hides the content, sets the image and overlay from the claim,
 * and wires the three share buttons to one listener. When the campaign arrives, showCampaign
 * stores it, fills the confirmation text, shows or hides the sharing section and reveals the
 * content. The share methods read the stored campaign, so they do nothing until it has loaded.
 */
package com.meldelia.levelup.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.meldelia.levelup.core.model.Claim;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.campaign.Campaign;
import com.meldelia.levelup.ui.view.WebImageViewWithOverlay;

import app.loader.CampaignLoader;
import app.loader.ImageLoaderFactory;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.util.IdGenerator;
import com.android.volley.toolbox.ImageLoader;
import d.k.a.a.f.g.i_2;
import network.upload.ApiResponse;
import network.upload.CacheRetriever;
import network.upload.request.factory.CampaignRequestFactory;

/**
 * Displays information about the claimed promotion. Allows the user to share the completed
 * promotion.
 */
public final class ClaimSuccessFragment extends AbstractContentFragment
{
    /**
     * The argument key for the Claim object.
     */
    public static final String CLAIM_KEY = i_2.a(
            ClaimSuccessFragment.class, "claim");

    /**
     * The image loader used to cache and retrieve images.
     */
    public ImageLoader imageLoader;

    /**
     * The loader id associated with the {@link CampaignLoader}.
     */
    public static final int loaderId = IdGenerator.nextId();

    /**
     * The campaign associated with this claim, used for sharing messages and links.
     */
    public Campaign campaign;

    @Override
    public void onAttach(@NonNull final Context context)
    {
        super.onAttach(context);
        // Arguments must be supplied before attach, for example through setClaimArguments; without
        // the claim this throws IllegalArgumentException.
        if (this.getArguments() == null || !this.getArguments().containsKey(CLAIM_KEY))
        {
            throw new IllegalArgumentException("claim is required");
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        imageLoader = ImageLoaderFactory.createImageLoader(requireContext());

        // The loader is started here, before any view exists; its result is applied in
        // showCampaign.
        LoaderManager.getInstance(this).initLoader(loaderId, null, new CampaignLoaderCallbacks());
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState)
    {
        return inflater.inflate(LayoutRes.levelup_fragment_claim_success, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState)
    {
        // The content stays hidden until showCampaign calls setContentShown(true) with a loaded
        // campaign.
        setContentShown(false);

        final Claim claim = getArguments().getParcelable(
                CLAIM_KEY);

        Object[] objArr = {
                claim,
        };

        final WebImageViewWithOverlay imageFrame = (WebImageViewWithOverlay) i_2.a(view,
                IdRes.levelup_claim_success_image);

        final String imageUrl;

        try
        {
            // The image URL is built from the claim's campaign id. If CampaignRequestException is
            // thrown, no URL is set on the image view.
            imageUrl = new CampaignRequestFactory(requireContext(), new CacheRetriever())
                    .newImageRequest(requireContext(), claim.getCampaignId())
                    .getUrl(requireContext()).toString();
            imageFrame.getWebImageView().setImageUrl(imageUrl, imageLoader);
        } catch (final ApiResponse.CampaignRequestException e) {
        }

        final MonetaryValue value = claim.getValue();
        // The overlay title is set only when the claim carries a value; otherwise the frame keeps
        // no title from this code.
        if (null != value)
        {
            final String overlayTitle = getString(StringResourceIds.levelup_claim_success_overlay_text_format,
                            value.getFormattedCentStrippedAmountWithCurrencySymbol(requireContext()));
            imageFrame.setOverlayTitle(overlayTitle);
        }

        // All three buttons share one listener, and ShareClickListener tells them apart by view
        // id.
        final View.OnClickListener shareClickListener = new ShareClickListener();
        i_2.a(view, IdRes.levelup_claim_success_email_share)
                        .setOnClickListener(shareClickListener);
        i_2.a(view, IdRes.levelup_claim_success_facebook_share)
                        .setOnClickListener(shareClickListener);
        i_2.a(view, IdRes.levelup_claim_success_twitter_share)
                        .setOnClickListener(shareClickListener);
    }

    /**
     * Called when the email share button is clicked.
     */
    public static void onEmailShareClick(@NonNull final ClaimSuccessFragment fragment)
    {
        fragment.shareByEmail();
    }

    /**
     * Called when the Facebook share button is clicked.
     */
    public static void onFacebookShareClick(@NonNull final ClaimSuccessFragment fragment)
    {
        fragment.shareOnFacebook();
    }

    /**
     * Called when the Twitter share button is clicked.
     */
    public static void onTwitterShareClick(@NonNull final ClaimSuccessFragment fragment)
    {
        fragment.shareOnTwitter();
    }

    /**
     * Shares a promotion by email using the contextual campaign.
     */
    public final void shareByEmail()
    {
        // Before the campaign loads this field is null and the click has no effect.
        if (null != campaign)
        {
            final String shareUrl = campaign.getShareUrlEmail();
            final String subject = campaign.getMessageForEmailSubject();
            final String templatedBody = campaign.getMessageForEmailBody();
            // Email sharing goes ahead only when the URL, subject and body are all non-null.
            if (shareUrl != null && subject != null && templatedBody != null)
            {
                i_2.g(requireContext(),
                        subject, templatedBody);
            }
        }
    }

    /**
     * Shares a promotion on Facebook using the contextual campaign.
     */
    public final void shareOnFacebook()
    {
        if (null != campaign)
        {
            final String shareUrl = campaign.getShareUrlFacebook();
            // Needs a Facebook share URL and a true result from the no-argument i_2.b().
            if (shareUrl != null && i_2.b())
            {
                com.facebook.share.widget.ShareDialog.show(this,
                        i_2.b(shareUrl, campaign.getMessageForFacebook()));
            }
        }
    }

    /**
     * Shares a promotion on Twitter using the contextual campaign.
     */
    public final void shareOnTwitter()
    {
        if (null != campaign)
        {
            final String shareUrl = campaign.getShareUrlTwitter();
            final String messageForTwitter = campaign.getMessageForTwitter();
            // Only the Twitter message is required; the share URL is passed on as is, so it can be
            // null.
            if (messageForTwitter != null)
            {
                i_2.f(requireContext(), shareUrl, messageForTwitter);
            }
        }
    }

    /**
     * Set arguments on the passed-in bundle and then set it as the fragment's argument.
     *
     * @param args the bundle to set arguments on.
     * @param claim the formatted Claim to show on this fragment.
     */
    public void setClaimArguments(@NonNull final Bundle args,
                                  @NonNull final Claim claim)
    {
        // The claim is put into the same bundle after it is handed to setArguments, then read back
        // under CLAIM_KEY in onAttach, onViewCreated and onCreateLoader.
        super.setArguments(args);
        args.putParcelable(CLAIM_KEY, claim);
    }

    /**
     * Deliver a {@link Campaign} to the UI thread.
     *
     * @param fragment the fragment to deliver data to.
     * @param campaign the {@link Campaign} to deliver.
     */
    public static void showCampaign(@NonNull final ClaimSuccessFragment fragment,
                                     @NonNull final Campaign campaign)
    {
        // The campaign is stored first so the share methods can use it once the sharing section is
        // visible.
        fragment.campaign = campaign;

        final TextView textView = (TextView) i_2.a(fragment.getView(),
                android.R.id.text1);
        textView.setText(i_2.a(campaign.getConfirmationHtml()));

        final int visibility;
        // Sharing buttons are reachable only for shareable campaigns. Otherwise the section is
        // GONE and takes no space.
        if (!campaign.getShareable())
        {
            visibility = View.GONE;
        }
        else
        {
            visibility = View.VISIBLE;
        }

        i_2.a(fragment.getView(),
                IdRes.levelup_claim_success_sharing_section)
                        .setVisibility(visibility);

        fragment.setContentShown(true);
    }

    private class CampaignLoaderCallbacks implements LoaderManager.LoaderCallbacks<Campaign>
    {
        @Override @NonNull
        public Loader<Campaign> onCreateLoader(final int id, final Bundle bundle)
        {
            // The claim is known to be present because onAttach has already checked the arguments.
            final Claim claim = getArguments().getParcelable(
                    CLAIM_KEY);
            return new CampaignLoader(requireContext(), ((Claim) claim)
                    .getCampaignId());
        }

        @Override
        public void onLoaderReset(@NonNull final Loader<Campaign> loader)
        {
        }

        @Override
        public void onLoadFinished(@NonNull final Loader<Campaign> loader,
                                   final Campaign campaign)
        {
            // Results that arrive while the activity is finishing are dropped without touching the
            // view.
            if (!requireActivity().isFinishing())
            {
                Object[] objArr = {
                        loader.getId(), campaign,
                };

                // A null campaign leaves the content hidden, and sharing stays inactive because
                // campaign remains null.
                if (null != campaign)
                {
                    showCampaign(ClaimSuccessFragment.this, campaign);
                }
            }
        }
    }

    /**
     * Listens for clicks on the sharing buttons.
     */
    private class ShareClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(final View v)
        {
            // Clicks are ignored unless the fragment is resumed.
            if (!isResumed())
            {
                return;
            }

            if (IdRes.levelup_claim_success_email_share == v.getId())
            {
                onEmailShareClick(ClaimSuccessFragment.this);
            }
            else if (IdRes.levelup_claim_success_facebook_share == v.getId())
            {
                onFacebookShareClick(ClaimSuccessFragment.this);
            }
            else if (IdRes.levelup_claim_success_twitter_share == v.getId())
            {
                onTwitterShareClick(ClaimSuccessFragment.this);
            }
            else
            {
                // Only the three share buttons get this listener, so any other id means it was
                // attached somewhere it is not expected.
                throw new AssertionError();
            }
        }
    }
}
