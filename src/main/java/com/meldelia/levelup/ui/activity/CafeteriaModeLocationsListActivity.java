/*
 * A locations list that points its fragment at the merchant of the user's most recent order.
 * createListFragment supplies the cafeteria-mode fragment. On first creation, onCreate adds a
 * worker fragment that runs an orders request with TransactionHistoryRefreshCallback. The callback
 * parses the response body into an OrdersList. On success it finds the list fragment by tag and
 * sets its merchant id from the first order, or to null when there are no orders.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.meldelia.levelup.core.model.Order;
import com.meldelia.levelup.core.model.OrdersList;
import com.meldelia.levelup.core.model.factory.json.OrderJsonFactory;
import com.meldelia.levelup.ui.callback.AbstractParcelableLevelUpWorkerCallback;
import com.meldelia.levelup.ui.callback.AbstractRetryingRefreshCallback;
import com.meldelia.levelup.ui.fragment.AbstractNearbyLocationsListFragment;
import com.meldelia.levelup.ui.fragment.CafeteriaModeLocationsListFragment;
import com.meldelia.levelup.ui.fragment.LevelUpLocationsListFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import network.upload.ApiResponse;
import network.upload.CacheRetriever;
import network.upload.ApiResponse2;
import network.upload.request.factory.OrdersRequestFactory;
import app.provider.OrderContract;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Activity for viewing the locations list in LevelUp Cafeteria Mode.
 */
@SuppressWarnings({ "deprecation", "unused" })
@Deprecated
public class CafeteriaModeLocationsListActivity extends LocationsListActivity {

    // Supplies the cafeteria-mode fragment. onSuccess later casts the fragment it finds by tag
    // back to this type.
    @Override
    public LevelUpLocationsListFragment createListFragment() {
        return new CafeteriaModeLocationsListFragment();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The worker is added only on first creation, so a recreated activity does not queue a
        // second orders request.
        if (null == savedInstanceState) {
            // The orders request is built from the application context with a fresh CacheRetriever
            // and the argument 1.
            final ApiResponse transactionHistoryRequest = new OrdersRequestFactory(
                    getApplicationContext(), new CacheRetriever()).buildRequest(1);

            // The worker receives the request, its callback, and the orders content URI.
            LevelUpWorkerFragment.addFragment(
                    getSupportFragmentManager(),
                    transactionHistoryRequest,
                    new TransactionHistoryRefreshCallback(transactionHistoryRequest),
                    OrderContract.getContentUri(getApplicationContext()),
                    null,
                    null);
        }
    }

    // CREATOR together with the Parcel constructor lets this callback be rebuilt from a Parcel.
    private static final class TransactionHistoryRefreshCallback extends
            AbstractRetryingRefreshCallback<OrdersList> {
        /**
         * {@link Parcelable.Creator} implementation.
         */
        @SuppressWarnings("hiding")
        public static final Parcelable.Creator<TransactionHistoryRefreshCallback> CREATOR =
                AbstractParcelableLevelUpWorkerCallback.createParcelableCreator(
                        TransactionHistoryRefreshCallback.class);

        /**
         * Constructor for parcel-ing.
         *
         * @param in parcel to build from.
         */
        public TransactionHistoryRefreshCallback(final Parcel in) {
            super(in);
        }

        public TransactionHistoryRefreshCallback(
                final ApiResponse nextRequest) {
            super(nextRequest, TransactionHistoryRefreshCallback.class.getName());
        }

        @Override
        public OrdersList parseBody(final Context context,
                final ApiResponse2 data)
                throws JSONException {
            final String result = data.body;

            OrdersList orders;
            // TextUtils.isEmpty treats both null and "" as empty, and either gives an empty list.
            // Any other body must parse as a JSON array; otherwise a JSONException is thrown.
            if (!TextUtils.isEmpty(result)) {
                orders = new OrdersList(new OrderJsonFactory().fromList(new JSONArray(result)));
            } else {
                // No data from the server means no orders.
                orders = new OrdersList();
            }
            return orders;
        }

        @Override
        public void onSuccess(
                final FragmentActivity activity, final OrdersList value,
                final boolean isCachedData) {

            final FragmentManager f = activity.getSupportFragmentManager();
            final CafeteriaModeLocationsListFragment listFragment =
                    (CafeteriaModeLocationsListFragment) f
                            .findFragmentByTag(AbstractNearbyLocationsListFragment
                                    .class.getName());

            // If no fragment is registered under that tag, the orders result is ignored.
            if (listFragment != null) {
                // With a null or empty orders list, the merchant id is cleared to null.
                if ((value == null) ||  value.isEmpty()) {
                    listFragment.setMerchantId(null);
                } else {
                    // Use the merchant of the most recent order.
                    Order order = value.get(0);
                    // If the first element is null, the fragment's merchant id is left as it was.
                    if (order != null) {
                        listFragment.setMerchantId(order.getMerchantWebServiceId());
                    }
                }
            }
        }
    }
}
