package app.ixletra.menuitem.usecase;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.ixletra.IxleTraCartItem;

import java.util.Collections;

import app.levelup.repository.IxleTraRepository;
import app.mobile.client.screens.ixletra.review.events.TipResetEvent;
import rx.Observable;

/**
 * Saves a configured menu item to the cart: as a new line, or, when the item screen edits a line
 * of the cart ({@link #cartItemId}), in place of that line.
 */
public class SaveMenuItemUseCase {

    /** The cart line being edited, or null to add a new line. */
    @Nullable
    public final Long cartItemId;

    @NonNull
    public final IxleTraRepository repository;

    public SaveMenuItemUseCase(@Nullable final Long cartItemId,
            @NonNull final IxleTraRepository repository) {
        this.cartItemId = cartItemId;
        this.repository = repository;
    }

    /**
     * @return emits the saved line once the cart is written, when subscribed to.
     */
    @NonNull
    public Observable<TipResetEvent> get(@NonNull final SaveActionRequest request) {
        return Observable.fromCallable(() -> {
            final SaveActionRequest.Save save = (SaveActionRequest.Save) request;
            final IxleTraCartItem item = new IxleTraCartItem(
                    new MonetaryValue(save.total),
                    save.description,
                    cartItemId,
                    save.menuItemId,
                    save.name,
                    save.quantities,
                    save.quantity,
                    save.recipientName.isEmpty() ? null : save.recipientName,
                    save.instructions.isEmpty() ? null : save.instructions,
                    save.upsellId);
            if (cartItemId == null) {
                repository.saveCartItems(Collections.singletonList(item));
            } else {
                repository.updateCartItem(item);
            }
            return new TipResetEvent(item);
        });
    }
}
