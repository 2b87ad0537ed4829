/*
 * Shows an authorized third party's permissions request for the user to answer. The request comes
 * either as a parcelable extra, which must be pending, or as a numeric id string; with an id it is
 * fetched by GET, and the callback adds the fragment once the request arrives. With neither
 * usable, the activity cancels and finishes. One listener instance is given to the fragment when
 * it is created and again on every fragment resume, so a fragment restored by the manager gets it
 * as well.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.meldelia.levelup.core.model.PermissionsRequest;
import com.meldelia.levelup.ui.callback.AbstractParcelableLevelUpWorkerCallback;
import com.meldelia.levelup.ui.callback.AbstractPermissionsRequestCallback;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.fragment.connectedapps.PermissionsRequestFragment;

import app.common.kit.base.util.helper.AnalyticsHelper;
import network.upload.ApiResponse;
import network.upload.CacheRetriever;
import network.upload.ApiRequest;
import network.upload.HttpMethod;
import app.resources.strings.AnimRes;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import lib.sdk.core.ui.base.PermissionsRequestException;
import app.sdk.base.ui.activity.PermissionsRequestListenerImpl;

/** Presents an authorized third party with a permissions request dialog. */
public final class PermissionsRequestActivity extends AbstractSecureLevelUpActivity {

    /** (extra parcelable) The extra for an associated {@link PermissionsRequest} object. */
    @NonNull
    public static final String permissionsRequestExtra = AnalyticsHelper.createKey(PermissionsRequestActivity.class,
            "permissionsRequest");

    /** (extra string) The extra used to lookup for a {@link PermissionsRequest} object. */
    @NonNull
    public static final String permissionsRequestIdExtra = AnalyticsHelper.createKey(PermissionsRequestActivity.class,
            "permissionsRequestId");

    /**
     * One listener serves every request fragment this activity shows.
     */
    @NonNull
    public final PermissionsRequestFragment.PermissionsRequestListener fragmentListener =
            new PermissionsRequestListenerImpl(this);

    /**
     * Adds the slide-down exit animation to every close, including the cancel path in onCreate.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(AnimRes.hold, AnimRes.levelup_window_slide_down);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(StringResourceIds.levelup_title_permissions_request);

        setContentView(LayoutRes.levelup_activity_permissions_request);

        final Intent startingIntent = getIntent();
        final String accountId = startingIntent.getStringExtra(permissionsRequestIdExtra);
        // A missing id becomes 0, which the branches below treat as no id. For example, "42"
        // becomes 42.
        final int accId = accountId == null ? 0 : Integer.valueOf(accountId);
        final PermissionsRequest permissionsRequest = startingIntent.getParcelableExtra(permissionsRequestExtra);

        try {
            // A parcelable request takes priority; the id is consulted only when no request object
            // was passed.
            if (permissionsRequest != null) {
                // Only a pending request may be shown. Any other state takes the cancel path
                // below.
                if (PermissionsRequest.State.PENDING != permissionsRequest.getState()) {
                    throw new PermissionsRequestException("Request '%s' is not pending.", permissionsRequest); //$NON-NLS-1$
                }

                // On recreation the manager restores the fragment, and onResumeFragments attaches
                // the listener again.
                if (null == savedInstanceState) {
                    addRequestFragment(permissionsRequest);
                }
            } else if (accId != 0) {
                // The request with the id given, GET v15 permissions_requests/<id>.
                final ApiResponse request = new ApiRequest(getApplicationContext(), HttpMethod.GET, "v15",
                        "permissions_requests/" + accId, null, null, new CacheRetriever());

                // Tags the worker with the callback's class name.
                final String fragmentTag = PermissionsRequestCallback.class.getName();
                LevelUpWorkerFragment.addFragment(getSupportFragmentManager(), request, new PermissionsRequestCallback(request, fragmentTag));
            } else {
                throw new PermissionsRequestException("Missing arguments. Intent extras %s or %s must be set", permissionsRequestExtra, permissionsRequestIdExtra); //$NON-NLS-1$
            }
        } catch (final PermissionsRequestException e) {
            e.getMessage();
            // Set the result and close the activity.
            setResult(RESULT_CANCELED);
            // Both a non-pending request and missing extras end here, with RESULT_CANCELED.
            finish();
        }
    }

    @Override
    public void onResumeFragments() {
        // The same tag that addRequestFragment uses, so this lookup finds the fragment it added.
        @NonNull
        final String fragmentTag = PermissionsRequestFragment.class.getName();

        final PermissionsRequestFragment permissionsRequestFragment = (PermissionsRequestFragment) getSupportFragmentManager()
                .findFragmentByTag(fragmentTag);

        // Null while no request fragment exists yet, for example while the GET is still pending.
        if (permissionsRequestFragment != null) {
            permissionsRequestFragment.setListener(fragmentListener);
        }

        // Called after the listener is set so that the fragment already has it when the fragment
        // resumes.
        super.onResumeFragments();
    }

    /**
     * Does nothing, so locking never changes this screen's views.
     */
    @Override
    public void setLocked(final boolean locked) {
    }

    /**
     * Ignores both arguments and forwards false for each flag.
     */
    @Override
    public void setLocked(final boolean locked, final boolean fromCreate) {
        super.setLocked(false, false);
    }

    /**
     * Shows a request Fragment for a given request.
     *
     * @param request the request
     */
    public final void addRequestFragment(@NonNull final PermissionsRequest request) {
        // Replaces whatever is in the content container, so at most one request fragment is shown
        // at a time.
        final PermissionsRequestFragment fragment = new PermissionsRequestFragment();
        fragment.setArguments(new Bundle(), request);
        fragment.setListener(fragmentListener);

        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(IdRes.levelup_activity_content, fragment, PermissionsRequestFragment.class.getName());

        // A plain commit, unlike the state-loss-tolerant commit used elsewhere, so it throws if it
        // runs after the activity state has been saved.
        fragmentTransaction.commit();
    }

    /** Provides a {@link PermissionsRequest} to the fragment to render. */
    public static class PermissionsRequestCallback extends AbstractPermissionsRequestCallback {
        /** Creates an instance from a source {@link Parcel}. */
        @NonNull
        public static final Parcelable.Creator<PermissionsRequestCallback> CREATOR =
                AbstractParcelableLevelUpWorkerCallback.createParcelableCreator(PermissionsRequestCallback.class);

        /**
         * Instantiates a new instance.
         *
         * @param apiResponse the original {@link ApiResponse}, containing request details.
         * @param callbackTag the callback tag.
         */
        public PermissionsRequestCallback(@NonNull final ApiResponse apiResponse,
                                          @Nullable final String callbackTag) {

            // Stores the response and the tag in the parent callback.
            super(apiResponse, callbackTag);
        }

        /**
         * Constructor that accepts a {@link Parcel}.
         *
         * @param in the {@link Parcel}.
         */
        public PermissionsRequestCallback(@NonNull final Parcel in) {
            // Rebuilds the callback from a Parcel, as the CREATOR above is made for this class.
            super(in);
        }

        /**
         * The cast requires the callback to be delivered to a PermissionsRequestActivity; any
         * other host throws ClassCastException.
         */
        @Override
        public void onPermissionsRequest(@NonNull final FragmentActivity context, @NonNull final PermissionsRequest permissionsRequest) {
            ((PermissionsRequestActivity) context).addRequestFragment(permissionsRequest);
        }
    }
}
