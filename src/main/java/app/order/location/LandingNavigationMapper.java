package app.order.location;

import androidx.annotation.NonNull;

import app.menu.navigation.FulfillmentLabel;
import d.m.a.c.mapping.NewEntityMapper;

/**
 * Where the menu landing goes with a cart that may go on to checkout: the store's menu.
 */
public final class LandingNavigationMapper
        implements NewEntityMapper<MenuLandingState, FulfillmentLabel> {

    @NonNull
    @Override
    public FulfillmentLabel convertToNewEntity(@NonNull final MenuLandingState state) {
        return FulfillmentLabel.IxleTra.INSTANCE;
    }
}
