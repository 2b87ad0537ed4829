package com.meldelia.levelup.ui.screen.subscriptions.di;

import android.content.Intent;
import android.net.Uri;

import com.meldelia.levelup.core.adapter.AdapterDelegate;

import app.subscriptions.list.SubscriptionAction;
import app.subscriptions.list.SubscriptionItem;
import app.subscriptions.list.SubscriptionViewHolder;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Registers the kinds of items of the subscription list on the adapter's builder: a list to
 * subscribe to, whose checkbox change goes to the handler and whose terms link opens its page.
 */
public final class SubscriptionDelegateInitializer implements Function1<AdapterDelegate.Builder, Unit> {

    public final SubscriptionItemHandler handler;

    public SubscriptionDelegateInitializer(final SubscriptionItemHandler handler) {
        this.handler = handler;
    }

    @Override
    public Unit invoke(final AdapterDelegate.Builder builder) {
        builder.register(SubscriptionItem.class, parent -> {
            final SubscriptionViewHolder[] holder = new SubscriptionViewHolder[1];
            holder[0] = new SubscriptionViewHolder(parent, event -> {
                if (event.data instanceof SubscriptionAction.CheckChanged) {
                    handler.onItemToggled(holder[0].getAdapterPosition());
                } else if (event.data instanceof SubscriptionAction.LinkClick) {
                    parent.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(((SubscriptionItem) event.item).url)));
                }
                return Unit.INSTANCE;
            });
            return holder[0];
        }, (holder, item) -> ((SubscriptionViewHolder) holder).bind(item));
        return Unit.INSTANCE;
    }
}
