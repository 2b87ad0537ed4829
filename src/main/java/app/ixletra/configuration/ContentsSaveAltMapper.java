package app.ixletra.configuration;

import android.content.ContentValues;

import com.meldelia.levelup.core.model.ixletra.IxleTraConfiguration;
import rx.functions.Func1;

/** Alternative mapping to the other contents save mapper. */
public final class ContentsSaveAltMapper<T, R> implements Func1<IxleTraConfiguration, Object> {

    /** A store to save to. */
    private final IxleTraConfigActions store;

    /** Values to store. */
    private final ContentValues contentValues;

    public ContentsSaveAltMapper(IxleTraConfigActions store,
            ContentValues contentValues) {
        this.store = store;
        this.contentValues = contentValues;
    }

    /**
     * The incoming configuration is ignored, and the values from construction are written instead.
     */
    @Override
    public Object call(IxleTraConfiguration unused) {
        return store.updateConfiguration(contentValues);
    }
}
