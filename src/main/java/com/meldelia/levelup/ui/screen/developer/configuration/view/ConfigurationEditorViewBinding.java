/*
 * Shows configuration items in a RecyclerView and relays item interactions through the
 * ActionRouter. setupViews, run on ON_CREATE, points the router's listener at this binding and
 * attaches a vertical LinearLayoutManager and the adapter. render replaces the adapter's items
 * with state.items each time a new state arrives.
 */
package com.meldelia.levelup.ui.screen.developer.configuration.view;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.client.common.recycler.adapter.ItemAdapter;
import com.meldelia.levelup.ui.arch.view.ViewBinding;
import com.meldelia.levelup.ui.screen.developer.configuration.adapter.ActionRouter;
import com.meldelia.levelup.ui.screen.developer.configuration.viewmodel.ConfigurationEditorAction;
import com.meldelia.levelup.ui.screen.developer.configuration.viewmodel.ConfigurationEditorState;

/**
 * {@link ViewBinding} for {@link ConfigurationEditorFragment}.
 */
public final class ConfigurationEditorViewBinding extends ViewBinding<ConfigurationEditorState, ConfigurationEditorAction> {
    public final ItemAdapter adapter;
    public final Context context;
    public final RecyclerView recyclerView;
    public final ActionRouter actionRouter;

    public ConfigurationEditorViewBinding(ItemAdapter adapter, Context context, RecyclerView recyclerView,
            ActionRouter actionRouter) {
        super();
        this.adapter = adapter;
        this.context = context;
        this.recyclerView = recyclerView;
        this.actionRouter = actionRouter;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public final void setupViews() {
        // The listener is set before the list is attached, so it is in place before the first
        // items appear.
        actionRouter.listener = new ConfigurationEditorListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // With no item animator, item updates from render appear without change animations.
        recyclerView.setItemAnimator(null);
    }

    @Override
    public void render(ConfigurationEditorState state) {
        // The flag value 2 leaves the adapter's second argument at its default. Each state fully
        // replaces the shown item list.
        ItemAdapter.setItems$default(adapter, state.items, null, 2, null);
    }
}
