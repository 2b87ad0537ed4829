package app.ixletra.usecase;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.model.ixletra.CompletedOrder;
import com.meldelia.levelup.core.model.ixletra.IxleTraCartItem;
import com.meldelia.levelup.core.model.ixletra.Order;
import com.meldelia.levelup.core.model.ixletra.OrderStatus;
import com.meldelia.levelup.core.model.ixletra.ViewableOrder;

import java.util.List;

import app.client.core.data.operation.AbstractLoadOperation;
import app.client.core.data.operation.LoadOperation;
import app.ixletra.CartItemsLoader;
import app.ixletra.CompletedOrderPoller;
import app.ixletra.CurrentUserLoader;
import app.ixletra.OrderStatusLoader;
import app.ixletra.ViewableOrderLoader;
import app.levelup.repository.IxleTraRepository;
import app.levelup.repository.LocationSource;
import app.mobile.core.data.api.ResponseWrapper;
import app.mobile.core.domain.usecase.UseCase;

/**
 * Makes the use cases of the cart screens (menu cart, review, process and completed order) over
 * one order-ahead repository and one location source.
 */
public class CartUseCaseFactory {

    @NonNull
    public final IxleTraRepository repository;

    @NonNull
    public final LocationSource locationSource;

    public CartUseCaseFactory(@NonNull final IxleTraRepository repository,
            @NonNull final LocationSource locationSource) {
        this.repository = repository;
        this.locationSource = locationSource;
    }

    /** @return the use case loading the cart's items. */
    @NonNull
    public UseCase<List<IxleTraCartItem>> cartItems() {
        return new CartItemsLoader(repository);
    }

    /** @return the operation loading the cart's items. */
    @NonNull
    public LoadOperation<List<IxleTraCartItem>> loadCartItems() {
        return AbstractLoadOperation.of(cartItems().load());
    }

    /** @return the operation loading the user, from the device or else from the web API. */
    @NonNull
    public LoadOperation<User> loadUser() {
        return AbstractLoadOperation.of(new CurrentUserLoader(repository).load());
    }

    /**
     * @param order the order the cart makes
     * @return the operation pricing the order with the web API
     */
    @NonNull
    public LoadOperation<ResponseWrapper<ViewableOrder>> loadOrder(@NonNull final Order order) {
        return AbstractLoadOperation.of(new ViewableOrderLoader(repository, order).load());
    }

    /**
     * @param phone the phone number to save on the user first, or null to keep the user's
     * @return the use case placing the cart's order
     */
    @NonNull
    public UseCase<OrderStatus> submitOrder(final String phone) {
        return new OrderStatusLoader(repository, phone);
    }

    /** @return the use case polling the placed order until the store has taken it */
    @NonNull
    public UseCase<ResponseWrapper<CompletedOrder>> pollCompletedOrder() {
        return new CompletedOrderPoller(repository);
    }
}
