/*
 * Handles a merchant selection in the gift card order navigation list. It passes the position to
 * the fragment's identityLong helper and then calls updateContentState with true.
 */
package app.ui.navigation.listeners;

import android.content.Context;

import com.meldelia.levelup.ui.fragment.navigation.NavigationListGiftCardOrderFragment;

import app.loader.callback.AppConstantsCallbacks;

public class GiftCardOrderListSelectionListener extends AppConstantsCallbacks {
    public final NavigationListGiftCardOrderFragment fragment;

    public GiftCardOrderListSelectionListener(final NavigationListGiftCardOrderFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onDisplayMerchantId(int position) {
        NavigationListGiftCardOrderFragment.identityLong(fragment, position);
        NavigationListGiftCardOrderFragment.updateContentState(fragment, true);
    }
}
