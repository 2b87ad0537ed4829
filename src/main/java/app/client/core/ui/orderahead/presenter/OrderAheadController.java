package app.client.core.ui.orderahead.presenter;

import android.content.ContentValues;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.model.ixletra.IxleTraCartItem;
import com.meldelia.levelup.core.model.ixletra.IxleTraConfiguration;
import com.meldelia.levelup.core.model.ixletra.Order;
import com.meldelia.levelup.core.model.ixletra.ViewableOrder;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

import app.client.core.data.operation.AbstractLoadOperation;
import app.client.core.data.operation.LoadOperation;
import app.client.core.data.operation.action.cart.CartAction;
import app.client.core.data.operation.action.cart.SetCartKeyAction;
import app.client.core.model.error.ApiError;
import app.client.core.ui.orderahead.view.ReviewOrderView;
import app.ixletra.usecase.CartUseCaseFactory;
import app.mobile.core.data.api.ResponseWrapper;
import d.k.a.a.f.g.i_2;
import rx.Observable;
import rx.Subscriber;

/**
 * Drives the order-ahead review order screen: loads the cart, its settings and the user, has the
 * web API price the order the cart makes, keeps what the user edits (tip, ready time, special
 * instructions, phone number) and places the order when it can be placed.
 */
public class OrderAheadController {

    /**
     * The longest special instructions the order takes.
     */
    public static final int SPECIAL_INSTRUCTIONS_MAX_LENGTH = 140;

    @NonNull
    public final CartUseCaseFactory cartUseCaseFactory;

    /**
     * What an order needs before it can be placed.
     */
    @NonNull
    public final Requirements requirements = new Requirements();

    /**
     * Opens the cart items the user taps.
     */
    @NonNull
    public final CartItemHandler cartItemHandler = new CartItemHandler();

    /**
     * The screen, while it is resumed.
     */
    @Nullable
    public ReviewOrderView view;

    /**
     * The order as the web API priced it, or null until it is priced (again).
     */
    @Nullable
    public ViewableOrder viewableOrder;

    /**
     * The cart's settings.
     */
    @Nullable
    public IxleTraConfiguration configuration;

    /**
     * The order the cart makes.
     */
    @Nullable
    public Order orderRequest;

    /**
     * The key of the reviewed cart's edits (see {@link SetCartKeyAction}), or null before the cart
     * is loaded.
     */
    @Nullable
    public String cartKey;

    /**
     * A change of the cart's settings to write when the screen pauses, or null.
     */
    @Nullable
    public CartAction pendingAction;

    /**
     * The ready time the user chose, or null for the soonest.
     */
    @Nullable
    public Date readyTime;

    /**
     * The phone number to place the order with.
     */
    @Nullable
    public String phoneNumber;

    /**
     * The special instructions the user typed.
     */
    @Nullable
    public String specialInstructions;

    public LoadOperation<List<IxleTraCartItem>> cartItemsOperation;

    public LoadOperation<User> userOperation;

    public LoadOperation<ResponseWrapper<ViewableOrder>> orderOperation;

    /**
     * Loads the cart's settings, for the order.
     */
    public LoadOperation<IxleTraConfiguration> submitOperation;

    /**
     * Writes the dispatched changes of the cart's settings.
     */
    public LoadOperation<IxleTraConfiguration> paymentOperation;

    public OrderAheadController(@NonNull final CartUseCaseFactory cartUseCaseFactory) {
        this.cartUseCaseFactory = cartUseCaseFactory;
        submitOperation = AbstractLoadOperation.of(cartUseCaseFactory.repository.getConfiguration().first());
        paymentOperation = AbstractLoadOperation.of(Observable.<IxleTraConfiguration>empty());
    }

