/*
 * Loads the access token from the OAuth content URI. The two-argument constructor queries every
 * row and column in the provider's default order, and the cursor factory builds the token; an
 * empty cursor yields null.
 */
package app.loader;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.core.model.factory.cursor.AccessTokenCursorFactory;

import app.provider.OAuthContract;

/**
 * Loader for {@link AccessToken}s.
 */
public final class AccessTokenLoader extends CursorLoader {

    /**
     * @param context the context to create the loader in.
     */
    public AccessTokenLoader(@NonNull final Context context) {
        super(context, OAuthContract.getContentUri(context));
    }

    @NonNull
    @Override
    public AccessToken parseCursor(@NonNull final Cursor cursor) {
        return new AccessTokenCursorFactory(getContext()).from(cursor);
    }
}
