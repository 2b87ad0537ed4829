package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.model.Loyalty;
import com.meldelia.levelup.core.model.factory.json.LoyaltyJsonFactory;

import app.provider.LoyaltiesContract;
import d.k.a.a.f.g.i_2;
import network.upload.AbstractRequest;
import network.upload.ApiResponse2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Refreshes the user's loyalty at a merchant: parses it and stores it in the loyalties table, one row per merchant.
 */
public class LoyaltyRefreshCallback extends AbstractRetryingRefreshCallback<Loyalty> {

    public static final Parcelable.Creator<LoyaltyRefreshCallback> CREATOR =
            AbstractParcelableLevelUpWorkerCallback.createParcelableCreator(LoyaltyRefreshCallback.class);

    /**
     * @param request the request, kept to retry it from the error dialog.
     * @param tag the tag of the request's worker fragment.
     */
    public LoyaltyRefreshCallback(final AbstractRequest request, final String tag) {
        super(request, tag);
    }

    /**
     * @param in the {@link Parcel} to read the callback from.
     */
    public LoyaltyRefreshCallback(final Parcel in) {
        super(in);
    }

    @Override
    public Loyalty parseBody(final Context context, final ApiResponse2 response)
            throws JSONException {
        final Loyalty loyalty = new LoyaltyJsonFactory().from(new JSONObject(response.body));
        i_2.a(context, LoyaltiesContract.getContentUri(context),
                LoyaltiesContract.toContentValues(loyalty), "merchant_id");
        return loyalty;
    }
}
