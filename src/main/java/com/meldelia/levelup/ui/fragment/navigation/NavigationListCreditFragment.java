package com.meldelia.levelup.ui.fragment.navigation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.meldelia.levelup.core.model.Loyalty;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.factory.json.LoyaltyJsonFactory;
import com.meldelia.levelup.ui.callback.AbstractParcelableLevelUpWorkerCallback;
import com.meldelia.levelup.ui.callback.AbstractRetryingRefreshCallback;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import app.common.kit.base.util.helper.AnalyticsHelper;
import network.upload.ApiRequest;
import network.upload.ApiResponse2;
import network.upload.CacheRetriever;
import network.upload.request.factory.LoyaltyRequestFactory;
import network.upload.ApiResponse;
import app.provider.LoyaltiesContract;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.main.core.ui.activity.BaseActivity;
import app.ui.navigation.listeners.CreditListSelectionListener;
import app.loader.LoyaltyLoader;
import app.util.IdGenerator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment to show the user's potential credit and to trigger a loyalty refresh.
 */
public final class NavigationListCreditFragment extends AbstractContentFragment implements
        DrawerLayout.DrawerListener {

    /**
     * Loader ID for the loyalty list loader.
     */
    public static final int loaderId = IdGenerator.nextId();

    /**
     * Second loader ID, destroyed together with {@link #loaderId} when the drawer closes.
     */
    public static final int secondaryLoaderId = IdGenerator.nextId();

    /**
     * Binds every new loyalty to this view.
     */
    public static void showLoyaltyCredit(NavigationListCreditFragment navigationFragment, Loyalty loyalty) {
        navigationFragment.displayPotentialCredit(loyalty);
    }

    /**
     * Submit an api request to refresh the credit.
     */
    public static void refreshCredit(NavigationListCreditFragment navigationFragment,
            int merchantId) {
        navigationFragment.startCreditRefresh(merchantId);
    }

    /**
     * Removes the listener from an activity.
     *
     * @param activity the activity to remove the listener from
     */
    public void removeDrawerListener(Activity activity) {
        // Does nothing for hosts that are not BaseActivity, including a null activity.
        if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).removeDrawerListener(this);
        }
    }

    /**
     * Add the listener to the activity.
     *
     * @param activity the activity
     */
    public void addDrawerListener(Activity activity) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).addDrawerListener(this);
        }
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // Refresh the credit display as soon as the drawer is opened.
        androidx.loader.app.LoaderManager.getInstance(this).restartLoader(loaderId, null,
                new CreditListSelectionListener(this, requireContext()));
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        androidx.loader.app.LoaderManager loaderManager = androidx.loader.app.LoaderManager.getInstance(this);

        // Both IDs are released together. Only this method releases secondaryLoaderId.
        loaderManager.destroyLoader(loaderId);
        loaderManager.destroyLoader(secondaryLoaderId);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // Unused
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        // Unused
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.levelup_fragment_navigation_credit, container, false);
    }

    @Override
    public void onDestroyView() {
        // Runs before super.onDestroyView. getActivity may return null here, which the instanceof
        // check skips.
        removeDrawerListener(getActivity());

        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        final DrawerLayout drawerLayout =
                (DrawerLayout) requireActivity().findViewById(IdRes.levelup_drawer_layout);

        // The lookup uses the activity's layout, so a host without a drawer skips the refresh.
        if (null != drawerLayout && drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            /*
             * If the drawer is already open, refresh the credit now since it is otherwise only
             * refreshed when the drawer opens.
             */
            androidx.loader.app.LoaderManager.getInstance(this).restartLoader(loaderId, null, new CreditListSelectionListener(
                    this, requireContext()));
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // Paired with removeDrawerListener in onDestroyView, so the listener stays registered only
        // while the view exists.
        addDrawerListener(getActivity());

        // Stays hidden until displayPotentialCredit binds a loyalty.
        setContentShown(false);
    }

    /**
     * Binds a new loyalty to the view.
     */
    public final void displayPotentialCredit(Loyalty loyalty) {
        String credit;
        MonetaryValue potentialCredit = loyalty.getPotentialCredit();

        // With no potential credit, the label is empty but the content is still shown.
        if (null != potentialCredit) {
            credit = potentialCredit.getFormattedAmountWithCurrencySymbol(requireContext());
        } else {
            credit = "";
        }

        // Relies on getView() being non-null at the time a loyalty is bound.
        final TextView text1 = (TextView) AnalyticsHelper.requireViewById(getView(), IdRes.levelup_fragment_content);
        text1.setText(credit);
        setContentShown(true);
    }

    /**
     * Starts a request to refresh the loyalty for a merchant.
     */
    public final void startCreditRefresh(final int merchantId) {
        // Each refresh builds its request with a fresh CacheRetriever.
        ApiRequest request = new LoyaltyRequestFactory(requireContext(),
                new CacheRetriever()).buildLoyaltyRequest(merchantId);

        final NoNetworkErrorLoyaltyRefreshCallback callback
                = new NoNetworkErrorLoyaltyRefreshCallback(
                request, NoNetworkErrorLoyaltyRefreshCallback.class.getName());

        // The callback tag is the callback's class name, so every refresh from this fragment uses
        // the same tag.
        LevelUpWorkerFragment.addFragmentNow(requireFragmentManager(), request, callback);
    }

    /**
     * Loader callback.
     */
    public final class LoyaltyLoaderCallbacks implements androidx.loader.app.LoaderManager.LoaderCallbacks {

        /**
         * The ID associated with this loader.
         */
        public final int loyaltyId;

        /**
         * Initializes a new {@code LoyaltyLoaderCallbacks} instance.
         * 
         * @param loyaltyId the loyalty id.
         */
        public LoyaltyLoaderCallbacks(final int loyaltyId) {
            super();

            this.loyaltyId = loyaltyId;
        }

        @Override
        public void onLoadFinished(final androidx.loader.content.Loader loader, final Object data) {
            final Loyalty loyalty = (Loyalty) data;
            Object[] logArgs = {loader.getId(), loyalty};
            // A null result leaves the current display and content state unchanged.
            if (null != loyalty) {
                NavigationListCreditFragment.showLoyaltyCredit(NavigationListCreditFragment.this,
                        loyalty);
            }
        }

        @Override
        public void onLoaderReset(final androidx.loader.content.Loader loader) {
            // Currently there is nothing to do here.
        }

        @Override
        public androidx.loader.content.Loader<Loyalty> onCreateLoader(final int id, final Bundle args) {
            // The loader is keyed by the loyaltyId given at construction. The id passed to this
            // method is not used.
            return new LoyaltyLoader(requireContext(), loyaltyId);
        }
    }
    
    /**
     * A loyalty refresh callback that never shows an error dialog.
     */
    static final class NoNetworkErrorLoyaltyRefreshCallback extends
            AbstractRetryingRefreshCallback<Loyalty> {
        /**
         * Parcelable creator.
         */
        public static final Parcelable.Creator<NoNetworkErrorLoyaltyRefreshCallback> CREATOR = 
                AbstractParcelableLevelUpWorkerCallback.createParcelableCreator(NoNetworkErrorLoyaltyRefreshCallback.class);

        /**
         * Initializes a new {@code NoNetworkErrorLoyaltyRefreshCallback} instance.
         * 
         * @param request the request being executed.
         * @param callbackTag the callback tag.
         */
        public NoNetworkErrorLoyaltyRefreshCallback(final ApiRequest request,
                final String callbackTag) {
            super(request, callbackTag);
        }

        /**
         * Initializes a new {@code NoNetworkErrorLoyaltyRefreshCallback} instance from a parcel.
         * 
         * @param parcel the parcel to read from.
         */
        public NoNetworkErrorLoyaltyRefreshCallback(final Parcel parcel) {
            super(parcel);
        }

        @Override
        public Loyalty parseBody(final Context context, final ApiResponse2 response) 
                throws JSONException {
            // Throws JSONException on a malformed body, before anything is written.
            JSONObject body = new JSONObject(response.body);

            LoyaltyJsonFactory loyaltyFactory = new LoyaltyJsonFactory();

            Loyalty object = loyaltyFactory.from(body);

            // The parsed loyalty is stored, with merchant_id as the matching column, before it is
            // returned.
            AnalyticsHelper.insertOrUpdate(context, LoyaltiesContract.getContentUri(context),
                    LoyaltiesContract.toContentValues(object), "merchant_id");

            return object;
        }

        @Override
        public boolean shouldShowErrorDialog(final androidx.fragment.app.FragmentActivity fragmentActivity,
                final ApiResponse2 response, final boolean isRecoveryAttempt) {
            // Errors are never shown as a dialog, whatever the response or recovery state.
            return false;
        }
    }
}
