package common.sdk.app.ui.fragment.setting;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meldelia.levelup.ui.fragment.setting.SettingListGiftCardOrderFragment;

import app.loader.callback.AppConstantsCallbacks;

/**
 * Shows the settings' gift card order row once the app constants name a merchant to order from,
 * as the navigation item does.
 */
public final class GiftCardOrderLoaderCallbacks extends AppConstantsCallbacks {

    @NonNull
    public final SettingListGiftCardOrderFragment fragment;

    public GiftCardOrderLoaderCallbacks(@NonNull final SettingListGiftCardOrderFragment fragment,
            @NonNull final Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onDisplayMerchantId(final int merchantId) {
        SettingListGiftCardOrderFragment.passThrough(fragment, merchantId);
        SettingListGiftCardOrderFragment.applyContentShown(fragment, true);
    }
}
