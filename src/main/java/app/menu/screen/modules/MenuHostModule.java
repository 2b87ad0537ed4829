/*
 * Fills a Koin module from Java by building each BeanDefinition by hand. Koin runs invoke as the
 * module's block, and each registration goes through declare, which keys an entry by Kotlin class
 * and an optional qualifier, sets its kind and adds it with override on. Definition bodies get
 * their own dependencies through get, which resolves unqualified, parameterless entries from the
 * requesting scope, so some entries rely on others declared here: the cart queries need the
 * repository, and the item factory needs the settings. Factory entries give a new object on each
 * lookup, while Single entries are shared.
 */
package app.menu.screen.modules;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meldelia.levelup.ui.screen.menu.di.MenuModuleList;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;
import org.koin.core.module.Module;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.scope.Scope;

import app.cart.CartQueries;
import app.client.main.data.repository.LocationQueries;
import app.client.sdk.flags.FlagStorage;
import app.client.sdk.ui.screen.menu.settings.MenuSettings;
import app.data.remote.SuggestedOrdersService;
import app.di.ContextGFactory;
import app.di.ResultBindingFactory;
import app.ixletra.SuggestedOrdersLoader;
import app.levelup.repository.AccessTokenRepository;
import app.levelup.repository.IxleTraRepository;
import app.menu.mapping.MenuScreenRouteMapper;
import app.menu.mapping.MenuScreenStateMapper;
import app.menu.navigation.FragmentNavigation;
import app.menu.navigation.MenuFragmentFactory;
import app.menu.navigation.MenuItemFactory;
import app.menu.navigation.MenuNavigator;
import app.menu.navigation.RootFragmentFactory;
import app.mobile.core.platform.repository.SuggestedOrderApiHolder;
import app.mobile.core.ui.screen.menu.model.activity.MenuDataRepository;
import app.rx2.DefaultSchedulers;
import app.scheduler.MainThreadSchedulers;
import app.scheduler.SchedulerProvider;
import app.usecase.HiddenCategoriesQueries;
import app.usecase.MenuQueries;
import app.util.CheckoutViewModel;
import com.example.app.ui.event.handler.EventHandler;
import com.meldelia.levelup.ui.screen.menu.view.activity.MenuActivityViewBinding;
import d.m.a.c.mapping.NewEntityMapper;
import d.m.a.c.mapping.ViewStateMapper;
import d.m.a.c.intents.IntentLauncher;
import network.locations.LocationRepository;
import network.upload.ApiCacheRetriever;
import network.upload.CacheRetriever;
import network.upload.api.ApiDataSourceFactory;
import network.upload.api.ApiFactory;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Registers what the menu's host activity and the menu screens use besides {@link MenuModule}:
 * the navigator (under the navigator qualifier, also as the host's event handler) with its
 * fragment factories and launcher, the host's view binding and model (with the cart, its
 * location, its checkout state and the host's state and route mappers), the menu settings and
 * entry factory, the menu, hidden-category and past-order use cases, the cart and the
 * schedulers. Definitions that other screens may also declare are allowed to override theirs.
 */
public final class MenuHostModule extends Lambda<Unit> implements Function1<Module, Unit> {

    public MenuHostModule() {
        // Arity 1 matches the single Module argument Koin passes when it runs this block.
        super(1);
    }

    @Override
    public Unit invoke(final Module module) {
        // The navigator is keyed by the navigator qualifier; adding EventHandler as a secondary
        // type lets the same definition also answer EventHandler lookups.
        declare(module, MenuNavigator.class, MenuModuleList.Companion.navigatorQualifier(),
                Kind.Factory, MenuPresenterDefinition.INSTANCE).getSecondaryTypes()
                .add(Reflection.getOrCreateKotlinClass(EventHandler.class));
        declare(module, MenuActivityViewBinding.class, null, Kind.Factory,
                MenuActivityBindingDefinition.INSTANCE);
        declare(module, MenuDataRepository.class, null, Kind.Factory,
                MenuDataDefinition.INSTANCE);
        // Kind.Factory builds a new object on every lookup, so nothing is cached for this entry.
        declare(module, CheckoutViewModel.class, null, Kind.Factory,
                (scope, parameters) -> new CheckoutViewModel());
        // The repository comes from its own Factory entry below, so each CartQueries gets a new
        // repository.
        declare(module, CartQueries.class, null, Kind.Factory,
                (scope, parameters) -> new CartQueries(get(scope, IxleTraRepository.class)));
        // Each lookup builds a new chain of repository, data source and cache retriever around the
        // scope's Context.
        declare(module, LocationQueries.class, null, Kind.Factory, (scope, parameters) -> {
            final Context context = get(scope, Context.class);
            return new LocationQueries(new LocationRepository(ApiDataSourceFactory.dataSource(
                    context, new ApiCacheRetriever(context, new CacheRetriever()))));
        });
        // Registered under the raw NewEntityMapper type, so consumers must ask with the cart-bar
        // qualifier to get this route mapper; building it needs the MenuItemFactory entry below.
        declare(module, NewEntityMapper.class, MenuModuleList.Companion.cartBarQualifier(),
                Kind.Factory, (scope, parameters) ->
                        new MenuScreenRouteMapper(get(scope, MenuItemFactory.class)));
        // Also keyed by a raw type, ViewStateMapper, with the image qualifier telling it apart.
        declare(module, ViewStateMapper.class, MenuModuleList.Companion.imageQualifier(),
                Kind.Factory, (scope, parameters) -> new MenuScreenStateMapper());
        declare(module, FragmentNavigation.class, null, Kind.Factory,
                MenuRouterDefinition.INSTANCE);
        declare(module, MenuFragmentFactory.class, null, Kind.Factory,
                MenuItemStateDefinition.INSTANCE);
        declare(module, RootFragmentFactory.class, null, Kind.Factory,
                MenuStateDefinition.INSTANCE);
        declare(module, IntentLauncher.class, null, Kind.Factory, ResultBindingFactory.INSTANCE);
        declare(module, IxleTraRepository.class, null, Kind.Factory, ContextGFactory.INSTANCE);
        // Single gives one MenuSettings per Koin context, so every MenuItemFactory built below
        // reads the same settings.
        declare(module, MenuSettings.class, null, Kind.Single,
                (scope, parameters) -> new MenuSettings(get(scope, FlagStorage.class)));
        declare(module, MenuItemFactory.class, null, Kind.Factory,
                (scope, parameters) -> new MenuItemFactory(get(scope, Context.class),
                        get(scope, MenuSettings.class)));
        // Single as well: MenuQueries is built once, from the Context resolved on the first
        // lookup.
        declare(module, MenuQueries.class, null, Kind.Single,
                (scope, parameters) -> new MenuQueries(get(scope, Context.class)));
        declare(module, HiddenCategoriesQueries.class, null, Kind.Factory,
                (scope, parameters) -> new HiddenCategoriesQueries());
        // Each loader gets its own token repository and API factory, both built from the scope's
        // Context.
        declare(module, SuggestedOrdersLoader.class, null, Kind.Factory, (scope, parameters) -> {
            final Context context = get(scope, Context.class);
            return new SuggestedOrdersLoader(new AccessTokenRepository(context),
                    new SuggestedOrderApiHolder(new SuggestedOrdersService(
                            new ApiFactory(context, new CacheRetriever()))));
        });
        // The two SchedulerProvider interfaces come from different packages, so these two Single
        // entries have distinct keys and do not override each other.
        declare(module, SchedulerProvider.class, null, Kind.Single,
                (scope, parameters) -> new MainThreadSchedulers());
        declare(module, app.rx2.SchedulerProvider.class, null, Kind.Single,
                (scope, parameters) -> new DefaultSchedulers());
        // Function1 must return Unit; returning its single instance ends the block.
        return Unit.INSTANCE;
    }

    /**
     * Resolves by Kotlin class with no qualifier and no parameters, so it can reach only
     * unqualified entries, not the navigator or the qualified mappers.
     */
    @NonNull
    private static <T> T get(@NonNull final Scope scope, @NonNull final Class<T> type) {
        return scope.get(Reflection.getOrCreateKotlinClass(type), null, null);
    }

    /**
     * The cast is unchecked and erased. If a definition builds something other than T, the error
     * appears only where the value is used, as a ClassCastException.
     */
    @SuppressWarnings("unchecked")
    private static <T> BeanDefinition<T> declare(@NonNull final Module module,
            @NonNull final Class<T> type, final Qualifier qualifier, @NonNull final Kind kind,
            @NonNull final Function2<Scope, DefinitionParameters, ?> definition) {
        // The entry's key is the optional qualifier plus the Kotlin class of type.
        final BeanDefinition<T> bean =
                new BeanDefinition<>(qualifier, null, Reflection.getOrCreateKotlinClass(type));
        bean.setDefinition((Function2<Scope, DefinitionParameters, T>) definition);
        bean.setKind(kind);
        // The options turn eager creation off and override on; without override, a second
        // definition with the same key would make Koin throw instead of replacing the first.
        module.declareDefinition(bean, new Options(false, true));
        // The bean is returned so callers can change it after registration, as the navigator entry
        // does with its secondary types.
        return bean;
    }
}
