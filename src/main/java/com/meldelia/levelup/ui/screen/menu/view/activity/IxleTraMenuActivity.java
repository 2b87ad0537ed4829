package com.meldelia.levelup.ui.screen.menu.view.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.example.app.ui.screen.menu.view.activity.MenuScreenNavigator;
import com.meldelia.levelup.di.Injectable;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screen.menu.di.MenuModuleList;

import org.koin.core.parameter.DefinitionParametersKt;
import org.koin.java.KoinJavaComponent;

import app.checkout.menu.state.CheckoutResolution;
import app.levelup.repository.SaveMenuTask;
import app.menu.navigation.MenuNavigationEvent;
import app.message.view.EmbeddedMessageViews;
import app.mobile.core.ui.screen.menu.model.activity.MenuDataRepository;
import app.mobile.core.ui.screen.menu.view.activity.MenuActivityView;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.usecase.MenuQueries;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import kotlin.Unit;

/**
 * Hosts the menu screens of the order-ahead cart's store: opened (action
 * {@code levelup_activity_order_ahead_menu}, as the menu landing does) once a store has been
 * chosen for the cart. Its model ({@link MenuDataRepository}) reads the cart and its store's
 * location on each resume; its view binding ({@link MenuActivityViewBinding}) shows the message
 * that the state calls for (with its retry or clear-cart button) or the cart review button, and
 * hands the navigation on to the menu navigator: the root screen that the menu settings name for
 * the store's menu (its rows open the next screens), or the pay screen for a placed order. The
 * store's menu is saved for the menu item screen when it has loaded. A cart without a store has
 * no menu to show, so the activity closes.
 */
@Injectable(moduleListClass = MenuModuleList.class)
public final class IxleTraMenuActivity extends AppCompatActivity implements MenuScreenNavigator {

    /** The cart's store, once the cart has been read. */
    @Nullable
    private Long menuId;

    /** The menu URL last saved for the menu item screen. */
    @Nullable
    private String savedMenuUrl;

    /** Whether the root screen shown was restored with the activity, so it is not set up again. */
    private boolean rootRestored;

    @Nullable
    private MenuDataRepository repository;

    private final CompositeDisposable subscriptions = new CompositeDisposable();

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
        rootRestored = savedInstanceState != null;
        final MenuActivityView view = new MenuActivityView(new EmbeddedMessageViews(
                findViewById(R.id.levelup_menu_message_container),
                findViewById(R.id.levelup_menu_message_text),
                findViewById(R.id.levelup_menu_message_button)),
                findViewById(R.id.levelup_menu_cart_review));
        final MenuActivityViewBinding binding = KoinJavaComponent.get(
                MenuActivityViewBinding.class, null,
                () -> DefinitionParametersKt.parametersOf(this, view));
        final MenuDataRepository model = KoinJavaComponent.get(MenuDataRepository.class);
        repository = model;
        binding.setConsumer(button -> {
            model.dispatch(button);
            return Unit.INSTANCE;
        });
        subscriptions.add(model.viewStates().subscribe(binding::render));
        subscriptions.add(model.navigation().subscribe(event -> {
            if (rootRestored && event instanceof MenuNavigationEvent.SetupRootEvent) {
                rootRestored = false;
            } else {
                binding.navigate(event);
            }
        }));
        subscriptions.add(model.resolutions.subscribe(this::onResolution));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (repository != null) {
            repository.load();
        }
    }

    @Override
    protected void onDestroy() {
        subscriptions.dispose();
        super.onDestroy();
    }

    /**
     * Keeps the cart's store and saves its menu for the menu item screen; closes the activity
     * when the cart has no store.
     */
    private void onResolution(@NonNull final CheckoutResolution resolution) {
        if (resolution == CheckoutResolution.NoLocation.INSTANCE) {
            finish();
        } else if (resolution instanceof CheckoutResolution.Success) {
            final CheckoutResolution.Success success = (CheckoutResolution.Success) resolution;
            menuId = success.locationId;
            if (!success.menuUrl.equals(savedMenuUrl)) {
                savedMenuUrl = success.menuUrl;
                final long storeId = success.locationId;
                subscriptions.add(Observable.just(new MenuQueries.Action(success.menuUrl, false))
                        .compose(KoinJavaComponent.get(MenuQueries.class).getScheduler())
                        .ofType(MenuQueries.MenuResult.MenuSuccess.class)
                        .firstElement()
                        .subscribe(result -> new SaveMenuTask(storeId, result.menu).call()));
            }
        }
    }

    @Override
    public void onLoadingFinished() {
        reportFullyDrawn();
    }
}
