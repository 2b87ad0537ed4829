/*
 * Drives the order-ahead review screen. A RecyclerView shows a ReviewOrderAdapter made of
 * sections: cart, summary, ready time, location, contact info, special instructions and error. The
 * ReviewOrderView callbacks refill these sections, each clearing its section and then calling
 * notifyDataSetChanged. An OrderAheadController held in the presenter field does the loading:
 * onResume attaches the fragment as its view and starts the cart-item and user loads, and onPause
 * detaches it, cancels its operations and dispatches pending state. Navigation and submission
 * requests go to the hosting activity, cast to OrderAheadHost in onCreate. An inline error message
 * survives recreation through the saved-state bundle and is redrawn once the adapter exists.
 */
package com.meldelia.levelup.ui.fragment.ixletra;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.model.ixletra.IxleTraCartItem;
import com.meldelia.levelup.core.model.ixletra.IxleTraConfiguration;
import com.meldelia.levelup.core.model.ixletra.ViewableOrder;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;
import com.meldelia.levelup.ui.fragment.dialog.BasicDialogFragment;
import com.meldelia.levelup.ui.fragment.tip.DollarTipDialogFragment;

import app.client.core.data.operation.AbstractLoadOperation;
import app.client.core.data.operation.LoadOperation;
import app.client.core.data.operation.action.cart.SetCartKeyAction;
import app.client.core.data.operation.action.cart.SetTipPercentAction;
import app.ixletra.usecase.CartUseCaseFactory;
import app.client.core.model.error.ApiError;
import app.mobile.core.data.api.ResponseWrapper;
import app.levelup.repository.LocationSource;
import app.levelup.repository.IxleTraRepository;
import app.client.core.ui.R;
import app.location.list.ReviewOrderAdapter;
import app.ixletra.ui.ReviewOrderBinder;
import app.ixletra.ui.ReviewOrderCallback;
import app.client.core.ui.orderahead.host.OrderAheadHost;
import app.client.core.ui.orderahead.presenter.CartLoadCallback;
import app.client.core.ui.orderahead.presenter.OrderAheadController;
import app.client.core.ui.orderahead.presenter.UserLoadCallback;
import app.client.core.ui.orderahead.view.ReviewOrderView;
import app.client.core.ui.util.ApiErrorDialog;
import app.provider.IxleTraConfigContract;
import app.util.IdGenerator;

import d.k.a.a.f.g.i_2;

import java.util.Date;
import java.util.List;

import rx.Subscriber;

/**
 * Fragment for reviewing an Order Ahead order.
 */
