package com.example.app.ui.screen.menu.view.screen;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.example.app.ui.screen.menu.view.activity.MenuScreenNavigator;

import app.message.view.EmbeddedMessageViews;

/**
 * The views of a menu screen that its view binding renders into.
 */
public final class MenuScreenViews {

    /** Shown while the menu loads. */
    @NonNull
    public final View progress;

    /** The host activity, when it listens for the end of loading. */
    @Nullable
    public final MenuScreenNavigator navigator;

    /** The message shown in place of the list (e.g. when the menu could not be loaded). */
    @NonNull
    public final EmbeddedMessageViews messageViews;

    /** The list of the screen's rows. */
    @NonNull
    public final RecyclerView recycler;

    /** The banner above the list. */
    @NonNull
    public final ViewGroup banner;

    /** The banner's message. */
    @NonNull
    public final TextView bannerMessage;

    /** The banner's warnings. */
    @NonNull
    public final TextView bannerWarnings;

    public MenuScreenViews(@NonNull final View progress,
            @Nullable final MenuScreenNavigator navigator,
            @NonNull final EmbeddedMessageViews messageViews, @NonNull final RecyclerView recycler,
            @NonNull final ViewGroup banner, @NonNull final TextView bannerMessage,
            @NonNull final TextView bannerWarnings) {
        this.progress = progress;
        this.navigator = navigator;
        this.messageViews = messageViews;
        this.recycler = recycler;
        this.banner = banner;
        this.bannerMessage = bannerMessage;
        this.bannerWarnings = bannerWarnings;
    }
}
