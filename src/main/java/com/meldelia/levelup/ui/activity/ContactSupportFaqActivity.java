/*
 * Shows a support FAQ question with an e-mail button, and looks up a phone number to offer as
 * well. onCreate binds the header from the SupportFaq extra set by start, then queues an orders
 * request through a LevelUpWorkerFragment. When the response holds at least one order,
 * TransactionHistoryCallback takes the first order's location id and calls startUseCase, which
 * runs a LocationUseCase reporting to a LocationCallbackImpl. The running use case is kept in
 * useCase so onPause can cancel it, and views are looked up once through findCachedViewById and
 * then reused.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentActivity;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.OrdersList;
import com.meldelia.levelup.core.model.SupportFaq;
import com.meldelia.levelup.ui.callback.AbstractTransactionHistoryRefreshCallback;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import app.common.kit.base.util.helper.AnalyticsHelper;
import network.upload.ApiResponse;
import network.upload.ApiResponse2;
import network.upload.CacheRetriever;
import network.upload.request.factory.OrdersRequestFactory;
import app.levelup.repository.ApiService;
import d.m.a.k.a.LocationUseCase;
import app.resources.strings.BoolRes;
import app.resources.strings.DimenRes;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.main.core.ui.activity.BaseActivity;
import d.m.a.s.a.ContactClickListener;
import d.m.a.s.a.LocationCallbackImpl;
import d.m.a.s.a.PhoneClickListener;
import l.LocationCallback;

import java.util.HashMap;

/**
 * Shows a support FAQ with contact buttons. The phone button is shown for the location of an
 * order from the transaction history, if one is available.
 */
public class ContactSupportFaqActivity extends BaseActivity {

    public static final ContactSupportFaqActivity noActivity = null;

    /**
     * Declared blank-final and assigned in the static initializer at the bottom of the class, from
     * this class and the short name "faq".
     */
    public static final String EXTRA_PARCELABLE_SUPPORT_FAQ;

    /**
     * Adds the required SupportFaq extra to the intent.
     *
     * @param intent the intent to add.
     * @param supportFaq the support faq to show.
     */
    public static final void start(final Intent intent, final SupportFaq supportFaq) {
      // Must be called on the Intent before launching, because getSupportFaq throws when this
      // extra is absent.
      intent.putExtra(ContactSupportFaqActivity.EXTRA_PARCELABLE_SUPPORT_FAQ, supportFaq);
    }

    /**
     * Loads transactions history if possible.
     */
    public void loadTransactionHistory() {
        // The worker fragment carries the request and the callback; the callback is tagged with
        // its class name and implements Parcelable, so it can be written to a Parcel along with
        // its request.
        final CacheRetriever cacheRetriever = new CacheRetriever();
        final ApiResponse request =
                new OrdersRequestFactory(this, cacheRetriever).buildRequest(1);

        LevelUpWorkerFragment.addFragment(getSupportFragmentManager(), request,
                new TransactionHistoryCallback(request,
                        TransactionHistoryCallback.class.getName()));
    }

    /**
     * @return the listener for the e-mail button.
     */
    public View.OnClickListener createContactClickListener() {
        return new ContactClickListener(this);
    }

    /**
     * @return the listener for the phone button.
     */
    public View.OnClickListener createPhoneClickListener(final String phoneNumber) {
        return new PhoneClickListener(this, phoneNumber);
    }

    /**
     * @return the Faq passed into this activity.
     */
    public final SupportFaq getSupportFaq() {
        // Requires the extra set by start; a null value throws IllegalArgumentException instead of
        // reaching bindHeader as null.
        final Intent intent = getIntent();
        final Bundle extras = intent.getExtras();
        final SupportFaq supportFaq = extras.getParcelable(EXTRA_PARCELABLE_SUPPORT_FAQ);
        if (supportFaq == null) {
            throw new IllegalArgumentException(
                    "Intent is missing EXTRA_PARCELABLE_SUPPORT_FAQ");
        } else {
            return supportFaq;
        }
    }

