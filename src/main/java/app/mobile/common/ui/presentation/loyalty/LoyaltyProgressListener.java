package app.mobile.common.ui.presentation.loyalty;

import androidx.annotation.NonNull;

import app.rewards.CampaignProgress;
import app.rewards.LoyaltyProgress;

/**
 * A view that shows a user's progress in a visit-based loyalty campaign and the credit they have.
 */
public interface LoyaltyProgressListener {

    /**
     * @param loyaltyProgress the user's loyalty at the merchant, with the credit available.
     */
    void updateAvailableCredit(@NonNull LoyaltyProgress loyaltyProgress);

    /**
     * @param campaignProgress the user's progress in the campaign's current cycle.
     */
    void updateProgress(@NonNull CampaignProgress campaignProgress);
}
