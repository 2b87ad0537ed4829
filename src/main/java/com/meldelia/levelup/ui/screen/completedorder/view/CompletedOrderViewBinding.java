/*
 * Renders the completed order state: setupViews, run on ON_CREATE, gives the recycler view a
 * vertical list layout and the item adapter and routes the embedded message binding's output
 * through an EmbeddedMessageConsumer; render then pushes items, the message state and the progress
 * flag for each state.
 */
package com.meldelia.levelup.ui.screen.completedorder.view;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.client.common.recycler.adapter.ItemAdapter;
import app.client.common.ui.screen.completedorder.view.CompletedOrderViews;
import app.client.common.ui.screen.completedorder.view.EmbeddedMessageConsumer;
import app.client.common.ui.screen.completedorder.viewmodel.CompletedOrderEvent;
import app.client.common.ui.screen.completedorder.viewmodel.CompletedOrderViewState;

import com.meldelia.levelup.ui.arch.view.ViewBinding;
import com.meldelia.levelup.ui.message.MessageViewBinding;

public final class CompletedOrderViewBinding extends ViewBinding<CompletedOrderViewState, CompletedOrderEvent> {
    public final ItemAdapter adapter;
    public final Context context;
    public final MessageViewBinding messageViewBinding;
    public final CompletedOrderViews views;

    public CompletedOrderViewBinding(ItemAdapter adapter, Context context, MessageViewBinding messageViewBinding,
            CompletedOrderViews views) {
        super();
        this.adapter = adapter;
        this.context = context;
        this.messageViewBinding = messageViewBinding;
        this.views = views;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public final void setupViews() {
        views.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        views.recyclerView.setAdapter(adapter);
        messageViewBinding.setConsumer(new EmbeddedMessageConsumer(this));
    }

    @Override
    public void render(CompletedOrderViewState state) {
        // The mask 2 follows Kotlin's default-argument convention: the second parameter takes its
        // default, so the null passed there is ignored.
        ItemAdapter.setItems$default(adapter, state.items, null, 2, null);
        messageViewBinding.render(state.messageState);
        // Progress shows only while showProgress is true; otherwise it is GONE and takes no space.
        views.progress.setVisibility(state.showProgress ? View.VISIBLE : View.GONE);
    }
}
