/*
 * Shows a read-only summary of a gift card order and hands it to a subclass for submission.
 * putArguments stores the order and merchant name in the argument bundle, onCreate reads them
 * back, and onViewCreated fills the amount, recipient, merchant and message views from them, so
 * arguments must be set before the fragment is created. The nested callback runs the request's
 * visible lifecycle: it shows one progress dialog on start and dismisses it on finish. On success
 * or a server error it finds this fragment by its class-name tag and calls onOrderReady or
 * showOrderError, which subclasses implement.
 */
package com.meldelia.levelup.ui.fragment.giftcard;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.meldelia.levelup.core.model.GiftCardValueOrder;
import com.meldelia.levelup.ui.callback.AbstractParcelableLevelUpWorkerCallback;
import com.meldelia.levelup.ui.callback.AbstractRetryingRefreshCallback;
import com.meldelia.levelup.ui.fragment.dialog.ProgressDialogFragment;

import network.upload.ApiResponse;
import network.upload.ApiResponse2;
import network.upload.ResponseStatus;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.ui.giftcard.listeners.GiftCardOrderConfirmClickListener;
import com.toolkit.common.base.view.helper.FragmentHelper;

/**
 * The callback below finds the fragment only by the tag
 * AbstractGiftCardOrderConfirmationFragment.class.getName(), so a subclass added under any other
 * tag never receives onOrderReady or showOrderError.
 */
public abstract class AbstractGiftCardOrderConfirmationFragment extends Fragment {

    /**
     * Bundle key for arguments.
     */
    public static final String GIFT_CARD_ORDER_KEY = FragmentHelper
            .makeKeyForFragment(AbstractGiftCardOrderConfirmationFragment.class,
                    "mGiftCardValueOrder");

    /**
     * Bundle key for arguments.
     */
    public static final String MERCHANT_NAME_KEY = FragmentHelper
            .makeKeyForFragment(AbstractGiftCardOrderConfirmationFragment.class, "mMerchantName");

    /**
     * The {@link GiftCardValueOrder} built with information given in {@link
     * AbstractGiftCardOrderFragment}.
     */
    public GiftCardValueOrder mGiftCardValueOrder;

    /**
     * The name of the merchant at which the gift card will be usable.
     */
    public String mMerchantName;

    /**
     * Submit the gift card details to the server.
     */
    public static final class GiftCardOrderRequestCallback
            extends AbstractRetryingRefreshCallback<Parcelable> {

        /**
         * The {@link Parcelable.Creator} for the callback.
         */
        public static final Parcelable.Creator<GiftCardOrderRequestCallback> CREATOR =
                AbstractParcelableLevelUpWorkerCallback
                        .createParcelableCreator(GiftCardOrderRequestCallback.class);

        /**
         * Constructor.
         *
         * @param request the original request that led to this data.
         * @param fragmentTag the tag this Fragment is added to its FragmentManager with, used for
         *        future resuming.
         */
        public GiftCardOrderRequestCallback(@NonNull final ApiResponse request,
                final String fragmentTag) {
            super(request, fragmentTag, false);
        }

        /**
         * Constructor.
         *
         * @param parcel to unpack.
         */
        public GiftCardOrderRequestCallback(final Parcel parcel) {
            super(parcel);

        }

        @Override
        public void onFinish(final FragmentActivity fragmentActivity) {
            // Dismisses the dialog that onStart showed; both use
            // ProgressDialogFragment.class.getName() as the tag, so the lookup in dismissIfShown
            // finds it.
            ProgressDialogFragment.dismissIfShown(fragmentActivity.getSupportFragmentManager());
        }

        @Override
        public void onStart(final FragmentActivity fragmentActivity) {
            final FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();

            // The tag lookup means repeated onStart calls show at most one progress dialog;
            // passing false makes it non-cancelable, so back presses cannot hide it while the
            // request runs.
            if (fragmentManager.findFragmentByTag(ProgressDialogFragment.class.getName()) == null) {
                ProgressDialogFragment
                        .newInstance(false,
                                StringResourceIds.levelup_progress_dialog_default_text)
                        .show(fragmentManager, ProgressDialogFragment.class.getName());
            }
        }

        @Override
        public void onSuccess(@NonNull final FragmentActivity fragmentActivity,
                @NonNull final Parcelable parcelable, final boolean isFromCache) {

            final FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();

            // The response parcelable and isFromCache are not used; the order handed on is the one
            // the fragment read from its own arguments.
            final AbstractGiftCardOrderConfirmationFragment fragment =
                    (AbstractGiftCardOrderConfirmationFragment) fragmentManager.findFragmentByTag(
                            AbstractGiftCardOrderConfirmationFragment.class.getName());

            // If the fragment is no longer in the manager, the success result is dropped without
            // further action.
            if (fragment != null) {
                fragment.onOrderReady(fragment.mGiftCardValueOrder, fragment.mMerchantName);
            }
        }

        @Override
        public void handleFailure(@NonNull final FragmentActivity fragmentActivity,
                                  @NonNull final ApiResponse2 result, final boolean onUserInitiatedRefresh) {

            // Only ERROR_SERVER goes to the fragment's showOrderError; every other status falls
            // through to the superclass handling. A server error is dropped if the fragment cannot
            // be found by its tag.
            if (ResponseStatus.ERROR_SERVER == result.status) {
                final FragmentManager fragmentManager =
                        fragmentActivity.getSupportFragmentManager();

                final AbstractGiftCardOrderConfirmationFragment fragment =
                        (AbstractGiftCardOrderConfirmationFragment) fragmentManager.findFragmentByTag(
                                AbstractGiftCardOrderConfirmationFragment.class.getName());

                if (fragment != null) {
                    fragment.showOrderError(result);
                }
            } else {
                super.handleFailure(fragmentActivity, result, onUserInitiatedRefresh);
            }
        }
    }

