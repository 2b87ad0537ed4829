package app.mobile.sdk.ui.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.meldelia.levelup.core.model.AppConstants;
import com.meldelia.levelup.ui.activity.GiftCardOrderActivity;

import app.loader.AppConstantsLoader;

/**
 * Loads the app's {@link AppConstants} for the gift card order screen: the first merchant the app
 * shows is the one the gift card is for. Once they are loaded, the screen keeps the merchant's id,
 * name and art and shows the order form.
 */
public final class GiftCardOrderLoaderCallbacks implements LoaderManager.LoaderCallbacks<AppConstants> {

    /**
     * The screen that shows the order form.
     */
    @NonNull
    private final GiftCardOrderActivity activity;

    /**
     * The context the loader uses.
     */
    @NonNull
    private final Context context;

    /**
     * @param activity the screen that shows the order form.
     * @param context the context the loader uses.
     */
    public GiftCardOrderLoaderCallbacks(@NonNull final GiftCardOrderActivity activity,
            @NonNull final Context context) {
        this.activity = activity;
        this.context = context;
    }

    @NonNull
    @Override
    public Loader<AppConstants> onCreateLoader(final int id, @Nullable final Bundle args) {
        return new AppConstantsLoader(context);
    }

    @Override
    public void onLoadFinished(@NonNull final Loader<AppConstants> loader,
            @Nullable final AppConstants data) {
        // Until the app constants are cached there is no merchant; the refresh started by the
        // screen stores them and the loader delivers them again.
        final int[] merchantIds = data == null ? null : data.getDisplayMerchantIds();
        if (merchantIds == null || merchantIds.length == 0) {
            return;
        }

        GiftCardOrderActivity.setMerchantId(activity, merchantIds[0]);
        GiftCardOrderActivity.setOrderToken(activity, data.getName());
        GiftCardOrderActivity.setOrderNote(activity, data.getImageUrl());
        GiftCardOrderActivity.showGiftCardOrderFragment(activity);
    }

    @Override
    public void onLoaderReset(@NonNull final Loader<AppConstants> loader) {
        // Nothing is held.
    }
}
