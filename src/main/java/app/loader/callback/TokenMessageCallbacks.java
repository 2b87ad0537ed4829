package app.loader.callback;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import app.data.Crypto;
import app.provider.PaymentTokenContract;

import com.meldelia.levelup.core.model.PaymentToken;
import com.meldelia.levelup.core.model.factory.cursor.PaymentTokenCursorFactory;
import com.meldelia.levelup.ui.fragment.PaymentTokenMessageFragment;

/**
 * Handles retrieving the payment token and refreshing the message.
 */
public abstract class TokenMessageCallbacks<T>
        implements LoaderManager.LoaderCallbacks<Cursor> {

    @NonNull
    public final Activity activity;

    /**
     * @param activity A non-null {@link Activity}.
     */
    public TokenMessageCallbacks(@NonNull final Activity activity) {
        this.activity = activity;
    }

    /**
     * @return The fragment whose message is refreshed.
     */
    @NonNull
    protected abstract PaymentTokenMessageFragment getFragment();

    /**
     * Ignored while the activity is finishing.
     */
    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor data) {
        final Cursor cursor = data;

        /*
         * Ensure that the activity is not finishing in order to avoid a crash.
         */
        if (!activity.isFinishing()) {
            PaymentToken token;

            // A null or empty cursor yields no token.
            if ((null != cursor) && (0 < cursor.getCount())) {
                // Only the first row is read.
                cursor.moveToFirst();

                // Only a RuntimeException caused by Crypto.DecryptionException is swallowed; any
                // other is rethrown.
                try {
                    token = new PaymentTokenCursorFactory(activity).from(cursor);
                } catch (final RuntimeException e) {
                    // A token that can't be decrypted is treated as missing.
                    if (!(e.getCause() instanceof Crypto.DecryptionException)) {
                        throw e;
                    }
                    token = null;
                }
            } else {
                token = null;
            }

            // Without a token, the fragment keeps its previous token and message.
            if (null != token) {
                final PaymentTokenMessageFragment fragment = getFragment();
                fragment.paymentToken = token;
                fragment.updateMessageVisibility();
            }
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        // This is the androidx CursorLoader, querying all token columns with no filter.
        return
                new CursorLoader(activity, PaymentTokenContract
                        .getContentUri(activity), null, null, null, null);
    }

    @Override
    public void onLoaderReset(final Loader<Cursor> loader) {
        /*
         * We don't need to do anything.
         */
    }
}
