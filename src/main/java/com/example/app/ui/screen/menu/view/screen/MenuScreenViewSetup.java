package com.example.app.ui.screen.menu.view.screen;

import android.content.Context;

import androidx.annotation.NonNull;

import app.client.sdk.ui.screen.menu.settings.MenuSettings;
import app.menu.navigation.MenuEntry;

/**
 * What a menu screen's list is set up from: the entry it shows (whose layout picks a list or a
 * grid) and the menu settings (the grid's column count).
 */
public final class MenuScreenViewSetup {

    @NonNull
    public final Context context;

    @NonNull
    public final MenuEntry menuEntry;

    @NonNull
    public final MenuSettings config;

    public MenuScreenViewSetup(@NonNull final Context context, @NonNull final MenuEntry menuEntry,
            @NonNull final MenuSettings config) {
        this.context = context;
        this.menuEntry = menuEntry;
        this.config = config;
    }
}
