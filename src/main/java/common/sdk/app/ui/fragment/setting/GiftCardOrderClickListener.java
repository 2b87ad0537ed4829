/*
 * Opens the gift card order screen when its settings row is clicked, starting it from the held
 * fragment.
 */
package common.sdk.app.ui.fragment.setting;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.meldelia.levelup.ui.fragment.setting.SettingListGiftCardOrderFragment;

import app.common.kit.base.util.helper.AnalyticsHelper;
import app.resources.strings.StringResourceIds;

/**
 * Opens the gift card order screen from the settings row, as the navigation item does.
 */
public final class GiftCardOrderClickListener implements View.OnClickListener {

    @NonNull
    public final SettingListGiftCardOrderFragment fragment;

    public GiftCardOrderClickListener(@NonNull final SettingListGiftCardOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        // The screen is found through a string resource id, not a class; requireContext throws if
        // the fragment is no longer attached when the click arrives.
        final Intent intent = AnalyticsHelper.getActivityIntent(fragment.requireContext(),
                StringResourceIds.levelup_activity_gift_card_order);
        fragment.startActivity(intent);
    }
}
