package com.meldelia.levelup.ui.fragment.giftcard;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.ui.callback.AbstractParcelableLevelUpWorkerCallback;
import com.meldelia.levelup.ui.callback.AbstractPaymentTokenRefreshCallback;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.view.WebImageView;

import com.android.volley.toolbox.ImageLoader;
import app.provider.PaymentTokenContract;
import network.upload.ApiResponse;
import network.upload.ApiResponse2;
import network.upload.ResponseStatus;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.ui.giftcard.listeners.GiftCardOrderClickListener;
import app.ui.giftcard.listeners.GiftCardOrderResumeRunnable;
import app.loader.ImageLoaderFactory;
import app.loader.callback.EligibilityCallbacks;
import com.shared.mobile.ui.text.MonetaryFormattedTextListener;
import app.util.IdGenerator;
import app.util.InputValidator;
import com.toolkit.common.base.view.helper.FragmentHelper;

import java.util.regex.Pattern;

/**
 * Fragment that lets the user specify the details of their gift card order.
 */
public abstract class AbstractGiftCardOrderFragment extends AbstractContentFragment {

    /**
     * The merchant ID bundle argument key.
     */
    public static final String MERCHANT_ID_KEY = FragmentHelper.makeKeyForFragment(
            AbstractGiftCardOrderFragment.class, "mMerchantId");

    /**
     * The merchant name bundle argument key.
     */
    public static final String MERCHANT_NAME_KEY = FragmentHelper.makeKeyForFragment(
            AbstractGiftCardOrderFragment.class, "mMerchantName");

    /**
     * The gift card art bundle argument key.
     */
    public static final String IMAGE_URL_KEY = FragmentHelper.makeKeyForFragment(
            AbstractGiftCardOrderFragment.class, "mImageUrl");

    /**
     * The saved state key for the payment eligibility flag.
     */
    public static final String IS_PAYMENT_ELIGIBLE_KEY = FragmentHelper.makeSavedStateKey(
            AbstractGiftCardOrderFragment.class, "mIsPaymentEligible");

    /**
     * The ID of the payment token loader.
     */
    public static final int PAYMENT_TOKEN_LOADER_ID = IdGenerator.generateId();

    /**
     * The loader callbacks with which to retrieve payment tokens.
     */
    public PaymentTokenCallbacks mLoaderCallbacks;

    /**
     * The application's {@link ImageLoader}, used for loading the gift card art.
     */
    public ImageLoader mImageLoader;

    /**
     * The {@link String} URL of the merchant's branded gift card art.
     */
    public String mHeaderImageUrl;

    /**
     * True once the eligibility check has succeeded, false otherwise.
     */
    public boolean mIsPaymentEligible;

    /**
     * The {@link Pattern} that matches non-digit characters.
     */
    public static final Pattern NON_DIGIT_PATTERN = Pattern.compile("[^\\d]");

    /**
     * The {@link EditText} which displays the email address of the friend who will receive the gift
     * card value.
     */
    public EditText mRecipientEmailField;

    /**
     * The {@link EditText} which displays the optional message the sender may personalize for the
     * recipient.
     */
    public EditText mMessageField;

    /**
     * The {@link EditText} which displays the gift card amount, and allows the user to
     * specify how much they want.
     */
    public EditText mAmountField;

    /**
     * The {@link EditText} which displays the name of the friend who will receive the gift card
     * value.
     */
    public EditText mRecipientNameField;

    /**
     * The merchant ID for which to create a gift card.
     */
    public long mMerchantId;

    /**
     * The display name of the merchant.
     */
    public String mMerchantName;

    /**
     * Called when the payment token refresh fails with a not-found error.
     */
    public abstract void onPaymentTokenNotFound();

    /**
     * Called when cached data needs to be refreshed.
     */
    public abstract void onRefreshRequired();

    /**
     * Called when all of the required details on the gift card order are ready.
     *
     * @param amount the amount, entered by the user, which the gift card value should be worth.
     * @param message the optional recipient message, or null if none was entered.
     * @param recipientName the text of the validated recipient field.
     * @param recipientEmail the text of the other recipient field, or null if none was entered.
     */
    public abstract void onOrderDetailsReady(@NonNull final MonetaryValue amount,
            @Nullable final String message, @Nullable final String recipientName,
            @Nullable final String recipientEmail);

    /**
     * Loader callbacks that report the payment eligibility of the user.
     */
    public final class PaymentTokenCallbacks extends EligibilityCallbacks {

        /**
         * The fragment these callbacks report to.
         */
        public final AbstractGiftCardOrderFragment fragment = AbstractGiftCardOrderFragment.this;

        /**
         * Constructor.
         */
        public PaymentTokenCallbacks() {
            // Must be constructed while the fragment is attached, as in onCreate, because
            // requireActivity throws otherwise.
            super(requireActivity());
        }

        @Override
        public boolean isEligible() {
            return !requireActivity().isFinishing();
        }

