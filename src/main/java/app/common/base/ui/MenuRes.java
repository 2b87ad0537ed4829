package app.common.base.ui;

import app.resources.strings.R;

/**
 * The menu resource ids the app's screens use, each the id aapt gives the resource.
 */
public final class MenuRes {
    public static final int levelup_user_info_menu = R.menu.levelup_user_info_menu;
    public static final int levelup_all_locations_list_activity =
            R.menu.levelup_all_locations_list_activity;

    private MenuRes() {
    }
}
