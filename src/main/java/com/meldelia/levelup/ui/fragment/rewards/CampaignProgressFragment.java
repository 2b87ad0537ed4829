package com.meldelia.levelup.ui.fragment.rewards;

import android.os.Bundle;

import com.meldelia.levelup.core.model.Loyalty;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationItemBasedLoyaltyV1;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationSpendBasedLoyaltyV1;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationSpendBasedStatusV1;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationVisitBasedLoyaltyV1;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationVisitBasedStatusV1;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;

import app.levelup.common.ui.fragment.rewards.CampaignListCallbacks;
import app.levelup.common.ui.fragment.rewards.ItemBasedLoyaltyCallbacks;
import app.levelup.common.ui.fragment.rewards.RawSpendBasedLoyaltyCallbacks;
import app.levelup.common.ui.fragment.rewards.RawSpendBasedStatusCallbacks;
import app.levelup.common.ui.fragment.rewards.RawVisitBasedLoyaltyCallbacks;
import app.levelup.common.ui.fragment.rewards.RawVisitBasedStatusCallbacks;
import app.loader.LoyaltyLoader;
import app.util.IdGenerator;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import java.util.Map;

/** This is an abstract fragment for displaying a user's progress toward a campaign. It loads the
 * campaigns of a restaurant and starts a loader for each supported campaign type. Subclasses of
 * CampaignProgressFragment override the callbacks for the campaign types they display.
 */
public abstract class CampaignProgressFragment extends AbstractContentFragment {

    /**
     * The Loader ID for the loyalty loader.
     */
    public static final int LOYALTY_LOADER = IdGenerator.generate();
    /**
     * The Loader ID for item based loyalty status.
     */
    public static final int ITEM_BASED_LOADER = IdGenerator.generate();
    /**
     * The Loader ID for campaign.
     */
    public static final int CAMPAIGN_LOADER = IdGenerator.generate();
    /**
     * The Loader ID for raw spend based loyalty.
     */
    public static final int SPEND_LOYALTY_LOADER = IdGenerator.generate();
    /**
     * The Loader ID for raw spend based status.
     */
    public static final int SPEND_STATUS_LOADER = IdGenerator.generate();
    /**
     * The Loader ID for raw visit based loyalty.
     */
    public static final int VISIT_LOYALTY_LOADER = IdGenerator.generate();
    /**
     * The Loader ID for raw visit based status.
     */
    public static final int VISIT_STATUS_LOADER = IdGenerator.generate();

    /**
     * Loader callbacks for {@link LoyaltyLoader}.
     */
    private final class CampaignLoaderCallbacks implements LoaderManager.LoaderCallbacks<Loyalty> {
        /**
         * This is the campaign whose Loyalty this callback's loader fetches.
         */
        public final int campaignId;

        /**
         * Constructor.
         *
         * @param campaignId the campaign ID for which to fetch the {@link Loyalty}
         */
        public CampaignLoaderCallbacks(final int campaignId) {
            this.campaignId = campaignId;
        }

        @Override
        public Loader<Loyalty> onCreateLoader(final int id, final Bundle args) {
            // The loader ID is ignored. Each instance always loads its own campaignId.
            return new LoyaltyLoader(requireContext(), this.campaignId);
        }

        /**
         * Called when the {@link Loyalty} has been loaded.
         */
        @Override
        public void onLoadFinished(final Loader<Loyalty> loader, final Loyalty loyalty) {
            // A null result is ignored, so no credit is shown.
            if (null != loyalty) {
                final MonetaryValue potentialCredit = loyalty.getPotentialCredit();

                /* Show the potential credit, if any. */
                if (null != potentialCredit) {
                    // This is reached only when both the Loyalty and its potential credit are
                    // non-null.
                    showPotentialCredit(potentialCredit);
                }

            }
        }

        @Override
        public void onLoaderReset(final Loader<Loyalty> loader) {
            /* nothing to do */
        }
    }

    /**
     * Allow subclasses to receive callbacks for an item based loyalty campaign.
     *
     * @param loyalty the item based loyalty campaign.
     * @param loyaltyId the ID of the loyalty campaign.
     */
    public void onItemBasedLoyalty(final CampaignRepresentationItemBasedLoyaltyV1 loyalty, final long loyaltyId) {
    }

    /**
     * Allow subclasses to receive callbacks for a raw visit based loyalty campaign.
     *
     * @param loyalty the raw visit based loyalty campaign.
     * @param loyaltyId the ID of the loyalty campaign.
     */
    public void onRawVisitBasedLoyalty(final CampaignRepresentationVisitBasedLoyaltyV1 loyalty, final long loyaltyId) {
    }

