/*
 * Shows the user's past orders from a content provider, newest first, in a list. onCreate starts a
 * CursorLoader whose callbacks create the adapter on the first result, swap in each new cursor and
 * switch between content and empty view by row count. The view starts hidden and gets a scroll
 * listener built with this fragment. Tapping a row opens the receipt screen with that row's uuid.
 * The loadingMore flag and refreshCallback are exposed through static accessors so helper listener
 * classes can use them.
 */
package com.meldelia.levelup.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import androidx.cursoradapter.widget.CursorAdapter;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.meldelia.levelup.core.model.factory.cursor.CursorUtils;
import com.meldelia.levelup.ui.activity.ReceiptActivity;

import d.k.a.a.f.g.i_2;
import app.provider.OrderContract;
import app.location.listeners.RefreshCallback;
import app.location.listeners.TransactionScrollListener;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.util.IdGenerator;
import app.util.PickupCallback;

import java.util.Locale;

/**
 * Base fragment for transaction history.
 */
public abstract class AbstractTransactionHistoryFragment extends AbstractContentFragment {
    /**
     * The ID of the loader used by this fragment.
     */
    public static final int loaderId = IdGenerator.nextId();
    /**
     * A plain field with no synchronisation, read and written from outside through the static
     * accessors below.
     */
    public boolean loadingMore;
    public final PickupCallback refreshCallback = new RefreshCallback(this);

    public static boolean isLoadingMore(final AbstractTransactionHistoryFragment fragment) {
        return fragment.loadingMore;
    }

    public static PickupCallback getRefreshCallback(final AbstractTransactionHistoryFragment fragment) {
        return fragment.refreshCallback;
    }

    /**
     * Sets the loading-more flag of the given fragment.
     *
     * @return the value that was set.
     */
    public static boolean setLoadingMore(final AbstractTransactionHistoryFragment fragment,
            final boolean loadingMore) {
        // Returns the value it was given, so a caller can set the flag and use the value in one
        // expression.
        fragment.loadingMore = loadingMore;
        return loadingMore;
    }

    /**
     * Create the adapter to use to populate the list.
     */
    public abstract CursorAdapter createAdapter();

    /**
     * Reload the transactions.
     */
    public abstract void reloadTransactions();

    /**
     * Show the content in this fragment.
     */
    public void showContent() {
        setContentShown(true);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The static loaderId is shared by all instances, but each fragment has its own
        // LoaderManager, so the ID only has to be unique within one fragment.
        final LoaderManager.LoaderCallbacks<?> loaderCallbacks = new TransactionLoaderCallbacks();
        LoaderManager.getInstance(this).initLoader(loaderId, null, loaderCallbacks);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.levelup_fragment_transaction_history, container, false);
    }

    @Override
    public void onViewCreated(final View view,
            final Bundle savedInstanceState) {
        final ListView listView = view.findViewById(android.R.id.list);

        listView.setOnScrollListener(new TransactionScrollListener(this));

        // Starts hidden; onLoadFinished shows the content only once the cursor has at least one
        // row.
        setContentShown(false);
    }

    /**
     * A class to hold the listener for starting the {@link ReceiptActivity}.
     */
    static final class ReceiptItemClickListener implements AdapterView.OnItemClickListener {

        public ReceiptItemClickListener() {
        }

        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                final long id) {
            final Context context = view.getContext();
            final Intent intent = i_2.a(context, StringResourceIds.levelup_activity_receipt);

            // A CursorAdapter returns its cursor already moved to the given row, so the uuid below
            // is read from the tapped order.
            final Cursor cursor = (Cursor) parent.getItemAtPosition(position);
            final String uuid = CursorUtils.getString(cursor, "uuid");
            intent.putExtra(ReceiptActivity.orderUuidExtra, uuid);

            context.startActivity(intent);
        }
    }

    /**
     * Loader callbacks for the transaction list.
     */
    final class TransactionLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

        public TransactionLoaderCallbacks() {
        }

        @Override
        public void onLoadFinished(final Loader<Cursor> loader, final Cursor data) {

            final FragmentActivity activity = requireActivity();
            // Skips updating views while the activity is finishing.
            if (!activity.isFinishing()) {
                final Object[] args = {loader.getId(), null};
                // The list is looked up through the activity rather than this fragment's view, so
                // the first android.R.id.list in the activity's hierarchy is used.
                final ListView listView = (ListView) activity.findViewById(android.R.id.list);
                listView.setOnItemClickListener(new ReceiptItemClickListener());

                // The adapter is created only on the first load; later loads reuse it and just
                // swap the cursor.
                if (null == listView.getAdapter()) {
                    listView.setAdapter(AbstractTransactionHistoryFragment.this.createAdapter());
                }

                final ListAdapter adapter = listView.getAdapter();

                final CursorAdapter cursorAdapter;
                // A ListView wraps its adapter when headers or footers are added, so it is
                // unwrapped to reach the CursorAdapter from createAdapter.
                if (adapter instanceof WrapperListAdapter) {
                    cursorAdapter = (CursorAdapter) ((WrapperListAdapter) adapter)
                            .getWrappedAdapter();
                } else {
                    cursorAdapter = (CursorAdapter) adapter;
                }

                // swapCursor does not close the old cursor, which stays owned by the loader.
                cursorAdapter.swapCursor(data);

                final int emptyViewVisibility;

                // A null cursor or 0 rows shows the empty view and hides the content; for example,
                // 3 rows hide the empty view and show the list.
                if (data == null || 1 > data.getCount()) {
                    emptyViewVisibility = View.VISIBLE;
                    AbstractTransactionHistoryFragment.this.setContentShown(false);
                } else {
                    emptyViewVisibility = View.GONE;
                    AbstractTransactionHistoryFragment.this.setContentShown(true);
                }

                final View empty = activity.findViewById(android.R.id.empty);
                empty.setVisibility(emptyViewVisibility);
            }
        }

        @Override
        public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
            // Produces "created_at DESC"; Locale.US keeps the formatting independent of the device
            // locale.
            final String sortOrder =
                    String.format(Locale.US, "%s DESC",
                            "created_at");

            // A null projection, selection and selection arguments load every column of every
            // order row.
            return new CursorLoader(requireContext(),
                    OrderContract.getContentUri(requireContext()), null,
                    null, null, sortOrder);
        }

        @Override
        public void onLoaderReset(final Loader<Cursor> loader) {
            // Nothing to do.
        }
    }
}
