/*
 * Shows progress toward an item-based loyalty campaign as a staged image plus an earn-free
 * message. onViewCreated finds the progress image and fills mProgressDrawables from a resource
 * array. The onItemBasedLoyalty hook inherited from CampaignProgressFragment then shows the
 * drawable whose index equals the progress count and formats the message. Both fields are set in
 * onViewCreated, so onItemBasedLoyalty relies on it having run first.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationItemBasedLoyaltyV1;

import java.util.Locale;
import d.k.a.a.f.g.i_2;

import app.resources.strings.ArrayRes;
import app.resources.strings.DrawableRes;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;

/**
 * This fragment is used to display the user's progress toward an item based loyalty campaign.
 */
public class ItemBasedLoyaltyDetailsFragment extends CampaignProgressFragment {

    /** This holds the campaign's progress image. */
    public ImageView mProgressImage;

    /** This holds the drawables used for different levels of progress. */
    public int[] mProgressDrawables;

    /**
     * Called when the item based loyalty campaign has been loaded.
     *
     * {@inheritDoc}
     */
    @Override
    @SuppressWarnings("checkstyle:magicnumber")
    public void onItemBasedLoyalty(final CampaignRepresentationItemBasedLoyaltyV1 status, final long loyaltyId) {
        // The long count is narrowed to int and used directly as an array index, so it must be
        // below mProgressDrawables.length or the lookup throws.
        final int progressCount = (int) status.getProgressItemCount();

        mProgressImage.setImageBitmap(null);
        mProgressImage.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                mProgressDrawables[progressCount]));

        // The number shown is one past the required count, e.g. a required count of 9 gives 10.
        final int item = status.getRequiredItemCount() + 1;
        final String modifiedItem =
                new StringBuilder(Integer.toString(item))
                        .append(i_2.b(item))
                        .toString();

        // Locale.US fixes how the format string renders, whatever the device locale.
        final CharSequence errorMessage =
                String.format(Locale.US, 
                        getString(StringResourceIds.levelup_rewards_item_earn_free),
                        modifiedItem,
                        status.getRequiredItemSingular());

        // getView() must be non-null here, so this hook is only usable while the view exists.
        final TextView emptyText = (TextView) i_2.a(getView(), IdRes.levelup_rewards_item_earn_free);
        emptyText.setText(errorMessage);
    }

    /** {@inheritDoc} */
    @Override
    public View onCreateView(
            final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.levelup_rewards_item_based_loyalty, container, false);
    }

    /** {@inheritDoc} */
    @Override
    @SuppressWarnings("checkstyle:magicnumber")
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        mProgressImage = (ImageView) i_2.a(view, IdRes.levelup_rewards_progress_image);

        if (view.isInEditMode()) {
            // The layout editor can't read the typed array, so only index 0 is valid in edit mode.
            mProgressDrawables = new int[] {DrawableRes.levelup_rewards_progress_image_0};
        } else {
            final TypedArray drawableArray =
                    getResources().obtainTypedArray(ArrayRes.levelup_item_based_loyalty_progress_level_drawables);

            try {
                mProgressDrawables = new int[drawableArray.length()];
                for (int i = 0; i < mProgressDrawables.length; i++) {
                    // Entries that are not resource references fall back to the level-0 image.
                    mProgressDrawables[i] =
                            drawableArray.getResourceId(i, DrawableRes.levelup_rewards_progress_image_0);
                }
            } finally {
                // Recycling in finally releases the typed array even if filling the array throws.
                drawableArray.recycle();
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public void showPotentialCredit(final MonetaryValue potentialCredit) {
        // Not used for item based loyalty.
    }
}
