/*
 * Turns a menu screen state into what the list shows. A loaded state becomes rows plus the entry's
 * banner, an error becomes a retry message, and any other state shows loading. The rows come from
 * rows(), which picks them by the kind of menu entry: a category's items through itemsOf,
 * categories through addCategories, groups through addGroups, or past orders, with prices
 * formatted by price(). Nothing is kept between calls apart from the settings given at
 * construction, so each call builds a fresh list.
 */
package app.mobile.core.ui.screen.menu.state.item;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.ixletra.Menu;
import com.meldelia.levelup.core.model.ixletra.MenuCategory;
import com.meldelia.levelup.core.model.ixletra.MenuCategoryGroup;
import com.meldelia.levelup.core.model.ixletra.MenuItem;
import com.meldelia.levelup.core.model.ixletra.SuggestedOrder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.client.main.ui.ixletra.menu.state.screen.MenuScreenState;
import app.client.sdk.ui.screen.menu.settings.MenuSettings;
import app.menu.navigation.MenuEntry;
import app.menu.viewholder.MenuCategoryGroupItem;
import app.menu.viewholder.MenuCategoryItem;
import app.menu.viewholder.MenuItemViewState;
import app.menu.viewholder.SuggestedOrderItemViewState;
import app.message.view.MessageViewState;
import app.mobile.client.ui.text.FormattedText;
import app.mobile.sdk.common.adapter.ListItem;
import app.resources.strings.StringResourceIds;
import app.usecase.HiddenCategoriesQueries;
import app.util.schedule.AvailabilityChecker;
import d.m.a.c.mapping.ViewStateMapper;
import menuscreen.viewmodel.MenuScreenViewEvent;
import menuscreen.viewmodel.MenuScreenViewState;

/**
 * Maps the state of a menu screen to what it shows: the rows of its entry (category groups,
 * categories, a category's items or past orders; hidden categories left out), a message with a
 * retry button when loading failed, or the progress while it loads.
 */
