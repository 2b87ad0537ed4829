/*
 * Renders a message view state into the embedded message views: container visibility, button and
 * message text, and a click listener bound to the current state.
 */
package com.meldelia.levelup.ui.message;

import android.view.View;

import app.message.view.EmbeddedMessageClickListener;
import app.message.view.EmbeddedMessageViews;
import app.message.view.MessageViewState;
import app.mobile.client.ui.text.AmountFormatter;

/**
 * {@link MessageViewBinding} implementation for an embedded message.
 */
public final class EmbeddedMessageViewBinding extends MessageViewBinding {
    public final EmbeddedMessageViews views;

    public EmbeddedMessageViewBinding(EmbeddedMessageViews views) {
        super();
        this.views = views;
    }

    @Override
    public void render(MessageViewState state) {
        EmbeddedMessageViews views = this.views;
        views.container.setVisibility(state.showMessage ? View.VISIBLE : View.GONE);
        AmountFormatter.setTextOrHide(views.button, state.buttonText);
        // Runs after setTextOrHide so the showButton flag, not the text, decides the button's
        // final visibility.
        views.button.setVisibility(state.showButton ? View.VISIBLE : View.GONE);
        // A new listener each render captures this state.
        views.button.setOnClickListener(new EmbeddedMessageClickListener(this, state));
        AmountFormatter.setTextOrHide(views.messageText, state.messageText);
    }
}
