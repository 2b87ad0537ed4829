package lib.app.common.ui.fragment.rewards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.mobile.common.ui.presentation.loyalty.LoyaltyProgressListener;
import app.rewards.CampaignProgress;
import app.rewards.LoyaltyProgress;

/**
 * The visit-based loyalty progress view: hands the campaign progress and the loyalty it is given
 * to each of its children that shows them (a {@link LoyaltyProgressListener}).
 */
public class MenuLandingLocationUseCase extends FrameLayout {

    public MenuLandingLocationUseCase(@NonNull final Context context) {
        super(context);
    }

    public MenuLandingLocationUseCase(@NonNull final Context context,
            @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param progress the user's progress in the campaign's current cycle.
     */
    public void setCampaignProgress(@NonNull final CampaignProgress progress) {
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child instanceof LoyaltyProgressListener) {
                ((LoyaltyProgressListener) child).updateProgress(progress);
            }
        }
    }

    /**
     * @param progress the user's loyalty at the merchant.
     */
    public void setLoyaltyProgress(@NonNull final LoyaltyProgress progress) {
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child instanceof LoyaltyProgressListener) {
                ((LoyaltyProgressListener) child).updateAvailableCredit(progress);
            }
        }
    }
}
