/*
 * Turns a permissions-request intent into a server call and then shows the result. createIntent
 * builds the intent that handleRequestIntent later checks. onCreate runs handleRequestIntent once,
 * on first creation, and any LevelUpException there cancels and finishes the activity.
 * handleRequestIntent validates the action, the URI authority, app_id and the identifier extra,
 * then posts a JSON body to the permissions_requests endpoint through a LevelUpWorkerFragment.
 * PermissionsRequestCallback receives the parsed PermissionsRequest and passes it to
 * showPermissionsRequest, which adds a PermissionsRequestFragment wired to
 * permissionsRequestListener.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.meldelia.levelup.core.model.PermissionsRequest;
import com.meldelia.levelup.core.model.factory.json.PermissionsRequestJsonFactory;
import com.meldelia.levelup.ui.callback.AbstractParcelableLevelUpWorkerCallback;
import com.meldelia.levelup.ui.callback.AbstractPermissionsRequestCallback;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.fragment.connectedapps.PermissionsRequestFragment;

import network.upload.AbstractRequest;
import network.upload.ApiRequest;
import network.upload.CacheRetriever;
import network.upload.HttpMethod;
import network.upload.JsonRequestBody;
import network.upload.request.factory.ApiRequestConfig;
import app.resources.strings.AnimRes;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.sdk.base.ui.activity.LevelUpException;
import app.sdk.base.ui.activity.PermissionsRequestListenerImpl;

import d.k.a.a.f.g.i_2;

import java.util.Collection;

/**
 * Activity for displaying the permissions a third party requestor requested.
 */
public final class UserPermissionsRequestActivity extends AbstractSecureLevelUpActivity {

    /**
     * Extra key under which createIntent stores the caller's identifier and handleRequestIntent
     * reads it back; if the value is missing, the request fails.
     */
    public static final String EXTRA_MOBILE_APP_IDENTIFIER = i_2.b(UserPermissionsRequestActivity.class, "mobileAppIdentifier");

    /**
     * Listener given to every PermissionsRequestFragment this activity adds; it is created with
     * this activity, so it belongs to this activity instance.
     */
    public final PermissionsRequestFragment.PermissionsRequestListener permissionsRequestListener =
            new PermissionsRequestListenerImpl(this);

    /**
     * Static entry point for PermissionsRequestCallback, which only holds a FragmentActivity, to
     * reach the instance method that adds the fragment.
     */
    public static void showPermissionsRequest(final UserPermissionsRequestActivity activity,
                                              final PermissionsRequest permissionsRequest) {
        activity.addPermissionsRequestFragment(permissionsRequest);
    }

