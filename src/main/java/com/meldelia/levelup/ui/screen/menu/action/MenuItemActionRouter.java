/*
 * Handles taps on menu rows by checking the tapped item's class. Most row types turn into a
 * navigation event sent through the menu navigator. A suggested past order instead rewrites the
 * cart on the IO scheduler, and RouteMenuItemAction, given this router, observes the result on the
 * main thread. Items of any other class fall through with no effect.
 */
package com.meldelia.levelup.ui.screen.menu.action;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.meldelia.levelup.core.model.ixletra.IxleTraCartItem;
import com.meldelia.levelup.core.model.ixletra.SuggestedOrderItem;

import java.util.ArrayList;
import java.util.List;

import app.client.sdk.ui.screen.menu.action.RouteMenuItemAction;
import app.levelup.repository.IxleTraRepository;
import app.menu.navigation.MenuItemFactory;
import app.menu.navigation.MenuNavigationEvent;
import app.menu.navigation.MenuNavigator;
import app.menu.viewholder.MenuCategoryGroupItem;
import app.menu.viewholder.MenuCategoryItem;
import app.menu.viewholder.MenuItemViewState;
import app.menu.viewholder.SuggestedOrderItemViewState;
import app.mobile.sdk.common.adapter.ActionEvent;
import app.rx2.SchedulerProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Acts on the rows tapped on a menu screen: a category group or a category opens its screen, an
 * item opens the item's screen, and a past order takes the cart's place and opens review order.
 */
public final class MenuItemActionRouter implements Function1<ActionEvent, Unit> {

    @NonNull
    public final AppCompatActivity activity;

    @NonNull
    public final MenuItemFactory menuItemFactory;

    /** The URL of the menu the screen shows. */
    @NonNull
    public final String menuUrl;

    @NonNull
    public final IxleTraRepository cartRepository;

    @NonNull
    public final SchedulerProvider schedulers;

    /** Sends the menu's navigation events to its navigator. */
    @NonNull
    public final Function1<MenuNavigationEvent, Unit> eventSender;

    public MenuItemActionRouter(@NonNull final AppCompatActivity activity,
            @NonNull final MenuNavigator navigator, @NonNull final MenuItemFactory menuItemFactory,
            @NonNull final String menuUrl, @NonNull final IxleTraRepository cartRepository,
            @NonNull final SchedulerProvider schedulers) {
        this.activity = activity;
        this.menuItemFactory = menuItemFactory;
        this.menuUrl = menuUrl;
        this.cartRepository = cartRepository;
        this.schedulers = schedulers;
        // Wraps the navigator in a Kotlin function so each branch below sends through one call;
        // the navigator itself is kept only inside this lambda.
        eventSender = event -> {
            navigator.navigate(event);
            return Unit.INSTANCE;
        };
    }

    @Override
    public Unit invoke(final ActionEvent action) {
        final Object item = action.getItem();
        // The checks run in this order, and only the first matching class is handled.
        if (item instanceof MenuCategoryGroupItem) {
            // The group and category screens are built with the same menu URL this router was
            // given.
            eventSender.invoke(new MenuNavigationEvent.NextScreenEvent(menuItemFactory
                    .createGroupItem(((MenuCategoryGroupItem) item).menuCategoryGroup, menuUrl)));
        } else if (item instanceof MenuCategoryItem) {
            final MenuCategoryItem category = (MenuCategoryItem) item;
            // The category's availability flag is passed on with it to the next screen.
            eventSender.invoke(new MenuNavigationEvent.NextScreenEvent(menuItemFactory
                    .createCategoryItem(category.menuCategory, menuUrl, category.available)));
        } else if (item instanceof MenuItemViewState) {
            eventSender.invoke(
                    new MenuNavigationEvent.MenuItemDetailEvent(((MenuItemViewState) item).menuItem));
        } else if (item instanceof SuggestedOrderItemViewState) {
            reorder((SuggestedOrderItemViewState) item);
        }
        // Every event returns Unit, whether or not an item matched.
        return Unit.INSTANCE;
    }

    /**
     * Puts the past order's items in the cart in place of its items, then opens review order.
     */
    private void reorder(@NonNull final SuggestedOrderItemViewState pastOrder) {
        // The cart items are converted here, on the calling thread, so the background action only
        // touches the repository. For a past order of three items, the list holds three cart items
        // in the same order.
        final List<IxleTraCartItem> items = new ArrayList<>();
        for (final SuggestedOrderItem orderItem
                : pastOrder.suggestedOrder.getSuggestedOrderItems()) {
            items.add(IxleTraCartItem.fromSuggestedOrderItem(orderItem));
        }
        // Clearing comes before saving; in the other order the cart would be emptied of the items
        // just saved. Both steps run on the IO scheduler, and the result is observed on the main
        // thread.
        rx.Completable.fromAction(() -> {
            cartRepository.clearCart();
            cartRepository.saveCartItems(items);
        }).subscribeOn(schedulers.ioScheduler())
                .observeOn(schedulers.mainThreadScheduler())
                .subscribe(new RouteMenuItemAction(this));
    }
}
