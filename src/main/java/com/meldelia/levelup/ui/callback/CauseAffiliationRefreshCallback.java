/*
 * Parses a single cause affiliation from a JSON object response, replaces the cached affiliation
 * with it and returns the parsed object. Only the Parcel constructor is present, so instances come
 * from the CREATOR.
 */
package com.meldelia.levelup.ui.callback;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.model.CauseAffiliation;
import com.meldelia.levelup.core.model.factory.json.CauseAffiliationJsonFactory;

import d.k.a.a.f.g.i_2;
import network.upload.ApiResponse2;
import app.client.lib.data.storage.provider.CauseAffiliationContract;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementation of a callback for retrieving {@link CauseAffiliation}s.
 */
public final class CauseAffiliationRefreshCallback extends
        AbstractRetryingRefreshCallback<CauseAffiliation> {

    /**
     * Creator.
     */
    public static final Parcelable.Creator<CauseAffiliationRefreshCallback> CREATOR = AbstractParcelableLevelUpWorkerCallback
            .createParcelableCreator(CauseAffiliationRefreshCallback.class);

    /**
     * Constructor.
     * 
     * @param in the {@link Parcel} to read the callback from.
     */
    public CauseAffiliationRefreshCallback(final Parcel in) {
        super(in);
    }

    @Override
    public CauseAffiliation parseBody(final Context c, final ApiResponse2 response)
            throws JSONException {
        // A body that is not a JSON object throws JSONException here, before the cache is touched.
        final JSONObject unparsedBody = new JSONObject(response.body);
        final CauseAffiliation causeAffiliation = new CauseAffiliationJsonFactory()
                .from(unparsedBody);
        final Uri contentUri = CauseAffiliationContract.getContentUri(c);

        final ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

        // The delete has no selection, so it clears every cached affiliation; it is added before
        // the insert so the batch ends with only the new row.
        ops.add(ContentProviderOperation.newDelete(contentUri).build());

        ops
                .add(ContentProviderOperation
                        .newInsert(contentUri)
                        .withValues(CauseAffiliationContract.toContentValues(causeAffiliation))
                        .build());

        // Both operations go to i_2.a as one batch, together with the provider authority.
        i_2.a(c, contentUri.getAuthority(), ops);

        return causeAffiliation;
    }

}
