package com.meldelia.levelup.ui.callback;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.meldelia.levelup.core.model.PermissionsRequest;
import com.meldelia.levelup.core.model.factory.json.PermissionsRequestJsonFactory;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.fragment.dialog.BasicDialogFragment;

import com.google.gson.JsonParseException;

import app.resources.strings.StringResourceIds;
import network.upload.AbstractRequest;
import network.upload.ApiResponse2;

import org.json.JSONException;

/**
 * Abstract callback for retrieving a {@link PermissionsRequest} for connected
 * apps.
 */
public abstract class AbstractPermissionsRequestCallback extends
        AbstractRetryingRefreshCallback<PermissionsRequest> {

    /**
     * Constructor.
     * 
     * @param request the request that we tried to complete so that we can retry
     *            it.
     * @param tag the tag for the request.
     */
    public AbstractPermissionsRequestCallback(final AbstractRequest request, final String tag) {
        super(request, tag);
    }

    /**
     * @param in the {@link Parcel} to read the callback from.
     */
    public AbstractPermissionsRequestCallback(final Parcel in) {
        super(in);
    }

    /**
     * A 404 response is shown as a conflict dialog; other errors use the
     * default dialog.
     */
    @Override
    public BasicDialogFragment createErrorDialog(final FragmentActivity activity,
            final ApiResponse2 response) {
        final BasicDialogFragment dialog;
        if (404 == response.statusCode) {
            dialog = BasicDialogFragment.newInstance(
                    activity.getText(StringResourceIds.levelup_connected_apps_permissions_error_dialog_conflict_title),
                    activity.getText(StringResourceIds.levelup_connected_apps_permissions_error_dialog_conflict_message),
                    true);
        } else {
            dialog = super.createErrorDialog(activity, response);
        }
        return dialog;
    }

    @Override
    public PermissionsRequest parseBody(final Context c,
            final ApiResponse2 response) throws JSONException, LevelUpWorkerFragment.ResponseException {
        try {
            final PermissionsRequest request;
            final String body = response.body;
            if (null != body && !TextUtils.isEmpty(body)) {
                request = new PermissionsRequestJsonFactory().from(body);
            } else {
                request = null;
            }
            return request;
        } catch (final JsonParseException e) {
            throw new LevelUpWorkerFragment.ResponseException(response, e);
        }
    }

    /**
     * Callback for successfully retrieving a permissions request.
     * 
     * @param a the {@link FragmentActivity} when the request has been
     *        successfully completed.
     * @param result the permissions request that was retrieved.
     */
    public abstract void onPermissionsRequest(FragmentActivity a,
            PermissionsRequest result);

    /**
     * @param activity the {@link FragmentActivity} when the request has been
     *        successfully completed.
     * @param result the result object of the request.
     * @param isCached whether the response came from the cache.
     */
    @Override
    public void onSuccess(final FragmentActivity activity,
            final PermissionsRequest result, final boolean isCached) {
        if (null != result) {
            onPermissionsRequest(activity, result);
        } else {
            /*
             * No permissions request: show the conflict message and cancel the
             * activity.
             */
            final Context context = activity.getApplicationContext();
            Toast.makeText(context,
                    StringResourceIds.levelup_connected_apps_permissions_error_dialog_conflict_message,
                    Toast.LENGTH_LONG).show();
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }
    }
}
