/*
 * Receives cart item lists from a logging subscriber and routes them into a CartPresenter. A
 * successful emission goes to applyCartItems, and an error makes the presenter's view show its
 * error state.
 */
package menulist.cart;

import app.rx2.LoggingSubscriber;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class CartSubscriber extends LoggingSubscriber {

    public final CartPresenter presenter;

    @Override
    public void onNext(Object value) {
        // The value is cast unchecked to List; its element type is only checked later, when the
        // presenter casts each element.
        List cartItems = (List) value;
        if (cartItems == null) {
            Intrinsics.checkNotNullParameter(cartItems, "cartItems");
            throw null;
        } else {
            this.presenter.applyCartItems(cartItems);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (e == null) {
            Intrinsics.checkNotNullParameter(e, "e");
            throw null;
        } else {
            CartView view = this.presenter.view;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("view");
                throw null;
            }
            view.showError();
        }
    }
    public CartSubscriber(CartPresenter presenter) {
        super();
        this.presenter = presenter;
    }
}
