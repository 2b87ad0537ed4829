package app.location.listeners;

import androidx.annotation.NonNull;

import com.meldelia.levelup.ui.fragment.AbstractTransactionHistoryFragment;

import app.util.PickupCallback;

/**
 * Loads more of the transaction history when its list reaches the end, once at a time.
 */
public final class RefreshCallback implements PickupCallback {

    @NonNull
    private final AbstractTransactionHistoryFragment fragment;

    public RefreshCallback(@NonNull final AbstractTransactionHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEndReached() {
        if (!AbstractTransactionHistoryFragment.isLoadingMore(fragment)) {
            AbstractTransactionHistoryFragment.setLoadingMore(fragment, true);
            fragment.reloadTransactions();
        }
    }
}
