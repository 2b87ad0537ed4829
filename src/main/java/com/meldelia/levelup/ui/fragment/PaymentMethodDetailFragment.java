/*
 * Shows the user's payment method on file: a card header with issuer logo, card type and last four
 * digits, followed by a vertical list of label and value detail items. A loader started in
 * onViewCreated delivers the method to DetailLoaderCallbacks, which stores it in paymentMethod and
 * calls updateViews to rebuild the screen from scratch. Separately, onResume sends a payment
 * method request through LevelUpWorkerFragment together with the payment method content URI. The
 * view fields are only set between onViewCreated and onDestroyView, so updateViews and the item
 * helpers must run only while the view exists.
 */
package com.meldelia.levelup.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.app.LoaderManager.LoaderCallbacks;
import androidx.loader.content.Loader;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.PaymentPreferenceType;
import com.meldelia.levelup.core.model.paymentmethod.AbstractPaymentMethod;
import com.meldelia.levelup.core.model.paymentmethod.CreditCardPaymentMethod;
import com.meldelia.levelup.core.model.paymentmethod.DebitCardPaymentMethod;
import com.meldelia.levelup.ui.activity.SelectPaymentPreferenceActivity;
import com.meldelia.levelup.ui.activity.SelectPaymentPreferenceAutoReloadActivity;
import com.meldelia.levelup.ui.callback.PaymentMethodRefreshCallback;

import network.upload.ApiResponse;
import network.upload.CacheRetriever;
import network.upload.request.factory.PaymentMethodRequestFactory;
import app.provider.PaymentMethodContract;
import app.loyalty.sdk.ui.R;
import app.loader.PaymentMethodLoader;
import app.util.IdGenerator;
import d.k.a.a.f.g.i_2;

/**
 * Provides information about the outside funding method the user has on file.
 */
public final class PaymentMethodDetailFragment extends AbstractContentFragment {
    /**
     * Assigned once when the class is initialized and used as the LoaderManager id for the payment
     * method loader in onViewCreated.
     */
    public static final int loaderId = IdGenerator.nextId();

    /**
     * The text to display the card's last 4 digits.
     */
    public TextView last4Text;

    /**
     * The text to display the card type (debit vs credit).
     */
    public TextView cardTypeText;

    /**
     * The image view to display the header logo image.
     */
    public ImageView issuerImage;

    /**
     * The container to show payment method details.
     */
    public ViewGroup itemsContainer;

    /**
     * The button to pick a new payment type.
     */
    public Button addPaymentButton;

    /**
     * The button to launch the payment preference selection screen.
     */
    public Button preferenceButton;

    /**
     * The text displayed if there is no payment method.
     */
    public TextView noneText;

    /**
     * The payment method on file, if present.
     */
    public AbstractPaymentMethod paymentMethod;

    /**
     * Add an item details view to the payment method details.
     *
     * @return the inflated view
     */
    @NonNull
    public final View addDetailItem() {
        // Inflating with attachToRoot false gives the item layout parameters from itemsContainer
        // without adding it, so the explicit addView below controls placement. Each call appends
        // one item at the end, so the order of calls is the display order.
        final View view = getLayoutInflater().inflate(
                R.layout.levelup_fragment_payment_method_detail_item, itemsContainer, false);

        itemsContainer.addView(view);

        return view;
    }

    /**
     * Add the expiration date to the detail items.
     *
     * @param monthInteger the month
     * @param year the year
     */
    public final void addExpirationItem(final int monthInteger, final int year) {
        // The value shows only the last two digits of the year via year % 100; for example, month
        // 3 and year 2027 are formatted with 3 and 27, and the month is passed unchanged.
        final View view = addDetailItem();
        ((TextView) i_2.a(view, android.R.id.text1))
                .setText(R.string.levelup_payment_method_label_expiration_date);
        ((TextView) i_2.a(view, android.R.id.text2)).setText(
                getString(R.string.levelup_payment_method_expiration_date_format, monthInteger,
                                year % 100));
    }

    /**
     * Add the payment method's type as the first detail item.
     *
     * @return an empty text view to which a summary can be added
     */
    public final TextView addPaymentMethodItem() {
        // The value TextView is returned unfilled so the caller sets the text: the card
        // description for cards, or the none string when there is no card.
        final View view = addDetailItem();
        ((TextView) i_2.a(view, android.R.id.text1))
                .setText(R.string.levelup_payment_method_label_payment_method);

        return (TextView) i_2.a(view, android.R.id.text2);
    }