    /**
     * Null until startUseCase runs, which happens only after the order history returns an order
     * with a location id.
     */
    public LocationUseCase useCase;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.levelup_activity_faq_support_contact);
        setupActionBar();
        bindHeader();

        loadTransactionHistory();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the location lookup on pause; the null check covers pauses before any location
        // id was found.
        if (useCase != null) {
            useCase.cancel();
        }
    }

    /**
     * Sets up the {@link ActionBar} for this activity.
     */
    public void setupActionBar() {
        final ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle(StringResourceIds.levelup_title_faq_contact_support);

            // Elevation is applied only from API 21 (Lollipop) onward.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                actionBar.setElevation(getResources().getDimension(
                        DimenRes.levelup_support_actionbar_elevation));
            }
        }
    }

    /**
     * Binds the FAQ question to the header and sets up the e-mail button.
     */
    public void bindHeader() {
        // Reads the FAQ from the intent, so onCreate throws here if start was not used to build
        // the intent.
        final SupportFaq faq = getSupportFaq();

        getTitleView().setText(faq.getQuestion());

        getEmailButton().setOnClickListener(createContactClickListener());
    }

    /**
     * @return the {@link Button} for calling the location.
     */
    public final Button getPhoneButton() {
        return (Button)
                findCachedViewById(IdRes.levelup_faq_support_contact_phone_button);
    }

    /**
     * @return the {@link Button} for e-mailing support.
     */
    public final Button getEmailButton() {
        return (Button)
                findCachedViewById(IdRes.levelup_faq_support_contact_email_button);
    }

    /**
     * @return the {@link TextView} for the title in the header.
     */
    public final TextView getTitleView() {
        return (TextView) findCachedViewById(
                IdRes.levelup_faq_contact_header_title);
    }

    /**
     * @return the {@link TextView} for the subtitle in the header.
     */
    public final TextView getSubtitleView() {
        return (TextView) findCachedViewById(
                IdRes.levelup_faq_contact_header_subtitle);
    }

    /**
     * Shows the Phone-call button if the location has a phone number.
     */
    public void showLocationPhone(final Location location) {
        // Note: we don't check if the location is deleted or inactive.
        if (location.getPhone() != null
                && !getResources().getBoolean(
                        BoolRes.levelup_enable_support_faq_hide_phone_button)
                && location.getPhone().length() > 0) {

            // Reached only when the phone is non-null and non-empty and the
            // levelup_enable_support_faq_hide_phone_button resource is false; otherwise neither
            // the button nor the subtitle is touched.
            final String phoneNumber = location.getPhone();
            getPhoneButton().setVisibility(View.VISIBLE);
            getPhoneButton().setOnClickListener(createPhoneClickListener(phoneNumber));

            // The subtitle shows the location name only when there is a name; without one, only
            // the button changes.
            if (location.getName() != null) {
                getSubtitleView().setText(getString(
                        StringResourceIds.levelup_faq_support_location_header_title,
                        location.getName()));
            }
        }
    }

    /**
     * Each call builds a new use case for the given location id and stores it in useCase, so
     * onPause cancels the latest one.
     */
    public void startUseCase(final long locationId) {
        useCase = new LocationUseCase(new ApiService(this), locationId);

        useCase.execute(createLocationCallback());
    }

    /**
     * Location results go to a LocationCallbackImpl built with this activity.
     */
    public LocationCallback<Location> createLocationCallback() {
        return new LocationCallbackImpl(this);
    }

    public static final class TransactionHistoryCallback extends
            AbstractTransactionHistoryRefreshCallback {

        /**
         * Android uses this creator to rebuild the callback from a Parcel; see ParcelCreator.
         */
        public static final Parcelable.Creator CREATOR = new TransactionHistoryCallback.ParcelCreator();
        public final ApiResponse request;
        public final String refreshFragmentTag;

        public TransactionHistoryCallback(final ApiResponse request,
                final String refreshFragmentTag) {
            // The request and tag are also kept in this class's own fields because writeToParcel
            // needs them.
            super(request, refreshFragmentTag,  false);
            this.request = request;
            this.refreshFragmentTag = refreshFragmentTag;
        }

        /**
         * Nothing happens on the plain loaded event; all work is done in onResponse.
         */
        @Override
        public void onOrdersLoaded(final FragmentActivity activity) {
            //no op
        }

        @Override
        public void onResponse(final FragmentActivity activity,
                final ApiResponse2 response, final OrdersList data,
                final boolean modified) {
            // Only the first order is used: a list of three orders whose first has location id 42
            // leads to startUseCase(42), while a null or empty list, or a null id, stops here with
            // no phone lookup.
            if (data != null && !data.isEmpty()) {
                final Long locationId = kotlin.collections.CollectionsKt.first(data).getLocationWebServiceId();

                if (locationId != null) {
                    // The cast requires the callback to be delivered to a
                    // ContactSupportFaqActivity, which is where loadTransactionHistory registers
                    // it.
                    final ContactSupportFaqActivity faqActivity =
                            (ContactSupportFaqActivity) activity;
                    faqActivity.startUseCase(locationId);
                }
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel parcel, final int flags) {
            // The request is written first and the tag second; createFromParcel reads them in that
            // order, so the two methods must change together.
            parcel.writeParcelable(request, flags);
            parcel.writeString(refreshFragmentTag);
        }

        public static final class ParcelCreator implements Parcelable.Creator {

            @Override
            public final Object createFromParcel(final Parcel parcel)
            {
                // Reading with this class's loader lets the ApiResponse be rebuilt from the
                // Parcel.
                return new TransactionHistoryCallback((ApiResponse) parcel
                    .readParcelable(TransactionHistoryCallback.class.getClassLoader()),
                    parcel.readString());
            }

            @Override
            public final Object[] newArray(final int size)
            {
                return new TransactionHistoryCallback[size];
            }
        }
    }

    public HashMap viewCache;

    /**
     * Looks a view up by id once and serves later calls from viewCache, which is created on first
     * use; a null result is stored too, but because get then returns null, the next call searches
     * again.
     */
    public View findCachedViewById(int viewId) {
        if (viewCache == null) viewCache = new HashMap<>();
        View view = (View) viewCache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    static {
        // Runs when the class loads, so the key is set before start or getSupportFaq can use it.
        EXTRA_PARCELABLE_SUPPORT_FAQ = AnalyticsHelper.extraKey(
            ContactSupportFaqActivity.class, "faq");
      }
}
