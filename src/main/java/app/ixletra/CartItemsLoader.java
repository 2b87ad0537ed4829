/*
 * Use case that emits the cart items from IxleTraRepository.getCartItems unchanged. It adds no
 * filtering or scheduling, so the repository observable decides when items arrive and whether the
 * stream completes.
 */
package app.ixletra;

import com.meldelia.levelup.core.model.ixletra.IxleTraCartItem;

import app.levelup.repository.IxleTraRepository;
import app.mobile.core.domain.usecase.UseCase;

import java.util.List;

import rx.Observable;

public final class CartItemsLoader extends UseCase<List<IxleTraCartItem>> {

    public final IxleTraRepository repository;

    public CartItemsLoader(IxleTraRepository ixleTraRepository) {
        this.repository = ixleTraRepository;
    }

    @Override
    public Observable<List<IxleTraCartItem>> load() {
        return repository.getCartItems();
    }
}
