package com.meldelia.levelup.ui.message;

import com.meldelia.levelup.ui.arch.view.ViewBinding;

import app.message.view.MessageViewState;

/**
 * Message bindings render MessageViewState; the event type is left open as Object.
 */
public abstract class MessageViewBinding extends ViewBinding<MessageViewState, Object> {}
