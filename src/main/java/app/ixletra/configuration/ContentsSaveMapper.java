package app.ixletra.configuration;

import android.content.ContentValues;

import com.meldelia.levelup.core.model.ixletra.IxleTraConfiguration;
import rx.functions.Func1;

/** Updates the configuration of the store with the given values. */
public final class ContentsSaveMapper<T, R> implements Func1<IxleTraConfiguration, Object> {

    /** A store to save to. */
    private final IxleTraConfigActions store;

    /** Values to store. */
    private final ContentValues contentValues;

    public ContentsSaveMapper(IxleTraConfigActions store,
            ContentValues contentValues) {
        this.store = store;
        this.contentValues = contentValues;
    }

    /**
     * The incoming configuration is ignored. Every call hands the same values to the store's
     * updateConfiguration and returns whatever that call returns.
     */
    @Override
    public Object call(IxleTraConfiguration unused) {
        return store.updateConfiguration(contentValues);
    }
}
