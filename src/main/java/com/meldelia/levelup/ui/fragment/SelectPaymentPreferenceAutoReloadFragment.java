package com.meldelia.levelup.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.ArrayRes;
import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.meldelia.levelup.core.model.GiftCardValueOrder;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.PaymentOptionsSummary;
import com.meldelia.levelup.core.model.PaymentPreference;
import com.meldelia.levelup.core.model.factory.json.PaymentOptionsSummaryJsonFactory;
import com.meldelia.levelup.ui.callback.AbstractParcelableLevelUpWorkerCallback;
import com.meldelia.levelup.ui.callback.AbstractSilentRefreshCallback;
import com.meldelia.levelup.ui.callback.AbstractSubmitRequestCallback;

import app.common.kit.base.util.helper.AnalyticsHelper;
import network.upload.ApiResponse;
import network.upload.ApiResponse2;
import network.upload.CacheRetriever;
import network.upload.request.factory.GiftCardOrderRequestFactory;
import network.upload.request.factory.PaymentPreferenceRequestFactory;
import app.shared.base.ui.R;
import app.shared.base.ui.listeners.AutoReloadLoaderCallbacks;
import app.shared.base.ui.listeners.ViewClickListener;
import app.util.IdGenerator;

import java.util.Arrays;

/**
 * Fragment for selecting preload and auto reload amounts for a payment preference.
 */