public final class MenuItemStateMapper
        implements ViewStateMapper<MenuScreenState, MenuScreenViewState> {

    /** The lines a row's title takes. */
    private static final int TITLE_LINES = 2;

    @NonNull
    public final MenuSettings menuSettings;

    public MenuItemStateMapper(@NonNull final MenuSettings menuSettings) {
        this.menuSettings = menuSettings;
    }

    @Override
    public MenuScreenViewState convertToViewState(final MenuScreenState state) {
        if (state instanceof MenuScreenState.Success) {
            final MenuScreenState.Success success = (MenuScreenState.Success) state;
            return MenuScreenViewState.ofItems(rows(success), success.menuScreen.getBanner());
        }
        if (state instanceof MenuScreenState.Error) {
            // The menu error text is chosen when the error carries a menuResult; with none, the
            // past orders error text is used.
            final int message = ((MenuScreenState.Error) state).menuResult != null
                    ? StringResourceIds.levelup_menu_message_menu_error
                    : StringResourceIds.levelup_menu_message_past_orders_error;
            return MenuScreenViewState.ofMessage(new MessageViewState(
                    MenuScreenViewEvent.Reload.instance,
                    FormattedText.of(StringResourceIds.levelup_generic_retry),
                    FormattedText.of(message), true, true, 0));
        }
        // Any other state shows progress, including null, since instanceof is false for it.
        return MenuScreenViewState.loadingState();
    }

    @NonNull
    private List<ListItem> rows(@NonNull final MenuScreenState.Success state) {
        final Menu menu = state.menuResult.menu;
        final MenuEntry entry = state.menuScreen;
        final HiddenCategoriesQueries.HiddenCategoriesResult hidden = state.hiddenCategoriesResult;
        final List<ListItem> rows = new ArrayList<>();
        // Only one branch runs, so an entry of none of these kinds yields an empty list.
        if (entry instanceof MenuEntry.CategoryItem) {
            final MenuEntry.CategoryItem category = (MenuEntry.CategoryItem) entry;
            // The price flag is true only for a positive amount, so 0 or -50 give false. The last
            // argument passes on the parent category's availability unchanged.
            for (final MenuItem item : itemsOf(menu, category.categoryId)) {
                rows.add(new MenuItemViewState(item, item.getImageUrl(),
                        price(item.getPriceAmount()), item.getPriceAmount().getAmount() > 0,
                        FormattedText.of(item.getName()), TITLE_LINES,
                        category.isParentCategoryAvailable));
            }
        } else if (entry instanceof MenuEntry.Category) {
            final MenuEntry.Category category = (MenuEntry.Category) entry;
            addCategories(rows, menu, hidden, category.categoryGroupId, false,
                    category.isTimescopingEnabled, state.selectedReadyTime);
        } else if (entry instanceof MenuEntry.CategoryGroup) {
            addGroups(rows, menu);
        } else if (entry instanceof MenuEntry.MixedCategoryAndGroup) {
            final MenuEntry.MixedCategoryAndGroup mixed = (MenuEntry.MixedCategoryAndGroup) entry;
            final List<ListItem> categories = new ArrayList<>();
            // Categories go into their own list first so they can be placed before or after the
            // groups. With no group id and ungroupedOnly set, only categories that have no group
            // are kept.
            addCategories(categories, menu, hidden, null, true, mixed.isTimescopingEnabled,
                    state.selectedReadyTime);
            if (mixed.groupsFirst) {
                addGroups(rows, menu);
                rows.addAll(categories);
            } else {
                rows.addAll(categories);
                addGroups(rows, menu);
            }
        } else if (entry instanceof MenuEntry.PastOrder) {
            // This expects pastOrdersResult to be set whenever the entry is a past order. Each
            // order's total is formatted the same way as an item price.
            for (final SuggestedOrder order : state.pastOrdersResult.suggestedOrderList) {
                rows.add(new SuggestedOrderItemViewState(order, price(order.getTotalAmount()),
                        FormattedText.of(order.getDescription()), TITLE_LINES));
            }
        }
        return rows;
    }

    /**
     * Adds the shown categories: those of the group (all with no group, or only those in no group
     * when the groups are listed beside them), without the hidden ones.
     */
    private static void addCategories(@NonNull final List<ListItem> rows, @NonNull final Menu menu,
            @NonNull final HiddenCategoriesQueries.HiddenCategoriesResult hidden,
            final Long groupId, final boolean ungroupedOnly, final boolean timescoping,
            final Long readyTime) {
        for (final MenuCategory category : menu.getCategories()) {
            // && binds tighter than ||, so a category is skipped if it is hidden, if a group is
            // given and differs from its own, or if only ungrouped ones are wanted and it has a
            // group. With groupId 7, a category in group 7 is kept and one with no group is
            // skipped, as 7.equals(null) is false.
            if (hidden.isHidden(category)
                    || groupId != null && !groupId.equals(category.getCategoryGroupId())
                    || ungroupedOnly && category.getCategoryGroupId() != null) {
                continue;
            }
            // Availability is worked out per category from the timescoping flag, the selected
            // ready time and that category's timescopes.
            rows.add(new MenuCategoryItem(category, category.getImageUrl(),
                    FormattedText.of(category.getName()), AvailabilityChecker.isAvailableNow(
                            timescoping, readyTime, category.getTimescopes())));
        }
    }

    private static void addGroups(@NonNull final List<ListItem> rows, @NonNull final Menu menu) {
        for (final MenuCategoryGroup group : menu.getCategoryGroups()) {
            // Groups are filtered by their own hidden flag, not by the hidden categories result.
            if (!group.isHidden()) {
                rows.add(new MenuCategoryGroupItem(group, group.getImageUrl(),
                        FormattedText.of(group.getName()), true));
            }
        }
    }

    /**
     * @return the items of the category, which may be a hidden one.
     */
    @NonNull
    private static List<MenuItem> itemsOf(@NonNull final Menu menu, final long categoryId) {
        // Hidden categories are searched after the visible ones, so items can be shown for a
        // category that addCategories leaves out. Copying first leaves the menu's own list
        // unchanged by addAll.
        final List<MenuCategory> categories = new ArrayList<>(menu.getCategories());
        if (menu.getHiddenCategories() != null) {
            categories.addAll(menu.getHiddenCategories());
        }
        for (final MenuCategory category : categories) {
            // The first id match wins, so a visible category comes before a hidden one with the
            // same id.
            if (category.getId() == categoryId) {
                return category.getItems();
            }
        }
        // An unknown id gives an empty list rather than null.
        return new ArrayList<>();
    }

    @NonNull
    private static FormattedText price(@NonNull final MonetaryValue value) {
        // The amount counts hundredths. abs drops the sign, so 123456 becomes "1,234.56" and -1234
        // becomes "12.34". Locale.US fixes the comma and dot whatever the device locale is.
        final long amount = Math.abs(value.getAmount());
        return FormattedText.of(StringResourceIds.levelup_monetary_value_format,
                value.getCurrencySymbol(), String.format(Locale.US, "%,d.%02d", amount / 100,
                        amount % 100));
    }
}
