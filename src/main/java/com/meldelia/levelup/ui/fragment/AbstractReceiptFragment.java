/*
 * Shows the receipt for one order. onAttach reads the order UUID from the arguments, a loader
 * fetches that order, and populateReceipt fills the receipt layout, hiding rows whose amounts are
 * missing or zero. When the arguments require an interstitial, the order load waits until
 * bindInterstitial runs; that call also launches the interstitial activity the first time and
 * shows a button that reopens it. The interstitial and its shown flag go into the instance state
 * and are rebound in onViewCreated. After the rows are filled, a merchant loyalty loader and
 * refresh start, and onLoyalty fills the loyalty section before subclasses get the order in
 * bindOrder.
 */
package com.meldelia.levelup.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.meldelia.levelup.core.model.Interstitial;
import com.meldelia.levelup.core.model.Loyalty;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.Order;
import com.meldelia.levelup.ui.activity.InterstitialActivity;
import com.meldelia.levelup.ui.callback.LoyaltyRefreshCallback;
import com.meldelia.levelup.ui.view.LoyaltySectionView;
import com.meldelia.levelup.ui.view.WebImageViewWithOverlay;

import com.android.volley.toolbox.ImageLoader;
import app.common.kit.base.util.helper.AnalyticsHelper;
import network.upload.ApiResponse;
import network.upload.AbstractRequest.CampaignRequestException;
import network.upload.CacheRetriever;
import network.upload.request.factory.LocationRequestFactory;
import network.upload.request.factory.LoyaltyRequestFactory;
import app.provider.LoyaltiesContract;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.ui.interstitial.listeners.InterstitialFactory;
import app.loader.ImageLoaderFactory;
import app.loader.OrderLoader;
import app.loader.callback.LoyaltyCallbacks;
import app.loader.callback.LoyaltyListener;
import app.util.IdGenerator;
import lib.sdk.core.ui.interstitial.InterstitialClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Implements LoyaltyListener so that onLoyalty can fill the loyalty section once merchant loyalty
 * data arrives for the loaded order.
 */
public abstract class AbstractReceiptFragment extends AbstractContentFragment implements LoyaltyListener {

    /**
     * Order loader id. onCreate and bindInterstitial both pass it to initLoader, and initLoader
     * reuses an existing loader with the same id instead of starting a second one.
     */
    public static final int receiptLoaderId = IdGenerator.nextId();
    /**
     * Merchant loyalty loader id, used by populateReceipt. A repeated populate reuses the loader
     * already registered under this id.
     */
    public static final int merchantLoaderId = IdGenerator.nextId();

    /**
     * Argument key for the order UUID. onAttach throws when it is absent, and the order loader
     * reads it again to build its query.
     */
    public static final String orderUuidArgument = AnalyticsHelper.getArgumentKey(AbstractReceiptFragment.class,
                                                                                  "mOrderUuid");

    /**
     * Argument key for the interstitial flag. An absent key reads as false, so in that case the
     * order loads straight away in onCreate.
     */
    public static final String interstitialRequiredArgument = AnalyticsHelper.getArgumentKey(
            AbstractReceiptFragment.class, "interstitialRequired");

    /**
     * State key for the bound interstitial, written in onSaveInstanceState and read back in
     * onViewCreated.
     */
    public static final String interstitialStateKey = AnalyticsHelper.getStateKey(AbstractReceiptFragment.class,
                                                                                  "mInterstitial");
    /**
     * State key for interstitialShown, saved so the interstitial is not launched again after
     * re-creation.
     */
    public static final String interstitialShownStateKey = AnalyticsHelper.getStateKey(AbstractReceiptFragment.class,
                                                                                       "mInterstitialAlreadyShown");
    /**
     * Whether the interstitial has already been shown.
     */
    public boolean interstitialShown;

    /**
     * Image loader used for the location image.
     */
    public ImageLoader imageLoader;

    /**
     * The related interstitial.
     */
    public Interstitial interstitial;

