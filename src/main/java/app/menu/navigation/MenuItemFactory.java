/*
 * Builds menu navigation entries and the menu root from menu model objects, using the layouts and
 * timescoping flag from the injected menu settings. Category groups and categories get a banner
 * that shows their description only when it is non-empty. Category lists also compute each
 * category's availability from a boolean resource, the selected ready time and the category's
 * timescopes. createMenuRoot passes this factory itself, with the configured root screen id, to
 * MenuRootScreen.create.
 */
package app.menu.navigation;

import android.content.Context;

import com.meldelia.levelup.core.model.ixletra.Menu;
import com.meldelia.levelup.core.model.ixletra.MenuCategory;
import com.meldelia.levelup.core.model.ixletra.MenuCategoryGroup;

import app.menu.banner.MenuScreenBanner;
import app.client.sdk.ui.screen.menu.settings.MenuSettings;
import app.resources.strings.BoolRes;
import app.resources.strings.StringResourceIds;
import app.util.schedule.AvailabilityChecker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

/**
 * Factory for creating {@link MenuEntry}s.
 */
public final class MenuItemFactory {

    /**
     * Used to read the timescoping boolean resource and the suggested-orders title string.
     */
    public final Context context;

    /**
     * Supplies the root screen id, the category, item and past-orders layouts, and the timescoping
     * flag copied into each entry.
     */
    public final MenuSettings menuConfiguration;

    public MenuItemFactory(
            final Context context,
            final MenuSettings menuConfiguration
    ) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(menuConfiguration, "menuConfiguration");

        this.context = context;
        this.menuConfiguration = menuConfiguration;
    }

    public final MenuEntry.Category createGroupItem(final MenuCategoryGroup categoryGroup, final String menuUrl) {
        Intrinsics.checkParameterIsNotNull(categoryGroup, "categoryGroup");
        Intrinsics.checkParameterIsNotNull(menuUrl, "menuUrl");

        MenuScreenBanner menuScreenBanner;

        final String description = categoryGroup.getDescription();

        // A null or empty description gives a hidden banner. A description such as "Sides" gives a
        // visible banner showing "Sides".
        if (description != null) {
            if (description.length() != 0) {
                final MenuScreenBanner menuScreenBanner2 = new MenuScreenBanner(true, description, null, 4);

                menuScreenBanner = menuScreenBanner2;
            } else {
                menuScreenBanner = new MenuScreenBanner(false, null, null, 7);
            }
        } else {
            menuScreenBanner = new MenuScreenBanner(false, null, null, 7);
        }

        // Group entries take categoryLayout, whereas category items use itemLayout.
        return new MenuEntry.Category(
                menuUrl,
                menuConfiguration.categoryLayout,
                categoryGroup.getId(),
                categoryGroup.getName(),
                menuConfiguration.timescopingEnabled,
                null,
                menuScreenBanner,
                32
        );
    }

    /**
     * Returns one item per category, in the order the menu's iterable yields them, so a menu
     * without categories gives an empty list. selectedReadyTime may be null.
     */
    public final List<MenuEntry.CategoryItem> createCategoryItems(final Menu menu, final String menuUrl, final Long selectedReadyTime) {
        Intrinsics.checkParameterIsNotNull(menu, "menu");
        Intrinsics.checkParameterIsNotNull(menuUrl, "menuUrl");

        final Iterable categories = menu.getCategories();
        final ArrayList<MenuEntry.CategoryItem> categoryItems = new ArrayList<>(d.k.a.a.f.g.i_2.a(categories, 10));

        for (MenuCategory menuCategory : (Iterable<MenuCategory>) categories) {
            AvailabilityChecker availabilityChecker = AvailabilityChecker.INSTANCE;

            // The timescoping resource is read again on each iteration. Its value, the selected
            // ready time and the category's timescopes decide the flag stored as
            // parentCategoryAvailable.
            categoryItems.add(
                    createCategoryItem(
                            menuCategory,
                            menuUrl,
                            AvailabilityChecker.isAvailableNow(
                                    context.getResources().getBoolean(BoolRes.levelup_enable_order_ahead_timescoping),
                                    selectedReadyTime,
                                    menuCategory.getTimescopes()
                            )
                    )
            );
        }

        return categoryItems;
    }

    /**
     * The availability flag is stored exactly as given, and the banner follows the same
     * description rule as createGroupItem.
     */
    public final MenuEntry.CategoryItem createCategoryItem(
            final MenuCategory category,
            final String menuUrl,
            final boolean parentCategoryAvailable
    ) {
        Intrinsics.checkParameterIsNotNull(category, "category");
        Intrinsics.checkParameterIsNotNull(menuUrl, "menuUrl");

        MenuScreenBanner menuScreenBanner;

        final String description = category.getDescription();

        if (description != null) {
            if (description.length() != 0) {
                menuScreenBanner = new MenuScreenBanner(true, description, null, 4);
            } else {
                menuScreenBanner = new MenuScreenBanner(false, null, null, 7);
            }
        } else {
            menuScreenBanner = new MenuScreenBanner(false, null, null, 7);
        }

        return new MenuEntry.CategoryItem(
                menuUrl,
                menuConfiguration.itemLayout,
                category.getId(),
                category.getName(),
                menuConfiguration.timescopingEnabled,
                null,
                menuScreenBanner,
                parentCategoryAvailable
        );
    }

    /**
     * The past-orders entry takes its title from a string resource, is built with a hidden banner
     * and passes false as its final argument.
     */
    public final MenuEntry.PastOrder createSuggestedOrdersItem(final long locationId, final String menuUrl) {
        Intrinsics.checkParameterIsNotNull(menuUrl, "menuUrl");

        return new MenuEntry.PastOrder(
                locationId,
                menuUrl,
                menuConfiguration.pastOrdersLayout,
                context.getString(
                        StringResourceIds.levelup_order_ahead_suggested_orders_tab_title
                ),
                new MenuScreenBanner(false, null, null, 7),
                false
        );
    }

    /**
     * Which root screen is built is left to MenuRootScreen.create, based on the configured root
     * screen id. The ready time is passed through unchecked and may be null.
     */
    public final MenuRootScreen createMenuRoot(
            final long locationId,
            final String menuUrl,
            final Long selectedReadyTime
    ) {
        Intrinsics.checkParameterIsNotNull(menuUrl, "menuUrl");

        return MenuRootScreen.create(
                menuConfiguration.rootScreenId,
                locationId,
                menuUrl,
                selectedReadyTime,
                this
        );
    }
}
