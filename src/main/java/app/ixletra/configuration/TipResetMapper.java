package app.ixletra.configuration;

import app.mobile.client.screens.ixletra.review.events.TipResetEvent;
import rx.functions.Func1;

/** Maps each incoming event into a tip reset. */
public final class TipResetMapper<T, R> implements Func1<TipResetEvent, IxleTraUpdate> {

    /** Shared instance of the mapper. */
    public static final TipResetMapper INSTANCE = new TipResetMapper();

    public TipResetMapper() {
    }

    /**
     * The event is ignored. Every call returns the same shared TipReset instance.
     */
    @Override
    public IxleTraUpdate call(TipResetEvent unused) {
        return IxleTraUpdate.TipReset.INSTANCE;
    }
}
