package app.loader;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.factory.cursor.IxleTraConfigurationCursorFactory;
import com.meldelia.levelup.core.model.ixletra.IxleTraConfiguration;

import app.provider.IxleTraConfigContract;

/**
 * {@link CursorLoader} for querying for the {@link IxleTraConfiguration}.
 */
public final class IxleTraConfigurationLoader extends CursorLoader {

    /**
     * @param context An {@link android.app.Activity} or {@link android.app.Service}
     *        {@link Context}.
     */
    public IxleTraConfigurationLoader(@NonNull final Context context) {
        // The two-argument constructor passes no filter, so the whole configuration URI is
        // queried.
        super(context, IxleTraConfigContract.getContentUri(context));
    }

    @Override
    public Object parseCursor(final Cursor c) {
        // from builds a single configuration, not a list.
        return new IxleTraConfigurationCursorFactory(getContext()).from(c);
    }
}