        @Override
        public void onEligible() {
            // Once this flag is true, onResume and onPause stop starting and destroying the
            // loader. The flag is also saved with instance state, so a recreated fragment skips
            // the check.
            mIsPaymentEligible = true;

            setContentShown(true);

            mRecipientNameField.requestFocus();

            // The resume runnable is posted to the view's queue so it runs after the current pass
            // instead of inline.
            getView().post(new GiftCardOrderResumeRunnable(this));
        }

        @Override
        public void onEligibilityResult(@NonNull final Boolean isEligible,
                                        @NonNull final ApiResponse request) {

            final PaymentTokenRefreshCallback callback = new PaymentTokenRefreshCallback(request, PaymentTokenRefreshCallback.class.getName());
            final Uri contentUri = PaymentTokenContract.getContentUri(requireContext());

            // Starts a worker right away that runs the request and refreshes the payment token
            // data at contentUri, reporting back through callback.
            LevelUpWorkerFragment.addFragmentNow(requireFragmentManager(), request, callback, contentUri,
                    null, null);
        }
    }

    /**
     * Downloads the payment token for the user.
     */
    private static final class PaymentTokenRefreshCallback extends AbstractPaymentTokenRefreshCallback {

        /**
         * The {@link Parcelable.Creator} for this optional parcelable class.
         */
        public static final Parcelable.Creator<PaymentTokenRefreshCallback> CREATOR =
                AbstractParcelableLevelUpWorkerCallback
                        .createParcelableCreator(PaymentTokenRefreshCallback.class);

        /**
         * Constructor.
         *
         * @param request {@link ApiResponse} request to execute if this callback's actions will
         *        lead to a refresh of the data.
         * @param fragmentTag the tag this fragment is attached to its parent FragmentManager as.
         */
        public PaymentTokenRefreshCallback(final @NonNull ApiResponse request, final String fragmentTag) {
            super(request, fragmentTag);
        }

        /**
         * Constructor.
         *
         * @param parcel to unpack.
         */
        public PaymentTokenRefreshCallback(final Parcel parcel) {
            super(parcel);
        }

