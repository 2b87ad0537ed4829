package com.meldelia.levelup.ui.screen.subscriptions.di;

import com.meldelia.levelup.core.adapter.AdapterDelegate;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Registers the kinds of items of the subscription list on the adapter's builder. The list's item
 * kind (app.subscriptions.list) is not in the build yet, so no kind is registered.
 */
public final class SubscriptionDelegateInitializer implements Function1<AdapterDelegate.Builder, Unit> {

    public final SubscriptionItemHandler handler;

    public SubscriptionDelegateInitializer(final SubscriptionItemHandler handler) {
        this.handler = handler;
    }

    @Override
    public Unit invoke(final AdapterDelegate.Builder builder) {
        return Unit.INSTANCE;
    }
}