    /**
     * Allow subclasses to receive callbacks for a raw spend based loyalty campaign.
     *
     * @param loyalty the raw spend based loyalty campaign.
     * @param loyaltyId the ID of the loyalty campaign.
     */
    public void onRawSpendBasedLoyalty(final CampaignRepresentationSpendBasedLoyaltyV1 loyalty, final long loyaltyId) {
    }

    /**
     * Allow subclasses to receive callbacks for a raw visit based status campaign.
     *
     * @param status the raw visit based status campaign.
     * @param loyaltyId the ID of the campaign for the status.
     */
    public void onRawVisitBasedStatus(final CampaignRepresentationVisitBasedStatusV1 status, final long loyaltyId) {
    }

    /**
     * Allow subclasses to receive callbacks for a raw spend based status campaign.
     *
     * @param status the raw spend based status campaign.
     * @param loyaltyId the ID of the campaign for the status.
     */
    public void onRawSpendBasedStatus(final CampaignRepresentationSpendBasedStatusV1 status, final long loyaltyId) {
    }

    /**
     * Shows the potential credit amount of a user's current checkin.
     *
     * @param creditAmount the credit for the user's check in.
     */
    public abstract void showPotentialCredit(MonetaryValue creditAmount);

    /**
     * Internal initialization for this Fragment.
     */
    @Override
    public void onStart() {
        super.onStart();

        // The campaign list load starts on every start, using the fixed LOYALTY_LOADER ID.
        LoaderManager.getInstance(this).initLoader(LOYALTY_LOADER,
                null,
                new CampaignListCallbacks(this, requireContext()));
    }

    /**
     * Load all of the campaigns for a specific restaurant.
     *
     * @param restaurantCampaigns A map of the campaign IDs for this restaurant.
     * @param campaignTypes the campaign types to render
     */
    public final void loadCampaigns(final Map<String, String> restaurantCampaigns,
                               final String[] campaignTypes) {
        /* Fetch the campaign IDs */
        final Integer loyaltyCampaignId;
        // A missing key and a null value are treated the same. A non-numeric value makes
        // Integer.valueOf throw NumberFormatException.
        if (restaurantCampaigns.get("loyalty_campaign_id") != null) {
            loyaltyCampaignId =
                    Integer.valueOf(restaurantCampaigns.get("loyalty_campaign_id"));
        } else {
            loyaltyCampaignId = null;
        }

        final Integer statusCampaignId;

        // The status ID is parsed separately from the loyalty ID, so either one can be present
        // without the other.
        if (restaurantCampaigns.get("status_campaign_id") != null) {
            statusCampaignId =
                    Integer.valueOf(restaurantCampaigns.get("status_campaign_id"));
        } else {
            statusCampaignId = null;
        }

        // Each supported type starts at most one loader, with its own fixed ID. A null array or a
        // null entry throws NullPointerException.
        for (final String type : campaignTypes) {
            // Matching is exact and case-sensitive. A listed type is repeated with the same loader
            // ID if it appears twice.
            switch (type) {
                case "item_based_loyalty_v1":
                    // Loyalty-based types need the loyalty campaign ID. Without it, the type is
                    // skipped silently.
                    if (null != loyaltyCampaignId) {
                        LoaderManager.getInstance(this).initLoader(ITEM_BASED_LOADER,
                                null,
                                new ItemBasedLoyaltyCallbacks(this, loyaltyCampaignId));
                    }

                    break;
                case "raw_spend_based_loyalty_v1":
                    if (null != loyaltyCampaignId) {
                        LoaderManager.getInstance(this).initLoader(SPEND_LOYALTY_LOADER,
                                null,
                                new RawSpendBasedLoyaltyCallbacks(this, loyaltyCampaignId));
                    }

                    break;
                case "raw_spend_based_status_v1":
                    // Status-based types need the status campaign ID instead of the loyalty ID.
                    if (null != statusCampaignId) {
                        LoaderManager.getInstance(this).initLoader(SPEND_STATUS_LOADER,
                                null,
                                new RawSpendBasedStatusCallbacks(this, statusCampaignId));
                    }

                    break;
                case "raw_visit_based_loyalty_v1":
                    if (null != loyaltyCampaignId) {
                        LoaderManager.getInstance(this).initLoader(VISIT_LOYALTY_LOADER,
                                null,
                                new RawVisitBasedLoyaltyCallbacks(this, loyaltyCampaignId));
                    }

                    break;
                case "raw_visit_based_status_v1":
                    if (null != statusCampaignId) {
                        LoaderManager.getInstance(this).initLoader(VISIT_STATUS_LOADER,
                                null,
                                new RawVisitBasedStatusCallbacks(this, statusCampaignId));
                    }

                    break;
                default:
                    /* Unsupported campaign type */
                    break;
            }
        }
    }
}
