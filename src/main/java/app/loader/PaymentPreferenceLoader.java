/*
 * Loads the payment preference from its content URI. The two-argument super constructor leaves
 * projection, selection and sort order null, so every row is queried, and the cursor factory
 * builds the model. An empty cursor yields null, since emptyResult is not overridden.
 */
package app.loader;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.PaymentPreference;
import com.meldelia.levelup.core.model.factory.cursor.PaymentPreferenceCursorFactory;

import app.provider.PaymentPreferenceContract;

/**
 * Loader of PaymentPreference models.
 */
public final class PaymentPreferenceLoader extends CursorLoader {

    /**
     * @param context context to pull default configuration from
     */
    public PaymentPreferenceLoader(@NonNull final Context context) {
        super(context, PaymentPreferenceContract.getContentUri(context));
    }

    @Override
    @NonNull
    public PaymentPreference parseCursor(@NonNull final Cursor cursor) {
        return new PaymentPreferenceCursorFactory(getContext()).from(cursor);
    }
}