    /**
     * The order UUID to load.
     */
    public String orderUuid;

    /**
     * True only when an interstitial is bound, the arguments require one, and it has not been
     * launched yet. startInterstitialActivity sets the flag, so later binds only show the button.
     */
    public boolean shouldShowInterstitial() {
        return interstitial != null && isInterstitialRequired() && !interstitialShown;
    }

    /**
     * Static entry point that delegates to the instance method. The fragment must be attached,
     * because the launch calls requireContext and requireActivity.
     */
    public static void launchInterstitial(AbstractReceiptFragment abstractReceiptFragment,
                                          Interstitial interstitial) {
        abstractReceiptFragment.startInterstitialActivity(interstitial);
    }

    /**
     * Sets the shown flag before launching. The intent carries both the interstitial and the order
     * UUID, so the interstitial activity can tie itself to this receipt.
     */
    public final void startInterstitialActivity(Interstitial interstitial) {
        interstitialShown = true;

        Intent intent = AnalyticsHelper.getActivityIntent(requireContext(),
                StringResourceIds.levelup_activity_interstitial);
        String orderUuid2 = orderUuid;
        intent.putExtra(InterstitialActivity.interstitialKey, interstitial);
        intent.putExtra(InterstitialActivity.orderUuidKey, orderUuid2);
        requireActivity().startActivity(intent);
    }

    /**
     * Reads the order UUID at attach time, before onCreate starts any loader that depends on it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        String stringArgument = null;

        Bundle arguments = getArguments();

        if (null != arguments) {
            stringArgument = arguments.getString(orderUuidArgument);
        }

        // Missing arguments and a missing UUID key both end here, so setReceiptArguments must run
        // before the fragment is attached.
        if (null == stringArgument) {
          throw new IllegalArgumentException("setArguments(android.os.Bundle, String, boolean) must be called.");
        }

        orderUuid = stringArgument;
    }

    /**
     * Decides whether the order loads now or waits for bindInterstitial. The image loader is
     * created here because populateReceipt uses it for the location image.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* Without a required interstitial the order is loaded right away. */
        if (!isInterstitialRequired()) {
            LoaderManager.getInstance(this).initLoader(receiptLoaderId, null, new OrderLoaderCallbacks());
        }

