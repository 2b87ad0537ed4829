package com.meldelia.levelup.ui.screen.menu.view.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.example.app.ui.screen.menu.view.activity.MenuScreenNavigator;
import com.meldelia.levelup.core.model.ixletra.IxleTraConfiguration;
import com.meldelia.levelup.di.Injectable;
import com.meldelia.levelup.ui.screen.menu.di.MenuModuleList;

import org.koin.java.KoinJavaComponent;

import app.levelup.repository.IxleTraRepository;
import app.menu.navigation.MenuItemFactory;
import app.menu.navigation.MenuNavigationEvent;
import app.menu.navigation.MenuNavigator;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import unnamed.IxleTraMenuArgs;

/**
 * Hosts the menu screens of the order-ahead cart's store: opened (action
 * {@code levelup_activity_menu}) once a store has been chosen for the cart, it shows the root
 * screen that the menu settings name for the store's menu, and the screens that its rows open. A
 * cart without a store or menu has no menu to show, so the activity closes.
 */
@Injectable(moduleListClass = MenuModuleList.class)
public final class IxleTraMenuActivity extends AppCompatActivity implements MenuScreenNavigator {

    /** The cart's store, once its configuration has been read. */
    @Nullable
    private Long menuId;

    @Nullable
    private Subscription cartSubscription;

    /**
     * @return the cart's store (its menu's id), or null before the cart has been read.
     */
    @Nullable
    public static Long getMenuId(@NonNull final IxleTraMenuActivity activity) {
        return activity.menuId;
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.levelup_activity_menu_screen);
        setTitle(StringResourceIds.levelup_title_menu);
        if (savedInstanceState == null) {
            cartSubscription = new IxleTraRepository(this).getConfiguration().first()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::showMenu, error -> finish());
        }
    }

    @Override
    protected void onDestroy() {
        if (cartSubscription != null) {
            cartSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Shows the root screen of the cart store's menu.
     */
    private void showMenu(@NonNull final IxleTraConfiguration configuration) {
        menuId = configuration.getCartLocationId();
        final String menuUrl = configuration.getMenuUrl();
        if (menuId == null || menuUrl == null) {
            finish();
            return;
        }
        final MenuItemFactory menuItemFactory = KoinJavaComponent.get(MenuItemFactory.class);
        final MenuNavigator navigator = KoinJavaComponent.get(MenuNavigator.class,
                MenuModuleList.Companion.navigatorQualifier(), new IxleTraMenuArgs(0, this));
        navigator.navigate(new MenuNavigationEvent.SetupRootEvent(menuItemFactory.createMenuRoot(
                menuId, menuUrl, configuration.getSelectedReadyTime())));
    }

    @Override
    public void onLoadingFinished() {
        reportFullyDrawn();
    }
}
