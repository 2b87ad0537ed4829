/*
 * Shows one menu screen. It inflates the layout, and onViewCreated then takes a lazily built view
 * binding, registers it as a lifecycle observer, sends its events to a ViewEventConsumer and feeds
 * it the view model's state through a ViewStateObserver tied to the view's lifecycle. The menu
 * entry comes from the arguments bundle under one key, built once in the static initializer:
 * setMenuScreenArguments writes it and getMenuScreen reads it. View lookups go through a per-view
 * cache that createViews uses to assemble MenuScreenViews. onDestroyView empties that cache,
 * detaches the binding and installs a fresh lazy so the next view gets a new binding.
 */
package com.meldelia.levelup.ui.screen.menu.view.screen;

import android.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.meldelia.levelup.di.Injectable;
import com.meldelia.levelup.ui.arch.view.ViewBinding;
import com.meldelia.levelup.ui.screen.menu.di.MenuModuleList;

import app.common.kit.base.util.helper.AnalyticsHelper;
import app.resources.strings.LayoutRes;
import app.resources.strings.IdRes;
import app.message.view.EmbeddedMessageViews;
import app.menu.navigation.MenuEntry;
import com.example.app.ui.screen.menu.view.activity.MenuScreenNavigator;
import com.example.app.ui.screen.menu.view.screen.MenuScreenViews;
import com.example.app.ui.screen.menu.view.screen.ViewBindingInitializer;
import com.example.app.ui.screen.menu.view.screen.ViewEventConsumer;
import com.example.app.ui.screen.menu.view.screen.ViewModelInitializer;
import com.example.app.ui.screen.menu.view.screen.ViewStateObserver;
import menuscreen.viewmodel.MenuScreenViewModel;
import menuscreen.viewmodel.MenuScreenViewState;
import menuscreen.viewmodel.MenuScreenViewEvent;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.HashMap;

import unnamed.MenuScreenArgs;

@Injectable(moduleListClass = MenuModuleList.class)
public final class MenuScreenFragment extends Fragment {

	/**
	 * Index 0 holds the viewModel property and index 1 the viewBinding property; the getters below
	 * read those indices.
	 */
	public static final KProperty[] delegatedProperties;
	/**
	 * Both setMenuScreenArguments and getMenuScreen use this one key, built from the class and
	 * "menuScreen", so the entry is always written and read under the same name.
	 */
	public static final String menuScreenArgKey;

	// Property references of the delegated viewModel and viewBinding properties.
	static {
		PropertyReference1Impl viewModelProperty = new PropertyReference1Impl(
				Reflection.getOrCreateKotlinClass(MenuScreenFragment.class),
				"viewModel",
				"getViewModel()Lcom/meldelia/levelup/ui/screen/menu/"
				        + "viewmodel/screen/MenuScreenViewModel;");
		Reflection.property1(viewModelProperty);
		PropertyReference1Impl viewBindingProperty = new PropertyReference1Impl(
				Reflection.getOrCreateKotlinClass(MenuScreenFragment.class),
				"viewBinding",
				"getViewBinding()Lcom/meldelia/levelup/ui/arch/view/ViewBinding;");
		Reflection.property1(viewBindingProperty);

		delegatedProperties = new KProperty[] {viewModelProperty, viewBindingProperty};
		String argKey = AnalyticsHelper.keyArg(MenuScreenFragment.class, "menuScreen");
		Intrinsics.areEqual(argKey, "Key.arg(MenuScreenFragme\u2026class.java, \"menuScreen\")");
		menuScreenArgKey = argKey;
	}

	/**
	 * A {@link Lazy} of this fragment's view model.
	 */
	public final Lazy viewModelLazy;
	/**
	 * Not final, because onDestroyView replaces it with a new lazy for each new view.
	 */
	public Lazy viewBindingLazy;
	/**
	 * Maps a resource id to a view found under the current root; it stays null until the first
	 * findViewCached call.
	 */
	public HashMap viewCache;

