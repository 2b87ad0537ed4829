package app.ixletra.configuration;

import com.meldelia.levelup.core.model.ixletra.IxleTraConfiguration;
import rx.functions.Func1;

import java.util.Date;

/**
 * Maps actual ready time into {@link IxleTraUpdate.ReadyTimeUpdated update.}
 */
public final class ReadyTimeUpdateMapper<T, R> implements Func1<IxleTraConfiguration, IxleTraUpdate> {

    /** The ready time; may be null. */
    private final Date readyTime;

    public ReadyTimeUpdateMapper(final Date readyTime) {
        this.readyTime = readyTime;
    }

    /**
     * The input is ignored. A null time produces ReadyTimeUpdated(null), not a reset.
     */
    @Override
    public IxleTraUpdate call(IxleTraConfiguration unused) {
        return new IxleTraUpdate.ReadyTimeUpdated(readyTime);
    }
}
