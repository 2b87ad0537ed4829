package app.common.base.ui;

import app.resources.strings.R;

/**
 * The menu resource ids the app's screens use, each the id aapt gives the resource.
 */
public final class MenuRes {
    public static final int levelup_user_info_menu = R.menu.levelup_user_info_menu;

    private MenuRes() {
    }
}
