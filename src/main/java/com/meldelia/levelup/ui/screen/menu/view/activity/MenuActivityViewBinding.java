package com.meldelia.levelup.ui.screen.menu.view.activity;

import android.view.View;

import androidx.annotation.NonNull;

import com.example.app.ui.event.handler.EventHandler;
import com.meldelia.levelup.ui.arch.view.ViewBinding;
import com.meldelia.levelup.ui.message.MessageViewBinding;

import app.menu.message.ButtonArgument;
import app.menu.navigation.MenuNavigationEvent;
import app.menu.viewstate.MenuScreenViewState;
import app.mobile.core.ui.screen.menu.view.activity.MenuActivityView;

import kotlin.Unit;

/**
 * Renders the menu host's view state: its message and the cart review button. A click on the
 * message's button is emitted as its {@link ButtonArgument}; the cart review button and the
 * navigation that the host's state leads to go to the event handler.
 */
public final class MenuActivityViewBinding extends ViewBinding<MenuScreenViewState, ButtonArgument> {

    @NonNull
    public final MessageViewBinding messageViewBinding;

    @NonNull
    public final EventHandler<MenuNavigationEvent> eventHandler;

    @NonNull
    public final MenuActivityView view;

    @SuppressWarnings("unchecked")
    public MenuActivityViewBinding(@NonNull final MessageViewBinding messageViewBinding,
            @NonNull final EventHandler eventHandler, @NonNull final MenuActivityView view) {
        this.messageViewBinding = messageViewBinding;
        this.eventHandler = eventHandler;
        this.view = view;
        messageViewBinding.setListener(argument -> {
            emit((ButtonArgument) argument);
            return Unit.INSTANCE;
        });
        view.cartReview.setOnClickListener(
                button -> navigate(MenuNavigationEvent.ReviewOrderEvent.INSTANCE));
    }

    @Override
    public void render(@NonNull final MenuScreenViewState viewState) {
        messageViewBinding.render(viewState.messageViewState);
        view.messageViews.container.setVisibility(viewState.showMessage ? View.VISIBLE : View.GONE);
        view.cartReview.setText(viewState.cartReviewText.resolve(view.cartReview.getContext()));
        view.cartReview.setVisibility(viewState.showCartReview ? View.VISIBLE : View.GONE);
    }

    /**
     * Hands the navigation event to the event handler.
     */
    public void navigate(@NonNull final MenuNavigationEvent event) {
        eventHandler.navigate(event);
    }
}
