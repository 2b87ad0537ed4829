package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import d.k.a.a.f.g.i_2;
import network.upload.AbstractRequest;
import network.upload.ApiResponse2;
import app.provider.CampaignDetailsKeys;

import java.util.Arrays;

/**
 * A callback implementation that handles caching details for a campaign.
 */
public final class CampaignDetailsRefreshCallback extends
        AbstractRetryingRefreshCallback<ApiResponse2> {

    /**
     * Creator.
     */
    public static final Parcelable.Creator<CampaignDetailsRefreshCallback> CREATOR = AbstractParcelableLevelUpWorkerCallback
            .createParcelableCreator(CampaignDetailsRefreshCallback.class);

    /**
     * The campaign ID.
     */
    public final long campaignId;

    /**
     * The current clients representation type.
     */
    public final String representationType;

    /**
     * Constructor.
     * 
     * @param requestToUse the originating request to used for retries.
     * @param tagToUse the originating request tag.
     * @param campaignIdToUse the ID of the campaign.
     * @param representationTypeToUse the campaign details representation type.
     */
    public CampaignDetailsRefreshCallback(final AbstractRequest requestToUse,
            final String tagToUse, final long campaignIdToUse,
            final String representationTypeToUse) {
        super(requestToUse, tagToUse);
        campaignId = campaignIdToUse;
        representationType = representationTypeToUse;
    }

    /**
     * @param in the {@link Parcel} to read the callback from.
     */
    public CampaignDetailsRefreshCallback(final Parcel in) {
        super(in);
        campaignId = in.readLong();
        representationType = in.readString();
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(campaignId);
        dest.writeString(representationType);
    }

    @Override
    public ApiResponse2 parseBody(final Context c, final ApiResponse2 response)
            throws LevelUpWorkerFragment.ResponseException {
        final String unparsedBody = response.body;

        if (null == unparsedBody) {
            throw new LevelUpWorkerFragment.ResponseException(response, null);
        }

        (new Object[1])[0] = unparsedBody;
        i_2.a(c, CampaignDetailsKeys.getContentUri(c),
                CampaignDetailsKeys.toContentValues(
                        unparsedBody, campaignId, representationType), Arrays.asList(
                        new String[] {"campaign_id", "representation_type"}));

        return response;
    }

}
