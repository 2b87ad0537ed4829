/*
 * Loads the user from the user content URI: every row and column is queried in default order, and
 * the cursor factory builds the User. With no rows the loader yields null; changes under the URI
 * trigger a reload.
 */
package app.loader;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.model.factory.cursor.UserCursorFactory;

import app.provider.UserUris;

/**
 * User loader.
 */
public final class UserLoader extends CursorLoader {

    /**
     * @param context The context with which to initialize the loader.
     */
    public UserLoader(@NonNull final Context context) {
        super(context, UserUris.getContentUri(context));
    }

    @NonNull
    @Override
    public User parseCursor(@NonNull final Cursor cursor) {
        return new UserCursorFactory(getContext()).from(cursor);
    }
}
