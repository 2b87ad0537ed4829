package app.loader;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.AppConstants;
import com.meldelia.levelup.core.model.factory.cursor.AppConstantsCursorFactory;

import app.provider.AppConstantsContract;

/**
 * Loads the current instance of {@link AppConstants}.
 */
public final class AppConstantsLoader extends CursorLoader {

    /**
     * Create a new {@link AppConstants} loader.
     *
     * @param context the context to use to load the models
     */
    public AppConstantsLoader(@NonNull final Context context) {
        // No selection or sort order. With no rows the result is null, because emptyResult keeps
        // the default.
        super(context, AppConstantsContract.getContentUri(context));
    }

    @NonNull
    @Override
    public AppConstants parseCursor(@NonNull final Cursor cursor) {
        return new AppConstantsCursorFactory(getContext()).from(cursor);
    }
}
