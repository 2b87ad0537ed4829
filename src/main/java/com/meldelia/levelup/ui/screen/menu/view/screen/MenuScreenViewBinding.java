/*
 * Puts a MenuScreenViewState onto the screen's views. It sets banner visibility, message and
 * warnings text, passes the list items to the adapter, hands the embedded message to
 * MessageViewBinding and sets progress visibility. When loading has finished it notifies the
 * navigator. setupViews runs on the ON_CREATE of the lifecycle this binding observes: it picks a
 * layout manager from the menu entry's layout, attaches the adapter and routes message events to a
 * MessageEventConsumer.
 */
package com.meldelia.levelup.ui.screen.menu.view.screen;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.meldelia.levelup.ui.arch.view.ViewBinding;
import com.meldelia.levelup.ui.message.MessageViewBinding;

import app.mobile.sdk.common.adapter.ListAdapter;
import com.example.app.ui.screen.menu.view.activity.MenuScreenNavigator;
import com.example.app.ui.screen.menu.view.screen.MenuScreenViews;
import com.example.app.ui.screen.menu.view.screen.MenuScreenViewSetup;
import com.example.app.ui.screen.menu.view.screen.MessageEventConsumer;
import menuscreen.viewmodel.MenuScreenViewEvent;
import menuscreen.viewmodel.MenuScreenViewState;
import app.menu.banner.MenuScreenBanner;
import app.menu.navigation.MenuLayout;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class MenuScreenViewBinding extends ViewBinding<MenuScreenViewState, MenuScreenViewEvent> {

    public final ListAdapter adapter;
    public final MessageViewBinding messageViewBinding;
    public final MenuScreenViewSetup menuScreenViewSetup;
    public final MenuScreenViews views;

	/**
	 * Each collaborator is checked in order; the first null one throws, naming its parameter.
	 */
	public MenuScreenViewBinding(ListAdapter listAdapter, MessageViewBinding messageViewBinding, MenuScreenViewSetup menuScreenViewSetup, MenuScreenViews views) {
		if (listAdapter == null) {
			Intrinsics.checkNotNullParameter(listAdapter, "adapter");
			throw null;
		} else if (messageViewBinding == null) {
			Intrinsics.checkNotNullParameter(messageViewBinding, "messageViewBinding");
			throw null;
		} else if (menuScreenViewSetup == null) {
			Intrinsics.checkNotNullParameter(menuScreenViewSetup, "menuScreenViewSetup");
			throw null;
		} else if (views != null) {
			this.adapter = listAdapter;
			this.messageViewBinding = messageViewBinding;
			this.menuScreenViewSetup = menuScreenViewSetup;
			this.views = views;
		} else {
			Intrinsics.checkNotNullParameter(views, "views");
			throw null;
		}
	}

	@Override
	public void render(MenuScreenViewState menuScreenViewState) {
		if (menuScreenViewState == null) {
			Intrinsics.checkNotNullParameter(menuScreenViewState, "state");
			throw null;
		}
		MenuScreenBanner banner = menuScreenViewState.menuBanner;
		ViewGroup viewGroup = this.views.banner;
		boolean showBanner = banner.show;
		int i = 0;
		// 0 is View.VISIBLE and 8 is View.GONE.
		viewGroup.setVisibility(showBanner ? 0 : 8);
		this.views.bannerMessage.setText(banner.message);
		Integer num = banner.warning;
		// The warning is a string resource id; when it is null the previous warnings text is left
		// in place, and the visibility check below goes by that leftover text.
		if (num != null) {
			this.views.bannerWarnings.setText(num.intValue());
		}
		// Visibility follows the text actually in the view, so a message set to "" hides the
		// message line.
		CharSequence text = this.views.bannerMessage.getText();
		Intrinsics.checkNotNullExpressionValue(text, "views.bannerMessage.text");
		if (text.length() == 0) {
			this.views.bannerMessage.setVisibility(View.GONE);
		} else {
			this.views.bannerMessage.setVisibility(View.VISIBLE);
		}
		CharSequence text2 = this.views.bannerWarnings.getText();
		Intrinsics.checkNotNullExpressionValue(text2, "views.bannerWarnings.text");
		if (text2.length() == 0) {
			// i works as a flag here: 1 means the warnings text is empty and the view is hidden.
			i = 1;
		}
		if (i != 0) {
			this.views.bannerWarnings.setVisibility(View.GONE);
		} else {
			this.views.bannerWarnings.setVisibility(View.VISIBLE);
		}
		// The null with mask 2 leaves the second parameter of setItems at its default.
		ListAdapter.setItems$default(this.adapter, menuScreenViewState.items, null, 2, null);
		this.messageViewBinding.render(menuScreenViewState.messageViewState);
		this.views.progress.setVisibility(menuScreenViewState.loading ? 0 : 8);
		// onLoadingFinished is called on every render whose state is not loading, not only the
		// first one.
		if (!menuScreenViewState.loading) {
			MenuScreenNavigator menuScreenNavigator = this.views.navigator;
			if (menuScreenNavigator != null) {
				menuScreenNavigator.onLoadingFinished();
			}
		}
	}

	/**
	 * Runs once for each binding, because every new binding is added to the lifecycle in the
	 * fragment's onViewCreated.
	 */
	@OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
	public final void setupViews() {
		MenuScreenViewSetup menuScreenViewSetup = this.menuScreenViewSetup;
		RecyclerView recyclerView = this.views.recycler;
		MenuLayout menuLayout = menuScreenViewSetup.menuEntry.getLayout();
		RecyclerView.LayoutManager layoutManager;
		switch (menuLayout) {
			case LIST:
				layoutManager = new LinearLayoutManager(menuScreenViewSetup.context);
				break;
			case GRID:
				// The column count comes from config, and orientation 1 is
				// StaggeredGridLayoutManager.VERTICAL.
				layoutManager = new StaggeredGridLayoutManager(menuScreenViewSetup.config.menuColumnCount, 1);
				break;
			default:
				// Reached only if MenuLayout gains a value this switch does not handle.
				throw new NoWhenBranchMatchedException();
		}
		recyclerView.setLayoutManager(layoutManager);
		this.views.recycler.setAdapter(this.adapter);
		this.messageViewBinding.setConsumer(new MessageEventConsumer(this));
	}
}