public class IxleTraReviewOrderFragment extends AbstractContentFragment
        implements
        ReviewOrderView,
        DollarTipDialogFragment.OnTipSelectedListener
{
    /**
     * The {@code String} key used to store an inline error message.
     */
    public static final String errorMessageKey =
            i_2.a(IxleTraReviewOrderFragment.class, "errorMessage");

    /**
     * The ID of the cart loader.
     */
    public static final int cartLoaderId = IdGenerator.nextId();

    /**
     * The tag of the dialog displayed when the cart is invalid.
     */
    public static final String cartInvalidErrorDialogTag = BasicDialogFragment.class.getName() + ".CART_INVALID_ERROR_DIALOG";

    /**
     * The tag of the clear cart dialog.
     */
    public static final String clearCartDialogTag = ClearCartDialogFragment.class.getName();

    /**
     * The tag of the dialog displayed when the contact info is required but missing.
     */
    public static final String contactInfoRequiredDialogTag = BasicDialogFragment.class.getName() + ".CONTACT_INFO_REQUIRED_ERROR_DIALOG";

    /**
     * The tag of the tip dialog.
     */
    public static final String tipDialogTag = DollarTipDialogFragment.class.getName();

    /**
     * The adapter displaying the order review items.
     */
    public ReviewOrderAdapter adapter;

    /**
     * A boolean indicating whether the tip is visible.
     */
    public boolean tipVisible;

    /**
     * Text of the inline error being shown, or null when there is none. onSaveInstanceState saves
     * it under errorMessageKey and onCreate reads it back, so that onViewCreated can redraw it.
     */
    @Nullable
    public String errorMessage;

    /**
     * Used to manage state and actions from the submit button.
     */
    public Button submitButton;

    /**
     * Controller whose view, cached viewableOrder, operations, cart key and pending action this
     * fragment reads and writes directly. onResume, onPause and the tip and submit handlers use it
     * without a null check, so it must be set before they run.
     */
    public OrderAheadController presenter;

    /**
     * Hosting activity, cast in onCreate; the cast throws ClassCastException if the activity is
     * not an OrderAheadHost. Every navigation delegate below calls through it.
     */
    public OrderAheadHost host;

    /**
     * Create an adapter for review order items.
     */
    @NonNull
    public ReviewOrderAdapter createAdapter() {
        // A new adapter is made on each onViewCreated, so list rows do not survive view
        // recreation. The view callbacks have to fill the sections again.
        return new ReviewOrderAdapter(requireContext());
    }

    /**
     * Create the presenter object which handles reloading the cart and commands business logic.
     *
     * @return the presenter
     */
    @NonNull
    public OrderAheadController createPresenter() {
        // requireContext throws unless the fragment is attached. The repository and the location
        // source both take this context, and the factory wrapping them is the controller's only
        // dependency.
        final Context context = requireContext();
        final IxleTraRepository repository = new IxleTraRepository(context);
        final LocationSource locationSource = new LocationSource(context);
        final CartUseCaseFactory cartUseCaseFactory = new CartUseCaseFactory(repository, locationSource);
        return new OrderAheadController(cartUseCaseFactory);
    }

    /**
     * Reloads the cart.
     */
    public void reloadCart() {
        final OrderAheadController presenter = this.presenter;
        // Clearing the cached order first makes onResume, onPresenterReady and showValidationError
        // treat the order as unpriced until the new result arrives.
        presenter.viewableOrder = null;
        final LoadOperation<ResponseWrapper<ViewableOrder>> orderOperation = presenter.orderOperation;
        // Cancels an earlier order load so that its late response cannot race the one started
        // next. The field is null before the first load.
        if (orderOperation != null) {
            ((AbstractLoadOperation) orderOperation).cancel();
        }
        // The new load uses the controller's current orderRequest, and the result goes to the
        // subscriber that the controller builds.
        presenter.orderOperation = presenter.cartUseCaseFactory.loadOrder(presenter.orderRequest);
        final LoadOperation<ResponseWrapper<ViewableOrder>> newOrderOperation = presenter.orderOperation;
        final Subscriber<ResponseWrapper<ViewableOrder>> observer = presenter.createOrderObserver();
        ((AbstractLoadOperation) newOrderOperation).subscribe(observer);
    }

    /**
     * Create a new item decoration for this list's items.
     *
     * @param layoutManager the layout manager to use.
     * @return the item decoration for the RecyclerView
     */
    @NonNull
    public RecyclerView.ItemDecoration createItemDecoration(
            @NonNull final LinearLayoutManager layoutManager) {
        // The divider follows the list orientation; the default vertical LinearLayoutManager gives
        // a line between rows.
        return new DividerItemDecoration(requireContext(), layoutManager.getOrientation());
    }

    @Override
    public void showClearCartDialog(@NonNull final ApiError error) {
        final FragmentManager fragmentManager = requireFragmentManager();
        // The tag lookup keeps repeated errors from stacking dialogs: at most one clear-cart
        // dialog exists under this tag.
        if (fragmentManager.findFragmentByTag(clearCartDialogTag) == null) {
            final ClearCartDialogFragment dialog = new ClearCartDialogFragment();
            // The message built from the error is stored in the dialog's arguments, so a dialog
            // recreated by the fragment manager shows the same text.
            dialog.setMessageArguments(new Bundle(),
                    i_2.a(requireContext(), error));
            dialog.show(fragmentManager, clearCartDialogTag);
        }
    }

    @Override
    public void clearCart() {
        host.clearCart();
    }

    @Override
    public void addPaymentMethod() {
        host.addPaymentMethod();
    }

    @Override
    public void dismiss() {
        host.dismiss();
    }

    @Override
    public void editContactInfo() {
        host.editContactInfo();
    }

    @Override
    public void showProgress() {
        setContentShown(false);
    }

    /**
     * Displays a dialog for contact info being required but missing.
     */
    @Override
    public void showContactInfoRequiredDialog() {
        final FragmentManager fragmentManager = requireFragmentManager();
        // The same tag check as for the clear-cart dialog prevents a second copy while one is
        // already showing.
        if (fragmentManager.findFragmentByTag(contactInfoRequiredDialogTag) == null) {
            BasicDialogFragment.newInstance("", getString(R.string.levelup_order_ahead_review_order_contact_info_required_message), false)
                    .show(fragmentManager, contactInfoRequiredDialogTag);
        }
    }

    /**
     * Changes the submit button to prompt adding a card at checkout.
     */
    @Override
    public void showAddCardToCheckout() {
        // Overwrites the total that showTotal puts on the same button; whichever of the two runs
        // last decides the label.
        submitButton.setText(R.string.levelup_order_ahead_add_card_to_checkout);
    }

    /**
     * Displays a dialog when the cart is invalid.
     */
    @Override
    public void showCartInvalidDialog() {
        final FragmentManager fragmentManager = requireFragmentManager();
        if (fragmentManager.findFragmentByTag(cartInvalidErrorDialogTag) == null) {
            // Guarded by its own tag, so it can be open at the same time as the contact-info
            // dialog but never twice.
            BasicDialogFragment.newInstance("", getString(R.string.levelup_order_ahead_cart_invalid_message), false)
                    .show(fragmentManager, cartInvalidErrorDialogTag);
        }
    }

    @Override
    public boolean isAddCardDuringCheckoutEnabled() {
        // This flag and the other feature flags come from boolean resources, so they are fixed per
        // build or configuration rather than by the server.
        return getResources().getBoolean(R.bool.levelup_is_order_ahead_add_card_during_checkout_enabled);
    }

    @Override
    public boolean isContactInfoEnabled() {
        return getResources().getBoolean(R.bool.levelup_is_order_ahead_contact_info_enabled);
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initLoader reuses an existing loader with cartLoaderId after a configuration change
        // instead of creating another. ReviewOrderBinder receives this fragment to deliver results
        // to.
        LoaderManager.getInstance(this).initLoader(cartLoaderId, null,
                new ReviewOrderBinder(this, requireContext()));
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        host = (OrderAheadHost) getActivity();

        // The bundle is non-null only when the fragment is being recreated, and only then is a
        // saved error restored.
        if (null != savedInstanceState) {
            errorMessage = savedInstanceState.getString(errorMessageKey);
        }
    }

    @Override
    public View onCreateView(
            @NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.levelup_fragment_order_ahead_review_order, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        final OrderAheadController presenter = this.presenter;
        // The view reference is dropped before the operations are cancelled, so the paused
        // controller holds no reference to this fragment.
        presenter.view = null;
        ((AbstractLoadOperation) presenter.cartItemsOperation).cancel();
        ((AbstractLoadOperation) presenter.submitOperation).cancel();
        ((AbstractLoadOperation) presenter.paymentOperation).cancel();
        ((AbstractLoadOperation) presenter.userOperation).cancel();
        final LoadOperation<ResponseWrapper<ViewableOrder>> orderOperation = presenter.orderOperation;
        if (orderOperation != null) {
            ((AbstractLoadOperation) orderOperation).cancel();
        }
        // Before leaving the foreground, any queued action is handed to dispatch, followed by a
        // SetCartKeyAction carrying the current cart key.
        presenter.dispatch(presenter.pendingAction);
        final String cartKey = presenter.cartKey;
        presenter.dispatch(new SetCartKeyAction(cartKey));
    }

    @Override
    public void onResume() {
        super.onResume();
        final OrderAheadController presenter = this.presenter;
        // Reattaches the view. A cached priced order is shown at once; otherwise progress is shown
        // until a load completes.
        presenter.view = this;
        setTitle(R.string.levelup_title_review_order);
        if (presenter.viewableOrder != null) {
            showContent();
        } else {
            showProgress();
        }
        // Cart items and the user are reloaded on every resume, with results delivered through
        // callbacks that wrap the controller.
        presenter.cartItemsOperation = presenter.cartUseCaseFactory.loadCartItems();
        final LoadOperation<List<IxleTraCartItem>> cartItemsOperation = presenter.cartItemsOperation;
        ((AbstractLoadOperation) cartItemsOperation).subscribe(new CartLoadCallback(presenter));
        presenter.userOperation = presenter.cartUseCaseFactory.loadUser();
        final LoadOperation<User> userOperation = presenter.userOperation;
        ((AbstractLoadOperation) userOperation).subscribe(new UserLoadCallback(presenter));
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Only the error text is saved; a null value is stored as null and read back as null in
        // onCreate.
        outState.putString(errorMessageKey, errorMessage);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        // Set up the review list adapter and sections.
        //
        final RecyclerView recycler = (RecyclerView) i_2.a(view, R.id.levelup_order_ahead_review_order_recycler);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recycler.setLayoutManager(layoutManager);
        recycler.addItemDecoration(createItemDecoration(layoutManager));
        adapter = createAdapter();
        // ReviewOrderCallback routes row interactions from the adapter back into this fragment.
        adapter.listener = new ReviewOrderCallback(this);

        // This must run after the adapter is created, because showInlineError draws rows only when
        // the adapter is non-null.
        if (errorMessage != null) {
            showInlineError(errorMessage);
        }

        recycler.setAdapter(adapter);
    }

    @Override
    public boolean isContactInfoRequired() {
        return getResources().getBoolean(R.bool.levelup_is_order_ahead_contact_info_required);
    }

    @Override
    public void showContent() {
        setContentShown(true);
    }

    @Override
    public void hideKeyboard() {
        final View view = requireActivity().getCurrentFocus();
        // No view may hold focus, in which case there is no keyboard target and nothing is done.
        if (view != null) {
            i_2.b(view);
        }
    }

    public void clearInlineError() {
        // The field is cleared even when no error row exists, so no stale error is saved. The list
        // is refreshed only if an error row was actually removed.
        errorMessage = null;
        if (!adapter.errorSection.items.isEmpty()) {
            adapter.errorSection.items.clear();
            adapter.notifyDataSetChanged();
        }
    }

    public boolean getTipVisible() {
        return tipVisible;
    }

    @Override
    public void editCartItem(@NonNull final IxleTraCartItem cartItem) {
        host.editCartItem(cartItem);
    }

    @Override
    public void setTitle(@StringRes int title) {
        requireActivity().setTitle(title);
    }

    @Override
    public void showContactInfo(@NonNull final String phoneNumber) {
        // Clearing first makes repeated calls replace the header-plus-phone rows rather than
        // append to them.
        adapter.contactInfoSection.items.clear();
        adapter.contactInfoSection.items.add(new ReviewOrderAdapter.HeaderItem(
                adapter.context.getString(R.string.levelup_order_ahead_review_order_contact_info), null));
        adapter.contactInfoSection.items.add(new ReviewOrderAdapter.PhoneNumberItem(phoneNumber));
        adapter.notifyDataSetChanged();
    }

    public void showInlineError(@NonNull final String errorMessageText) {
        // The text is stored even before the adapter exists; onViewCreated then draws it.
        errorMessage = errorMessageText;
        if (adapter != null) {
            final String title = getString(R.string.levelup_order_ahead_review_order_inline_error_title);
            // Cart rows are removed so that the error takes their place, and showContent makes it
            // visible even while progress was showing.
            adapter.clearCartItems();
            adapter.errorSection.items.add(new ReviewOrderAdapter.ErrorItem(errorMessageText, title));
            adapter.notifyDataSetChanged();
            showContent();
        }
    }

    @Override
    public void onOrderSubmitted(@NonNull final String message) {
        host.onOrderSubmitted(message);
    }

    @Override
    public void showTotal(@NonNull final MonetaryValue total) {
        // The total is formatted into the submit label through a format string resource, so the
        // button reads as the amount to pay.
        final String submitButtonText = i_2.a(requireContext(), R.string.levelup_order_ahead_review_order_submit_button_format,
                new MonetaryValue[] { total });
        submitButton.setText(submitButtonText);
    }

    @Override
    public void showCartItems(@Nullable final List<IxleTraCartItem> items) {
        // A null list leaves the section empty, without a header. An empty list gives the header
        // only.
        adapter.cartSection.items.clear();
        if (items != null) {
            adapter.cartSection.items.add(new ReviewOrderAdapter.HeaderItem(
                    adapter.context.getString(R.string.levelup_order_ahead_review_order_summary),
                    adapter.context.getString(R.string.levelup_order_ahead_review_order_tap_to_edit)));
            for (final IxleTraCartItem item : items) {
                adapter.cartSection.items.add(new ReviewOrderAdapter.CartItem(item));
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setTipVisible(final boolean visible) {
        tipVisible = visible;
    }

    @Override
    public void showError(@NonNull final ApiError error) {
        new ApiErrorDialog(requireActivity(), error).show(false);
    }

    @Override
    public void showSpecialInstructions(
            @NonNull final String specialInstructions,
            final int specialInstructionsMaxLength) {
        adapter.specialInstructionsSection.items.clear();
        adapter.specialInstructionsSection.items.add(new ReviewOrderAdapter.HeaderItem(
                adapter.context.getString(R.string.levelup_order_ahead_review_order_special_instructions), null));
        adapter.specialInstructionsSection.items.add(
                new ReviewOrderAdapter.SpecialInstructionsItem(specialInstructions, specialInstructionsMaxLength));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showOrder(
            @NonNull final ViewableOrder viewableOrder,
            @NonNull final IxleTraConfiguration configuration) {
        // The summary rows are added in a fixed order: delivery fee (only if above 0), subtotal,
        // service fee (only if above 0), tax, tip (if visible), credit (if the discount is above
        // 0), then total. For example, a null delivery fee, a service fee of 0, a hidden tip and a
        // zero discount leave exactly subtotal, tax and total.
        boolean readyTimePickerEnabled =
                getResources().getBoolean(R.bool.levelup_is_order_ahead_ready_time_picker_enabled);
        boolean dollarTippingEnabled =
                getResources().getBoolean(R.bool.levelup_is_order_ahead_dollar_tipping_enabled);
        final boolean showTip = getTipVisible();
        // The location, summary and ready-time sections are rebuilt from scratch on each call; the
        // other sections keep their rows.
        adapter.locationSection.items.clear();
        adapter.summarySection.items.clear();
        adapter.readyTimeSection.items.clear();
        final MonetaryValue serviceFeeAmount = viewableOrder.getServiceFeeAmount();
        final MonetaryValue discountAmount = viewableOrder.getDiscountAmount();
        final MonetaryValue deliveryFeeAmount = viewableOrder.getDeliveryFeeAmount();
        final Context context = adapter.context;

        if (deliveryFeeAmount != null && deliveryFeeAmount.getAmount() > 0L) {
            adapter.summarySection.items.add(new ReviewOrderAdapter.SummaryLineItem(
                    context.getString(R.string.levelup_order_ahead_review_order_delivery_fee),
                    deliveryFeeAmount.getFormattedAmountWithCurrencySymbol(context)));
        }
        adapter.summarySection.items.add(new ReviewOrderAdapter.SummaryLineItem(
                context.getString(R.string.levelup_order_ahead_review_order_subtotal),
                viewableOrder.getSpendAmount().getFormattedAmountWithCurrencySymbol(context)));
        if (serviceFeeAmount != null && serviceFeeAmount.getAmount() > 0L) {
            adapter.summarySection.items.add(new ReviewOrderAdapter.SummaryLineItem(
                    context.getString(R.string.levelup_order_ahead_review_order_service_fee),
                    serviceFeeAmount.getFormattedAmountWithCurrencySymbol(context)));
        }
        adapter.summarySection.items.add(new ReviewOrderAdapter.SummaryLineItem(
                context.getString(R.string.levelup_order_ahead_review_order_tax),
                viewableOrder.getTaxAmount().getFormattedAmountWithCurrencySymbol(context)));

        if (showTip) {
            // The dollar-tipping flag picks the tip row type. The percent row also receives the
            // configured tip percent to display next to the amount.
            if (dollarTippingEnabled) {
                adapter.summarySection.items.add(
                        new ReviewOrderAdapter.DollarTipItem(viewableOrder.getTipAmount()));
            } else {
                adapter.summarySection.items.add(new ReviewOrderAdapter.PercentTipItem(
                        viewableOrder.getTipAmount(), configuration.getTipPercent()));
            }
        }

        if (discountAmount.getAmount() > 0L) {
            adapter.summarySection.items.add(new ReviewOrderAdapter.SummaryLineItem(
                    context.getString(R.string.levelup_order_ahead_review_order_credit),
                    context.getString(R.string.levelup_order_ahead_review_order_credit_format,
                            context.getString(R.string.levelup_credit_prefix),
                            discountAmount.getFormattedAmountWithCurrencySymbol(context))));
        }
        adapter.summarySection.items.add(new ReviewOrderAdapter.SummaryLineItem(
                context.getString(R.string.levelup_order_ahead_review_order_total),
                viewableOrder.getTotalAmount().getFormattedAmountWithCurrencySymbol(context)));

        // With the picker enabled, the ready time and the location get separate header-plus-item
        // rows, titled by delivery versus pickup. Otherwise a single combined row goes in the
        // ready-time section and the location section stays empty.
        if (readyTimePickerEnabled) {
            final int readyTimeTitle = configuration.isDeliveryOrder()
                    ? R.string.levelup_order_ahead_review_order_delivery_time
                    : R.string.levelup_order_ahead_review_order_ready_time;
            adapter.readyTimeSection.items.add(
                    new ReviewOrderAdapter.HeaderItem(context.getString(readyTimeTitle), null));
            final Date selectedReadyDate = configuration.getSelectedReadyDate();
            // The soonest ready time arrives as a string and is parsed by the controller. The
            // user's selected date comes from the configuration and is passed alongside it.
            final Date soonestAvailableReadyTime = OrderAheadController.parseDate(viewableOrder.getSoonestAvailableReadyTime());
            adapter.readyTimeSection.items.add(
                    new ReviewOrderAdapter.ReadyTimeItem(soonestAvailableReadyTime, selectedReadyDate));
            final int locationTitle = configuration.isDeliveryOrder()
                    ? R.string.levelup_order_ahead_review_order_delivery_location
                    : R.string.levelup_order_ahead_review_order_pickup_location;
            adapter.locationSection.items.add(
                    new ReviewOrderAdapter.HeaderItem(context.getString(locationTitle), null));
            adapter.locationSection.items.add(new ReviewOrderAdapter.LocationItem(viewableOrder));
        } else {
            adapter.readyTimeSection.items.add(new ReviewOrderAdapter.ReadyTimeAndLocationItem(
                    OrderAheadController.parseDate(viewableOrder.getSoonestAvailableReadyTime()), viewableOrder.getLocationTitle(),
                    viewableOrder.getLocationSubtitle()));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Handles the user selecting a tip amount.
     *
     * @param tipAmount A valid {@link MonetaryValue} tip amount
     */
    @Override
    public void onTipSelected(@NonNull final MonetaryValue tipAmount) {
        final OrderAheadController presenter = this.presenter;
        // Choosing the amount already configured does nothing. Any other amount clears the cached
        // order, marking it unpriced, and dispatches the new tip through SetTipPercentAction.
        if (!tipAmount.equals(presenter.configuration.getTipDollars())) {
            presenter.viewableOrder = null;
            presenter.dispatch(new SetTipPercentAction(tipAmount));
        }
    }

    /**
     * Marks the order as changed by the user: an inline error from an earlier try goes away.
     */
    public void onOrderEdited() {
        if (errorMessage != null) {
            clearInlineError();
        }
    }

    /**
     * The controller and the submit button are in place. A controller kept across recreation
     * already has the priced order, whose total the new button shows.
     */
    public void onPresenterReady() {
        if (presenter.viewableOrder != null) {
            showTotal(presenter.viewableOrder.getTotalAmount());
        }
    }

    @Override
    public void onSubmitPressed() {
        hideKeyboard();
    }

    @Override
    public boolean needsCreditCard() {
        // Whether a card is needed simply follows the add-card-during-checkout resource flag.
        return isAddCardDuringCheckoutEnabled();
    }

    @Override
    public void showAddCreditCard() {
        addPaymentMethod();
    }

    /**
     * The order is always checked: it must be priced, and carry a phone number where contact info
     * is required.
     */
    @Override
    public boolean requiresValidation() {
        return true;
    }

    @Override
    public void showValidationError() {
        // An order that was never priced shows the cart-invalid dialog; any other validation
        // failure is reported as missing contact info.
        if (presenter.viewableOrder == null) {
            showCartInvalidDialog();
        } else {
            showContactInfoRequiredDialog();
        }
    }

    /**
     * Writes the ready time and special instructions to the cart's settings, then has the host
     * place the order with the phone number given.
     */
    @Override
    public void submitOrder(@NonNull final IxleTraConfiguration configuration) {
        final OrderAheadController presenter = this.presenter;
        // A fresh cart key is made and the pending action dropped, so the next onPause dispatches
        // a null pending action and the new key.
        presenter.cartKey = presenter.makeCartKey();
        presenter.pendingAction = null;
        final ContentValues values = new ContentValues();
        // The new key is written into ContentValues and passed, with the config content URI and
        // its id column, to the provider-side update.
        new SetCartKeyAction(presenter.cartKey).putValues(values);
        i_2.a(requireContext(), IxleTraConfigContract.getContentUri(requireContext()), values,
                IxleTraConfigContract.getIdColumn());
        // A missing phone number becomes an empty string because the host requires a non-null
        // message.
        onOrderSubmitted(presenter.phoneNumber == null ? "" : presenter.phoneNumber);
    }

    /**
     * Dialog offering the user to clear the cart.
     */
    public static class ClearCartDialogFragment extends DialogFragment {
        /**
         * The arguments key for the message argument.
         */
        public static final String messageKey = i_2.a(ClearCartDialogFragment.class, "message");

        /**
         * Set the message argument for this DialogFragment.
         *
         * @param arguments the arguments bundle to write to.
         * @param message the message to display to the user.
         */
        public void setMessageArguments(@NonNull final Bundle arguments, @NonNull final CharSequence message) {
            // The bundle is attached before the message is put; because it is the same object, the
            // message still ends up in the fragment's arguments. This must be called before the
            // dialog is shown.
            super.setArguments(arguments);
            arguments.putCharSequence(messageKey, message);
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
            final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(requireActivity());
            alertBuilder.setTitle(R.string.levelup_error_dialog_title_default);
            // The text is read from the arguments, so a dialog restored after recreation still has
            // its message.
            alertBuilder.setMessage(this.getArguments().getCharSequence(messageKey));
            alertBuilder.setPositiveButton(R.string.levelup_order_ahead_clear_cart_positive_button_text, (dialog, which) -> {
                    // Only a positive button exists. It asks the hosting activity, which must
                    // implement OrderAheadHost, to clear the cart.
                    final OrderAheadHost listener = ((OrderAheadHost) requireActivity());
                    listener.clearCart();
            });

            return alertBuilder.create();
        }
    }
}
