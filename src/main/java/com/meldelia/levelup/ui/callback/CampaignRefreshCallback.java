package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.model.campaign.Campaign;
import com.meldelia.levelup.core.model.factory.json.campaign.CampaignJsonFactory;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import d.k.a.a.f.g.i_2;
import network.upload.AbstractRequest;
import network.upload.ApiResponse2;
import app.provider.CampaignUris;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback implementation for refreshing {@link Campaign}s that updates the
 * campaigns in the database.
 * 
 * @see CampaignUris
 * @see CampaignJsonFactory
 */
public class CampaignRefreshCallback extends AbstractRetryingRefreshCallback<Campaign> {

    /**
     * Creator.
     */
    public static final Parcelable.Creator<CampaignRefreshCallback> CREATOR = AbstractParcelableLevelUpWorkerCallback
            .createParcelableCreator(CampaignRefreshCallback.class);

    /**
     * Constructor.
     * 
     * @param request the original request.
     * @param tag the original request's tag.
     */
    public CampaignRefreshCallback(final AbstractRequest request,
            final String tag) {
        super(request, tag);
    }

    /**
     * @param in the {@link Parcel} to read the callback from.
     */
    public CampaignRefreshCallback(final Parcel in) {
        super(in);
    }

    /**
     * Parse out the Campaign and update the content provider.
     *
     * @param c the context to use.
     * @param response the response.
     * @return the parsed Campaign.
     * @throws JSONException when the response cannot be parsed.
     */
    public static final Campaign parseCampaign(final Context c, final ApiResponse2 response)
            throws JSONException {
        final Campaign campaign = new CampaignJsonFactory().from(new JSONObject(response.body));

        i_2.a(c, CampaignUris.getContentUri(c),
                CampaignUris.toContentValues(campaign), "");

        return campaign;
    }

    @Override
    public Campaign parseBody(final Context c, final ApiResponse2 response)
            throws JSONException, LevelUpWorkerFragment.ResponseException {
        return parseCampaign(c, response);
    }
}
