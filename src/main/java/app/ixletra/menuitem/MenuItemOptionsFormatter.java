package app.ixletra.menuitem;

import android.content.Context;

import app.order.display.CurrencyAmountFormatter;
import app.util.CartItemDescriber;

import com.meldelia.levelup.core.model.ixletra.MenuItem;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

/**
 * Formats descriptions and prices of menu item options.
 *
 * @property context
 *     The context which can be used to lookup resources.
 */
public final class MenuItemOptionsFormatter implements MenuRowMarker {

    public final Context context;

    public final CurrencyAmountFormatter formatter;

    /**
     * The currency formatter is built once from the context and reused for every price.
     */
    public MenuItemOptionsFormatter(Context context) {
        if (context != null) {
            this.context = context;
            this.formatter = new CurrencyAmountFormatter(this.context);
        } else {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }
    }

    /**
     * groupIndex (the item's quantity, as the form reducers pass it) and the quantity map are handed
     * to the cart item describer unchanged. A null menu item or map throws.
     */
    public String formatOptions(MenuItem menuItem, Map<Long, Integer> map, int groupIndex) {
        if (menuItem == null) {
            Intrinsics.checkNotNullParameter(menuItem, "menuItem");
            throw null;
        } else if (map != null) {
            CartItemDescriber.Builder builder = CartItemDescriber.describe(this.context, menuItem);
            builder.quantities = map;
            builder.quantity = groupIndex;
            return builder.build();
        } else {
            Intrinsics.checkNotNullParameter(map, "quantitiesToIds");
            throw null;
        }
    }

    /**
     * No check is made on amount, so any long, negative included, goes to the formatter as it is.
     */
    public String formatPrice(long amount) {
        return formatter.formatAmount(amount);
    }
}
