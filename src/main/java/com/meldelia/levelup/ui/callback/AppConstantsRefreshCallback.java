package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.model.AppConstants;
import com.meldelia.levelup.core.model.factory.json.AppConstantsJsonFactory;

import d.k.a.a.f.g.i_2;
import network.upload.AbstractRequest;
import network.upload.ApiResponse2;
import app.provider.AppConstantsContract;

/**
 * Implementation of a callback for getting {@link AppConstants}.
 */
public class AppConstantsRefreshCallback extends AbstractRetryingRefreshCallback<AppConstants> {

    /**
     * Creator.
     */
    public static final Parcelable.Creator<AppConstantsRefreshCallback> CREATOR = AbstractParcelableLevelUpWorkerCallback
            .createParcelableCreator(AppConstantsRefreshCallback.class);

    /**
     * Constructor.
     * 
     * @param mRequest the request that we tried to complete so that we can
     *        retry from the retry dialog.
     * @param tag the tag to make our API call with.
     */
    public AppConstantsRefreshCallback(final AbstractRequest mRequest, final String tag) {
        super(mRequest, tag);
    }

    /**
     * @param in the {@link Parcel} to read the callback from.
     */
    public AppConstantsRefreshCallback(final Parcel in) {
        super(in);
    }

    @Override
    public AppConstants parseBody(final Context context, final ApiResponse2 response)
            throws org.json.JSONException {
        final String responseText = response.body;
        final AppConstants appConstants;
        if (null == responseText) {
            appConstants = null;
        } else {
            appConstants = new AppConstantsJsonFactory().from(responseText);
            i_2.a(context, AppConstantsContract.getContentUri(context),
                    AppConstantsContract.toContentValues(appConstants), "");
        }
        return appConstants;
    }

}
