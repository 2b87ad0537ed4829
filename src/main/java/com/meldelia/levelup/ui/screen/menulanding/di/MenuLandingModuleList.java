/*
 * Declares two factory definitions in one Koin module: the landing view model and the past-order
 * action router. createViewModel builds the view model's whole graph by hand from the Context and
 * FlagStorage resolved through the scope, and hands a single MenuLandingLoader to all five of its
 * sources. The router takes its lifecycle owner and navigation handler as the lookup's first two
 * parameters. Because both are factories, each lookup builds fresh objects, so nothing is shared
 * between two view models or two routers.
 */
package com.meldelia.levelup.ui.screen.menulanding.di;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.example.app.domain.usecase.RecreateOrderUseCase;
import com.example.app.ui.event.handler.EventHandler;
import com.meldelia.levelup.di.ModuleList;
import com.meldelia.levelup.ui.screen.menulanding.action.MenuPastOrderActionRouter;

import org.koin.core.definition.Kind;
import org.koin.core.module.Module;
import org.koin.core.scope.Scope;
import org.koin.dsl.ModuleKt;

import java.util.Collections;
import java.util.List;

import app.client.sdk.flags.FlagStorage;
import app.client.sdk.ui.screen.menu.settings.MenuSettings;
import app.data.remote.SuggestedOrdersService;
import app.data.repository.GeoLocationRepositoryFactory;
import app.di.ShellModule;
import app.ixletra.SuggestedOrdersLoader;
import app.levelup.common.usecase.location.MenuLandingLocationInteractor;
import app.levelup.repository.AccessTokenRepository;
import app.levelup.repository.IxleTraRepository;
import app.levelup.repository.LocationRepositoryFactory;
import app.location.geo.distance.DistanceCalculator;
import app.location.usecase.GeoLocationUseCase;
import app.menu.landing.MenuLandingViewModel;
import app.menu.landing.view.LandingStateMapper;
import app.menu.navigation.FulfillmentLabel;
import app.mobile.client.ui.menu.landing.pickup.PickupFormatter;
import app.mobile.core.platform.repository.SuggestedOrderApiHolder;
import app.order.location.CheckoutSource;
import app.order.location.ContentChangeSource;
import app.order.location.DeviceLocationSource;
import app.order.location.LandingNavigationMapper;
import app.order.location.LocationLoader;
import app.order.location.LocationUseCase;
import app.order.location.MenuLandingInitialization;
import app.order.location.MenuLandingLoader;
import app.order.location.ReadyTimesUseCase;
import app.provider.IxleTraCartItemsContract;
import app.provider.IxleTraConfigContract;
import app.rx2.DefaultSchedulers;
import app.usecase.DeliveryAddressLocationUseCase;
import app.usecase.LocationQueries;
import app.usecase.PickupLocationUseCase;
import app.util.OpenHoursUtil;
import app.util.ReadyTimeFormatter;
import kotlin.Unit;
import kotlin.jvm.internal.Reflection;
import network.locations.LocationRepository;
import network.upload.ApiCacheRetriever;
import network.upload.CacheRetriever;
import network.upload.api.ApiDataSourceFactory;
import network.upload.api.DataSource;

/**
 * The Koin modules of the menu landing screen ({@code MenuLandingActivity} names this list in its
 * {@code @Injectable}): its view model with the sources of its state, and the router of its past
 * orders, made for the screen (its lifecycle owner and navigation handler as parameters).
 */
public final class MenuLandingModuleList implements ModuleList {

    @Override
    public List<Module> getModules() {
        return Collections.singletonList(ModuleKt.module(false, false, module -> {
            // The view model takes no lookup parameters; everything it needs comes from the scope.
            ShellModule.declare(module, MenuLandingViewModel.class, Kind.Factory,
                    (scope, parameters) -> createViewModel(scope));
            // Parameters are read by position: the lifecycle owner first, then the navigation
            // handler. The cast does not check the handler's type argument.
            ShellModule.declare(module, MenuPastOrderActionRouter.class, Kind.Factory,
                    (scope, parameters) -> new MenuPastOrderActionRouter(
                            (LifecycleOwner) parameters.component1(),
                            (EventHandler<FulfillmentLabel>) parameters.component2(),
                            new RecreateOrderUseCase(new IxleTraRepository(context(scope))),
                            new DefaultSchedulers()));
            return Unit.INSTANCE;
        }));
    }

    private static Context context(final Scope scope) {
        // Resolves the Context with no qualifier and no parameters, so a Context definition must
        // be registered in Koin for either factory to work.
        return scope.get(Reflection.getOrCreateKotlinClass(Context.class), null, null);
    }

    /**
     * Builds one complete view model graph. Every object below is new on each call, apart from the
     * Context and flags taken from the scope.
     */
    private static MenuLandingViewModel createViewModel(final Scope scope) {
        final Context context = context(scope);
        // One repository serves both the loader and the pickup location use case.
        final IxleTraRepository repository = new IxleTraRepository(context);
        // The same data source backs the locations repository and the suggested orders service.
        final DataSource dataSource = ApiDataSourceFactory.dataSource(context,
                new ApiCacheRetriever(context, new CacheRetriever()));
        // This repository feeds both the location queries and the ready times use case.
        final LocationRepository locations = new LocationRepository(dataSource);
        final MenuLandingLoader loader = new MenuLandingLoader(context, repository,
                new LocationLoader(new PickupLocationUseCase(repository),
                        new DeliveryAddressLocationUseCase(context), new LocationQueries(locations)),
                new LocationUseCase(new ReadyTimesUseCase(locations)),
                new SuggestedOrdersLoader(new AccessTokenRepository(context),
                        new SuggestedOrderApiHolder(dataSource.create(SuggestedOrdersService.class))),
                new GeoLocationUseCase(new GeoLocationRepositoryFactory(context).create()));
        // The flags come from the scope and feed the menu settings that the state mapper uses.
        final FlagStorage flags =
                scope.get(Reflection.getOrCreateKotlinClass(FlagStorage.class), null, null);
        // Constructor arguments are positional. Both ContentChangeSource instances are built on
        // the same loader: the first for the cart items URI, the second for the configuration URI.
        return new MenuLandingViewModel(
                new ContentChangeSource(context, IxleTraCartItemsContract.getContentUri(context),
                        loader),
                new CheckoutSource(loader),
                new DeviceLocationSource(new MenuLandingLocationInteractor(
                        new LocationRepositoryFactory(context).createRepository()), loader),
                new MenuLandingInitialization(loader),
                new LandingNavigationMapper(),
                new ContentChangeSource(context, IxleTraConfigContract.getContentUri(context),
                        loader),
                new LandingStateMapper(DistanceCalculator.getInstance(), new MenuSettings(flags),
                        new OpenHoursUtil(), new ReadyTimeFormatter(context),
                        new PickupFormatter()));
    }
}
