/*
 * Reads the menu flow's settings from a FlagStorage once, in the constructor, into public fields,
 * so each value is what storage held at construction. The nested MenuSettingsKeys singleton
 * declares one static key per setting, each pairing a storage name with a resource id, and the
 * constructor reaches every key through that singleton's getters. The five layout settings go
 * through loadLayoutMode, which reads a string and parses it into a MenuLayout. The other settings
 * are read as booleans, a long, an int narrowed from a long, or a raw string.
 */
package app.client.sdk.ui.screen.menu.settings;

import app.client.sdk.flags.FeatureFlag;
import app.client.sdk.flags.FlagKeys;
import app.client.sdk.flags.FlagStorage;
import app.client.sdk.flags.LongPropertyKey;
import app.client.sdk.flags.PropertyKey;
import app.resources.strings.BoolRes;
import app.resources.strings.IntegerRes;
import app.resources.strings.StringResourceIds;
import app.menu.navigation.MenuLayout;
import app.support.android.core.util.ext.AnalyticsHelper;

import kotlin.collections.SetsKt;

import java.util.Set;

/**
 * {@link MenuSettings} provides configuration settings for the Menu sub-flow.
 *
 * @see MenuSettingsKeys
 */
public final class MenuSettings {
    /* Settings */

    public final MenuLayout         categoryGroupLayout;
    public final MenuLayout         categoryLayout;
    public final boolean            groupsFirst;
    public final boolean            deliveryEnabled;
    /**
     * The only non-final setting, so code holding this object can overwrite the value read in the
     * constructor.
     */
    public boolean                  loggedOutOrderingAvailable;
    public final boolean            timescopingEnabled;
    public final long               maxPreselectedPickupMiles;
    public final int                menuColumnCount;
    public final MenuLayout         itemLayout;
    public final MenuLayout         mixedCategoryAndGroupLayout;
    public final MenuLayout         pastOrdersLayout;
    public final String             rootScreenId;
    public final boolean            showCalories;

    /**
     * Create a {@link MenuSettings} instance that manages settings from the given {@link
     * FlagStorage} source.
     */
    public MenuSettings(final FlagStorage storage) {
        // Reading MenuSettingsKeys.INSTANCE initializes that nested class first, and its static
        // fields run top to bottom, so every key already exists when its getter is called here.
        categoryGroupLayout = loadLayoutMode(storage, MenuSettingsKeys.INSTANCE.getCategoryGroupLayoutKey());
        categoryLayout = loadLayoutMode(storage, MenuSettingsKeys.INSTANCE.getCategoryLayoutKey());
        groupsFirst = AnalyticsHelper.getBoolean(
                storage, MenuSettingsKeys.INSTANCE.getGroupsFirstKey(), false, 2, null);
        deliveryEnabled = AnalyticsHelper.getBoolean(
                storage, MenuSettingsKeys.INSTANCE.getDeliveryEnabledKey(), false, 2, null);
        timescopingEnabled = AnalyticsHelper.getBoolean(
                storage, MenuSettingsKeys.INSTANCE.getTimescopingKey(), false, 2, null);
        loggedOutOrderingAvailable = AnalyticsHelper.getBoolean(storage,
                MenuSettingsKeys.INSTANCE.getLoggedOutOrderingKey(), false, 2, null);
        // Kept as the long that storage returns, unlike menuColumnCount below.
        maxPreselectedPickupMiles =
                AnalyticsHelper.getLong(storage, MenuSettingsKeys.INSTANCE.getMaxPreselectedPickupMilesKey(), 0L, 2, null);
        // The (int) cast keeps only the low 32 bits: a stored 4294967299 (2^32 + 3) becomes 3,
        // while ordinary counts such as 2 pass unchanged.
        menuColumnCount = (int) AnalyticsHelper.getLong(storage, MenuSettingsKeys.INSTANCE.getColumnCountKey(), 0L, 2, null);
        itemLayout = loadLayoutMode(storage, MenuSettingsKeys.INSTANCE.getItemLayoutKey());
        mixedCategoryAndGroupLayout =
                loadLayoutMode(storage, MenuSettingsKeys.INSTANCE.getMixedCategoryAndGroupLayoutKey());
        pastOrdersLayout = loadLayoutMode(storage, MenuSettingsKeys.INSTANCE.getPastOrdersLayoutKey());
        // Kept as the raw string rather than parsed like the layouts; its key is declared with
        // drillDownTypes instead of listLayoutModes.
        rootScreenId = AnalyticsHelper.getString(storage, MenuSettingsKeys.INSTANCE.getRootScreenIdKey(), null, 2, null);
        showCalories = AnalyticsHelper.getBoolean(
                storage, MenuSettingsKeys.INSTANCE.getShowCaloriesKey(), false, 2, null);
    }

    /**
     * Returns the value captured in the constructor; the field itself is also public.
     */
    public final boolean getDeliveryEnabled() {
        return deliveryEnabled;
    }

    /**
     * Static so the constructor can call it for each of the five layout settings. The string read
     * under key goes straight to MenuLayout.Companion.parse, so whatever a missing or unknown
     * value yields is decided there.
     */
    public static final MenuLayout loadLayoutMode(final FlagStorage storage,
                                                  final PropertyKey key) {
        return MenuLayout.Companion.parse(AnalyticsHelper.getString(storage, key, null, 2, null));
    }

    /**
     * {@link FlagKeys} for keys used by {@link MenuSettings}.
     */
    public static final class MenuSettingsKeys extends FlagKeys {
        /**
         * {@link MenuSettingsKeys} singleton.
         */
        public static final MenuSettingsKeys INSTANCE = new MenuSettingsKeys();