    /**
     * Add type-specific payment method items to the details.
     */
    public final void addTypeSpecificItems() {
        final PaymentPreferenceType type;
        // Without a payment method there is nothing type-specific to show, so no items are added.
        if (null != paymentMethod) {
            type = paymentMethod.getPaymentPreferenceType();
        } else {
            return;
        }

        // Ordinal 1 carries monthly billing details, ordinal 2 carries preload details.
        switch (type.ordinal()) {
            // Switching on ordinal ties each branch to the declaration position in
            // PaymentPreferenceType, so reordering its constants changes which details appear.
            case 1:
                final Integer billingDay = paymentMethod.getMonthlyBillingDay();

                // Each detail is optional: a null billing day, limit, preload amount or threshold
                // skips only its own row, so a branch adds zero, one or two items.
                if (null != billingDay) {
                    final View billingDayView = addDetailItem();
                    ((TextView) i_2.a(billingDayView, android.R.id.text1))
                            .setText(R.string.levelup_payment_method_label_monthly_billing_date);
                    ((TextView) i_2.a(billingDayView, android.R.id.text2))
                            .setText(getString(
                                    R.string.levelup_payment_method_monthly_billing_date_format,
                                    billingDay, i_2.b(billingDay)));
                }

                final MonetaryValue monthlyLimit = paymentMethod.getMonthlyTransactionLimitAmount();

                if (null != monthlyLimit) {
                    final View monthlyLimitView = addDetailItem();
                    ((TextView) i_2.a(monthlyLimitView, android.R.id.text1))
                            .setText(R.string.levelup_payment_method_label_monthly_transaction_limit);

                    ((TextView) i_2.a(monthlyLimitView, android.R.id.text2))
                            .setText(monthlyLimit.getFormattedCentStrippedAmountWithCurrencySymbol(requireContext()));
                }
                break;

            case 2:
                final MonetaryValue preloadAmount = paymentMethod.getPreloadValueAmount();

                if (null != preloadAmount) {
                    final View preloadAmountView = addDetailItem();
                    ((TextView) i_2.a(preloadAmountView, android.R.id.text1))
                            .setText(R.string.levelup_payment_method_label_preload_amount);
                    ((TextView) i_2.a(preloadAmountView, android.R.id.text2))
                            .setText(preloadAmount
                                    .getFormattedCentStrippedAmountWithCurrencySymbol(requireContext()));
                }

                final MonetaryValue thresholdAmount = paymentMethod
                        .getPreloadReloadThresholdAmount();

                if (null != thresholdAmount) {
                    final View thresholdAmountView = addDetailItem();
                    ((TextView) i_2.a(thresholdAmountView, android.R.id.text1))
                            .setText(R.string.levelup_payment_method_label_preload_reload_threshold);

                    ((TextView) i_2.a(thresholdAmountView, android.R.id.text2))
                            .setText(thresholdAmount
                                    .getFormattedCentStrippedAmountWithCurrencySymbol(requireContext()));
                }
                break;

            // Any other ordinal, including 0, adds no items.
            default:
                break;
        }
    }

    /**
     * @return the color resource for the card text
     */
    @ColorRes
    public final int getCardTextColor(final String paymentMethodIssuer) {
        final boolean isLightContrast;

        // Issuer matching is exact and case-sensitive: only "Discover" gets the dark text color,
        // and every other issuer, including unknown ones, gets light text. A null issuer makes the
        // String switch throw NullPointerException.
        switch (paymentMethodIssuer) {
            case "Discover":
                isLightContrast = false;
                break;

            default:
                isLightContrast = true;
                break;
        }

        return isLightContrast ? R.color.levelup_payment_method_header_image_card_text_light
                : R.color.levelup_payment_method_header_image_card_text_dark;
    }

    /**
     * @return the resource id of the issuer logo drawable
     */
    @DrawableRes
    public final int getIssuerLogoResource(@NonNull final String paymentMethodIssuer) {
        final int drawableId;
        // Unrecognized issuers, including other capitalizations such as "VISA", fall back to the
        // no-payment-method drawable; a null issuer throws NullPointerException from the String
        // switch.
        switch (paymentMethodIssuer) {
            case "American Express":
                drawableId = R.drawable.levelup_payment_method_american_express;

                break;

            case "Discover":
                drawableId = R.drawable.levelup_payment_method_discover;

                break;

            case "MasterCard":
                drawableId = R.drawable.levelup_payment_method_mastercard;

                break;

            case "Visa":
                drawableId = R.drawable.levelup_payment_method_visa;

                break;

            default:
                drawableId = R.drawable.levelup_payment_method_none;

                break;
        }

        return drawableId;
    }

