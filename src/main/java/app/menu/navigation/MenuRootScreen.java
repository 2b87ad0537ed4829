/*
 * Chooses and models the top-level screen of a menu. create maps a configured string id either to
 * a PagerScreen, which holds the location, menu URL and ready time itself, or to a DrillDownScreen
 * wrapping one of three MenuEntry kinds built from MenuSettings layouts and a localized title.
 * Both subclasses are value types whose equals and hashCode cover every field, so two
 * SetupRootEvent values with equal roots are equal. Ids other than the four listed are rejected.
 */
package app.menu.navigation;

import java.util.Objects;

import app.resources.strings.StringResourceIds;
import app.menu.banner.MenuScreenBanner;
import app.client.sdk.ui.screen.menu.settings.MenuSettings;

public abstract class MenuRootScreen {

    // Builds the root screen that matches the configured root menu id.
    public static final MenuRootScreen create(String id, long locationId, String menuUrl, Long selectedReadyTime, MenuItemFactory menuScreenFactory) {
        // A null id makes the string switch throw NullPointerException before any case is tested;
        // an unknown id leaves the switch and reaches the IllegalArgumentException at the end.
        MenuRootScreen rootScreen;
        switch (id) {
            case "mixed_categories_and_groups_drill_down":
                {
                    MenuSettings settings = menuScreenFactory.menuConfiguration;
                    MenuLayout mixedStyle = settings.mixedCategoryAndGroupLayout;
                    // Only this root also forwards groupsFirst from the settings to its entry.
                    boolean mixedScreenSetting = settings.groupsFirst;
                    // Each drill-down root takes the same localized menu title from the factory's
                    // context.
                    String title = menuScreenFactory.context.getString(StringResourceIds.levelup_title_menu);
                    boolean screenSetting = menuScreenFactory.menuConfiguration.timescopingEnabled;
                    // Mask 7 gives a hidden banner with message "" and no warning, the same state
                    // the no-argument constructor builds.
                    MenuScreenBanner banner = new MenuScreenBanner(false, null, null, 7);
                    MenuEntry.MixedCategoryAndGroup screen = new MenuEntry.MixedCategoryAndGroup(menuUrl, mixedStyle, mixedScreenSetting, title, screenSetting, selectedReadyTime, banner);
                    rootScreen = new DrillDownScreen(screen);
                    return rootScreen;
                }
            case "category_group_drill_down":
                {
                    MenuLayout categoryGroupStyle = menuScreenFactory.menuConfiguration.categoryGroupLayout;
                    String title = menuScreenFactory.context.getString(StringResourceIds.levelup_title_menu);
                    boolean screenSetting = menuScreenFactory.menuConfiguration.timescopingEnabled;
                    MenuScreenBanner banner = new MenuScreenBanner(false, null, null, 7);
                    MenuEntry.CategoryGroup screen = new MenuEntry.CategoryGroup(menuUrl, categoryGroupStyle, title, screenSetting, selectedReadyTime, banner);
                    rootScreen = new DrillDownScreen(screen);
                    return rootScreen;
                }
            case "category_drill_down":
                {
                    MenuLayout categoryStyle = menuScreenFactory.menuConfiguration.categoryLayout;
                    String title = menuScreenFactory.context.getString(StringResourceIds.levelup_title_menu);
                    boolean screenSetting = menuScreenFactory.menuConfiguration.timescopingEnabled;
                    // Unlike the two roots above, no MenuScreenBanner is built for this entry.
                    MenuEntry.Category screen = new MenuEntry.Category(menuUrl, categoryStyle, null, title, screenSetting, selectedReadyTime, null, 64);
                    rootScreen = new DrillDownScreen(screen);
                    return rootScreen;
                }
            case "pager":
                // Only the pager root uses locationId. The drill-down roots keep selectedReadyTime
                // on their entry, which marks the categories available then.
                rootScreen = new PagerScreen(locationId, menuUrl, selectedReadyTime);
                return rootScreen;
            default:
                break;
        }
        // Reached for every id not matched above, since each case returns directly.
        throw new IllegalArgumentException("invalid root menu id: " + id);
    }

    public static final class PagerScreen extends MenuRootScreen {
        /**
         * A primitive, so unlike the ready time it can never be null.
         */
        public final long locationId;
        public final String menuUrl;
        public final Long selectedReadyTime;

        public PagerScreen(long locationId, String menuUrl, Long selectedReadyTime) {
            this.locationId = locationId;
            this.menuUrl = menuUrl;
            this.selectedReadyTime = selectedReadyTime;
        }

        @Override
        public String toString() {
            return "Pager(locationId=" + this.locationId + ", menuUrl=" + this.menuUrl + ", selectedReadyTime=" + this.selectedReadyTime + ")";
        }

        @Override
        public int hashCode() {
            long locationId = this.locationId;
            // Folds the long into an int by xoring its high half into its low half, as
            // Long.hashCode does; e.g. locationId 5 gives 5, times 31 is 155.
            int result = (int) (locationId ^ locationId >>> 32) * 31;
            String menuUrl = this.menuUrl;
            result = (result + (menuUrl != null ? menuUrl.hashCode() : 0)) * 31;
            Long selectedReadyTime = this.selectedReadyTime;
            return result + (selectedReadyTime != null ? selectedReadyTime.hashCode() : 0);
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof MenuRootScreen.PagerScreen) {
                    MenuRootScreen.PagerScreen pager = (MenuRootScreen.PagerScreen) other;
                    // The id is compared by value and the two nullable fields with Objects.equals,
                    // so two nulls match.
                    if (this.locationId == pager.locationId && Objects.equals(this.menuUrl, pager.menuUrl) && Objects.equals(this.selectedReadyTime, pager.selectedReadyTime)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }
    }

    public static final class DrillDownScreen extends MenuRootScreen {
        /**
         * The single entry deciding which drill-down kind the root shows; equality and hashing
         * depend on it alone.
         */
        public final MenuEntry screen;

        public DrillDownScreen(MenuEntry screen) {
            this.screen = screen;
        }

        @Override
        public String toString() {
            return "DrillDown(screen=" + this.screen + ")";
        }

        @Override
        public int hashCode() {
            MenuEntry screen = this.screen;
            return screen != null ? screen.hashCode() : 0;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof MenuRootScreen.DrillDownScreen) {
                    MenuRootScreen.DrillDownScreen drillDown = (MenuRootScreen.DrillDownScreen) other;
                    if (Objects.equals(this.screen, drillDown.screen)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }
    }
}
