/*
 * Renders the subscriptions view state into a vertical list and a progress indicator. On the
 * lifecycle ON_CREATE event it prepares the list, starts listening to the host's subscriptions
 * stream and installs a navigation callback on the action router. The only stream it subscribes to
 * comes from the context, and only when that context implements SubscriptionsHandler and returns a
 * non-null Observable.
 */
package com.meldelia.levelup.ui.screen.subscriptions.view;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.meldelia.levelup.common.adapter.SubscriptionAdapter;
import com.meldelia.levelup.ui.arch.view.ViewBinding;
import com.meldelia.levelup.ui.screen.subscriptions.action.ActionRouter;
import com.meldelia.levelup.ui.screen.subscriptions.handler.SubscriptionsHandler;
import com.meldelia.levelup.ui.screen.subscriptions.viewmodel.ErrorStates;
import com.meldelia.levelup.ui.screen.subscriptions.viewmodel.ViewState;

import io.reactivex.Observable;

import io.reactivex.disposables.Disposable;

public final class SubscriptionViewBinding extends ViewBinding<ViewState, ErrorStates> {

  /**
   * Holds the current subscription, or null when the context offers none.
   */
  public Disposable disposable;
  public final SubscriptionAdapter adapter;
  public final Context context;
  public final SubscriptionViews views;
  public final ActionRouter actionRouter;

  public SubscriptionViewBinding(
    SubscriptionAdapter adapter,
    Context context,
    SubscriptionViews views,
    ActionRouter actionRouter
  ) {
    super();
    this.adapter = adapter;
    this.context = context;
    this.views = views;
    this.actionRouter = actionRouter;
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
  public final void setupViews() {
    views.list.setLayoutManager(new LinearLayoutManager(context));
    views.list.setAdapter(adapter);
    // Disposing the previous subscription keeps a repeated ON_CREATE from leaving two live
    // listeners.
    Disposable previous = disposable;
    if (previous != null) {
      previous.dispose();
    }
    // Listen to the hosting activity's subscriptions, if it provides them.
    Disposable subscription = null;
    SubscriptionsHandler handler =
        context instanceof SubscriptionsHandler ? (SubscriptionsHandler) context : null;
    if (handler != null) {
      Observable subscriptions = handler.subscriptions();
      if (subscriptions != null) {
        subscription = subscriptions.subscribe(new SubscriptionsConsumer(this));
      }
    }
    disposable = subscription;
    actionRouter.callback = new NavigationCallback(this);
  }

  @Override
  public void render(ViewState state) {
    adapter.setItems(state.items);
    // The progress frame is GONE rather than INVISIBLE whenever showProgress is false, so it takes
    // no layout space.
    views.progress.setVisibility(state.showProgress ? View.VISIBLE : View.GONE);
  }
}
