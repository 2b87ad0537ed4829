package app.client.core.ui.orderahead.view;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.ixletra.IxleTraCartItem;
import com.meldelia.levelup.core.model.ixletra.IxleTraConfiguration;
import com.meldelia.levelup.core.model.ixletra.ViewableOrder;

import java.util.List;

import app.client.core.model.error.ApiError;

/**
 * The order-ahead review order screen, as its controller drives it.
 */
public interface ReviewOrderView {

    void showProgress();

    void showContent();

    void setTitle(@StringRes int title);

    void hideKeyboard();

    void showCartItems(@Nullable List<IxleTraCartItem> items);

    void showOrder(@NonNull ViewableOrder viewableOrder,
            @NonNull IxleTraConfiguration configuration);

    void showTotal(@NonNull MonetaryValue total);

    void setTipVisible(boolean visible);

    void showSpecialInstructions(@NonNull String specialInstructions,
            int specialInstructionsMaxLength);

    void showContactInfo(@NonNull String phoneNumber);

    boolean isContactInfoEnabled();

    boolean isContactInfoRequired();

    boolean isAddCardDuringCheckoutEnabled();

    void showAddCardToCheckout();

    void showContactInfoRequiredDialog();

    void showCartInvalidDialog();

    void showClearCartDialog(@NonNull ApiError error);

    void showError(@NonNull ApiError error);

    void editCartItem(@NonNull IxleTraCartItem cartItem);

    void editContactInfo();

    void addPaymentMethod();

    void clearCart();

    void dismiss();

    void onOrderSubmitted(@NonNull String message);

    /**
     * The submit button was pressed.
     */
    void onSubmitPressed();

    /**
     * @return whether a card must be added before this order can be placed.
     */
    boolean needsCreditCard();

    /**
     * Asks for a card to be added.
     */
    void showAddCreditCard();

    /**
     * @return whether the order must be checked before it is placed.
     */
    boolean requiresValidation();

    /**
     * Tells why the order can't be placed yet.
     */
    void showValidationError();

    /**
     * Places the order the cart makes.
     *
     * @param configuration the cart's settings.
     */
    void submitOrder(@NonNull IxleTraConfiguration configuration);
}
