package com.example.app.ui.screen.menu.view.screen;

import com.meldelia.levelup.ui.screen.menu.view.screen.MenuScreenFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import menuscreen.viewmodel.MenuScreenViewEvent;

/**
 * Hands the menu screen's view events to its view model.
 */
public final class ViewEventConsumer implements Function1<MenuScreenViewEvent, Unit> {

    public final MenuScreenFragment fragment;

    public ViewEventConsumer(final MenuScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(final MenuScreenViewEvent event) {
        MenuScreenFragment.getViewModelOf(fragment).dispatch(event);
        return Unit.INSTANCE;
    }
}
