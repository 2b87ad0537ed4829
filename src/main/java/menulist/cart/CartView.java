/*
 * Display operations the cart presenter drives: adapter and title setup, the running total, and
 * the checkout, empty, error and minimum-amount states.
 */
package menulist.cart;

import com.meldelia.levelup.core.model.MonetaryValue;

import app.location.list.GenericListAdapter;

public interface CartView {

    void setAdapter(GenericListAdapter adapter);

    void setActionBarTitle(String title);

    /**
     * Receives the sum of all item amounts computed by CartPresenter as a long.
     */
    void showCartTotal(long total);

    void showCheckout();

    void showEmptyCart();

    void showError();

    void showMinimumAmount(MonetaryValue minimumAmount);
}
