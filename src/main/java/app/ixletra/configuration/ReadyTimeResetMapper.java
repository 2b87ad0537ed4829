package app.ixletra.configuration;

import com.meldelia.levelup.core.model.ixletra.IxleTraConfiguration;
import rx.functions.Func1;

/**
 * Maps an {@link IxleTraConfiguration OAC} to an update where the ready time is reset.
 */
public final class ReadyTimeResetMapper<T, R> implements Func1<IxleTraConfiguration, IxleTraUpdate> {

    public ReadyTimeResetMapper() {}

    /** Shared instance of the mapper. */
    public static final ReadyTimeResetMapper INSTANCE = new ReadyTimeResetMapper();

    /**
     * The configuration is ignored. The shared ReadyTimeReset is returned so identity comparison
     * of resets still holds.
     */
    @Override
    public IxleTraUpdate call(IxleTraConfiguration unused) {
        return IxleTraUpdate.ReadyTimeReset.INSTANCE;
    }

}
