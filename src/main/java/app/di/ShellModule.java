package app.di;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import app.client.sdk.flags.FlagStorage;
import app.common.base.ui.screen.feature.flags.SubscriptionsFeature;
import app.config.ClientConfig;
import com.app.sdk.ui.feature.developer.menu.access.AccessUseCaseCreator;
import com.app.sdk.ui.feature.developer.menu.configuration.ConfigurationCreator;
import com.meldelia.levelup.ui.screen.developer.menu.configuration.DeveloperMenuConfiguration;
import com.meldelia.levelup.ui.screen.developer.menu.interactor.DeveloperMenuAccessUseCase;
import app.sdk.lib.ui.menu.PaymentSession;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;
import org.koin.core.module.Module;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

/**
 * Declares the definitions of the app's start and shell: the application (also as its
 * {@link Context}), the API client's {@link ClientConfig} and the home screen's
 * {@link PaymentSession}, built for the screen passed as the first parameter; the settings'
 * {@link FlagStorage}; the subscriptions feature flag and the developer menu's access use case
 * and configuration creators.
 */
public final class ShellModule extends Lambda<Unit> implements Function1<Module, Unit> {

    @NonNull
    public final Application application;

    public ShellModule(@NonNull final Application application) {
        super(1);
        this.application = application;
    }

    @Override
    public Unit invoke(final Module module) {
        declare(module, Application.class, Kind.Single, (scope, parameters) -> application);
        declare(module, Context.class, Kind.Single, (scope, parameters) -> application);
        declare(module, ClientConfig.class, Kind.Single,
                (scope, parameters) -> ClientConfig.forContext(application));
        declare(module, PaymentSession.class, Kind.Factory,
                (scope, parameters) -> PaymentSession.forContext(
                        parameters.isEmpty() ? application : (Context) parameters.component1()));
        declare(module, FlagStorage.class, Kind.Single,
                (scope, parameters) -> new FlagStorage(application));
        declare(module, SubscriptionsFeature.class, Kind.Single,
                (scope, parameters) -> new SubscriptionsFeature(true));
        declare(module, AccessUseCaseCreator.class, Kind.Single,
                (scope, parameters) -> () -> new DeveloperMenuAccessUseCase() { });
        declare(module, ConfigurationCreator.class, Kind.Single,
                (scope, parameters) -> () -> new DeveloperMenuConfiguration(true));
        return Unit.INSTANCE;
    }

    /**
     * Declares the definition of the type in the module; it is neither created at start nor
     * allowed to override another.
     */
    public static <T> void declare(@NonNull final Module module, @NonNull final Class<T> type,
            @NonNull final Kind kind,
            @NonNull final Function2<Scope, DefinitionParameters, T> definition) {
        final BeanDefinition<T> bean =
                new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(type));
        bean.setDefinition(definition);
        bean.setKind(kind);
        module.declareDefinition(bean, new Options(false, false));
    }
}
