package com.meldelia.levelup.ui.callback;

import android.content.ContentValues;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.model.UserState;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;

import d.k.a.a.f.g.i_2;
import network.upload.AbstractRequest;
import network.upload.ApiResponse2;
import app.provider.UserStateUris;

import org.json.JSONException;

/**
 * Callback implementation for refreshing the user's {@link UserState} in a visit-based campaign
 * that updates the campaign's row of the user states in the database.
 *
 * @see CampaignV15RefreshCallback
 */
public final class UserStateRefreshCallback extends AbstractRetryingRefreshCallback<UserState> {

    /**
     * Creator.
     */
    public static final Parcelable.Creator<UserStateRefreshCallback> CREATOR =
            AbstractParcelableLevelUpWorkerCallback.createParcelableCreator(
                    UserStateRefreshCallback.class);

    /**
     * Constructor.
     *
     * @param request the original request.
     * @param tag the original request's tag.
     */
    public UserStateRefreshCallback(final AbstractRequest request, final String tag) {
        super(request, tag);
    }

    /**
     * @param in the {@link Parcel} to read the callback from.
     */
    public UserStateRefreshCallback(final Parcel in) {
        super(in);
    }

    @Override
    public UserState parseBody(final Context c, final ApiResponse2 response)
            throws JSONException {
        final UserState state = new GsonModelFactory<>("user_state", UserState.class, true)
                .from(response.body);

        final ContentValues values = new ContentValues(6);
        values.put("campaign_id", state.getCampaignId());
        values.put("current_cycle_percent_complete", state.getCurrentCyclePercentComplete());
        values.put("current_cycle_visit_number", state.getCurrentCycleVisitNumber());
        values.put("num_qualified_visits", state.getNumQualifiedVisits());
        values.put("num_visits_from_next_reward", state.getNumVisitsFromNextReward());
        values.put("visit_number_of_next_reward", state.getVisitNumberOfNextReward());
        i_2.a(c, UserStateUris.getContentUri(c), values, "campaign_id");

        return state;
    }
}
