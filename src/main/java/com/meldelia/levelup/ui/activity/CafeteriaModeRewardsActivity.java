/*
 * Hosts the rewards progress fragment and points it at the merchant of the user's most recent
 * order. On first creation, onCreate starts a worker that fetches orders, then adds the progress
 * fragment under its class-name tag. When orders arrive, the callback takes the first order's
 * merchant id. It starts a second worker through refreshLoyalty to fetch loyalty for that
 * merchant, and tells the progress fragment to load loyalty for the same id. With no orders, the
 * fragment loads with null. The callback casts its activity to this class to reach refreshLoyalty.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.meldelia.levelup.core.model.Order;
import com.meldelia.levelup.core.model.OrdersList;
import com.meldelia.levelup.core.model.factory.json.OrderJsonFactory;
import com.meldelia.levelup.ui.callback.AbstractParcelableLevelUpWorkerCallback;
import com.meldelia.levelup.ui.callback.AbstractRetryingRefreshCallback;
import com.meldelia.levelup.ui.callback.LoyaltyRefreshCallback;
import com.meldelia.levelup.ui.fragment.CafeteriaModeRewardsProgressFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import network.upload.ApiResponse;
import network.upload.CacheRetriever;
import network.upload.ApiResponse2;
import network.upload.request.factory.LoyaltyRequestFactory;
import network.upload.request.factory.OrdersRequestFactory;
import app.provider.LoyaltiesContract;
import app.provider.OrderContract;
import app.resources.strings.R;
import app.sdk.lib.ui.base.LevelUpActivity;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * This is the container activity that is responsible for containing the progress and locations
 * list that make up the "Rewards" section in LevelUp.
 */
public class CafeteriaModeRewardsActivity extends LevelUpActivity {

    /**
     * CREATOR and the Parcel constructor let this callback be rebuilt from a Parcel. parseBody
     * turns the response into an OrdersList, and onSuccess drives the progress fragment.
     */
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

        public TransactionHistoryRefreshCallback(final ApiResponse nextRequest) {
            super(nextRequest, TransactionHistoryRefreshCallback.class.getName());
        }

        @Override
        public OrdersList parseBody(
                final Context context,
                final ApiResponse2 data)
                throws JSONException {
            // The body is the raw response text. It is parsed only when it is neither null nor
            // empty.
            final String result = data.body;

            OrdersList orders;
            if (!TextUtils.isEmpty(result)) {
                // A non-empty body must be a JSON array of orders; otherwise JSONException
                // propagates out of parseBody.
                orders = new OrdersList(new OrderJsonFactory().fromList(new JSONArray(result)));
            } else {
                // No data from the server means no orders.
                orders = new OrdersList();
            }
            return orders;
        }

        @Override
        public void onSuccess(final FragmentActivity activity,
                                               final OrdersList value, final boolean isCachedData) {

            final FragmentManager f = activity.getSupportFragmentManager();
            final CafeteriaModeRewardsProgressFragment rewardsFragment =
                    (CafeteriaModeRewardsProgressFragment) f
                            .findFragmentByTag(CafeteriaModeRewardsProgressFragment
                                    .class.getName());

            // If the progress fragment is not found under its class-name tag, the orders result is
            // ignored.
            if (rewardsFragment != null) {
                if ((value == null) ||  value.isEmpty()) {
                    // No orders means loyalty is loaded with a null merchant id, and no loyalty
                    // refresh is started.
                    rewardsFragment.loadLoyalty(null);
                } else {
                    // Refresh and show the loyalty at the merchant of the most recent order.
                    Order order = value.get(0);

                    // The merchant id is compared with null, so it is a reference type. It is
                    // unboxed to the long parameter of refreshLoyaltyOf, and the null check
                    // prevents a NullPointerException during that unboxing.
                    if ((order != null) && (order.getMerchantWebServiceId() != null)) {
                        // The cast only succeeds when the callback's activity is a
                        // CafeteriaModeRewardsActivity; any other activity raises
                        // ClassCastException.
                        refreshLoyaltyOf((CafeteriaModeRewardsActivity) activity,
                                order.getMerchantWebServiceId());

                        rewardsFragment.loadLoyalty(order.getMerchantWebServiceId());
                    }
                }
            }
        }
    }

    /**
     * Static entry point that simply calls refreshLoyalty on the given activity.
     */
    public static void refreshLoyaltyOf(
            final CafeteriaModeRewardsActivity activity,
            final long merchantId) {
        activity.refreshLoyalty(merchantId);
    }

    /**
     * Starts a worker that refreshes the loyalty at the given merchant.
     *
     * @param merchantId Merchant Id whose loyalty has to be refreshed.
     */
    public final void refreshLoyalty(final long merchantId) {
        // The loyalty request for the merchant is built with this activity as its context.
        final ApiResponse request =
                new LoyaltyRequestFactory(this, new CacheRetriever()).buildLoyaltyRequest(merchantId);

        final LoyaltyRefreshCallback loyaltyRefreshCallback =
                new LoyaltyRefreshCallback(request, LoyaltyRefreshCallback.class.getName());

        // The worker is added to this activity's fragment manager, together with the loyalties
        // content URI.
        LevelUpWorkerFragment.addFragment(
                getSupportFragmentManager(), request, loyaltyRefreshCallback,
                LoyaltiesContract.getContentUri(this), null, null);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.levelup_activity_cafeteria_mode_rewards);
        setTitle(R.string.levelup_title_rewards);

        // Running only on first creation keeps the restored worker and progress fragment from
        // being added a second time.
        if (savedInstanceState == null) {
            //fetching transaction history of the current user
            final ApiResponse transactionHistoryRequest = new OrdersRequestFactory(
                    getApplicationContext(), new CacheRetriever()).buildRequest(1);

            LevelUpWorkerFragment.addFragment(
                    getSupportFragmentManager(),
                    transactionHistoryRequest,
                    new TransactionHistoryRefreshCallback(transactionHistoryRequest),
                    OrderContract.getContentUri(getApplicationContext()),
                    null,
                    null);

            final CafeteriaModeRewardsProgressFragment rewardsProgressFragment =
                    new CafeteriaModeRewardsProgressFragment();

            final FragmentTransaction transaction =
                    getSupportFragmentManager().beginTransaction();
            // Registered under its class name, the tag onSuccess uses to find the fragment.
            transaction.add(R.id.levelup_activity_content, rewardsProgressFragment,
                    CafeteriaModeRewardsProgressFragment.class.getName());
            transaction.commit();
        }
    }
}