    @Override()
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levelup_fragment_payment_method_detail, container, false);
    }

    @Override()
    public void onDestroyView() {
        super.onDestroyView();

        // Dropping the view references lets the destroyed hierarchy be collected. paymentMethod is
        // not cleared, so it keeps its value until the next load delivers data.
        last4Text = null;
        cardTypeText = null;
        issuerImage = null;
        itemsContainer = null;
        noneText = null;
        addPaymentButton = null;
        preferenceButton = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume builds a new payment method request and passes it, with a refresh callback
        // and the payment method content URI, to LevelUpWorkerFragment.
        final ApiResponse r = new PaymentMethodRequestFactory(requireContext(), new CacheRetriever())
                .create();

        LevelUpWorkerFragment.addFragment(requireFragmentManager(), r,
                new PaymentMethodRefreshCallback(r, true),
                PaymentMethodContract.getContentUri(requireContext()), null, null);
    }

    @Override()
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // Content stays hidden until updateViews finishes and calls setContentShown(true).
        setContentShown(false);

        last4Text = (TextView) i_2.a(view,
                R.id.levelup_payment_method_detail_card_last_4_text);
        cardTypeText = (TextView) i_2.a(view,
                R.id.levelup_payment_method_detail_card_type_text);
        issuerImage = (ImageView) i_2.a(view,
                R.id.levelup_payment_method_detail_header_image);
        itemsContainer = (ViewGroup) i_2.a(view,
                R.id.levelup_payment_method_detail_items);
        noneText = (TextView) i_2.a(view, R.id.levelup_payment_method_detail_none_text);

        addPaymentButton = (Button) i_2.a(view, android.R.id.button1);
        addPaymentButton.setOnClickListener(new View.OnClickListener() {

            @Override()
            public void onClick(final View button) {
                startActivity(i_2.a(requireContext(),
                        R.string.levelup_activity_select_payment_type));
            }
        });

        preferenceButton = (Button) i_2.a(view, android.R.id.button2);
        preferenceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View button) {
                // type stays null when no payment method has been loaded.
                final PaymentPreferenceType type;
                if (null != paymentMethod) {
                    type = paymentMethod.getPaymentPreferenceType();
                } else {
                    type = null;
                }

                // A boolean resource picks which preference screen opens. The auto-reload screen
                // receives the type through its own helper, while the plain screen receives the
                // enum constant's name as a string extra, or null.
                final boolean shouldHaveAutoReloadOption = getResources().getBoolean(R.bool.levelup_enable_payment_preference_selection_auto_reload);

                if (shouldHaveAutoReloadOption) {
                    final Intent payPrefAutoReloadIntent = i_2.a(requireContext(),
                            R.string.levelup_activity_select_payment_preference_auto_reload);
                    SelectPaymentPreferenceAutoReloadActivity
                            .putSelectedPaymentPreferenceType(payPrefAutoReloadIntent, type);
                    startActivity(payPrefAutoReloadIntent);
                } else {
                    final Intent selectPayPrefIntent = i_2.a(requireContext(),
                            R.string.levelup_activity_select_payment_preference);
                    selectPayPrefIntent.putExtra(
                            SelectPaymentPreferenceActivity.SELECTED_PAYMENT_PREFERENCE_TYPE_EXTRA,
                            null != type ? type.name() : null);
                    startActivity(selectPayPrefIntent);
                }
            }
        });

        // initLoader reuses a loader already registered under loaderId instead of starting a
        // second load. If that loader already holds data, onLoadFinished is delivered again and
        // repopulates the new views.
        LoaderManager.getInstance(this).initLoader(loaderId, null, new DetailLoaderCallbacks());
    }

    /**
     * Show the ID, last 4, date expires, etc.
     */
    public static void updateViews(@NonNull final PaymentMethodDetailFragment instance) {
        // Clean up any leftover references or views.
        instance.last4Text.setText(null);
        // Text and tags are reset and every item is removed first, so repeated loads rebuild the
        // list instead of appending to the previous one.
        instance.last4Text.setTag(null);
        instance.cardTypeText.setText(null);
        instance.cardTypeText.setTag(null);
        instance.noneText.setVisibility(View.GONE);
        instance.itemsContainer.removeAllViews();

        // Credit and debit cards take identical steps apart from the card type label. A null
        // method, or any other AbstractPaymentMethod subclass, goes to the none branch below.
        if (instance.paymentMethod instanceof CreditCardPaymentMethod) {
            final CreditCardPaymentMethod x = (CreditCardPaymentMethod) instance.paymentMethod;
            final CreditCardPaymentMethod.Metadata metadata = x.getMetadata();
            final String issuer = metadata.getIssuer();
            final int imageResource = instance.getIssuerLogoResource(issuer);
            instance.issuerImage.setImageResource(imageResource);
            // The tags record the resource ids that were applied: the drawable id here, and the
            // color resource id on the two text views, not the resolved color int.
            instance.issuerImage.setTag(Integer.valueOf(imageResource));

            final int cardTextColor = instance.getCardTextColor(issuer);
            // The color resource is resolved against the activity, so requireActivity throws
            // IllegalStateException if the fragment is detached.
            final int cardTextColorInt = ContextCompat.getColor(instance.requireActivity(), cardTextColor);
            instance.cardTypeText.setTag(Integer.valueOf(cardTextColor));
            instance.cardTypeText.setTextColor(cardTextColorInt);
            instance.cardTypeText.setText(R.string.levelup_payment_method_credit);
            instance.last4Text.setTag(Integer.valueOf(cardTextColor));
            instance.last4Text.setTextColor(cardTextColorInt);
            instance.last4Text.setText(instance
                    .getString(R.string.levelup_payment_method_last_4_format, metadata.getLast4()));
            // Items are added in display order: payment method description, then expiration, then
            // any type-specific rows.
            instance.addPaymentMethodItem().setText(x.getDescription());
            instance.addExpirationItem(metadata.getExpirationMonth(), metadata.getExpirationYear());
            instance.addTypeSpecificItems();
        } else if (instance.paymentMethod instanceof DebitCardPaymentMethod) {
            final DebitCardPaymentMethod x = (DebitCardPaymentMethod) instance.paymentMethod;
            final DebitCardPaymentMethod.Metadata metadata = x.getMetadata();
            final String issuer = metadata.getIssuer();
            final int imageResource = instance.getIssuerLogoResource(issuer);
            instance.issuerImage.setImageResource(imageResource);
            instance.issuerImage.setTag(Integer.valueOf(imageResource));

            final int cardTextColor = instance.getCardTextColor(issuer);
            final int cardTextColorInt = ContextCompat.getColor(instance.requireActivity(), cardTextColor);
            instance.cardTypeText.setTag(Integer.valueOf(cardTextColor));
            instance.cardTypeText.setTextColor(cardTextColorInt);
            instance.cardTypeText.setText(R.string.levelup_payment_method_debit);
            instance.last4Text.setTag(Integer.valueOf(cardTextColor));
            instance.last4Text.setTextColor(cardTextColorInt);
            instance.last4Text.setText(instance
                    .getString(R.string.levelup_payment_method_last_4_format, metadata.getLast4()));
            instance.addPaymentMethodItem().setText(x.getDescription());
            instance.addExpirationItem(metadata.getExpirationMonth(), metadata.getExpirationYear());
            instance.addTypeSpecificItems();
        } else {
            // The none state still calls addTypeSpecificItems, which adds rows only when
            // paymentMethod is a non-card subclass and returns at once when there is no method.
            // The summary item is appended last, after any such rows.
            final int nonePaymentImage = R.drawable.levelup_payment_method_none;
            instance.issuerImage.setImageResource(nonePaymentImage);
            instance.issuerImage.setTag(Integer.valueOf(nonePaymentImage));

            instance.noneText.setVisibility(View.VISIBLE);
            instance.addPaymentMethodItem().setText(R.string.levelup_payment_method_none);
            instance.addTypeSpecificItems();
            final View summaryView = instance.getLayoutInflater().inflate(
                    R.layout.levelup_fragment_payment_method_detail_summary_item,
                    instance.itemsContainer, false);
            instance.itemsContainer.addView(summaryView);
            ((TextView) i_2.a(summaryView, android.R.id.summary))
                    .setText(R.string.levelup_payment_method_summary_none);
        }

        // The preference button appears only when a method exists and the selection-enabled
        // resource is true; otherwise it is hidden.
        if (null != instance.paymentMethod) {
            instance.preferenceButton.setVisibility(instance.getResources()
                    .getBoolean(R.bool.levelup_enable_payment_preference_selection) ? View.VISIBLE
                    : View.GONE);
        } else {
            instance.preferenceButton.setVisibility(View.GONE);
        }

        instance.setContentShown(true);
    }

    /**
     * Loader callbacks for the payment method.
     */
    private final class DetailLoaderCallbacks implements LoaderCallbacks<AbstractPaymentMethod> {

        @NonNull
        @Override()
        public Loader<AbstractPaymentMethod> onCreateLoader(final int id, final Bundle args) {
            // A new PaymentMethodLoader is created only when no loader exists yet for loaderId.
            return new PaymentMethodLoader(requireContext());
        }

        @Override()
        public void onLoadFinished(@NonNull final Loader<AbstractPaymentMethod> loader,
                final AbstractPaymentMethod data) {

            // data may be null, which updateViews renders as the none state.
            PaymentMethodDetailFragment.this.paymentMethod = data;
            updateViews(PaymentMethodDetailFragment.this);
        }

        /**
         * Nothing is released on reset, so paymentMethod keeps the last delivered value.
         */
        @Override()
        public void onLoaderReset(final Loader<AbstractPaymentMethod> loader) {
        }
    }
}
