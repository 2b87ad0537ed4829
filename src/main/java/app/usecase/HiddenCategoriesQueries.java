package app.usecase;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldelia.levelup.core.model.ixletra.Menu;
import com.meldelia.levelup.core.model.ixletra.MenuCategory;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.ObservableTransformer;

/**
 * Finds the categories of a menu that the menu screens keep off their lists: the menu's hidden
 * categories and the categories marked hidden.
 */
public final class HiddenCategoriesQueries {

    /**
     * @return the hidden categories of each menu asked about.
     */
    @NonNull
    public ObservableTransformer<RewardListCallback, HiddenCategoriesResult> getScheduler() {
        return requests -> requests.map(request -> {
            final List<MenuCategory> hidden = new ArrayList<>();
            final List<MenuCategory> listed = request.menu.getHiddenCategories();
            if (listed != null) {
                hidden.addAll(listed);
            }
            for (final MenuCategory category : request.menu.getCategories()) {
                if (category.isHidden()) {
                    hidden.add(category);
                }
            }
            return new HiddenCategoriesResult(hidden);
        });
    }

    /**
     * Asks for the hidden categories of a menu.
     */
    public static final class RewardListCallback {

        @NonNull
        public final Menu menu;

        public RewardListCallback(@NonNull final Menu menu) {
            this.menu = menu;
        }
    }

    /**
     * The hidden categories of a menu.
     */
    public static final class HiddenCategoriesResult {

        @NonNull
        public final List<MenuCategory> hiddenCategories;

        public HiddenCategoriesResult(@NonNull final List<MenuCategory> hiddenCategories) {
            this.hiddenCategories = hiddenCategories;
        }

        /**
         * @return whether the category (by id) is hidden.
         */
        public boolean isHidden(@NonNull final MenuCategory category) {
            for (final MenuCategory hidden : hiddenCategories) {
                if (hidden.getId() == category.getId()) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean equals(@Nullable final Object other) {
            return this == other || other instanceof HiddenCategoriesResult
                    && hiddenCategories.equals(((HiddenCategoriesResult) other).hiddenCategories);
        }

        @Override
        public int hashCode() {
            return hiddenCategories.hashCode();
        }
    }
}
