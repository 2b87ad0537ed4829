/*
 * Holds an IxleTraConfiguration and a list of IxleTraCartItem, both required non-null, and exposes
 * their summed price as totalPrice. The price comes from a CartTotal bound to this cart and held
 * in a kotlin Lazy. It is computed on the first getTotalPrice call, and that same value is
 * returned afterwards even if the list passed in later changes. Equality, hashing and toString use
 * only configuration and items.
 */
package app.rewards;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.ixletra.IxleTraCartItem;
import com.meldelia.levelup.core.model.ixletra.IxleTraConfiguration;

import d.k.a.a.f.g.i_2;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.List;

public final class Cart {
    public static final KProperty[] delegatedProperties;
    public final IxleTraConfiguration configuration;
    public final List<IxleTraCartItem> items;
    public final Lazy totalPriceDelegate = i_2.a((Function0) new CartTotal(this));

    // Reflection metadata for the lazily computed totalPrice property.
    static {
        KProperty[] properties = new KProperty[1];
        // The name and JVM signature string must match getTotalPrice; renaming or retyping that
        // getter without updating this string leaves the metadata stale.
        PropertyReference1Impl totalPriceProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Cart.class), "totalPrice", "getTotalPrice()Lcom/meldelia/levelup/core/model/MonetaryValue;");
        Reflection.property1(totalPriceProperty);
        properties[0] = totalPriceProperty;
        delegatedProperties = properties;
    }

    public Cart(IxleTraConfiguration ixleTraConfiguration, List<IxleTraCartItem> list) {
        // Configuration is checked first, so if both arguments are null the exception names
        // configuration.
        if (ixleTraConfiguration == null) {
            Intrinsics.checkNotNullParameter(ixleTraConfiguration, "configuration");
            throw null;
        } else if (list != null) {
            this.configuration = ixleTraConfiguration;
            this.items = list;
        } else {
            Intrinsics.checkNotNullParameter(list, "items");
            throw null;
        }
    }

    public final MonetaryValue getTotalPrice() {
        return (MonetaryValue) this.totalPriceDelegate.getValue();
    }

    /**
     * An empty cart also has a totalPrice of MonetaryValue 0.
     */
    public final boolean isEmpty() {
        return this.items.isEmpty();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Cart) {
                Cart cart = (Cart) obj;
                if (Intrinsics.areEqual(this.configuration, cart.configuration) && Intrinsics.areEqual(this.items, cart.items)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        IxleTraConfiguration ixleTraConfiguration = this.configuration;
        int i = 0;
        // The result is 31 times the configuration hash plus the items hash, so hashes 2 and 5
        // give 67. The cached total is left out, so it does not matter whether it was computed.
        int hashCode = (ixleTraConfiguration != null ? ixleTraConfiguration.hashCode() : 0) * 31;
        List list = this.items;
        if (list != null) {
            i = list.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("Cart(configuration=");
        builder.append(this.configuration);
        builder.append(", items=");
        return builder.append(this.items).append(")").toString();
    }
}