	/**
	 * Both lazies are built here (the view binding's again in onDestroyView, for the next view);
	 * the view model and the view binding are created on first access, not at construction.
	 */
	public MenuScreenFragment() {
		this.viewModelLazy = AnalyticsHelper.lazy(new ViewModelInitializer(this, null, new MenuScreenArgs(1, this)));
		// The binding's qualifier comes from MenuModuleList, and onDestroyView repeats this same
		// call, so each rebuilt binding is resolved the same way.
		this.viewBindingLazy = AnalyticsHelper.lazy(new ViewBindingInitializer(this, MenuModuleList.Companion.screenBindingQualifier(), new MenuScreenArgs(0, this)));
	}

	/**
	 * A missing arguments bundle and a bundle without the entry both end in
	 * IllegalArgumentException, so setMenuScreenArguments must have stored the entry before this
	 * is read.
	 */
	public static final MenuEntry getMenuScreen(MenuScreenFragment fragment) {
		Bundle arguments = fragment.getArguments();
		if (arguments != null) {
			MenuEntry parcelable = arguments.getParcelable(menuScreenArgKey);
			if (parcelable != null) {
				return parcelable;
			}
		}
		throw new IllegalArgumentException("Missing menuScreen argument.");
	}

	/**
	 * Builds a new MenuScreenViews on every call rather than reusing one, and needs the view to
	 * exist, because createViews rejects missing views.
	 */
	public static final MenuScreenViews getViews(MenuScreenFragment fragment) {
		return fragment.createViews();
	}

	public static final ViewBinding getViewBindingOf(MenuScreenFragment fragment) {
		return fragment.getViewBinding();
	}

	/**
	 * The first read creates the view model; later reads return that same instance.
	 */
	public static final MenuScreenViewModel getViewModelOf(MenuScreenFragment fragment) {
		Lazy lazy = fragment.viewModelLazy;
		KProperty property = delegatedProperties[0];
		return (MenuScreenViewModel) lazy.getValue();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// checkNotNullParameter throws for a null argument and names the parameter, so the throw
		// below is never reached.
		if (inflater == null) {
			Intrinsics.checkNotNullParameter(inflater, "inflater");
			throw null;
		}
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(LayoutRes.levelup_fragment_menu_screen, container, false);
	}

	@Override
	public void onDestroyView() {
		// Same as the superclass implementation.
		super.onDestroyView();
		// The cached views belong to the destroyed view; without clearing, findViewCached would
		// hand out stale views to the next view.
		clearViewCache();
		// The binding holds the destroyed views too: the next view is bound by a new one.
		getLifecycle().removeObserver(getViewBinding());
		// This lazy is not evaluated until getViewBinding is called again in the next
		// onViewCreated.
		this.viewBindingLazy = AnalyticsHelper.lazy(new ViewBindingInitializer(this, MenuModuleList.Companion.screenBindingQualifier(), new MenuScreenArgs(0, this)));
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		if (view == null) {
			Intrinsics.checkNotNullParameter(view, "view");
			throw null;
		}
		// This first access builds the binding from its lazy. An observer added to a lifecycle
		// that is already at least CREATED is brought up to the current state, so the binding's
		// ON_CREATE handler, setupViews, runs right away.
		getLifecycle().addObserver(getViewBinding());
		getViewBinding().setConsumer(new ViewEventConsumer(this));
		// Observing with the view lifecycle owner ends delivery when the view is destroyed; the
		// fragment as owner would keep delivering states to a dead view and add one more observer
		// each time the view is recreated.
		Lazy lazy = this.viewModelLazy;
		KProperty property = delegatedProperties[0];
		((MenuScreenViewModel) lazy.getValue()).getViewState().observe(getViewLifecycleOwner(), new ViewStateObserver(this));
	}