        /**
         * These sets must stay above the key declarations that use them, because static fields
         * initialize in textual order and a key built earlier would receive null instead. The same
         * holds for INSTANCE, which every key receives.
         */
        public static final Set<String> listLayoutModes = SetsKt.setOf("list", "grid"),
                drillDownTypes = SetsKt.setOf("category_drill_down", "category_group_drill_down", "mixed_categories_and_groups_drill_down", "pager");

        /**
         * Layout keys are built with the two-value listLayoutModes set, tying each storage name to
         * a string resource id.
         */
        public static final PropertyKey
                categoryGroupLayoutKey      = FlagKeys.stringKey(INSTANCE, "menu_category_group_layout",
                StringResourceIds.levelup_configuration_menu_category_group_layout,
                listLayoutModes, false, 8, null),
                categoryLayoutKey           = FlagKeys.stringKey(INSTANCE, "menu_category_layout",
                        StringResourceIds.levelup_configuration_menu_category_layout,
                        listLayoutModes, false, 8, null);

        /**
         * Feature flags tie a storage name to a boolean resource id; the constructor reads these
         * through AnalyticsHelper.getBoolean.
         */
        public static final FeatureFlag
                deliveryEnabledKey = FlagKeys.featureFlag(INSTANCE, "menu_delivery_enabled", BoolRes.levelup_is_order_ahead_delivery_enabled, false, 4, null),
                groupsFirstKey = FlagKeys.featureFlag(INSTANCE, "menu_groups_first", BoolRes.levelup_enable_display_menu_category_groups_before_categories, false, 4, null),
                loggedOutOrderingKey = FlagKeys.featureFlag(INSTANCE, "menu_logged_out_ordering_available", BoolRes.levelup_is_logged_out_ordering_available, false, 4, null);

        /**
         * Long keys tie a storage name to an integer resource id; columnCountKey is the one whose
         * value the constructor narrows to int.
         */
        public static final LongPropertyKey
                maxPreselectedPickupMilesKey = FlagKeys.longKey(INSTANCE, "max_preselected_pickup_location_miles", IntegerRes.levelup_max_preselected_pickup_location_miles, false, 4, null),
                columnCountKey = FlagKeys.longKey(INSTANCE, "menu_column_count", IntegerRes.levelup_menu_column_count, false, 4, null);

        /**
         * Same pattern as the first layout keys, except rootScreenIdKey, which is built with
         * drillDownTypes and whose value the constructor keeps unparsed.
         */
        public static final PropertyKey
                itemLayoutKey               = FlagKeys.stringKey(INSTANCE, "menu_item_layout",
                        StringResourceIds.levelup_configuration_menu_item_layout,
                        listLayoutModes, false, 8, null),
                mixedCategoryAndGroupLayoutKey = FlagKeys.stringKey(INSTANCE, "menu_mixed_category_and_group_layout",
                        StringResourceIds.levelup_configuration_menu_mixed_category_and_group_layout,
                        listLayoutModes, false, 8, null),
                pastOrdersLayoutKey         = FlagKeys.stringKey(INSTANCE, "menu_past_orders_layout",
                        StringResourceIds.levelup_configuration_menu_past_orders_layout,
                        listLayoutModes, false, 8, null),
                rootScreenIdKey             = FlagKeys.stringKey(INSTANCE, "menu_root_screen_id",
                        StringResourceIds.levelup_configuration_menu_root_screen,
                        drillDownTypes, false, 8, null);

        /**
         * Declared apart from the other feature flags, but read the same way by the constructor.
         */
        public static final FeatureFlag
                showCaloriesKey = FlagKeys.featureFlag(INSTANCE, "menu_show_calories", BoolRes.levelup_enable_item_and_all_selected_options_calories, false, 4, null),
                timescopingKey = FlagKeys.featureFlag(INSTANCE, "menu_timescoping_enabled", BoolRes.levelup_enable_order_ahead_timescoping, false, 4, null);

        /* Visible Keys */

        public PropertyKey getCategoryGroupLayoutKey() {
            // Instance getters return the static keys, so the MenuSettings constructor reaches
            // each one through INSTANCE.
            return categoryGroupLayoutKey;
        }

        public PropertyKey getCategoryLayoutKey() {
            return categoryLayoutKey;
        }

        public FeatureFlag getGroupsFirstKey() {
            return groupsFirstKey;
        }

        public FeatureFlag getDeliveryEnabledKey() {
            return deliveryEnabledKey;
        }

        public FeatureFlag getTimescopingKey() {
            return timescopingKey;
        }

        public FeatureFlag getLoggedOutOrderingKey() {
            return loggedOutOrderingKey;
        }

        public LongPropertyKey getMaxPreselectedPickupMilesKey() {
            return maxPreselectedPickupMilesKey;
        }

        public LongPropertyKey getColumnCountKey() {
            return columnCountKey;
        }

        public PropertyKey getItemLayoutKey() {
            return itemLayoutKey;
        }

        public PropertyKey getMixedCategoryAndGroupLayoutKey() {
            return mixedCategoryAndGroupLayoutKey;
        }

        public PropertyKey getPastOrdersLayoutKey() {
            return pastOrdersLayoutKey;
        }

        public PropertyKey getRootScreenIdKey() {
            return rootScreenIdKey;
        }

        public FeatureFlag getShowCaloriesKey() {
            return showCaloriesKey;
        }
    }
}
