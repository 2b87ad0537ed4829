/*
 * Handles actions on landing-list items. An IxleTraTitles item navigates to
 * FulfillmentLabel.IxleTra. A SuggestedOrderItem2 starts recreating its suggested order, observed
 * on the main-thread scheduler and delivered to a RecreateOrderCallback. Only the latest
 * recreation's subscription is kept. The router registers itself on the lifecycle owner passed to
 * its constructor and cancels that subscription on ON_DESTROY. Any other item type is ignored.
 */
package com.meldelia.levelup.ui.screen.menulanding.action;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.meldelia.levelup.core.model.ixletra.SuggestedOrder;

import app.rx2.DefaultSchedulers;
import app.rx2.SchedulerProvider;
import app.mobile.sdk.common.adapter.ActionEvent;
import app.mobile.sdk.common.adapter.ListItem;
import com.example.app.domain.usecase.RecreateOrderUseCase;
import com.example.app.ui.event.handler.EventHandler;
import com.example.app.ui.screen.landing.action.RecreateOrderCallback;
import app.mobile.client.ui.menu.landing.orders.IxleTraTitles;
import app.mobile.client.ui.menu.landing.orders.SuggestedOrderItem2;
import app.menu.navigation.FulfillmentLabel;

import kotlin.jvm.internal.Intrinsics;

import rx.Subscription;

/**
 * Handles {@link ActionEvent}s received for {@link ListItem}s associated with past orders.
 */
public final class MenuPastOrderActionRouter implements LifecycleObserver {

	/**
	 * handleItemAction casts this to DefaultSchedulers, so the provider passed in must be of that
	 * type.
	 */
	public final SchedulerProvider schedulers;
	public final EventHandler<FulfillmentLabel> navigationRouter;
	public final RecreateOrderUseCase recreateOrderUseCase;

	/**
	 * The subscription of the latest order recreation, if any.
	 */
	public Subscription pendingSubscription;

	public MenuPastOrderActionRouter(
			LifecycleOwner lifecycleOwner,
			EventHandler<FulfillmentLabel> navigationRouter,
			RecreateOrderUseCase recreateOrderUseCase,
			SchedulerProvider schedulers) {
		if (lifecycleOwner == null) {
			Intrinsics.checkNotNullParameter(lifecycleOwner, "lifecycleOwner");
			throw null;
		} else if (navigationRouter == null) {
			Intrinsics.checkNotNullParameter(navigationRouter, "navigationRouter");
			throw null;
		} else if (recreateOrderUseCase == null) {
			Intrinsics.checkNotNullParameter(recreateOrderUseCase, "recreateOrderUseCase");
			throw null;
		} else if (schedulers != null) {
			this.navigationRouter = navigationRouter;
			this.recreateOrderUseCase = recreateOrderUseCase;
			this.schedulers = schedulers;
			// The owner itself is not stored; registering here ties onDestroy to its lifecycle,
			// and this happens only after every field has been set.
			lifecycleOwner.getLifecycle().addObserver(this);
		} else {
			Intrinsics.checkNotNullParameter(schedulers, "schedulers");
			throw null;
		}
	}

	public final void handleItemAction(ActionEvent itemAction) {
		if (itemAction == null) {
			Intrinsics.checkNotNullParameter(itemAction, "itemAction");
			throw null;
		}
		ListItem listItem = itemAction.item;
		if (listItem instanceof IxleTraTitles) {
			this.navigationRouter.navigate(FulfillmentLabel.IxleTra.INSTANCE);
		} else if (listItem instanceof SuggestedOrderItem2) {
			SuggestedOrder suggestedOrder = ((SuggestedOrderItem2) listItem).suggestedOrder;
			// The new recreation is subscribed before the previous one is cancelled; its result is
			// delivered on the main thread to a RecreateOrderCallback built with this router.
			Subscription recreateOrder = this.recreateOrderUseCase.recreate(suggestedOrder).observeOn(((DefaultSchedulers) this.schedulers).mainThreadScheduler()).subscribe(new RecreateOrderCallback(this));
			// Any earlier pending subscription gets unsubscribe() before it is replaced, so the field only
			// ever holds the latest recreation.
			Subscription subscription = this.pendingSubscription;
			if (subscription != null) {
				subscription.unsubscribe();
			}
			this.pendingSubscription = recreateOrder;
		}
	}

	/**
	 * Cancels the latest recreation so its callback does not fire after the owner is destroyed.
	 */
	@OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
	public final void onDestroy() {
		Subscription subscription = this.pendingSubscription;
		if (subscription != null) {
			subscription.unsubscribe();
		}
	}
}
