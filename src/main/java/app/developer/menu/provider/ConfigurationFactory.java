/*
 * Zero-argument function that produces a DeveloperMenuConfiguration by calling
 * DeveloperMenuDependencies.configurationCreator, and is the factory behind the configuration
 * Lazy. Each invoke calls the creator anew. Until setCreators has run the creator is null, and
 * invoke fails with UninitializedPropertyAccessException naming configurationCreator.
 */
package app.developer.menu.provider;

import com.meldelia.levelup.ui.screen.developer.menu.configuration.DeveloperMenuConfiguration;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Creates a [DeveloperMenuConfiguration] using the creator configured with
 * [setCreators][DeveloperMenuDependencies.setCreators] on [DeveloperMenuDependencies.INSTANCE].
 */
public final class ConfigurationFactory extends Lambda implements Function0 {
    /**
     * The one shared instance, passed to the configuration Lazy in DeveloperMenuDependencies.
     */
    public static final ConfigurationFactory INSTANCE = new ConfigurationFactory();

    public ConfigurationFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        Function0 function0;
        DeveloperMenuDependencies developerMenuDependencies = DeveloperMenuDependencies.INSTANCE;
        function0 = DeveloperMenuDependencies.configurationCreator;
        if (function0 != null) {
            return (DeveloperMenuConfiguration) function0.invoke();
        }
        Intrinsics.throwUninitializedPropertyAccessException("configurationCreator");
        throw null;
    }
}
