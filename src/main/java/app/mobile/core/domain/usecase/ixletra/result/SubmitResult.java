package app.mobile.core.domain.usecase.ixletra.result;

import androidx.annotation.Nullable;

import com.meldelia.levelup.core.model.ixletra.ViewableOrder;

/**
 * What loading a past order into the cart came to: the order put in the cart, if any, and whether
 * the load succeeded.
 */
public final class SubmitResult {

    /**
     * The order whose items are now in the cart, or null when none was put in.
     */
    @Nullable
    public final ViewableOrder viewableOrder;

    /**
     * Whether the load succeeded.
     */
    public final boolean success;

    public SubmitResult(@Nullable final ViewableOrder viewableOrder, final boolean success) {
        this.viewableOrder = viewableOrder;
        this.success = success;
    }
}
