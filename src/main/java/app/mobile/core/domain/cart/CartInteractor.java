package app.mobile.core.domain.cart;

import androidx.annotation.NonNull;

/**
 * The cart work of a flow, done over the flow's {@link CartRepository}.
 */
public class CartInteractor {

    @NonNull
    public final CartRepository repository;

    public CartInteractor(@NonNull final CartRepository repository) {
        this.repository = repository;
    }
}
