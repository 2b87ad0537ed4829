/*
 * Static holder through which callers supply how the developer menu's access use case and
 * configuration are made. setCreators stores two creator functions. The accessUseCase and
 * configuration Lazy fields wrap the two factory singletons, which read those creators when
 * invoked. So setCreators must run before either factory is invoked, or it throws
 * UninitializedPropertyAccessException.
 */
package app.developer.menu.provider;

import com.meldelia.levelup.ui.screen.developer.menu.configuration.DeveloperMenuConfiguration;
import com.meldelia.levelup.ui.screen.developer.menu.interactor.DeveloperMenuAccessUseCase;

import d.k.a.a.f.g.i_2;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/** Provides dependencies to the developer menu. */
public final class DeveloperMenuDependencies {
    public static final DeveloperMenuDependencies INSTANCE = new DeveloperMenuDependencies();

    /** Provides the [DeveloperMenuAccessUseCase] to the developer menu. */
    public static final Lazy accessUseCase = i_2.a(AccessUseCaseFactory.INSTANCE);

    /** Provides the [DeveloperMenuConfiguration] to the developer menu. */
    public static final Lazy configuration = i_2.a(ConfigurationFactory.INSTANCE);

    /**
     * Holds property references for accessUseCase at index 0 and configuration at index 1, each
     * naming its getter and JVM signature. The static block fills it after the Lazy fields above,
     * since static initializers run in textual order.
     */
    public static final KProperty[] PROPERTIES;

    static {
        KProperty[] properties = new KProperty[2];
        PropertyReference1Impl accessUseCaseProperty = new PropertyReference1Impl(
                Reflection.getOrCreateKotlinClass(DeveloperMenuDependencies.class),
                "accessUseCase",
                "getAccessUseCase()Lcom/meldelia/levelup/ui/screen/developer/menu/interactor/DeveloperMenuAccessUseCase;");
        Reflection.property1(accessUseCaseProperty);
        properties[0] = accessUseCaseProperty;
        PropertyReference1Impl configurationProperty = new PropertyReference1Impl(
                Reflection.getOrCreateKotlinClass(DeveloperMenuDependencies.class),
                "configuration",
                "getConfiguration()Lcom/meldelia/levelup/ui/screen/developer/menu/configuration/DeveloperMenuConfiguration;");
        Reflection.property1(configurationProperty);
        properties[1] = configurationProperty;
        PROPERTIES = properties;
    }

    /** The creator for the [DeveloperMenuAccessUseCase]. */
    public static Function0<? extends DeveloperMenuAccessUseCase> accessUseCaseCreator;

    /** The creator for the [DeveloperMenuConfiguration]. */
    public static Function0<DeveloperMenuConfiguration> configurationCreator;

    /**
     * Both creators are checked before either is stored, so a null in either argument throws and
     * leaves the earlier creators untouched; a later call replaces both.
     */
    public static final void setCreators(Function0<? extends DeveloperMenuAccessUseCase> accessUseCaseCreator,
                                         Function0<DeveloperMenuConfiguration> configurationCreator) {
        if (accessUseCaseCreator == null) {
            Intrinsics.checkNotNullParameter(accessUseCaseCreator, "accessUseCaseCreator");
            throw null;
        }
        if (configurationCreator != null) {
            DeveloperMenuDependencies.accessUseCaseCreator = accessUseCaseCreator;
            DeveloperMenuDependencies.configurationCreator = configurationCreator;
            return;
        }
        Intrinsics.checkNotNullParameter(configurationCreator, "configurationCreator");
        throw null;
    }
}