    /**
     * @param fragment the confirmation fragment.
     * @return the order the fragment shows.
     */
    @NonNull
    public static GiftCardValueOrder getGiftCardValueOrder(
            @NonNull final AbstractGiftCardOrderConfirmationFragment fragment) {
        // Returns the field filled in onCreate, so it is null if called before onCreate has run.
        return fragment.mGiftCardValueOrder;
    }

    public abstract void onOrderReady(GiftCardValueOrder giftCardOrder, String merchantString);

    public abstract void showOrderError(final ApiResponse2 result);

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle arguments = getArguments();
        // getArguments is not null-checked here, so putArguments must have been called first; a
        // missing order key leaves the field null and onViewCreated then fails on it.
        mGiftCardValueOrder = arguments.getParcelable(GIFT_CARD_ORDER_KEY);
        mMerchantName = arguments.getString(MERCHANT_NAME_KEY);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.levelup_fragment_gift_card_order_confirmation,
                container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {

        FragmentHelper.findView(view, IdRes.levelup_terms_and_conditions);

        final TextView amountView =
                (TextView) FragmentHelper.findView(view, IdRes.levelup_gift_card_amount);
        // The amount is formatted with its currency symbol for the current context, not shown as
        // raw minor units.
        amountView.setText(mGiftCardValueOrder.getValueAmount()
                .getFormattedAmountWithCurrencySymbol(requireContext()));

        final CharSequence to;
        // With a recipient name the name-and-email format is used; otherwise only the email is
        // shown. Both go through formatHtml, so user-entered text is encoded before the format's
        // own markup is parsed.
        if (mGiftCardValueOrder.getRecipientName() != null) {
            to = formatHtml(StringResourceIds.levelup_gift_card_order_confirmation_to_name_and_email_html_format,
                    mGiftCardValueOrder.getRecipientName(),
                    mGiftCardValueOrder.getRecipientEmail());
        } else {
            to = formatHtml(StringResourceIds.levelup_gift_card_order_confirmation_to_email_html_format,
                    mGiftCardValueOrder.getRecipientEmail());
        }

        final TextView toEditView = (TextView) FragmentHelper.findView(view, android.R.id.text1);
        toEditView.setText(to);

        final CharSequence merchant =
                formatHtml(StringResourceIds.levelup_gift_card_order_confirmation_at_html_format,
                        mMerchantName);
        final TextView merchantView = (TextView) FragmentHelper.findView(view, android.R.id.text2);
        merchantView.setText(merchant);

        final CharSequence recipientMessage;
        if (mGiftCardValueOrder.getRecipientMessage() != null) {
            recipientMessage = formatHtml(StringResourceIds.levelup_gift_card_order_confirmation_message_html_format,
                    mGiftCardValueOrder.getRecipientMessage());
        } else {
            // With no message, the placeholder "none" string is put into the same message format,
            // so the view's layout stays the same whether or not a message was entered.
            recipientMessage = formatHtml(
                    StringResourceIds.levelup_gift_card_order_confirmation_message_html_format,
                    getString(StringResourceIds.levelup_gift_card_order_confirmation_message_none));
        }
        final TextView message = (TextView) FragmentHelper.findView(view, android.R.id.message);
        message.setText(recipientMessage);

        final View button = FragmentHelper.findView(view, android.R.id.button1);
        // The listener is given this fragment, which subclasses can read through
        // getGiftCardValueOrder.
        button.setOnClickListener(new GiftCardOrderConfirmClickListener(this));
    }

    /**
     * Set the arguments of this fragment.
     *
     * @param arguments to pass in.
     * @param giftCardValueOrder the {@link GiftCardValueOrder} the server should use to create a
     *        gift card value.
     * @param merchantName the name of the merchant the gift card will be usable at.
     */
    public void putArguments(@NonNull final Bundle arguments,
                             @NonNull final GiftCardValueOrder giftCardValueOrder,
                             @NonNull final String merchantName) {
        // setArguments keeps a reference to this bundle, so the puts made after it still end up in
        // the fragment's arguments.
        super.setArguments(arguments);

        arguments.putParcelable(GIFT_CARD_ORDER_KEY, giftCardValueOrder);
        arguments.putString(MERCHANT_NAME_KEY, merchantName);
    }

    /**
     * Format and encode (for HTML) the string of the given id with the given substitution
     * parameters.
     *
     * @param id string to format.
     * @param substitutions substitutions for string.
     * @return formatted and encoded string.
     */
    @NonNull
    public final CharSequence formatHtml(@StringRes final int id,
                                         @Nullable final String... substitutions) {
        final Object[] encodedSubstitutions;

        // A null varargs array is passed to getString as null, so the string is formatted with no
        // substitution arguments.
        if (substitutions != null) {
            encodedSubstitutions = new Object[substitutions.length];

            for (int x = 0; x < substitutions.length; ++x) {
                // Encoding comes before the newline replacement so the inserted <br/> tags are not
                // themselves escaped. For example, "Ann & Bo\nHi" becomes "Ann &amp; Bo<br/>Hi",
                // which renders as "Ann & Bo" and "Hi" on two lines.
                encodedSubstitutions[x] = TextUtils.htmlEncode(substitutions[x])
                        .replace("\n", "<br/>");
            }
        } else {
            encodedSubstitutions = null;
        }

        // getString substitutes the encoded values into the resource's format string, then
        // fromHtml parses the result. Markup in the resource itself is kept as styling, while
        // markup typed by the user shows as literal text.
        return FragmentHelper.fromHtml(getString(id, encodedSubstitutions));
    }
}
