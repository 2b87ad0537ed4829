/*
 * Turns any incoming configuration into a ConfigurationUpdated update that carries the data given
 * at construction. The argument is ignored, so every call returns a new update, and all of them
 * compare equal to each other.
 */
package app.ixletra.configuration;

import app.order.review.IxleTraConfigurationData;
import com.meldelia.levelup.core.model.ixletra.IxleTraConfiguration;
import rx.functions.Func1;

/** Maps an existing OAC into an {@link IxleTraUpdate.ConfigurationUpdated update.} */
public final class ConfigurationUpdateMapper<T, R> implements Func1<IxleTraConfiguration, IxleTraUpdate> {

    private final IxleTraConfigurationData configuration;

    public ConfigurationUpdateMapper(final IxleTraConfigurationData configuration) {
        this.configuration = configuration;
    }

    @Override
    public IxleTraUpdate call(IxleTraConfiguration unused) {
        return new IxleTraUpdate.ConfigurationUpdated(configuration);
    }
}
