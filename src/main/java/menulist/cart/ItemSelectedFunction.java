/*
 * Adapts a one-argument function call into a cart-total update on a MenuListFragment. The argument
 * is read as a number and forwarded as a long.
 */
package menulist.cart;

import com.meldelia.levelup.ui.screens.menulist.MenuListFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ItemSelectedFunction extends Lambda implements Function1 {

    public final MenuListFragment fragment;

    @Override
    public Object invoke(Object value) {
        // Any boxed Number works here, since longValue converts it; a non-number argument throws
        // ClassCastException.
        long totalValue = ((Number) value).longValue();
        this.fragment.onCartTotalChanged(totalValue);
        // Returns Unit because the function's result is not meaningful to callers.
        return Unit.INSTANCE;
    }

    public ItemSelectedFunction(MenuListFragment fragment) {
        super(1);
        this.fragment = fragment;
    }
}
