/*
 * Parses a JSON array of categories and caches them through a content-provider transaction, with
 * no progress indication: onStart and onFinish do nothing, and error handling comes from the
 * superclass.
 */
package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.FragmentActivity;

import com.meldelia.levelup.core.model.CategoriesList;
import com.meldelia.levelup.core.model.factory.json.CategoryJsonFactory;

import network.upload.ApiResponse2;
import app.provider.LevelUpContentProvider;
import app.client.lib.ui.tasks.CategoryCacheRunnable;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A callback that caches the retrieved categories without showing progress.
 */
public final class CategoriesCacheCallback extends AbstractErrorHandlingCallback<CategoriesList> {

    /**
     * Creator.
     */
    public static final Parcelable.Creator<CategoriesCacheCallback> CREATOR = AbstractParcelableLevelUpWorkerCallback
            .createParcelableCreator(CategoriesCacheCallback.class);

    /**
     * Constructor.
     */
    public CategoriesCacheCallback() {
    }

    /**
     * @param in the {@link Parcel} to read the callback from.
     */
    public CategoriesCacheCallback(final Parcel in) {
        super(in);
    }

    @Override
    public void onFinish(final FragmentActivity activity) {
        // Do nothing.
    }

    @Override
    public void onStart(final FragmentActivity activity) {
        // Do nothing.
    }

    @Override
    public CategoriesList parseBody(final Context c, final ApiResponse2 response)
            throws JSONException {
        // A body that is not a JSON array throws JSONException here, before anything is cached.
        final JSONArray array = new JSONArray(response.body);

        final CategoriesList categoriesList = new CategoriesList(new CategoryJsonFactory()
                .fromList(array));

        // The cache writes run inside LevelUpContentProvider.runInTransaction, given this
        // callback, the context and the parsed list; the same list is then returned as the result.
        LevelUpContentProvider.runInTransaction(c, new CategoryCacheRunnable(this, c,
                categoriesList));

        return categoriesList;
    }

}
