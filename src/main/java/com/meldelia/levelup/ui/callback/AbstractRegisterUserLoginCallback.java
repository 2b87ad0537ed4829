/*
 * Parses a register or login response into an AccessToken and stores it, with a progress dialog
 * shown between onStart and onFinish. parseBody replaces the stored OAuth row and records the user
 * id. The callback keeps no request or tag, so retry is off.
 */
package com.meldelia.levelup.ui.callback;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.core.model.factory.json.AccessTokenJsonFactory;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.fragment.dialog.ProgressDialogFragment;

import app.provider.OAuthContract;
import app.resources.strings.StringResourceIds;
import app.main.core.sdk.storage.SettingsStore;
import network.upload.ApiResponse2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract callback for registering a user.
 */
public abstract class AbstractRegisterUserLoginCallback extends
        AbstractRetryingRefreshCallback<AccessToken> {
    @Override
    public void onFinish(final FragmentActivity activity) {
        ProgressDialogFragment.dismissIfShown(activity.getSupportFragmentManager());
    }

    @Override
    public void onStart(final FragmentActivity activity) {
        final FragmentManager fm = activity.getSupportFragmentManager();

        // Looks the dialog up by its class-name tag first, so a second onStart while one is
        // showing does not stack another dialog.
        if (null == fm.findFragmentByTag(ProgressDialogFragment.class.getName())) {
            ProgressDialogFragment.newInstance(false,
                    Integer.valueOf(StringResourceIds.levelup_progress_dialog_default_text)).show(
                    fm, ProgressDialogFragment.class.getName());
        }
    }

    @Override
    public AccessToken
            parseBody(final Context c, final ApiResponse2 response)
                    throws JSONException, LevelUpWorkerFragment.ResponseException {
        final AccessTokenJsonFactory jsonFactory = new AccessTokenJsonFactory();
        final AccessToken accessToken = jsonFactory.from(new JSONObject(response.body));
        // Deleting every row before the insert leaves only the new token in the OAuth table; the
        // order matters, since deleting afterwards would remove the new token too.
        c.getContentResolver().delete(OAuthContract.getContentUri(c), null, null);
        c.getContentResolver().insert(OAuthContract.getContentUri(c),
                OAuthContract.toContentValues(accessToken));

        // A token without a user id leaves any previously stored user id untouched.
        if (null != accessToken.getUserId()) {
            SettingsStore.putLong(c, true, "com.meldelia.levelup.core.storage.preference.long_user_id",
                    accessToken.getUserId().longValue());
        }
        return accessToken;
    }

    protected AbstractRegisterUserLoginCallback() {
        // Passes no request or tag and retryEnabled false, which showErrorDialog forwards to the
        // error dialog.
        super(null, null, false);
    }
}