    @Override
    public void finish() {
        super.finish();

        // Called after super.finish() so the slide-down exit animation replaces the default
        // transition on every close, including the cancel path in onCreate.
        overridePendingTransition(AnimRes.hold, AnimRes.levelup_window_slide_down);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(StringResourceIds.levelup_title_permissions_request);
        setContentView(LayoutRes.levelup_activity_permissions_request);

        // Only on first creation: after a recreation the bundle is non-null, so the request is not
        // validated or posted again.
        if (savedInstanceState == null) {
            try {
                handleRequestIntent(getIntent());
            } catch (final LevelUpException e) {
                e.getMessage();
                // Any validation failure ends the activity with RESULT_CANCELED and no data, which
                // a caller using startActivityForResult receives as a cancel.
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    /**
     * Create an intent for requesting permissions.
     *
     * @param context caller context
     * @param uri the expanded LevelUp Uri with included permission requests
     * @param mobileAppIdentifier the mobile application's mobile applicatin identifier.
     * @return the fully formed intent
     */
    public static Intent createIntent(final Context context, final Uri uri,
                                      final String mobileAppIdentifier) {
        // The action, data URI and identifier extra set below are exactly what handleRequestIntent
        // checks, so changing one side means changing the other.
        final Intent intent = i_2.a(context,
                context.getString(StringResourceIds.levelup_activity_user_permissions_request));
        intent.setAction("com.meldelia.levelup.core.ACTION_REQUEST_PERMISSIONS");
        intent.setData(uri);
        intent.putExtra(EXTRA_MOBILE_APP_IDENTIFIER, mobileAppIdentifier);
        return intent;
    }

    @Override
    public void setLoadingState(final boolean resetLoadingState, final boolean toggleActionBarProgress) {
        // Both flags are ignored and false is always passed to the superclass.
        super.setLoadingState(false, false);
    }

    @Override
    public void setLocked(final boolean locked) {
        // NOOP
    }

    /**
     * @param intent intent that started this activity
     * @throws LevelUpException for unexpected uris
     */
    public final void handleRequestIntent(final Intent intent) throws LevelUpException {
        // Rejects any intent not built with the permissions action, for example one launched
        // without createIntent.
        if (!"com.meldelia.levelup.core.ACTION_REQUEST_PERMISSIONS".equals(intent.getAction())) {
            throw new LevelUpException("Unsupported intent action");
        }

        final Uri uri = intent.getData();

        // The URI must be present and its authority must equal the
        // levelup_app_url_host_authorization string resource; otherwise the request is refused
        // before any parsing.
        if (uri == null
                || !getString(StringResourceIds.levelup_app_url_host_authorization)
                .equals(uri.getAuthority())) {
            throw new LevelUpException("Could not understand intent data URI");
        }

        final int appId;
        try {
            // A missing app_id gives null here, and Integer.parseInt(null) throws
            // NumberFormatException. Absent and non-numeric values therefore end in the same parse
            // error, with the original exception kept as the cause.
            appId = Integer.parseInt(uri.getQueryParameter("app_id"));
        } catch (final NumberFormatException e) {
            final LevelUpException exception = new LevelUpException("Could not parse uri parameter %s", "app_id");
            exception.initCause(e);
            throw exception;
        }

        // Zero and negatives parse but are refused: app_id=0 fails here, while app_id=12 passes.
        if (appId <= 0) {
            throw new LevelUpException("URI parameter %s must be a positive non-zero integer.", "app_id");
        }

        // All repeated permission parameters, in URI order; with none this is an empty list, so
        // the JSON array below stays empty and the request does not fail.
        final Collection<String> permissions = uri.getQueryParameters("permission");

        final String mobileAppIdentifier = intent.getStringExtra(EXTRA_MOBILE_APP_IDENTIFIER);
        if (mobileAppIdentifier == null) {
            throw new LevelUpException("Missing argument. Needs %s", EXTRA_MOBILE_APP_IDENTIFIER);
        }

        // The config only bundles the application context and a fresh CacheRetriever, which go
        // straight into the ApiRequest below.
        final ApiRequestConfig config = new ApiRequestConfig(getApplicationContext(), new CacheRetriever());

        final JsonObject requestInnerObject = new JsonObject();
        requestInnerObject.addProperty("app_id", appId);
        requestInnerObject.addProperty("mobile_app_identifier", mobileAppIdentifier);

        final JsonArray jsonArray = new JsonArray();
        for (final String permission : permissions) {
            jsonArray.add(new JsonPrimitive(permission));
        }
        requestInnerObject.add("permission_keynames", jsonArray);

        final JsonObject body = new JsonObject();
        // The fields are nested under the key reported by PermissionsRequestJsonFactory, giving
        // {key: {app_id, mobile_app_identifier, permission_keynames}}; for app_id 12 and
        // permissions a and b, the inner object holds 12, the identifier and ["a","b"].
        body.add(new PermissionsRequestJsonFactory().getTypeKey(), requestInnerObject);

        // POST to the permissions_requests endpoint; the empty string and null are passed as the
        // remaining request arguments as they stand.
        final ApiRequest apiRequest = new ApiRequest(config.context, HttpMethod.POST, "",
                "permissions_requests", null, new JsonRequestBody(body), config.retriever);

        // The worker fragment runs the request and reports to the callback, which gets the class
        // name of AbstractPermissionsRequestCallback as its handler name.
        LevelUpWorkerFragment.addFragment(getSupportFragmentManager(), apiRequest,
                new PermissionsRequestCallback(apiRequest,
                        AbstractPermissionsRequestCallback.class.getName()));
    }

    /**
     * @param permissionsRequest request information
     */
    public final void addPermissionsRequestFragment(final PermissionsRequest permissionsRequest) {
        // Builds the fragment with the request in its arguments and the shared listener before it
        // is attached.
        final PermissionsRequestFragment fragment = new PermissionsRequestFragment();
        fragment.setArguments(new Bundle(), permissionsRequest);
        fragment.setListener(permissionsRequestListener);

        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Added rather than replaced into the content container, tagged with the fragment's class
        // name, so each call adds another fragment.
        fragmentTransaction.add(IdRes.levelup_activity_content, fragment,
                PermissionsRequestFragment.class.getName());
        fragmentTransaction.commit();
    }

    /**
     * Callback for getting the information about a permission request.
     */
    public static final class PermissionsRequestCallback extends AbstractPermissionsRequestCallback {
        /**
         * Parcelable.Creator the platform looks up by the CREATOR name to rebuild this callback
         * from a Parcel; it comes from the shared factory in
         * AbstractParcelableLevelUpWorkerCallback.
         */
        public static final Parcelable.Creator<PermissionsRequestCallback> CREATOR =
                AbstractParcelableLevelUpWorkerCallback.createParcelableCreator(PermissionsRequestCallback.class);

        /**
         * Create from information about the request and response.
         *
         * @param apiRequest original request
         * @param serializedHandlerName serialized name of the callback class's name
         */
        public PermissionsRequestCallback(final AbstractRequest apiRequest,
                                          final String serializedHandlerName) {
            super(apiRequest, serializedHandlerName);
        }

        /**
         * For Parcelable.
         *
         * @param in input parcel
         */
        public PermissionsRequestCallback(final Parcel in) {
            super(in);
        }

        @Override
        public void onPermissionsRequest(final FragmentActivity activity,
                                         final PermissionsRequest permissionsRequest) {
            // The cast assumes the callback runs in a UserPermissionsRequestActivity; any other
            // activity gives a ClassCastException.
            UserPermissionsRequestActivity.showPermissionsRequest((UserPermissionsRequestActivity) activity,
                    permissionsRequest);
        }
    }
}
