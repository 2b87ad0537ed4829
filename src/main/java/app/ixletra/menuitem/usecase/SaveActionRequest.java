package app.ixletra.menuitem.usecase;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

/**
 * What {@link SaveMenuItemUseCase} is asked to do with the configured menu item.
 */
public abstract class SaveActionRequest {

    private SaveActionRequest() {
    }

    /** Put the configured item in the cart (a new line, or in place of the line edited). */
    public static final class Save extends SaveActionRequest {

        /** The line's price, in cents, for all of {@link #quantity}. */
        public final long total;

        /** The line's description (its chosen options). */
        @NonNull
        public final String description;

        public final long menuItemId;

        /** The item's name. */
        @NonNull
        public final String name;

        /** The chosen quantity of each option, by option id. */
        @NonNull
        public final Map<Long, Integer> quantities;

        public final int quantity;

        /** The special instructions; empty for none. */
        @NonNull
        public final String instructions;

        /** Who the item is for; empty for nobody named. */
        @NonNull
        public final String recipientName;

        /** The upsell that offered the item, or null. */
        @Nullable
        public final Long upsellId;

        public Save(final long total, @NonNull final String description, final long menuItemId,
                @NonNull final String name, @NonNull final Map<Long, Integer> quantities,
                final int quantity, @NonNull final String instructions,
                @NonNull final String recipientName, @Nullable final Long upsellId) {
            this.total = total;
            this.description = description;
            this.menuItemId = menuItemId;
            this.name = name;
            this.quantities = quantities;
            this.quantity = quantity;
            this.instructions = instructions;
            this.recipientName = recipientName;
            this.upsellId = upsellId;
        }
    }
}
