package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.meldelia.levelup.core.model.Interstitial;
import com.meldelia.levelup.core.model.Order;
import com.meldelia.levelup.core.model.factory.json.InterstitialJsonFactory;
import com.meldelia.levelup.core.model.factory.json.OrderJsonFactory;
import com.meldelia.levelup.ui.callback.AbstractParcelableLevelUpWorkerCallback;
import com.meldelia.levelup.ui.callback.AbstractRetryingRefreshCallback;
import com.meldelia.levelup.ui.fragment.AbstractReceiptFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import d.k.a.a.f.g.i_2;
import network.upload.AbstractRequest;
import network.upload.ApiRequest;
import network.upload.ApiResponse2;
import network.upload.CacheRetriever;
import network.upload.HttpMethod;
import network.upload.request.factory.ApiRequestConfig;
import app.provider.OrderContract;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.main.core.ui.activity.BaseActivity;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Displays the details of a transaction by {@link Order} UUID in a receipt-like format.
 */
public class ReceiptActivity extends BaseActivity {

    /**
     * Saved state key for callbackCount. Keeping the count across recreation keeps the progress
     * indicator logic consistent.
     */
    public static final String callbackCountKey = i_2.c(ReceiptActivity.class,
            "mCallbackCount");
    /**
     * The required {@link Intent} extra containing the {@link Order} uuid.
     */
    public static final String orderUuidExtra = i_2.b(ReceiptActivity.class, "orderUuid");
    /**
     * Number of updates we've received.
     */
    public int callbackCount;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.levelup_activity_receipt);
        setTitle(StringResourceIds.levelup_title_receipt);

        // Either the receipt extra or the push notification extra is accepted. Launching with
        // neither throws.
        final String orderUuid = getOrderUuid(getIntent());
        if (null == orderUuid) {
            throw new IllegalArgumentException(String.format(Locale.US,
                "Extra %s or %s is required",
                orderUuidExtra,
                "com.meldelia.levelup.push.intent.extra.NOTIFICATION_ORDER_UUID"));
        }

        // The receipt fragment is added and both requests are started only on first creation. On
        // recreation, only the callback count is restored from saved state.
        if (null == savedInstanceState) {
            AbstractReceiptFragment fragment = createReceiptFragment(orderUuid);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(IdRes.levelup_activity_content, fragment, AbstractReceiptFragment.class.getName());
                ft.commit();

            Context applicationContext = getApplicationContext();
            FragmentManager fragmentManager = getSupportFragmentManager();
            ApiRequestConfig requestFactory = new ApiRequestConfig(applicationContext,
                    new CacheRetriever());
            // GET v15 "orders/<uuid>", built from the order request factory's context and cache
            // retriever.
            ApiRequest orderRequest = new ApiRequest(requestFactory.context, HttpMethod.GET, "v15",
                    String.format(Locale.US, "orders/%s", orderUuid), null, null, requestFactory.retriever);
            // The worker also gets the order content URI and the selection "uuid = ?" with the
            // uuid as its only argument. For example, uuid "abc" gives the argument array {"abc"}.
            LevelUpWorkerFragment.addFragment(fragmentManager,
                    orderRequest,
                    new OrderRefreshCallback(orderRequest,
                            OrderRefreshCallback.class.getName()),
                    OrderContract.getContentUri(applicationContext),
                    String.format(
                            Locale.US,
                            "%s = ?",
                            "uuid"),
                    new String[] { orderUuid });

            loadInterstitial(getApplicationContext(),
                    getSupportFragmentManager(),
                    getOrderUuid(getIntent()));
        } else {
            callbackCount = savedInstanceState.getInt(callbackCountKey, 0);
        }
    }

    /**
     * The interstitial is fetched again whenever the receipt fragment exists but its interstitial
     * button is not visible. This happens, for example, after a failed fetch has bound null.
     */
    @Override
    public void onResumeFragments() {
        super.onResumeFragments();

        AbstractReceiptFragment receiptFragment = (AbstractReceiptFragment) getSupportFragmentManager()
            .findFragmentByTag(AbstractReceiptFragment.class.getName());

        if (null != receiptFragment && !receiptFragment.isInterstitialButtonVisible()) {
            loadInterstitial(getApplicationContext(),
                    getSupportFragmentManager(),
                    getOrderUuid(getIntent()));
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(callbackCountKey, callbackCount);
    }

    /**
     * Create a receipt fragment.
     *
     * @param orderUuid the order UUID.
     * @return the new receipt fragment.
     */
    public AbstractReceiptFragment createReceiptFragment(final String orderUuid) {
        // The fragment is told whether the launch came from a notification.
        AbstractReceiptFragment fragment = new ReceiptFragment();
        fragment.setReceiptArguments(new Bundle(),
                orderUuid,
                hasNotificationOrderUuid());
        return fragment;
    }

    /**
     * Bind the interstitial to the fragment.
     *
     * @param interstitial the interstitial. May be {@code null}, in which case the interstitial
     *        should be hidden.
     */
    public static void showInterstitial(final ReceiptActivity activity,
            final Interstitial interstitial) {
        AbstractReceiptFragment fragment = (AbstractReceiptFragment) activity
                .getSupportFragmentManager().findFragmentByTag(AbstractReceiptFragment.class.getName());
        if (fragment != null) {
            fragment.bindInterstitial(interstitial);
        }
    }

    /**
     * Get the order UUID from the extras, checking either the
     * {@link #orderUuidExtra} or the notification order UUID extra.
     *
     * @param intent the intent.
     * @return the order uuid.
     */
    public String getOrderUuid(final Intent intent) {
        // When both extras are present, orderUuidExtra takes precedence over the notification
        // extra.
        String orderUuid = intent.getStringExtra(orderUuidExtra);
        if (null == orderUuid) {
            orderUuid = intent.getStringExtra("com.meldelia.levelup.push.intent.extra.NOTIFICATION_ORDER_UUID");
        }
        return orderUuid;
    }

    /**
     * Was this activity launched with a notification order UUID?
     *
     * @return {@code true} if the activity was launched from a notification, {@code false}
     *         otherwise.
     */
    public boolean hasNotificationOrderUuid() {
        // This checks only that the notification extra is present, not its value.
        return getIntent().hasExtra("com.meldelia.levelup.push.intent.extra.NOTIFICATION_ORDER_UUID");
    }

    /**
     * Attempt to fetch the interstitial.
     *
     * @param fragmentManager the fragment manager.
     * @param orderUuid the order UUID.
     */
    public static void loadInterstitial(final Context context,
            final FragmentManager fragmentManager,
            final String orderUuid) {
        ApiRequestConfig requestFactory = new ApiRequestConfig(context,
                new CacheRetriever());
        ApiRequest interstitialRequest = new ApiRequest(requestFactory.context, HttpMethod.GET, "v15",
                String.format(Locale.US, "orders/%s/interstitial", orderUuid), null, null, requestFactory.retriever);
        LevelUpWorkerFragment.addFragment(fragmentManager,
                interstitialRequest,
                new InterstitialRefreshCallback(interstitialRequest,
                    InterstitialRefreshCallback.class.getName()));
    }

    /**
     * Increment the number of callbacks, and return whether enough have occurred.
     *
     * @param activity the {@link ReceiptActivity} having its callbacks counted.
     * @return {@code true} if enough have occurred, {@code false} if not.
     */
    public static boolean incrementCallbackCount(final FragmentActivity activity) {
        // The activity passed in must be a ReceiptActivity. The threshold of 2 covers one
        // completion each for the order and interstitial requests. For example, the order
        // completes and the count becomes 1, which returns false. The interstitial then completes
        // and the count becomes 2, which returns true and hides the progress indicator. Later
        // interstitial fetches keep the result true.
        ReceiptActivity receiptActivity = (ReceiptActivity) activity;
        receiptActivity.callbackCount += 1;
        return 2 <= receiptActivity.callbackCount;
    }

    /**
     * A receipt fragment which does nothing further with the order.
     */
    public static final class ReceiptFragment
            extends
            AbstractReceiptFragment {

        @Override
        public void bindOrder(final Order order) {
            // noop
        }
    }

    /**
     * A callback which fetches and shows the interstitial.
     */
    public static final class InterstitialRefreshCallback
            extends
            AbstractRetryingRefreshCallback<Interstitial> {

        /**
         * Creator used to unparcel this callback.
         */
        public static final Parcelable.Creator<InterstitialRefreshCallback> CREATOR = AbstractParcelableLevelUpWorkerCallback
            .createParcelableCreator(InterstitialRefreshCallback.class);

        /**
         * Create a new {@link InterstitialRefreshCallback}.
         *
         * @param request the request that generated this response.
         * @param tag the tag the request was made with.
         */
        public InterstitialRefreshCallback(final AbstractRequest request,
                final String tag) {
            super(request, tag);
        }

        /**
         * Parcelable constructor.
         *
         * @param in the parcel.
         */
        public InterstitialRefreshCallback(final Parcel in) {
            super(in);
        }

        @Override
        public void onFinish(final FragmentActivity activity) {
            if (ReceiptActivity.incrementCallbackCount(activity)) {
                activity.setProgressBarIndeterminateVisibility(false);
            }
        }

        @Override
        public Interstitial parseBody(final Context context,
                final ApiResponse2 response) throws JSONException {
            // A malformed body throws JSONException out of this method.
            return new InterstitialJsonFactory().from(new JSONObject(response.body));
        }

        @Override
        public void onSuccess(final FragmentActivity activity,
                final Interstitial item,
                final boolean fromCache) {
            showInterstitial((ReceiptActivity) activity, item);
        }

        @Override
        public void onError(final FragmentActivity activity,
                final ApiResponse2 response,
                final boolean fromCache) {
            // A failed fetch binds null, which hides the interstitial.
            showInterstitial((ReceiptActivity) activity, null);
        }

        @Override
        public boolean shouldShowErrorDialog(final FragmentActivity activity,
                final ApiResponse2 response,
                final boolean fromCache) {
            // The interstitial is never retried. A failure only hides it.
            return false;
        }
    }

    /**
     * A callback which fetches an order and caches it in the local database.
     */
    public static final class OrderRefreshCallback
            extends
            AbstractRetryingRefreshCallback<Order> {

        /**
         * Creator used to unparcel this callback.
         */
        public static final Parcelable.Creator<OrderRefreshCallback> CREATOR = AbstractParcelableLevelUpWorkerCallback
            .createParcelableCreator(OrderRefreshCallback.class);

        /**
         * Create a new {@link OrderRefreshCallback}.
         *
         * @param request the request that generated this response.
         * @param tag the tag the request was made with.
         */
        public OrderRefreshCallback(final AbstractRequest request,
                final String tag) {
            super(request, tag);
        }

        @Override
        public void onFinish(final FragmentActivity activity) {
            if (ReceiptActivity.incrementCallbackCount(activity)) {
                activity.setProgressBarIndeterminateVisibility(false);
            }
        }

        /**
         * Parcelable constructor.
         *
         * @param in the parcel.
         */
        public OrderRefreshCallback(final Parcel in) {
            super(in);
        }

        @Override
        public Order parseBody(final Context context,
                final ApiResponse2 response) throws JSONException {
            // The parsed order is passed with the order content URI and the "uuid" column on the
            // background thread, before it is returned to the callback.
            Order order = new OrderJsonFactory().from(new JSONObject(response.body));
            i_2.a(context,
                OrderContract.getContentUri(context),
                OrderContract.toContentValues(order),
                "uuid");
            return order;
        }
    }
}
