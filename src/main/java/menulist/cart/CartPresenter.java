/*
 * Turns a list of cart items into the cart screen's state by summing their amounts and choosing
 * which view calls to make. The presenter keeps the list adapter, the action bar title, an
 * optional minimum order amount and the attached CartView. CartSubscriber hands each emitted list
 * to applyCartItems and sends errors to the same view. Every view access goes through the view
 * field, so a CartView must be assigned before any items arrive, or the call throws.
 */
package menulist.cart;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.ixletra.IxleTraCartItem;

import app.mobile.core.domain.usecase.UseCase;
import app.ixletra.usecase.CartUseCaseFactory;
import app.location.list.GenericListAdapter;
import app.mobile.core.ui.presenter.BasePresenter;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public class CartPresenter extends BasePresenter<CartView> {

    /**
     * List adapter handed in at construction; it is required to be non-null.
     */
    public GenericListAdapter adapter;

    /**
     * Factory for cart use cases, required at construction and never reassigned.
     */
    public final CartUseCaseFactory useCaseFactory;
    public String actionBarTitle;
    /**
     * Optional order minimum; when null, the minimum check is skipped and a non-empty cart always
     * goes to checkout.
     */
    public final MonetaryValue minimumAmount;
    /**
     * Target of all display calls; applyCartItems and CartSubscriber throw an
     * uninitialized-property exception while this is still null.
     */
    public CartView view;
    public UseCase<List<IxleTraCartItem>> cartItemsUseCase;

    /**
     * Sums the item amounts, then picks the display state; a null list is rejected with an
     * exception before anything is shown.
     */
    public void applyCartItems(List<IxleTraCartItem> cartItems) {
        if (cartItems == null) {
            Intrinsics.checkNotNullParameter(cartItems, "cartItems");
            throw null;
        } else {
            // Kept as a long so that summing many item amounts cannot overflow an int total.
            long total = 0L;

            for (Object element : cartItems) {
                IxleTraCartItem it = (IxleTraCartItem) element;
                total = total + (long) it.getAmount().getAmount();
            }

            // XOR with true negates isEmpty, so this branch runs only when there is at least one
            // item.
            if (cartItems.isEmpty() ^ true) {
                CartView totalView = this.view;
                if (totalView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("view");
                    throw null;
                }
                totalView.showCartTotal(total);
                // The comparison is strict: with items of 300 and 450 (total 750), a minimum of
                // 1000 shows the minimum message, while a minimum of 750 or 500 shows checkout.
                if (this.minimumAmount != null && total < this.minimumAmount.getAmount()) {
                    CartView cartView = this.view;
                    if (cartView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("view");
                        throw null;
                    }
                    cartView.showMinimumAmount(this.minimumAmount);
                } else {
                    CartView cartView = this.view;
                    if (cartView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("view");
                        throw null;
                    }
                    cartView.showCheckout();
                }
            } else {
                // An empty list shows the empty-cart state and then also calls showCheckout; no
                // total is shown in this case.
                CartView emptyView = this.view;
                if (emptyView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("view");
                    throw null;
                }
                emptyView.showEmptyCart();
                CartView cartView = this.view;
                if (cartView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("view");
                    throw null;
                }
                cartView.showCheckout();
            }
        }
    }

    /**
     * The factory, adapter and title are checked in that order and the first null throws;
     * minimumAmount may be null.
     */
    public CartPresenter(CartUseCaseFactory useCaseFactory, GenericListAdapter adapter, String actionBarTitle, MonetaryValue minimumAmount) {
        if (null == useCaseFactory) {
            Intrinsics.checkNotNullParameter(useCaseFactory, "useCaseFactory");
            throw null;
        } else {
            if (null == adapter) {
                Intrinsics.checkNotNullParameter(adapter, "adapter");
                throw null;
            } else {
                if (null == actionBarTitle) {
                    Intrinsics.checkNotNullParameter(actionBarTitle, "actionBarTitle");
                    throw null;
                } else {
                    this.useCaseFactory = useCaseFactory;
                    this.adapter = adapter;
                    this.actionBarTitle = actionBarTitle;
                    this.minimumAmount = minimumAmount;
                }
            }
        }
    }

}