	/**
	 * Each lookup goes through findViewCached and is checked non-null, so calling this before
	 * onCreateView has returned, or after onDestroyView, throws.
	 */
	public final MenuScreenViews createViews() {
		FrameLayout frameLayout = (FrameLayout) findViewCached(R.id.progress);
		Intrinsics.checkNotNullExpressionValue(frameLayout, "progress");
		FragmentActivity fragmentActivity = requireActivity();
		// When the host activity does not implement MenuScreenNavigator, the navigator is null,
		// and render then skips its onLoadingFinished call.
		if (!(fragmentActivity instanceof MenuScreenNavigator)) {
			fragmentActivity = null;
		}
		MenuScreenNavigator menuScreenNavigator = (MenuScreenNavigator) fragmentActivity;
		ConstraintLayout constraintLayout = (ConstraintLayout) findViewCached(IdRes.levelup_embedded_message_container);
		Intrinsics.checkNotNullExpressionValue(constraintLayout, "levelup_embedded_message_container");
		TextView textView = (TextView) findViewCached(IdRes.levelup_embedded_message_text);
		Intrinsics.checkNotNullExpressionValue(textView, "levelup_embedded_message_text");
		Button button = (Button) findViewCached(IdRes.levelup_embedded_message_button);
		Intrinsics.checkNotNullExpressionValue(button, "levelup_embedded_message_button");
		// The container, text and button are grouped so the embedded message can be rendered as
		// one unit.
		EmbeddedMessageViews messageViews = new EmbeddedMessageViews(constraintLayout, textView, button);
		RecyclerView recyclerView2 = (RecyclerView) findViewCached(IdRes.levelup_menu_screen_recycler_view);
		Intrinsics.checkNotNullExpressionValue(recyclerView2, "levelup_menu_screen_recycler_view");
		LinearLayout linearLayout = (LinearLayout) findViewCached(IdRes.levelup_menu_screen_banner);
		Intrinsics.checkNotNullExpressionValue(linearLayout, "levelup_menu_screen_banner");
		TextView textView2 = (TextView) findViewCached(IdRes.levelup_menu_screen_message);
		Intrinsics.checkNotNullExpressionValue(textView2, "levelup_menu_screen_message");
		TextView textView3 = (TextView) findViewCached(IdRes.levelup_menu_screen_warnings);
		Intrinsics.checkNotNullExpressionValue(textView3, "levelup_menu_screen_warnings");
		return new MenuScreenViews(frameLayout, menuScreenNavigator, messageViews, recyclerView2, linearLayout, textView2, textView3);
	}

	/**
	 * Both arguments must be non-null. The entry is stored under menuScreenArgKey, the key
	 * getMenuScreen reads.
	 */
	public final void setMenuScreenArguments(Bundle bundle, MenuEntry menuScreen) {
		if (bundle == null) {
			Intrinsics.checkNotNullParameter(bundle, "bundle");
			throw null;
		} else if (menuScreen != null) {
			super.setArguments(bundle);
			bundle.putParcelable(menuScreenArgKey, menuScreen);
		} else {
			Intrinsics.checkNotNullParameter(menuScreen, "menuScreen");
			throw null;
		}
	}

	/**
	 * Reads whichever lazy is current, so after onDestroyView this returns a new binding instance.
	 */
	public final ViewBinding<MenuScreenViewState, MenuScreenViewEvent> getViewBinding() {
		Lazy lazy = this.viewBindingLazy;
		KProperty property = delegatedProperties[1];
		return (ViewBinding) lazy.getValue();
	}

	// Finds a view by id, caching the result until the view is destroyed.
	public View findViewCached(int resId) {
		// The map is created on first use, so clearViewCache has to allow for a null cache.
		if (this.viewCache == null) {
			this.viewCache = new HashMap();
		}
		View view = (View) this.viewCache.get(resId);
		if (view == null) {
			View view2 = getView();
			// With no root view (before onCreateView or after destroy) this returns null and
			// caches nothing, so a later call looks again.
			if (view2 == null) {
				return null;
			}
			view = view2.findViewById(resId);
			// A null result for an absent id is stored, but it reads as a miss next time and is
			// searched again.
			this.viewCache.put(resId, view);
		}
		return view;
	}

	/**
	 * Empties the map but keeps it, so the next lookup fills it from the new root.
	 */
	public void clearViewCache() {
		HashMap cache = this.viewCache;
		if (cache != null) {
			cache.clear();
		}
	}
}