    /**
     * Writes a change of the cart's settings, then prices the order again.
     *
     * @param action the change, or null for none.
     */
    public void dispatch(@Nullable final CartAction action) {
        if (action == null) {
            return;
        }
        final ContentValues values = new ContentValues();
        action.putValues(values);
        if (values.size() == 0) {
            return;
        }
        if (action == pendingAction) {
            pendingAction = null;
        }
        ((AbstractLoadOperation<IxleTraConfiguration>) paymentOperation).cancel();
        paymentOperation = AbstractLoadOperation.of(
                cartUseCaseFactory.repository.updateConfiguration(values));
        ((AbstractLoadOperation<IxleTraConfiguration>) paymentOperation).subscribe(
                new Subscriber<IxleTraConfiguration>() {
                    @Override
                    public void onNext(final IxleTraConfiguration updated) {
                        configuration = updated;
                        viewableOrder = null;
                        if (view != null && viewableOrder == null && cartItems != null) {
                            loadOrder();
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(final Throwable error) {
                    }
                });
    }

    /**
     * The cart's items, once loaded.
     */
    @Nullable
    public List<IxleTraCartItem> cartItems;

    /**
     * Shows the cart's items, then loads its settings and prices the order.
     */
    public void onCartLoaded(@Nullable final List<IxleTraCartItem> items) {
        cartItems = items;
        final ReviewOrderView view = this.view;
        if (view == null) {
            return;
        }
        view.showCartItems(items);
        if (items == null || items.isEmpty()) {
            view.showCartInvalidDialog();
            view.showContent();
            return;
        }
        ((AbstractLoadOperation<IxleTraConfiguration>) submitOperation).subscribe(
                new Subscriber<IxleTraConfiguration>() {
                    @Override
                    public void onNext(final IxleTraConfiguration loaded) {
                        onConfigurationLoaded(loaded);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(final Throwable error) {
                    }
                });
    }

    /**
     * Keeps the cart's settings and shows what the user can edit, then prices the order.
     */
    public void onConfigurationLoaded(@NonNull final IxleTraConfiguration loaded) {
        configuration = loaded;
        if (specialInstructions == null) {
            specialInstructions = loaded.getSpecialInstructions() == null
                    ? "" : loaded.getSpecialInstructions();
        }
        if (readyTime == null) {
            readyTime = loaded.getSelectedReadyDate();
        }
        cartKey = makeCartKey();
        final ReviewOrderView view = this.view;
        if (view == null) {
            return;
        }
        view.setTipVisible(true);
        view.showSpecialInstructions(specialInstructions, SPECIAL_INSTRUCTIONS_MAX_LENGTH);
        if (viewableOrder != null) {
            view.showOrder(viewableOrder, loaded);
            view.showTotal(viewableOrder.getTotalAmount());
        } else {
            loadOrder();
        }
    }

    /**
     * Shows the user's phone number as the contact info, unless one was typed already.
     */
    public void onUserLoaded(@NonNull final User user) {
        if (phoneNumber == null) {
            phoneNumber = user.getPhone() == null ? "" : user.getPhone();
        }
        if (view != null && view.isContactInfoEnabled()) {
            view.showContactInfo(phoneNumber);
        }
    }

    /**
     * Has the web API price the order the cart makes.
     */
    public void loadOrder() {
        if (configuration == null || cartItems == null) {
            return;
        }
        orderRequest = configuration.getOrder(cartItems);
        if (orderRequest == null) {
            if (view != null) {
                view.showCartInvalidDialog();
                view.showContent();
            }
            return;
        }
        if (orderOperation != null) {
            ((AbstractLoadOperation) orderOperation).cancel();
        }
        orderOperation = cartUseCaseFactory.loadOrder(orderRequest);
        ((AbstractLoadOperation<ResponseWrapper<ViewableOrder>>) orderOperation)
                .subscribe(createOrderObserver());
    }

    /**
     * @return the observer showing the priced order, or why it could not be priced.
     */
    @NonNull
    public Subscriber<ResponseWrapper<ViewableOrder>> createOrderObserver() {
        return new Subscriber<ResponseWrapper<ViewableOrder>>() {
            @Override
            public void onNext(final ResponseWrapper<ViewableOrder> response) {
                final ReviewOrderView view = OrderAheadController.this.view;
                if (view == null) {
                    return;
                }
                if (response.success && response.data != null) {
                    cardMissing = false;
                    viewableOrder = response.data;
                    if (configuration != null) {
                        view.showOrder(response.data, configuration);
                    }
                    view.showTotal(response.data.getTotalAmount());
                } else {
                    final ApiError error = new ApiError(response.apiResponse);
                    cardMissing = "no_credit_card".equals(error.getCode());
                    if (cardMissing && view.isAddCardDuringCheckoutEnabled()) {
                        view.showAddCardToCheckout();
                    } else if (response.apiResponse.statusCode == 422) {
                        // The web API refuses the cart as it is: offer to start over.
                        view.showClearCartDialog(error);
                    } else {
                        view.showError(error);
                    }
                }
                view.showContent();
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(final Throwable error) {
                if (view != null) {
                    view.showContent();
                }
            }
        };
    }

    /**
     * Keeps the special instructions the user typed, to be written when the screen pauses.
     */
    public void setSpecialInstructions(@NonNull final CharSequence instructions) {
        specialInstructions = instructions.toString();
        cartKey = makeCartKey();
        pendingAction = new SetCartKeyAction(cartKey);
    }

    /**
     * @return whether the order may be placed: with contact info required, it needs a phone
     * number.
     */
    public boolean isValid(@Nullable final IxleTraConfiguration order) {
        return order != null && viewableOrder != null
                && !(view != null && view.isContactInfoRequired() && TextUtils.isEmpty(phoneNumber));
    }

    /**
     * @return the key of the review's edits: "ready time millis (or empty)|special instructions".
     */
    @NonNull
    public String makeCartKey() {
        return (readyTime == null ? "" : String.valueOf(readyTime.getTime())) + "|"
                + (specialInstructions == null ? "" : specialInstructions);
    }

    /**
     * @param text a date and time as the web API gives them, or null.
     * @return the date, or null when there is none or it can't be read.
     */
    @Nullable
    public static Date parseDate(@Nullable final String text) {
        if (text == null) {
            return null;
        }
        try {
            return i_2.d(text);
        } catch (final ParseException e) {
            return null;
        }
    }

    /**
     * What an order needs before it can be placed.
     */
    public final class Requirements {

        /**
         * @return whether the web API asked for a payment card for this order.
         */
        public boolean mustAddCreditCard() {
            return cardMissing;
        }
    }

    /**
     * Whether the last answer of the web API was that the user has no payment card.
     */
    public boolean cardMissing;

    /**
     * Opens the cart items the user taps.
     */
    public final class CartItemHandler {

        public void onCartItemClicked(@NonNull final IxleTraCartItem item) {
            if (view != null) {
                view.editCartItem(item);
            }
        }
    }
}
