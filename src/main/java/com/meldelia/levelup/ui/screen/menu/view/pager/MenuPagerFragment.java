/*
 * Shows one menu as tabs in a ViewPager. setMenuPagerArguments stores the store id, menu URL and
 * an optional ready time, and onViewCreated reads them back and runs a menu query for the URL.
 * Each successful result builds the category entries plus a final past-orders entry and installs
 * them in a new adapter tied to the tab layout. The static getters read the pages field, which
 * stays empty until the first success.
 */
package com.meldelia.levelup.ui.screen.menu.view.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.meldelia.levelup.ui.R;

import org.koin.java.KoinJavaComponent;

import java.util.ArrayList;
import java.util.List;

import app.menu.navigation.MenuEntry;
import app.menu.navigation.MenuItemFactory;
import app.menu.navigation.MenuScreenFragmentFactory;
import app.usecase.MenuQueries;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * The pager root of the menu: one tab per category of the store's menu, then the past orders
 * tab; each tab is a menu screen.
 */
public final class MenuPagerFragment extends Fragment {

    /**
     * Each key starts with the class name so it does not clash with other entries in the same
     * bundle.
     */
    private static final String LOCATION_ID = MenuPagerFragment.class.getName() + ".locationId";
    private static final String MENU_URL = MenuPagerFragment.class.getName() + ".menuUrl";
    private static final String READY_TIME = MenuPagerFragment.class.getName() + ".readyTime";

    /**
     * Kept so onDestroyView can dispose the query; null until onViewCreated has run.
     */
    @Nullable
    private Disposable menuSubscription;

    /** The pages shown, once the menu has loaded. */
    @NonNull
    private List<MenuEntry> pages = new ArrayList<>();

    /**
     * @return the pages shown: none before the menu has loaded.
     */
    @NonNull
    public static List<MenuEntry> getPages(@NonNull final MenuPagerFragment fragment) {
        // Returns the field itself, which showPages replaces with a new list on each successful
        // load.
        return fragment.pages;
    }

    /**
     * @return the store whose menu is shown.
     */
    public static long getMenuId(@NonNull final MenuPagerFragment fragment) {
        // requireArguments throws if no arguments were set; a missing key reads as 0.
        return fragment.requireArguments().getLong(LOCATION_ID);
    }

    /**
     * @return the page shown, or null before the menu has loaded.
     */
    @Nullable
    public static MenuEntry getCurrentPage(@NonNull final MenuPagerFragment fragment) {
        final View view = fragment.getView();
        // With no view there is no pager to ask, and an empty list means no adapter has been set
        // yet, so indexing would fail.
        if (view == null || fragment.pages.isEmpty()) {
            return null;
        }
        // The pager's position indexes the same list the adapter was built from, so the two stay
        // in step.
        return fragment.pages.get(((ViewPager) view.findViewById(R.id.levelup_menu_pager))
                .getCurrentItem());
    }

    /**
     * @return the name the menu goes by: the URL it is fetched from.
     */
    @Nullable
    public static String getMenuName(@NonNull final MenuPagerFragment fragment) {
        return fragment.requireArguments().getString(MENU_URL);
    }

    /**
     * Sets the fragment's arguments: the store, its menu's URL and the ready time chosen (or null).
     */
    public void setMenuPagerArguments(@NonNull final Bundle bundle, final long locationId,
            @NonNull final String menuUrl, @Nullable final Long selectedReadyTime) {
        bundle.putLong(LOCATION_ID, locationId);
        bundle.putString(MENU_URL, menuUrl);
        // A Bundle cannot hold a null long, so a missing ready time is stored as an absent key;
        // onViewCreated turns that absence back into null rather than 0.
        if (selectedReadyTime != null) {
            bundle.putLong(READY_TIME, selectedReadyTime);
        }
        setArguments(bundle);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levelup_fragment_menu_pager, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        final Bundle arguments = requireArguments();
        final String menuUrl = arguments.getString(MENU_URL);
        final long locationId = arguments.getLong(LOCATION_ID);
        final Long readyTime = arguments.containsKey(READY_TIME)
                ? arguments.getLong(READY_TIME) : null;
        final MenuQueries menuQueries = KoinJavaComponent.get(MenuQueries.class);
        final MenuItemFactory factory = KoinJavaComponent.get(MenuItemFactory.class);
        // Only MenuSuccess results pass the filter; any other result leaves the pager as it is.
        // Results move to the main thread because showPages touches views.
        menuSubscription = Observable.just(new MenuQueries.Action(menuUrl, false))
                .compose(menuQueries.getScheduler())
                .ofType(MenuQueries.MenuResult.MenuSuccess.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Copied into a new list so the past-orders entry can be added without
                    // changing the factory's list.
                    final List<MenuEntry> pages = new ArrayList<>(
                            factory.createCategoryItems(result.menu, menuUrl, readyTime));
                    // Past orders always come last: a menu with four categories gives five tabs,
                    // with past orders at position 4.
                    pages.add(factory.createSuggestedOrdersItem(locationId, menuUrl));
                    showPages(view, pages);
                });
    }

    @Override
    public void onDestroyView() {
        if (menuSubscription != null) {
            menuSubscription.dispose();
        }
        super.onDestroyView();
    }

    private void showPages(@NonNull final View view, @NonNull final List<MenuEntry> pages) {
        // Set before the adapter, so the static getters and the adapter index the same list.
        this.pages = pages;
        final ViewPager pager = view.findViewById(R.id.levelup_menu_pager);
        final MenuScreenFragmentFactory screens = new MenuScreenFragmentFactory();
        // A new adapter is built on each success, and only the page on screen is resumed.
        pager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(final int position) {
                return screens.createFragment(pages.get(position));
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(final int position) {
                return pages.get(position).getTitle();
            }
        });
        ((TabLayout) view.findViewById(R.id.levelup_menu_pager_tabs)).setupWithViewPager(pager);
    }
}
