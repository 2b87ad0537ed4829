/*
 * Computes a cart's total by reading each item's amount as a long, summing the amounts and
 * wrapping the sum in a new MonetaryValue. Cart holds one instance in a Lazy and reaches invoke
 * through it.
 */
package app.rewards;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.ixletra.IxleTraCartItem;

import d.k.a.a.f.g.i_2;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Collection;

public final class CartTotal extends Lambda<MonetaryValue> implements Function0<MonetaryValue> {
    public final Cart cart;

    public CartTotal(Cart cart) {
        super(0);
        this.cart = cart;
    }

    @Override
    public MonetaryValue invoke() {
        Iterable iterable = this.cart.items;
        Collection<Long> arrayList = new ArrayList<>(i_2.a(iterable, 10));
        for (IxleTraCartItem amount : (Iterable<IxleTraCartItem>) iterable) {
            arrayList.add(Long.valueOf(amount.getAmount().getAmount()));
        }
        // Amounts 250 and 199 give MonetaryValue(449); an empty cart gives 0.
        return new MonetaryValue(CollectionsKt.sumOfLong(arrayList));
    }
}
