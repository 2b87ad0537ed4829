package com.meldelia.levelup.ui.callback;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import network.upload.ApiResponse2;
import app.data.SettingsStore;
import app.provider.OAuthContract;
import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.core.model.factory.json.AccessTokenJsonFactory;
import com.shared.android.app.helper.util.AnalyticsHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback used after a login request is submitted and responded to. Parses the result into an
 * {@link AccessToken} instance and caches it.
 */
public abstract class AbstractLoginSubmitCallback extends AbstractSubmitRequestCallback<AccessToken> {

    public AbstractLoginSubmitCallback() {
    }

    /**
     * Parcelable's Constructor
     *
     * @param in parcel
     */
    public AbstractLoginSubmitCallback(@NonNull final Parcel in) {
        super(in);
    }

    /**
     * After the login has completed, hand off the result to a method that does not have
     * an isTransient parameter.
     *
     * @param activity    the activity the callback is attached to
     * @param result      the result of the login
     * @param isTransient unused
     */
    @Override
    public final void onSuccess(@NonNull final FragmentActivity activity,
                                @Nullable final AccessToken result, final boolean isTransient) {
        // isTransient is dropped, and the result may be null.
        onLoggedIn(activity, result);
    }

    @Override
    public final AccessToken parseBody(@NonNull final Context context, @NonNull final ApiResponse2 response)
            throws JSONException {
        // The token is parsed before the cache is touched, so malformed JSON leaves the stored
        // token in place.
        final AccessToken token = new AccessTokenJsonFactory().from(new JSONObject(response.body));
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        // The delete has no selection and runs before the insert, so it cannot remove the newly
        // inserted token.
        operations.add(ContentProviderOperation.newDelete(OAuthContract.getContentUri(context))
                .build());

        operations.add(ContentProviderOperation.newInsert(OAuthContract.getContentUri(context))
                .withValues(OAuthContract.toContentValues(token)).build());

        AnalyticsHelper.applyBatch(context, OAuthContract.getContentUri(context)
                .getAuthority(), operations);

        // The user ID is stored only when present; otherwise any previously stored value is left
        // as it was.
        if (null != token.getUserId()) {
            SettingsStore.putLong(context, true,
                    "com.meldelia.levelup.core.storage.preference.long_user_id",
                    token.getUserId().longValue());
        }

        return token;
    }

    /**
     * Triggered after a successful login response was handled. The result may be {@code null}.
     *
     * @param activity the activity the callback is attached to
     * @param result   the result of the login
     */
    public abstract void onLoggedIn(@NonNull final FragmentActivity activity,
                                    @Nullable final AccessToken result);
}
