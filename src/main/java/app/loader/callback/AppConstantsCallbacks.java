package app.loader.callback;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.loader.AppConstantsLoader;

import com.meldelia.levelup.core.model.AppConstants;

/**
 * Handles loading the application constants.
 */
public class AppConstantsCallbacks implements LoaderManager.LoaderCallbacks<AppConstants> {

    /**
     * The application context.
     */
    public final Context context;

    /**
     * @param context the {@link Context}.
     */
    public AppConstantsCallbacks(@NonNull final Context context) {
        // Only the application context is kept, so these callbacks hold no activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onLoadFinished(final Loader<AppConstants> loader, final AppConstants data) {
        final AppConstants appConstants = data;

        if (null != appConstants) {
            final int[] merchantIds = appConstants.getDisplayMerchantIds();

            // Only the first merchant ID is used. A null or empty array skips onDisplayMerchantId,
            // but onConstants is still called.
            if (null != merchantIds && (merchantIds.length > 0)) {
                onDisplayMerchantId(merchantIds[0]);
            }

            // onConstants runs after onDisplayMerchantId.
            onConstants(appConstants);
        }
    }

    /**
     * The method is final, so subclasses cannot change the loader.
     */
    @Override
    public final Loader<AppConstants> onCreateLoader(final int id, final Bundle args) {
        return new AppConstantsLoader(context);
    }

    /**
     * Called with the first display merchant ID of the loaded {@link AppConstants}.
     *
     * @param merchantId The merchant ID read from the {@link AppConstants} available.
     */
    public void onDisplayMerchantId(final int merchantId) {
    }

    @Override
    public final void onLoaderReset(final Loader<AppConstants> loader) {
        // do nothing by default
    }

    /**
     * Called when {@link AppConstants} have been loaded.
     *
     * @param constants A non-null {@link AppConstants} instance.
     */
    public void onConstants(@NonNull final AppConstants constants) {
        // default no-op.
    }
}
