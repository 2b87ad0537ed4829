package app.location.listeners;

import android.widget.AbsListView;

import androidx.annotation.NonNull;

import com.meldelia.levelup.ui.fragment.AbstractTransactionHistoryFragment;

/**
 * Watches the transaction history list and asks the fragment for more once its last row shows,
 * again once the rows asked for have come.
 */
public final class TransactionScrollListener implements AbsListView.OnScrollListener {

    @NonNull
    private final AbstractTransactionHistoryFragment fragment;

    public TransactionScrollListener(@NonNull final AbstractTransactionHistoryFragment fragment) {
        this.fragment = fragment;
    }

    /** The row count when more rows were last asked for: a longer list has had its page loaded. */
    private int askedAtCount;

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
                         final int totalItemCount) {
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            if (totalItemCount > askedAtCount) {
                AbstractTransactionHistoryFragment.setLoadingMore(fragment, false);
                askedAtCount = totalItemCount;
            }
            AbstractTransactionHistoryFragment.getRefreshCallback(fragment).onEndReached();
        }
    }
}
