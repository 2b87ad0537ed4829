/*
 * Maps each checkout resolution to the menu screen fragment's view state. Inactive, missing
 * delivery or pickup menu, and location-error resolutions produce a message view state built from
 * string resources, with a clear-cart, retry or no button argument. No-location and order-complete
 * resolutions produce a view state without a message. A success shows review text with the cart
 * total only when its cart result holds a non-empty cart. Two private helpers inspect the cart
 * result, and convertToViewState casts its argument and delegates to map.
 */
package app.menu.mapping;

import app.cart.CartQueries;
import app.checkout.menu.state.CheckoutResolution;
import d.m.a.c.mapping.ViewStateMapper;
import app.menu.message.ButtonArgument;
import app.menu.viewstate.MenuScreenViewState;
import app.message.view.MessageViewState;
import app.resources.strings.StringResourceIds;
import app.mobile.client.ui.text.AmountFormatter;
import app.mobile.client.ui.text.FormattedText;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

/**
 * A mapper that can map domain state into menu screen fragment view state.
 */
public final class MenuScreenStateMapper implements ViewStateMapper {
    public MenuScreenViewState map(CheckoutResolution domainState) {
        MenuScreenViewState menuScreenViewState;

        Intrinsics.checkParameterIsNotNull(domainState, "domainState");

        // Inactive offers a clear-cart action: the message pairs the clear-cart button text with
        // the clear-cart error text.
        if (Intrinsics.areEqual(domainState, CheckoutResolution.Inactive.INSTANCE)) {
            final MessageViewState messageViewState = new MessageViewState(ButtonArgument.CLEAR_CART, FormattedText.of(StringResourceIds.levelup_order_ahead_clear_cart_positive_button_text), FormattedText.of(StringResourceIds.levelup_menu_message_clear_cart_error), true, true, 0, 32);

            menuScreenViewState = new MenuScreenViewState(true, messageViewState, false, null, 12);
        } else if (Intrinsics.areEqual(domainState, CheckoutResolution.NoDeliveryMenu.INSTANCE)) {
            // A missing delivery menu gets only error text, with null button text and
            // ButtonArgument.NONE, and its boolean arguments differ from the button-bearing
            // messages.
            final MessageViewState messageViewState2 = new MessageViewState(ButtonArgument.NONE, null, FormattedText.of(StringResourceIds.levelup_menu_message_location_delivery_url_error), false, true, 0, 42);

            menuScreenViewState = new MenuScreenViewState(true, messageViewState2, false, null, 12);
        } else if (domainState instanceof CheckoutResolution.NoLocation) {
            // NoLocation builds the same plain view state as OrderComplete and an empty cart, with
            // no message and both flags false.
            menuScreenViewState = new MenuScreenViewState(false, null, false, null, 15);
        } else if (domainState instanceof CheckoutResolution.LocationError) {
            // A location error pairs the generic retry text with ButtonArgument.RETRY.
            final MessageViewState messageViewState3 = new MessageViewState(ButtonArgument.RETRY, FormattedText.of(StringResourceIds.levelup_generic_retry), FormattedText.of(StringResourceIds.levelup_menu_message_location_error), true, true, 0, 32);

            menuScreenViewState = new MenuScreenViewState(true, messageViewState3, false, null, 12);
        } else if (Intrinsics.areEqual(domainState, CheckoutResolution.NoPickupMenu.INSTANCE)) {
            final MessageViewState messageViewState4 = new MessageViewState(ButtonArgument.NONE, null, FormattedText.of(StringResourceIds.levelup_menu_message_location_pickup_url_error), false, true, 0, 42);

            menuScreenViewState = new MenuScreenViewState(true, messageViewState4, false, null, 12);
        } else if (Intrinsics.areEqual(domainState, CheckoutResolution.OrderComplete.INSTANCE)) {
            menuScreenViewState = new MenuScreenViewState(false, null, false, null, 15);
        } else if (!(domainState instanceof CheckoutResolution.Success)) {
            throw new NoWhenBranchMatchedException();
        } else {
            CheckoutResolution.Success success = (CheckoutResolution.Success) domainState;
            MenuScreenViewState menuScreenViewState2;

            // For example, a CompletedCart with items gives the third flag true and the review
            // text with its total, while NoCart or an empty completed cart falls back to the plain
            // view state.
            if (isCartNotEmpty(success.cartResult)) {
                menuScreenViewState2 = new MenuScreenViewState(false, null, true, selectCartReviewText(success.cartResult), 3);
            } else {
                menuScreenViewState2 = new MenuScreenViewState(false, null, false, null, 15);
            }

            menuScreenViewState = menuScreenViewState2;
        }

        return menuScreenViewState;
    }

    /**
     * NoCart counts as empty, and CompletedCart is non-empty when its cart has items. Any other
     * cart result type throws.
     */
    private boolean isCartNotEmpty(CartQueries.CartResult cartResult) {
        boolean cartNotEmpty;

        if (cartResult instanceof CartQueries.CartResult.NoCart) {
            cartNotEmpty = false;
        } else if (cartResult instanceof CartQueries.CartResult.CompletedCart) {
            cartNotEmpty = !cartResult.getCart().isEmpty();
        } else {
            throw new NoWhenBranchMatchedException();
        }

        return cartNotEmpty;
    }

    /**
     * In map this is called only after isCartNotEmpty returned true, which requires a
     * CompletedCart, so the NoCart branch is not reached from there.
     */
    private FormattedText selectCartReviewText(CartQueries.CartResult cartResult) {
        if (cartResult instanceof CartQueries.CartResult.NoCart) {
            return AmountFormatter.EMPTY;
        } else if (cartResult instanceof CartQueries.CartResult.CompletedCart) {
            // The total price value is formatted into the review-order string resource.
            return FormattedText.of(StringResourceIds.levelup_order_ahead_cart_review_order_format, cartResult.getCart().getTotalPrice().getValue());
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }

    @Override
    public Object convertToViewState(Object obj) {
        return map((CheckoutResolution) obj);
    }
}
