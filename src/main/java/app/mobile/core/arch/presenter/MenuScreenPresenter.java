/*
 * Builds the menu screen's list rows: each row item is given a view type by its class, and a
 * holder of that type is then made. The adapter takes the row factory and the screen's action
 * listener. Each holder made for a group, category, item or past order row gets the same image
 * fetcher and listener.
 */
package app.mobile.core.arch.presenter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.menu.viewholder.MenuCategoryGroupItem;
import app.menu.viewholder.MenuCategoryGroupViewHolder;
import app.menu.viewholder.MenuCategoryItem;
import app.menu.viewholder.MenuCategoryViewHolder;
import app.menu.viewholder.MenuItemViewHolder;
import app.menu.viewholder.MenuItemViewHolder2;
import app.menu.viewholder.MenuItemViewState;
import app.menu.viewholder.MenuNoticeViewHolder;
import app.menu.viewholder.SuggestedOrderItemViewState;
import app.mobile.sdk.common.adapter.ActionEvent;
import app.mobile.sdk.common.adapter.ItemViewHolder;
import app.mobile.sdk.common.adapter.ListAdapter;
import app.mobile.sdk.common.adapter.ListItem;
import app.resources.strings.image.ImageFetcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The list of a menu screen: category group, category, item, past order and notice rows, whose
 * taps go to the screen's action listener.
 */
public final class MenuScreenPresenter extends ListAdapter {

    /**
     * The listener is handed to the superclass, which passes it to createViewHolder for each
     * holder made.
     */
    public MenuScreenPresenter(@NonNull final ImageFetcher imageFetcher,
            @NonNull final Function1<? super ActionEvent, Unit> actionListener) {
        super(new MenuRows(imageFetcher), actionListener);
    }

    /**
     * Makes the holder of each kind of menu row.
     */
    private static final class MenuRows implements ViewHolderFactory {

        /**
         * These ids link getViewType to createViewHolder, so the two must keep the same mapping
         * when a row kind is added.
         */
        private static final int GROUP = 0;
        private static final int CATEGORY = 1;
        private static final int ITEM = 2;
        private static final int PAST_ORDER = 3;
        private static final int NOTICE = 4;

        @NonNull
        private final ImageFetcher imageFetcher;

        MenuRows(@NonNull final ImageFetcher imageFetcher) {
            this.imageFetcher = imageFetcher;
        }

        /**
         * Checks run in this order, and any item matching none of them becomes a notice row. For
         * example, a plain ListItem gives 4.
         */
        @Override
        public int getViewType(@NonNull final ListItem item) {
            if (item instanceof MenuCategoryGroupItem) {
                return GROUP;
            } else if (item instanceof MenuCategoryItem) {
                return CATEGORY;
            } else if (item instanceof MenuItemViewState) {
                return ITEM;
            } else if (item instanceof SuggestedOrderItemViewState) {
                return PAST_ORDER;
            }
            return NOTICE;
        }

        @NonNull
        @Override
        public ItemViewHolder createViewHolder(@NonNull final ViewGroup parent, final int viewType,
                @NonNull final Function1<? super ActionEvent, Unit> actionListener) {
            // The default branch catches NOTICE and any other id. Notice rows get neither the
            // fetcher nor the listener, so taps on them reach no action.
            switch (viewType) {
                case GROUP:
                    return new MenuCategoryGroupViewHolder(parent, imageFetcher, actionListener);
                case CATEGORY:
                    return new MenuCategoryViewHolder(parent, imageFetcher, actionListener);
                case ITEM:
                    return new MenuItemViewHolder(parent, imageFetcher, actionListener);
                case PAST_ORDER:
                    // Past order rows share the image fetcher and listener but use their own
                    // holder class.
                    return new MenuItemViewHolder2(parent, imageFetcher, actionListener);
                default:
                    return new MenuNoticeViewHolder(parent);
            }
        }
    }
}
