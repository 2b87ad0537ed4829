package com.meldelia.levelup.ui.message;

import com.meldelia.levelup.ui.arch.view.ViewBinding;

import app.message.view.MessageViewState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Message bindings render MessageViewState; the event type is left open as Object.
 */
public abstract class MessageViewBinding extends ViewBinding<MessageViewState, Object> {

    /**
     * Sets the listener of the message's button: it gets the button's argument.
     */
    public final void setListener(final Function1<Object, Unit> listener) {
        setConsumer(listener);
    }
}
