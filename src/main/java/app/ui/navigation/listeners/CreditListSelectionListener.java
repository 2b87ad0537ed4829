/*
 * Reacts to a merchant selection in the credit navigation list. It restarts the fragment's
 * secondary loader with loyalty callbacks for the chosen position, then refreshes the displayed
 * credit for that position.
 */
package app.ui.navigation.listeners;

import android.content.Context;

import androidx.loader.app.LoaderManager;

import com.meldelia.levelup.ui.fragment.navigation.NavigationListCreditFragment;

import app.loader.callback.AppConstantsCallbacks;

public class CreditListSelectionListener extends AppConstantsCallbacks {
    public final NavigationListCreditFragment fragment;

    public CreditListSelectionListener(final NavigationListCreditFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onDisplayMerchantId(int position) {
        final LoaderManager manager = LoaderManager.getInstance(fragment);
        // restartLoader replaces any existing loader with this id, so data from a previous
        // selection is not delivered to the new callbacks.
        manager.restartLoader(NavigationListCreditFragment.secondaryLoaderId, null, fragment.new LoyaltyLoaderCallbacks(position));
        NavigationListCreditFragment.refreshCredit(fragment, position);
    }

}
