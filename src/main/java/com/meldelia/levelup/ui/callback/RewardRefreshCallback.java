package com.meldelia.levelup.ui.callback;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.model.Reward;
import com.meldelia.levelup.core.model.RewardList;
import com.meldelia.levelup.core.model.factory.json.RewardJsonFactory;

import app.provider.RewardContract;
import d.k.a.a.f.g.i_2;
import network.upload.AbstractRequest;
import network.upload.ApiResponse2;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Refreshes the user's rewards at a merchant: parses them and puts them in
 * the rewards table in place of the stored ones.
 */
public class RewardRefreshCallback extends AbstractRetryingRefreshCallback<RewardList> {

    public static final Parcelable.Creator<RewardRefreshCallback> CREATOR =
            AbstractParcelableLevelUpWorkerCallback.createParcelableCreator(RewardRefreshCallback.class);

    /**
     * @param request the request, kept to retry it from the error dialog.
     * @param tag the tag of the request's worker fragment.
     */
    public RewardRefreshCallback(final AbstractRequest request, final String tag) {
        super(request, tag);
    }

    /**
     * @param in the {@link Parcel} to read the callback from.
     */
    public RewardRefreshCallback(final Parcel in) {
        super(in);
    }

    @Override
    public RewardList parseBody(final Context context, final ApiResponse2 response)
            throws JSONException {
        final RewardList rewards =
                new RewardList(new RewardJsonFactory().fromList(new JSONArray(response.body)));
        // The refreshed rewards replace the stored ones.
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        operations.add(ContentProviderOperation.newDelete(RewardContract.getContentUri(context))
                .build());
        for (final Reward reward : rewards) {
            operations.addAll(RewardContract.buildInsertOperations(context, reward));
        }
        i_2.a(context, RewardContract.getContentUri(context).getAuthority(), operations);
        return rewards;
    }
}
