package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.model.CampaignV15;
import com.meldelia.levelup.core.model.factory.json.CampaignV15JsonFactory;

import d.k.a.a.f.g.i_2;
import network.upload.AbstractRequest;
import network.upload.ApiResponse2;
import app.provider.CampaignV15Uris;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback implementation for refreshing {@link CampaignV15}s that updates the
 * campaigns in the database.
 * 
 * @see com.meldelia.levelup.ui.callback.CampaignRefreshCallback
 */
public final class CampaignV15RefreshCallback extends AbstractRetryingRefreshCallback<CampaignV15> {

    /**
     * Creator.
     */
    public static final Parcelable.Creator<CampaignV15RefreshCallback> CREATOR = AbstractParcelableLevelUpWorkerCallback
            .createParcelableCreator(CampaignV15RefreshCallback.class);

    /**
     * Constructor.
     *
     * @param request the original request.
     * @param tag     the original request's tag.
     */
    public CampaignV15RefreshCallback(final AbstractRequest request,
            final String tag) {
        super(request, tag);
    }

    /**
     * @param in the {@link Parcel} to read the callback from.
     */
    public CampaignV15RefreshCallback(final Parcel in) {
        super(in);
    }

    @Override
    public CampaignV15 parseBody(final Context c, final ApiResponse2 response)
            throws JSONException {
        final CampaignV15JsonFactory jsonFactory = new CampaignV15JsonFactory();
        final JSONObject jsonCampaign = new JSONObject(response.body);
        final CampaignV15 campaign = jsonFactory.from(jsonCampaign);

        i_2.a(c, CampaignV15Uris.getContentUri(c),
                CampaignV15Uris.toContentValues(campaign), "");

        return campaign;
    }
}