        imageLoader = ImageLoaderFactory.createImageLoader(requireContext());
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent,
                             Bundle savedInstanceState) {
        // Inflates without attaching to the parent; the fragment manager adds the returned view
        // itself.
        return layoutInflater.inflate(LayoutRes.levelup_fragment_receipt, parent, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The interstitial may be null here; bindInterstitial accepts null and then hides the
        // button.
        outState.putParcelable(interstitialStateKey, interstitial);
        outState.putBoolean(interstitialShownStateKey, interstitialShown);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The content stays hidden until populateReceipt or onLoyalty sets it shown again.
        setContentShown(false);

        // On a restore, bindInterstitial re-runs, which also starts the order loader that onCreate
        // skipped for a required interstitial. On a first creation with a required interstitial,
        // the order load waits for an outside call to bindInterstitial.
        if (null != savedInstanceState) {
            interstitialShown = savedInstanceState.getBoolean(interstitialShownStateKey);
            Interstitial parcelable = savedInstanceState.getParcelable(interstitialStateKey);
            bindInterstitial(parcelable);
        }
    }

    /**
     * Reflects the state bindInterstitial left. It needs the view, so it only works between
     * onViewCreated and view destruction.
     */
    public boolean isInterstitialButtonVisible() {
        Button interstitialButton = ((Button) AnalyticsHelper.findView(getView(),
                IdRes.levelup_receipt_interstitial_button));
        return interstitialButton.getVisibility() == View.VISIBLE;
    }

    /**
     * Relies on the arguments being non-null, which onAttach has already enforced.
     */
    public boolean isInterstitialRequired() {
        return getArguments().getBoolean(interstitialRequiredArgument);
    }

    /**
     * Registers the bundle first and then adds the keys to that same Bundle object. The caller
     * must pass a non-null bundle, and the keys must be in it before onAttach reads them.
     */
    public void setReceiptArguments(Bundle args, String orderUuid, boolean enableInterstitial) {
        Bundle args1 = args;
        super.setArguments(args);
        args1.putString(orderUuidArgument, orderUuid);
        args1.putBoolean(interstitialRequiredArgument, enableInterstitial);
    }

    /**
     * Stores the interstitial, starts the deferred order load when the arguments require one, then
     * sets up the button. It needs the fragment view, so it must not run before onCreateView.
     */
    public void bindInterstitial(Interstitial interstitialObj) {
        Object[] objArr = new Object[1];
        objArr[0] = interstitialObj;
        this.interstitial = interstitialObj;

        /* When an interstitial is required, the order is loaded once it is bound. */
        if (isInterstitialRequired()) {
            LoaderManager.getInstance(this).initLoader(receiptLoaderId, null, new OrderLoaderCallbacks());
        }

        Button button = (Button) AnalyticsHelper.findView(getView(), IdRes.levelup_receipt_interstitial_button);

        // The button stays hidden for a null interstitial and for one that InterstitialFactory
        // cannot handle. In both cases nothing is launched.
        int visibility = View.GONE;
        if (null != interstitialObj && InterstitialFactory.canHandle(requireContext(), interstitialObj)) {
            // Example: with the flag required and not yet shown, the first bind launches the
            // activity and sets the flag. After a restore the saved flag is true, so only the
            // button is shown.
            if (shouldShowInterstitial()) {
                startInterstitialActivity(interstitialObj);
            }

            // The callout text combines two string resources with the interstitial's own callout
            // text.
            CharSequence charSequence = AnalyticsHelper.formatCallout(requireContext(),
                                                                   new int[]{StringResourceIds.levelup_callout_generic_interstitial,
                                                                   StringResourceIds.levelup_receipt_interstitial_button_callout},
                                                                   interstitialObj.getCalloutText());

            button.setText(charSequence);
            button.setOnClickListener(new InterstitialClickListener(this, interstitialObj));

            visibility = View.VISIBLE;
        }

        button.setVisibility(visibility);
    }

    /**
     * Fills every receipt row from the order and then hands the order to the subclass. It is
     * called from onLoadFinished with a non-null order while the view exists.
     */
    public static void populateReceipt(AbstractReceiptFragment fragment, Order order) {
        WebImageViewWithOverlay overlay = (WebImageViewWithOverlay) AnalyticsHelper.findView(fragment.getView(),
                IdRes.levelup_receipt_webimageview);

        overlay.setOverlayTitle(order.getMerchantName());

        // If the creation date cannot be parsed, the date line is simply left unset.
        try {
            Date date = AnalyticsHelper.parseDate(order.getCreatedAt(), TimeZone.getDefault());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    fragment.getString(StringResourceIds.levelup_receipt_date_format), Locale.getDefault());
            overlay.setOverlayText2(simpleDateFormat.format(date));
        } catch (ParseException e) {
        }
        // The display balance is the total spent. A null balance counts as zero, which later hides
        // all charge rows.
        MonetaryValue monetaryValue;
        if (order.getDisplayBalanceAmount() != null) {
            monetaryValue = order.getDisplayBalanceAmount();
        } else {
            monetaryValue = new MonetaryValue(0L);
        }
        View view2 = fragment.getView();
        MonetaryValue monetaryValue2 = order.getRequestedSpendAmount();
        if (monetaryValue2 != null) {
            ((TextView) view2.findViewById(IdRes.levelup_receipt_transaction_amount)).setText(
                    monetaryValue2.getFormattedAmountWithCurrencySymbol(fragment.requireContext()));
        }
        MonetaryValue tipAmount = order.getTipAmount();
        // The tip row and divider show only for a non-null, non-zero tip.
        if (tipAmount == null || 0 == tipAmount.getAmount()) {
            AnalyticsHelper.findView(view2, IdRes.levelup_receipt_tip_row).setVisibility(View.GONE);
            AnalyticsHelper.findView(view2, IdRes.levelup_receipt_tip_divider).setVisibility(View.GONE);
        } else {
            ((TextView) view2.findViewById(IdRes.levelup_receipt_tip_amount)).setText(
                    tipAmount.getFormattedAmountWithCurrencySymbol(fragment.requireContext()));
        }
        ((TextView) view2.findViewById(IdRes.levelup_receipt_total_spent)).setText(
                monetaryValue.getFormattedAmountWithCurrencySymbol(fragment.requireContext()));
        // A closed bundle means the card charge is final. Example: a balance of 500 with a closed
        // bundle fills the charged-to-card row with the formatted 500 and hides the charged-later
        // pair. With an open bundle the charged-to-card pair is hidden and the charged-later row
        // keeps its layout text.
        boolean z = order.getBundleClosedAt() != null;
        boolean isLoyaltyOrder = order.isLoyaltyOnlyOrder();
        // A zero balance or a loyalty-only order hides all four card rows, so nothing about a card
        // charge appears.
        if (0 == monetaryValue.getAmount() || isLoyaltyOrder) {
            AnalyticsHelper.findView(view2, IdRes.levelup_receipt_charged_to_card_row).setVisibility(View.GONE);
            AnalyticsHelper.findView(view2, IdRes.levelup_receipt_charged_to_card_divider).setVisibility(View.GONE);
            AnalyticsHelper.findView(view2, IdRes.levelup_receipt_charged_later_to_card_row).setVisibility(View.GONE);
            AnalyticsHelper.findView(view2, IdRes.levelup_receipt_charged_later_to_card_divider).setVisibility(View.GONE);
        } else {
            if (z) {
                TextView textView = (TextView) AnalyticsHelper.findView(view2, IdRes.levelup_receipt_charged_to_card);
                String str = monetaryValue.getFormattedAmountWithCurrencySymbol(fragment.requireContext());
                textView.setText(fragment.getString(StringResourceIds.levelup_receipt_charged_to_card_format, str));
                AnalyticsHelper.findView(view2, IdRes.levelup_receipt_charged_later_to_card_divider).setVisibility(View.GONE);
                AnalyticsHelper.findView(view2, IdRes.levelup_receipt_charged_later_to_card_row).setVisibility(View.GONE);
            } else {
                AnalyticsHelper.findView(view2, IdRes.levelup_receipt_charged_to_card_divider).setVisibility(View.GONE);
                AnalyticsHelper.findView(view2, IdRes.levelup_receipt_charged_to_card_row).setVisibility(View.GONE);
            }
        }
        MonetaryValue monetaryValue3 = order.getCreditAppliedAmount();
        // Credit rows show only for non-zero applied credit. The amount is prefixed with the
        // credit prefix and a space.
        if (monetaryValue3 == null || 0 == monetaryValue3.getAmount()) {
            AnalyticsHelper.findView(view2, IdRes.levelup_receipt_credit_used_divider).setVisibility(View.GONE);
            AnalyticsHelper.findView(view2, IdRes.levelup_receipt_credit_used_row).setVisibility(View.GONE);
            AnalyticsHelper.findView(view2, IdRes.levelup_receipt_credit_applied_row).setVisibility(View.GONE);
            AnalyticsHelper.findView(view2, IdRes.levelup_receipt_credit_applied_divider).setVisibility(View.GONE);
        } else {
            TextView textView2 = (TextView) view2.findViewById(IdRes.levelup_receipt_credit_applied);
            String string = fragment.getString(StringResourceIds.levelup_credit_prefix);
            String monetaryValue4 = monetaryValue3.getFormattedAmountWithCurrencySymbol(fragment.requireContext());
            textView2.setText(string + " " + monetaryValue4);
            TextView textView3 = (TextView) AnalyticsHelper.findView(view2, IdRes.levelup_receipt_credit_used_caption);
            // With a zero balance the credit paid for everything, so the caption names the app.
            // Otherwise it states the credit amount used.
            if (0 == monetaryValue.getAmount()) {
                String str2 = fragment.getString(StringResourceIds.app_name);
                textView3.setText(fragment.getString(StringResourceIds.levelup_receipt_levelup_credit_paid_format, str2));
            } else {
                textView3.setText(
                        fragment.getString(StringResourceIds.levelup_receipt_credit_used_format, monetaryValue4));
            }
        }
        MonetaryValue monetaryValue5 = order.getCreditEarnedAmount() != null ? order.getCreditEarnedAmount() : null;
        // The earned-loyalty row is set visible explicitly when shown, and it falls back to the
        // app name when the order has no merchant name.
        if (monetaryValue5 == null || 0 == monetaryValue5.getAmount()) {
            AnalyticsHelper.findView(view2, IdRes.levelup_receipt_loyalty_earned_row).setVisibility(View.GONE);
            AnalyticsHelper.findView(view2, IdRes.levelup_receipt_loyalty_earned_divider).setVisibility(View.GONE);
        } else {
            String str3 = monetaryValue5.getFormattedAmountWithCurrencySymbol(fragment.requireContext());
            String merchantName = order.getMerchantName() != null ? order.getMerchantName() :
                    fragment.getString(StringResourceIds.app_name);
            TextView textView4 = (TextView) AnalyticsHelper.findView(view2, IdRes.levelup_receipt_loyalty_earned_caption);
            textView4.setText(String.format(fragment.getString(StringResourceIds.levelup_receipt_loyalty_earned_format),
                    str3, merchantName));
            AnalyticsHelper.findView(view2, IdRes.levelup_receipt_loyalty_earned_row).setVisibility(View.VISIBLE);
            AnalyticsHelper.findView(view2, IdRes.levelup_receipt_loyalty_earned_divider).setVisibility(View.VISIBLE);
        }
        boolean z3 = order.getRefundedAt() != null;
        MonetaryValue monetaryValue6 = order.getTotalAmount();
        TextView textView5 = (TextView) view2.findViewById(IdRes.levelup_receipt_refunded);
        // The refund line needs both a refund time and a total amount; otherwise it is hidden.
        if (z3 && monetaryValue6 != null) {
            textView5.setVisibility(View.VISIBLE);
            textView5.setText(fragment.getString(StringResourceIds.levelup_receipt_refunded,
                    monetaryValue6.getFormattedAmountWithCurrencySymbol(fragment.requireContext())));
        } else {
            textView5.setVisibility(View.GONE);
        }
        Context requireContext = fragment.requireContext();
        // Only a positive contribution is shown. Zero, negative or null contributions hide the
        // container and the divider.
        boolean z4 = order.getContributionAmount() != null && 0 < order.getContributionAmount().getAmount();
        MonetaryValue contributionAmount = order.getContributionAmount();
        if (z4 && contributionAmount != null) {
            TextView textView6 = (TextView) view2.findViewById(IdRes.levelup_receipt_contribution);
            String monetaryValue7 = contributionAmount.getFormattedAmountWithCurrencySymbol(requireContext);
            textView6.setText(monetaryValue7);
        }
        view2.findViewById(IdRes.levelup_receipt_contribution_container).setVisibility(z4 ? View.VISIBLE : View.GONE);
        view2.findViewById(IdRes.levelup_receipt_contribution_divider).setVisibility(z4 ? View.VISIBLE : View.GONE);
        // The location overlay gets a four-part address. Its image URL comes from
        // LocationRequestFactory and uses the imageLoader created in onCreate.
        if (order.getLocationWebServiceId() != null) {
            WebImageViewWithOverlay overlay2 = (WebImageViewWithOverlay) view2.findViewById(
                    IdRes.levelup_receipt_webimageview);
            String text = fragment.getString(StringResourceIds.levelup_receipt_address_format,
                    order.getLocationStreetAddress(),
                    order.getLocationLocality(), order.getLocationRegion(), order.getLocationPostalCode());
            overlay2.setOverlayText1(text);
            try {
                LocationRequestFactory locationRequest = new LocationRequestFactory(fragment.requireContext());
                String imageUrl = locationRequest
                        .newImageRequest(order.getLocationWebServiceId().longValue())
                        .getUrl(fragment.requireContext()).toString();
                overlay2.getWebImageView().setImageUrl(imageUrl, fragment.imageLoader);
            } catch (CampaignRequestException e2) {
            }
        }
        // For a known merchant, this starts the loyalty loader with this fragment as listener. It
        // also passes a loyalty request, a refresh callback and a selection of loyalty rows
        // matching this merchant id to LevelUpWorkerFragment.addFragmentNow.
        if (order.getMerchantWebServiceId() != null) {
            Long merchantWebServiceId = order.getMerchantWebServiceId();
            LoaderManager.getInstance(fragment).initLoader(merchantLoaderId, fragment.getArguments(),
                    new LoyaltyCallbacks(fragment, merchantWebServiceId));
            Context requireContext2 = fragment.requireContext();
            FragmentManager requireFragmentManager = fragment.requireFragmentManager();
            Long valueOf = merchantWebServiceId;
            LoyaltyRequestFactory merchantRequest = new LoyaltyRequestFactory(requireContext2, new CacheRetriever());
            ApiResponse a2 = merchantRequest.buildLoyaltyRequest(valueOf.longValue());
            LevelUpWorkerFragment.addFragmentNow(requireFragmentManager, a2,
                    new LoyaltyRefreshCallback(a2,
                            LoyaltyRefreshCallback.class.getName()), LoyaltiesContract.getContentUri(requireContext2),
                    String.format(Locale.US, "%s = ?", "merchant_id"), new String[]{valueOf.toString()});
        }
        // Content is shown before bindOrder, so subclasses receive the order only after every
        // shared row is filled.
        fragment.setContentShown(true);
        fragment.bindOrder(order);
    }

    /**
     * Pushes the loyalty data into the loyalty section and shows content. The view must exist when
     * this is called.
     */
    @Override
    public void onLoyalty(Loyalty loyalty) {
        ((LoyaltySectionView) AnalyticsHelper.findView(getView(), IdRes.levelup_receipt_loyalty_section)).setLoyaltyData(
                loyalty);
        setContentShown(true);
    }

    /**
     * Subclass hook called once per populateReceipt, with the same order just displayed.
     */
    public abstract void bindOrder(Order order);

    /**
     * Loader callbacks for the order query. Raw types are used, so onLoadFinished casts the result
     * to Order.
     */
    final class OrderLoaderCallbacks implements LoaderManager.LoaderCallbacks {
        public OrderLoaderCallbacks() {
        }

        @Override
        public void onLoadFinished(Loader loader, Object obj) {
            Loader<Order> loader2 = loader;
            Order data = (Order) obj;
            Object[] objArr = new Object[2];
            objArr[0] = loader2.getId();
            objArr[1] = data;
            // A null result or a finishing activity skips the populate, which leaves the content
            // hidden.
            if (!requireActivity().isFinishing() && data != null) {
                populateReceipt(AbstractReceiptFragment.this, data);
            }
        }

        @Override
        public Loader<Order> onCreateLoader(int i, Bundle bundle) {
            // Reads the UUID from the arguments rather than the field, and queries rows with uuid
            // equal to it. Locale.US keeps the selection text fixed.
            String string = AbstractReceiptFragment.this.getArguments().getString(orderUuidArgument);
            return new OrderLoader(requireContext(), String.format(Locale.US, "%s = ?", "uuid"),
                    new String[]{string});
        }

        /**
         * No loader data is held elsewhere, so there is nothing to clear on reset.
         */
        @Override
        public void onLoaderReset(Loader loader) {
        }
    }
}