public abstract class SelectPaymentPreferenceAutoReloadFragment
        extends AbstractContentFragment {

    /**
     * Loader identifier.
     */
    public static final int loaderId = IdGenerator.generateId();

    /**
     * {@link Integer} value passed as the merchant identifier to {@link PreloadSelectionFragment}.
     */
    public int selectedPosition;

    /**
     * {@link SwitchCompat} instance controlling whether or not auto reload mode is enabled.
     */
    public SwitchCompat autoReloadSwitch;

    /**
     * {@link TextView} instance displaying the auto reload amount.
     */
    public TextView amountText;

    /**
     * {@link TextView} instance displaying the auto reload threshold.
     */
    public TextView thresholdText;

    /**
     * {@link ViewGroup} instance displaying the auto reload views (container).
     */
    public ViewGroup autoReloadContainer;

    /**
     * {@link MonetaryValue} instance representing the current auto reload amount.
     */
    public MonetaryValue amount;

    /**
     * {@link MonetaryValue} instance representing the current auto reload threshold amount.
     */
    public MonetaryValue thresholdAmount;

    /**
     * {@link String} key identifying the {@link #amount} argument.
     */
    public static final String amountKey = AnalyticsHelper.getStateKey(SelectPaymentPreferenceDetailsFragment.class,
            "amount");

    /**
     * {@link String} key identifying the {@link #thresholdAmount} argument.
     */
    public static final String thresholdAmountKey = AnalyticsHelper
            .getStateKey(SelectPaymentPreferenceDetailsFragment.class, "thresholdAmount");

    /**
     * {@link ViewClickListener} instance to receive click events from this Fragment's views.
     */
    public final View.OnClickListener clickListener = new ViewClickListener(this);

    /**
     * @param fragment {@link SelectPaymentPreferenceAutoReloadFragment}
     * @return the auto reload {@link SwitchCompat}.
     */
    public static SwitchCompat getAutoReloadSwitch(@NonNull final SelectPaymentPreferenceAutoReloadFragment fragment) {
        return fragment.autoReloadSwitch;
    }

    /**
     * @param fragment {@link SelectPaymentPreferenceAutoReloadFragment}
     * @return the current auto reload threshold amount.
     */
    public static MonetaryValue getThresholdAmount(@NonNull final SelectPaymentPreferenceAutoReloadFragment fragment) {
        return fragment.thresholdAmount;
    }

    /**
     * @param fragment {@link SelectPaymentPreferenceAutoReloadFragment}
     * @return the current auto reload amount.
     */
    public static MonetaryValue getAmount(@NonNull final SelectPaymentPreferenceAutoReloadFragment fragment) {
        return fragment.amount;
    }

    /**
     * Sets the value passed as the merchant identifier to {@link PreloadSelectionFragment}.
     *
     * @param fragment {@link SelectPaymentPreferenceAutoReloadFragment}
     * @param selectedPosition the new value.
     * @return the new value.
     */
    public static int setSelectedPosition(@NonNull final SelectPaymentPreferenceAutoReloadFragment fragment,
                                          final int selectedPosition) {
        fragment.selectedPosition = selectedPosition;
        return selectedPosition;
    }

    /**
     * Called after a payment preference was submitted successfully.
     */
    public abstract void refresh();

    /**
     * Enumeration describing the valid types of preload selection action.
     */
    private enum SelectionType {
        /**
         * Used to indicate auto reload amount selection is being performed.
         */
        AUTO_RELOAD,

        /**
         * Used to indicate threshold selection is being performed.
         */
        AUTO_RELOAD_THRESHOLD,

        /**
         * Used to indicate preload selection is being performed.
         */
        PRELOAD
    }

    /**
     * Callback that receives the {@link PaymentOptionsSummary} and shows its auto reload amounts.
     */
    private static final class AutoReloadRefreshCallback
            extends AbstractSilentRefreshCallback<PaymentOptionsSummary> {

        /**
         * Required {@link Parcelable} implementation.
         */
        @SuppressWarnings("hiding")
        public static final Creator<AutoReloadRefreshCallback> CREATOR = AbstractParcelableLevelUpWorkerCallback
                .createParcelableCreator(AutoReloadRefreshCallback.class);

        /**
         * Public no-arg and Parcel constructors are needed by the Parcelable creator built from
         * this class.
         */
        public AutoReloadRefreshCallback() {
        }

        public AutoReloadRefreshCallback(@NonNull final Parcel parcel) {
            super(parcel);
        }

        @NonNull
        @Override
        public PaymentOptionsSummary parseBody(@NonNull final Context context,
                                               @NonNull final ApiResponse2 response) throws
                LevelUpWorkerFragment.ResponseException, org.json.JSONException {
            // A response without a body is treated as a failure. The exception carries the
            // response and no cause.
            final String body = response.body;

            if (body == null) {
                throw new LevelUpWorkerFragment.ResponseException(response, null);
            }

            final PaymentOptionsSummaryJsonFactory paymentOptionsSummaryJsonFactory =
                    new PaymentOptionsSummaryJsonFactory();

            return paymentOptionsSummaryJsonFactory.from(body);
        }

        @Override
        public void onSuccess(@NonNull final androidx.fragment.app.FragmentActivity activity, @Nullable final PaymentOptionsSummary result, final boolean isSilent) {
            // A null result leaves the current amounts and views untouched.
            if (result == null) {
                return;
            }

            // The host fragment is found by its class-name tag, so it must have been added under
            // that tag. Both setters below touch its views, so its view must exist.
            final SelectPaymentPreferenceAutoReloadFragment fragment = (SelectPaymentPreferenceAutoReloadFragment) activity
                    .getSupportFragmentManager().findFragmentByTag(
                            SelectPaymentPreferenceAutoReloadFragment.class.getName());
            // The amount is applied before the threshold. Only the amount changes the switch and
            // container state.
            setAmount(fragment, result.getPreloadValueAmount());
            setThresholdAmount(fragment, result.getPreloadReloadThresholdAmount());
        }
    }

    /**
     * Helper method to set auto reload threshold amount.
     * @param fragment {@link SelectPaymentPreferenceAutoReloadFragment}
     * @param monetaryValue {@link MonetaryValue} instance representing the auto reload threshold amount.
     */
    public static void setThresholdAmount(@NonNull final SelectPaymentPreferenceAutoReloadFragment fragment,
                                          @NonNull final MonetaryValue monetaryValue) {
        fragment.thresholdAmount = monetaryValue;

        // Zero means no threshold is configured. The stored threshold falls back to the first
        // option so a later picker or submit has a value.
        if (0 == fragment.thresholdAmount.getAmount()) {
            final int[] amounts = fragment.getResources().getIntArray(
                    R.array.levelup_select_payment_preference_auto_reload_threshold_amounts);
            fragment.thresholdAmount = new MonetaryValue(amounts[0]);
        }

        // The text is set after any zero fallback, so it shows the stored threshold.
        fragment.thresholdText.setText(fragment.thresholdAmount
                .getFormattedCentStrippedAmountWithCurrencySymbol(fragment.requireContext()));
    }

    /**
     * Helper method to set the auto reload amount.
     *
     * @param fragment {@link SelectPaymentPreferenceAutoReloadFragment}
     * @param monetaryValue {@link MonetaryValue} instance representing the auto reload amount.
     */
    public static void setAmount(@NonNull final SelectPaymentPreferenceAutoReloadFragment fragment,
                                 @NonNull final MonetaryValue monetaryValue) {
        // A zero amount means auto reload is off. The switch is unchecked, the container is
        // hidden, and the first option becomes the stored amount.
        fragment.amount = monetaryValue;

        if (0 == fragment.amount.getAmount()) {
            fragment.autoReloadSwitch.setChecked(false);
            fragment.autoReloadContainer.setVisibility(View.GONE);
            final int[] amounts = fragment.getResources().getIntArray(
                    R.array.levelup_select_payment_preference_auto_reload_amounts);
            fragment.amount = new MonetaryValue(amounts[0]);
        } else {
            // Checking the switch fires its change listener only if the state actually changes.
            // That listener then shows the container.
            fragment.autoReloadSwitch.setChecked(true);
        }

        // The text is set after any zero fallback, so it shows the stored amount. For a zero input
        // that is the first auto reload option.
        fragment.amountText.setText(fragment.amount
                .getFormattedCentStrippedAmountWithCurrencySymbol(fragment.requireContext()));
    }

    /**
     * Callback for the preload order request.
     */
    private static final class PreloadCallback extends AbstractSubmitRequestCallback<Parcelable> {

        /**
         * Required {@link Parcelable} implementation.
         */
        @SuppressWarnings("hiding")
        public static final Creator<PreloadCallback> CREATOR = AbstractParcelableLevelUpWorkerCallback
                .createParcelableCreator(PreloadCallback.class);

        public PreloadCallback() {
        }

        public PreloadCallback(@NonNull final Parcel parcel) {
            super(parcel);
        }
    }

    /**
     * Helper method to submit the given payment preference.
     *
     * @param fragment {@link SelectPaymentPreferenceAutoReloadFragment}
     * @param paymentPreference {@link PaymentPreference}
     */
    public static void submitPaymentPreference(
            @NonNull final SelectPaymentPreferenceAutoReloadFragment fragment,
            final PaymentPreference paymentPreference) {
        // The submitted preference is sent by a worker fragment. WorkerCallback refreshes this
        // fragment when it succeeds.
        final ApiResponse request = new PaymentPreferenceRequestFactory(fragment.requireContext(),
                new CacheRetriever()).build(paymentPreference);
        LevelUpWorkerFragment.addFragment(fragment.requireFragmentManager(), request,
                new WorkerCallback());
    }

    /**
     * Looks the fragment up by its class-name tag. Every lookup in this file depends on the
     * fragment being added with that tag.
     */
    public static SelectPaymentPreferenceAutoReloadFragment findFragment(
            @NonNull final androidx.fragment.app.FragmentActivity activity) {
        return (SelectPaymentPreferenceAutoReloadFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(SelectPaymentPreferenceAutoReloadFragment.class.getName());
    }

    /**
     * Callback for the payment preference request; refreshes the fragment on success.
     */
    private static final class WorkerCallback extends
            AbstractSubmitRequestCallback<Parcelable> {

        /**
         * Required {@link Parcelable} implementation.
         */
        @SuppressWarnings("hiding")
        public static final Creator<WorkerCallback> CREATOR = AbstractParcelableLevelUpWorkerCallback
                .createParcelableCreator(WorkerCallback.class);

        public WorkerCallback() {
        }

        public WorkerCallback(@NonNull final Parcel parcel) {
            super(parcel);
        }

        @Override
        public void onSuccess(@NonNull final androidx.fragment.app.FragmentActivity activity,
                              @Nullable final Parcelable result, final boolean isSilent) {
            // refresh() is the subclass hook that runs after a successful submit.
            SelectPaymentPreferenceAutoReloadFragment fragment = findFragment(activity);
            fragment.refresh();
        }
    }

    /**
     * Dialog for selecting an amount from a list of amounts.
     */
    public static final class PreloadSelectionFragment extends DialogFragment {

        /**
         * {@link String} key identifying the resource identifier representing the array of amounts.
         */
        public static final String rawAmountsKey = AnalyticsHelper.getArgumentKey(PreloadSelectionFragment.class,
                "rawAmounts");

        /**
         * {@link String} key identifying the merchant identifier.
         */
        public static final String merchantIdKey = AnalyticsHelper.getArgumentKey(PreloadSelectionFragment.class,
                "merchantId");

        /**
         * {@link String} key identifying the label resource identifier representing the format applied to each
         * individual amount entry.
         */
        public static final String valueFormatKey = AnalyticsHelper.getArgumentKey(PreloadSelectionFragment.class,
                "valueFormat");

        /**
         * {@link String} key identifying the label for positive button to press.
         */
        public static final String positiveKey = AnalyticsHelper.getArgumentKey(PreloadSelectionFragment.class,
                "positive");

        /**
         * {@link String} key identifying the current amount.
         */
        public static final String currentKey = AnalyticsHelper.getArgumentKey(PreloadSelectionFragment.class,
                "current");

        /**
         * {@link String} key identifying the {@link SelectionType} for the current task.
         */
        public static final String actionNameKey = AnalyticsHelper.getArgumentKey(PreloadSelectionFragment.class,
                "actionName");

        /**
         * {@link MonetaryValue} array representing the array of amounts.
         */
        public MonetaryValue[] amounts;

        /**
         * {@link Integer} array of raw amounts read from the array resource.
         */
        public int[] rawAmounts;

        /**
         * {@link Integer} identifier defining the format of each amount entry.
         */
        public int valueFormatResId;

        /**
         * {@link Integer} identifier defining the positive button label.
         */
        public int positiveLabelResId;

        /**
         * {@link Integer} identifier defining the currently selected position.
         */
        public int selectedIndex;

        /**
         * {@link Integer} identifier representing the merchant identifier.
         */
        public int merchantId;

        /**
         * {@link MonetaryValue} instance representing the current amount.
         */
        public MonetaryValue currentAmount;

        /**
         * {@link SelectionType} instance representing the current task.
         */
        public SelectionType actionType;

        /**
         * Helper method to create the fragment arguments.
         *
         * @param args {@link Bundle}
         * @param current {@link MonetaryValue}
         * @param rawAmountsResId {@link Integer} array resource identifier.
         * @param valueFormatResId {@link Integer} representing format applied to each amount value.
         * @param positiveLabelResId {@link Integer} representing the positive button.
         * @param merchantId {@link Integer} merchant identifier.
         * @param actionType {@link SelectionType}
         */
        public void putArguments(@NonNull final Bundle args, @Nullable final MonetaryValue current,
                                 @ArrayRes final int rawAmountsResId,
                                 @StringRes final int valueFormatResId,
                                 @StringRes final int positiveLabelResId,
                                 final int merchantId,
                                 @NonNull final SelectionType actionType) {
            // The Bundle is attached first and filled afterwards. This works because the same
            // instance is stored, not a copy.
            super.setArguments(args);
            args.putInt(merchantIdKey, merchantId);
            args.putInt(rawAmountsKey, rawAmountsResId);
            args.putInt(valueFormatKey, valueFormatResId);
            args.putInt(positiveKey, positiveLabelResId);
            // current may be null. The dialog then keeps the first entry selected.
            args.putParcelable(currentKey, current);
            // The enum is stored by name and restored with valueOf. Renaming a SelectionType
            // constant breaks dialogs restored from saved state.
            args.putString(actionNameKey, actionType.name());
        }

        @Override
        public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
            final Bundle args = getArguments();
            // Only the array resource id travels in the arguments. The amounts are re-read from
            // resources every time the dialog is built.
            rawAmounts = getResources().getIntArray(args.getInt(rawAmountsKey));
            merchantId = args.getInt(merchantIdKey);
            valueFormatResId = args.getInt(valueFormatKey);
            positiveLabelResId = args.getInt(positiveKey);
            currentAmount = args.getParcelable(currentKey);
            // valueOf throws if the stored name is missing or not a SelectionType constant.
            actionType = SelectionType.valueOf(args.getString(actionNameKey));

            // amounts and values are parallel arrays. List row i shows values[i], and the positive
            // button applies amounts[i].
            amounts = new MonetaryValue[rawAmounts.length];
            final String[] values = new String[amounts.length];

            for (int i = 0; i < rawAmounts.length; i++) {
                amounts[i] = new MonetaryValue(rawAmounts[i]);
                values[i] = getString(valueFormatResId, amounts[i]
                        .getFormattedCentStrippedAmountWithCurrencySymbol(requireContext()));
            }

            final ArrayAdapter<String> adapter = new ArrayAdapter<>(requireActivity(), android.R.layout
                    .simple_list_item_single_choice, values);

            final AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());

            // selectedIndex currently defaults to the first position in the list.
            // We search amounts for currentAmount this fragment's arguments.
            // If a positive integer is returned we update selectedIndex to this position:
            if (null != currentAmount) {
                // binarySearch needs rawAmounts sorted ascending. For example, with {500, 1000,
                // 2000} and a current amount of 1000 it returns 1, so row 1 is checked. A current
                // amount of 1500 gives a negative result and row 0 stays checked.
                final int currentAmountPosition = Arrays.
                        binarySearch(rawAmounts, (int) currentAmount.getAmount());
                // A match at index 0 is not assigned here, but selectedIndex already defaults to
                // 0, so the outcome is the same.
                if (currentAmountPosition > 0) {
                    selectedIndex = currentAmountPosition;
                }
            }

            builder.setTitle(R.string.levelup_select_payment_preference_preload_auto_reload_selection_title);

            // A tap only records the row. Nothing is applied until the positive button is pressed.
            final DialogInterface.OnClickListener listener = (dialog, which) -> {
                if (which >= 0 && which <= amounts.length) {
                    selectedIndex = which;
                }
            };

            // Single choice list with the current selection checked.
            builder.setSingleChoiceItems(adapter, selectedIndex, listener);

            builder.setPositiveButton(positiveLabelResId, (dialog, which) -> {
                final SelectPaymentPreferenceAutoReloadFragment fragment = SelectPaymentPreferenceAutoReloadFragment
                        .findFragment(requireActivity());

                // Uses the last tapped row, or the initial selection if nothing was tapped.
                final MonetaryValue value = amounts[selectedIndex];

                switch (actionType) {
                    case AUTO_RELOAD:
                        setAmount(fragment, value);
                        break;
                    case AUTO_RELOAD_THRESHOLD:
                        setThresholdAmount(fragment, value);
                        break;
                    case PRELOAD:
                        // The merchant id is whatever the host passed in. The host takes it from
                        // its selectedPosition.
                        final int merchantId = PreloadSelectionFragment.this.merchantId;
                        final String preloadConfirmationTag = PreloadConfirmationFragment.class
                                .getName();
                        final FragmentManager manager = PreloadSelectionFragment.this.requireFragmentManager();
                        // A confirmation is shown only if none with this tag is already in the
                        // manager. Repeated presses do not stack dialogs.
                        if (null == manager.findFragmentByTag(preloadConfirmationTag)) {
                            final PreloadConfirmationFragment confirmationFragment =
                                    new PreloadConfirmationFragment();
                            // value always comes from amounts, so the confirmation never receives
                            // a null amount from this path.
                            confirmationFragment.putArguments(new Bundle(), value,
                                    merchantId);
                            confirmationFragment.show(manager, preloadConfirmationTag);
                        }
                        break;
                }
            });

            // The negative button only dismisses. No amount is applied and no request is sent.
            builder.setNegativeButton(R.string.levelup_select_payment_preference_preload_auto_reload_negative_button,
                    (dialog, which) -> dismiss());

            // Create the AlertDialog object and return it
            return builder.create();
        }
    }

    /**
     * Dialog asking the user to confirm a preload of the selected amount.
     */
    public static final class PreloadConfirmationFragment extends DialogFragment {
        /**
         * {@link String} key for the merchant identifier.
         */
        public static final String merchantIdKey = AnalyticsHelper.getArgumentKey(PreloadConfirmationFragment.class,
                "merchantId");

        /**
         * {@link String} key for the selected preload amount.
         */
        public static final String amountKey = AnalyticsHelper.getArgumentKey(PreloadConfirmationFragment.class,
                "amount");

        /**
         * {@link MonetaryValue} instance representing the selected preload option.
         */
        public MonetaryValue amount;

        /**
         * {@link Integer} representing the merchant identifier.
         */
        public int merchantId;

        /**
         * Helper method to create the fragment arguments.
         *
         * @param args {@link Bundle}
         * @param value {@link MonetaryValue}
         * @param merchantIdResId {@link Integer} merchant identifier.
         */
        public void putArguments(@NonNull final Bundle args, @Nullable final MonetaryValue value,
                                 int merchantIdResId) {
            // Same pattern as the selection dialog: attach the Bundle, then fill it.
            super.setArguments(args);
            args.putParcelable(amountKey, value);
            args.putInt(merchantIdKey, merchantIdResId);
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            final Bundle args = getArguments();

            // amount is formatted below without a null check. Callers must pass a non-null value.
            this.amount = args.getParcelable(amountKey);
            this.merchantId = args.getInt(merchantIdKey);

            final AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            builder.setTitle(R.string.levelup_select_payment_preference_preload_confirmation);
            String message = getString(R.string.levelup_select_payment_preference_preload_confirmation_message_format,
                    amount.getFormattedCentStrippedAmountWithCurrencySymbol(requireContext()));
            builder.setMessage(message);

            builder.setPositiveButton(R.string.levelup_select_payment_preference_preload_confirm, (dialog, id) -> {
                // The order uses the merchant id and amount from the arguments. Nothing else from
                // the host fragment is read.
                final GiftCardValueOrder giftCardValueOrder = new GiftCardValueOrder(merchantId,
                        "preload", true, amount);
                final ApiResponse request = new GiftCardOrderRequestFactory(requireContext(),
                        new CacheRetriever()).build(giftCardValueOrder);
                // A worker fragment sends the order. PreloadCallback adds no behaviour beyond its
                // base class.
                LevelUpWorkerFragment.addFragment(PreloadConfirmationFragment.this.requireFragmentManager(), request,
                        new PreloadCallback());
            });

            builder.setNegativeButton(R.string.levelup_select_payment_preference_preload_auto_reload_negative_button,
                    (dialog, id) -> dismiss());

            return builder.create();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved amounts come back from state on recreation. The defaults and the loader run only
        // on first creation.
        if (savedInstanceState != null) {
            this.amount = savedInstanceState.getParcelable(amountKey);
            this.thresholdAmount = savedInstanceState.getParcelable(thresholdAmountKey);
        } else {
            final int[] amounts = getResources().getIntArray(
                    R.array.levelup_select_payment_preference_auto_reload_preload_amounts);
            // The initial amount is taken from the preload amounts array. setAmount's zero
            // fallback uses the auto reload amounts array instead.
            this.amount = new MonetaryValue(amounts[0]);

            final int[] thresholdAmounts = getResources().getIntArray(
                    R.array.levelup_select_payment_preference_auto_reload_threshold_amounts);
            this.thresholdAmount = new MonetaryValue(thresholdAmounts[0]);

            // The loader is started only on first creation, keyed by loaderId.
            androidx.loader.app.LoaderManager.getInstance(this).initLoader(loaderId, null,
                    new AutoReloadLoaderCallbacks(this, requireContext()));
        }
    }

    @Override
    @NonNull
    @CallSuper
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(
                R.layout.levelup_fragment_select_payment_preference_preload,
                container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View rootView, @Nullable final Bundle
            savedInstanceState) {
        // button3 shares the fragment-wide clickListener. The containers below use their own
        // lambdas.
        AnalyticsHelper.findView(rootView, android.R.id.button3).setOnClickListener(clickListener);

        AnalyticsHelper.findView(rootView, R.id.levelup_select_payment_preference_preload_auto_reload_amount_container)
                .setOnClickListener(v -> {
                    final PreloadSelectionFragment preloadSelectionFragment = new PreloadSelectionFragment();
                    // The picker preselects the current amount. Its tag is the class name that the
                    // PRELOAD branch and findFragment rely on.
                    preloadSelectionFragment.putArguments(new Bundle(),
                            amount, R.array.levelup_select_payment_preference_auto_reload_amounts,
                            R.string.levelup_select_payment_preference_preload_auto_reload_label_format,
                            R.string.levelup_select_payment_preference_preload_auto_reload_positive_button,
                            selectedPosition, SelectionType.AUTO_RELOAD);
                    preloadSelectionFragment.show(requireFragmentManager(), PreloadSelectionFragment.class.getName());
                });

        AnalyticsHelper.findView(rootView, R.id.levelup_select_payment_preference_preload_load_funds_amount_container)
                .setOnClickListener(v -> {
                    final PreloadSelectionFragment preloadSelectionFragment = new PreloadSelectionFragment();
                    // Passing null as the current amount makes the preload picker always open on
                    // the first entry.
                    preloadSelectionFragment.putArguments(new Bundle(),
                            null,
                            R.array.levelup_select_payment_preference_auto_reload_preload_amounts,
                            R.string.levelup_select_payment_preference_preload_amount_format,
                            R.string.levelup_select_payment_preference_preload_custom_add_funds_positive_button,
                            selectedPosition, SelectionType.PRELOAD);
                    preloadSelectionFragment.show(requireFragmentManager(), PreloadSelectionFragment.class.getName());
                });

        AnalyticsHelper.findView(rootView, R.id.levelup_select_payment_preference_preload_auto_reload_threshold_container)
                .setOnClickListener(v -> {
                    final PreloadSelectionFragment preloadSelectionFragment = new PreloadSelectionFragment();
                    // The threshold picker reuses the auto reload label and button strings but
                    // applies its result through setThresholdAmount.
                    preloadSelectionFragment.putArguments(new Bundle(),
                            thresholdAmount,
                            R.array.levelup_select_payment_preference_auto_reload_threshold_amounts,
                            R.string.levelup_select_payment_preference_preload_auto_reload_label_format,
                            R.string.levelup_select_payment_preference_preload_auto_reload_positive_button,
                            selectedPosition, SelectionType.AUTO_RELOAD_THRESHOLD);
                    preloadSelectionFragment.show(requireFragmentManager(), PreloadSelectionFragment.class.getName());
                });

        // These views must be assigned before the refresh request below. Its callback writes to
        // them through setAmount and setThresholdAmount.
        this.amountText = (TextView) AnalyticsHelper.findView(rootView, R.id.levelup_select_payment_preference_preload_auto_reload_amount);

        this.thresholdText = (TextView) AnalyticsHelper
                .findView(rootView, R.id.levelup_select_payment_preference_preload_auto_reload_threshold);

        this.autoReloadSwitch = (SwitchCompat) AnalyticsHelper
                .findView(rootView, R.id.levelup_select_payment_preference_preload_auto_reload_switch);
        this.autoReloadContainer = (ViewGroup) AnalyticsHelper
                .findView(rootView, R.id.levelup_select_payment_preference_preload_auto_reload_container);
        // Keeps the container's visibility in step with the switch. Calling setChecked with the
        // same state inside the listener does not fire it again.
        this.autoReloadSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            autoReloadSwitch.setChecked(isChecked);
            autoReloadContainer.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        });

        // Sends a payment request with no preference each time the view is created.
        // AutoReloadRefreshCallback parses the result into the amount and threshold.
        ApiResponse request = new PaymentPreferenceRequestFactory(this.requireContext(), new CacheRetriever()).buildGetRequest();
        LevelUpWorkerFragment.addFragment(requireFragmentManager(), request, new AutoReloadRefreshCallback());

        setHasOptionsMenu(true);
    }
}