        @Override
        public void handleFailure(@NonNull final FragmentActivity fragmentActivity,
                                  @NonNull final ApiResponse2 result, final boolean onUserInitiatedRefresh) {
            // A not-found error goes to the fragment's hook. All other errors use the base
            // handling.
            if (ResponseStatus.ERROR_NOT_FOUND == result.status) {
                final FragmentManager fragmentManager =
                        fragmentActivity.getSupportFragmentManager();

                // The order fragment must have been added under its class-name tag. Otherwise the
                // not-found result is dropped.
                final AbstractGiftCardOrderFragment fragment =
                        (AbstractGiftCardOrderFragment) fragmentManager.findFragmentByTag(
                                AbstractGiftCardOrderFragment.class.getName());

                if (fragment != null) {
                    fragment.onPaymentTokenNotFound();
                }
            } else {
                super.handleFailure(fragmentActivity, result, onUserInitiatedRefresh);
            }
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mImageLoader = ImageLoaderFactory.createImageLoader(requireContext());

        final Bundle arguments = getArguments();
        mHeaderImageUrl = arguments.getString(IMAGE_URL_KEY);
        // -1 marks a missing merchant ID, so a real ID of -1 would also be rejected here. An ID of
        // 0 is accepted, and the header summary then shows the app name as the merchant.
        mMerchantId = arguments.getLong(MERCHANT_ID_KEY, -1);

        if (mMerchantId == -1) {
            throw new IllegalStateException("ARG_LONG_MERCHANT_ID is required.");
        }

        mMerchantName = arguments.getString(MERCHANT_NAME_KEY);

        // Eligibility survives recreation only through saved state. A new instance starts false
        // and runs the check again.
        if (savedInstanceState != null) {
            mIsPaymentEligible = savedInstanceState.getBoolean(IS_PAYMENT_ELIGIBLE_KEY);
        }

        // Created only after the arguments pass validation. onResume reuses this same instance for
        // every loader start.
        mLoaderCallbacks = new PaymentTokenCallbacks();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {

        return inflater.inflate(LayoutRes.levelup_fragment_gift_card_order, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Until the user is eligible, the content stays hidden and the loader is destroyed, so
        // onResume starts a fresh load. Once eligible, the loader is left alone.
        if (!mIsPaymentEligible) {
            setContentShown(false);

            LoaderManager.getInstance(this)
                    .destroyLoader(PAYMENT_TOKEN_LOADER_ID);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!mIsPaymentEligible) {
            setContentShown(false);

            // initLoader would reuse a live loader with this ID, but onPause has already destroyed
            // it, so every resume before eligibility starts a new load.
            LoaderManager.getInstance(this)
                    .initLoader(PAYMENT_TOKEN_LOADER_ID, null, mLoaderCallbacks);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // The eligibility flag is the only value this method writes.
        outState.putBoolean(IS_PAYMENT_ELIGIBLE_KEY, mIsPaymentEligible);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {

        final ImageView headerImageView = (ImageView) FragmentHelper
                .findView(view, IdRes.levelup_gift_card_order_header_image);
        final WebImageView headerWebImageView = (WebImageView) FragmentHelper
                .findView(view, IdRes.levelup_gift_card_order_header_web_image);

        // The web image view is shown only when a URL was given. Otherwise the built-in header
        // image stays visible.
        if (mHeaderImageUrl != null) {
            headerImageView.setVisibility(View.GONE);
            headerWebImageView.setVisibility(View.VISIBLE);
            headerWebImageView.setImageUrl(mHeaderImageUrl, mImageLoader);
        } else {
            headerImageView.setVisibility(View.VISIBLE);
            headerWebImageView.setVisibility(View.GONE);
        }

        mRecipientNameField = (EditText) FragmentHelper.findView(view, android.R.id.text1);
        mRecipientEmailField = (EditText) FragmentHelper.findView(view, android.R.id.text2);
        mAmountField = (EditText) FragmentHelper.findView(view, IdRes.levelup_gift_card_amount);
        mMessageField = (EditText) FragmentHelper.findView(view, android.R.id.message);

        final TextView summary = (TextView) FragmentHelper.findView(view, android.R.id.summary);

        final String vendor = getString(StringResourceIds.app_name);
        final String merchant;
        // Merchant ID 0 puts the app name in both places in the summary.
        if (mMerchantId != 0) {
            merchant = mMerchantName;
        } else {
            merchant = vendor;
        }

        summary.setText(getString(StringResourceIds.levelup_gift_card_order_header_format, merchant,
                vendor));

        // The listener formats typed amounts as money. toLong later strips that formatting back
        // out.
        mAmountField.addTextChangedListener(new MonetaryFormattedTextListener());

        final View submitButton = FragmentHelper.findView(view, android.R.id.button1);
        submitButton.setOnClickListener(new GiftCardOrderClickListener(this));
    }

    /**
     * Set the arguments of this fragment.
     *
     * @param arguments to pass in.
     * @param merchantId ID of the merchant for which a gift card value will be created.
     * @param merchantName display name of the merchant.
     * @param headerImageUrl the {@link String} URL of the optional merchant-provided gift
     *        card branding to display in the header.
     */
    public void putArguments(@NonNull final Bundle arguments, final long merchantId,
            @NonNull final String merchantName, @Nullable final String headerImageUrl) {
        // The bundle is attached first and filled afterwards. A null image URL is stored as null
        // and later selects the built-in header image.
        super.setArguments(arguments);
        arguments.putLong(MERCHANT_ID_KEY, merchantId);
        arguments.putString(MERCHANT_NAME_KEY, merchantName);
        arguments.putString(IMAGE_URL_KEY, headerImageUrl);
    }

    /**
     * Extract the text from the given {@link TextView}.
     *
     * @param view the text view whose text we want to get.
     * @return a string representation of the {@link TextView}'s text.
     */
    @NonNull
    public static String readText(@NonNull final TextView view) {
        // Leading and trailing whitespace is removed, so a field that holds only spaces reads as
        // empty.
        return view.getText().toString().trim();
    }

    /**
     * Perform validation and extract the text fields from the form.
     */
    public static void submitOrder(@NonNull final AbstractGiftCardOrderFragment fragment) {
        // The keyboard is hidden using the fragment's root view. Nothing happens if the view is
        // already gone.
        final View currentFocus = fragment.getView();
        if (currentFocus != null) {
            FragmentHelper.hideKeyboard(currentFocus);
        }

        final boolean amountIsValid = InputValidator.isNotBlank(fragment.mAmountField);
        final boolean recipientEmailIsValid = InputValidator.isValidEmail(fragment.mRecipientEmailField);

        // The non-short-circuit & runs both validators even when the first one fails.
        if (amountIsValid & recipientEmailIsValid) {
            final String message = AbstractGiftCardOrderFragment.readText(fragment.mMessageField);
            final String recipientEmail = AbstractGiftCardOrderFragment.readText(fragment.mRecipientEmailField);
            final String amount = AbstractGiftCardOrderFragment.readText(fragment.mAmountField);

            final long processedAmount = toLong(amount);

            // Blank optional fields are passed as null rather than as empty strings.
            fragment.onOrderDetailsReady(new MonetaryValue(processedAmount),
                    message.isEmpty() ? null : message, readText(fragment.mRecipientNameField),
                    recipientEmail.isEmpty() ? null : recipientEmail);
        }
    }

    /**
     * Attempts to convert a formatted monetary string into a long.  Ensures that we strip everything
     * out but the digits.
     *
     * @param amount formatted monetary string
     * @return {@link Long} value of the amount
     */
    private static long toLong(@NonNull final String amount) {
        // Every non-digit is removed before parsing, so "$12.50" becomes "1250" and then 1250.
        // Text with no digits gives 0. More than 19 digits exceeds Long.MAX_VALUE, and
        // Long.valueOf throws NumberFormatException.
        long processedAmount = 0;
        if (amount.length() > 0) {
            final String digitCharactersOnlyString = NON_DIGIT_PATTERN
                    .matcher(amount).replaceAll("");
            if (digitCharactersOnlyString.length() > 0) {
                processedAmount = Long.valueOf(digitCharactersOnlyString);
            }
        }

        return processedAmount;
    }
}
