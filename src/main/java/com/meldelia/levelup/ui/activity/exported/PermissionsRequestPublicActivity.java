/*
 * Exported entry point that lets another app request permissions and get the answer back. onCreate
 * checks the action and requires both a data URI and a caller that used startActivityForResult. It
 * then resolves the caller's app identifier from its package name and launches
 * UserPermissionsRequestActivity for result. onActivityResult passes that result straight back.
 * The calledThrough flag, saved in onSaveInstanceState and read in onCreate, keeps a recreated
 * instance from launching the request a second time.
 */
package com.meldelia.levelup.ui.activity.exported;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.meldelia.levelup.ui.activity.UserPermissionsRequestActivity;

import app.sdk.base.identity.AppIdentifierResolver;
import app.sdk.lib.ui.base.LevelUpActivity;
import app.sdk.base.ui.activity.LevelUpException;
import app.util.IdGenerator;

import d.k.a.a.f.g.i_2;

/**
 * Public (exported) interface to the permission requesting API (
 * {@link com.meldelia.levelup.ui.activity.UserPermissionsRequestActivity}) for inter-app launch usage.
 */
public final class PermissionsRequestPublicActivity extends LevelUpActivity {
    /**
     * Request code used to launch UserPermissionsRequestActivity; onActivityResult does not
     * compare against it.
     */
    public static final int REQUEST_CODE = IdGenerator.next();

    public static final String EXTRA_CALLED_THROUGH =
            i_2.c(PermissionsRequestPublicActivity.class, "calledThrough");

    /**
     * Set just before the forward launch and carried across recreation.
     */
    public boolean calledThrough;

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        final Object[] logArgs = {resultCode, data};
        // Return the result of the permissions request to the calling activity.
        setResult(resultCode, data);
        // Any result is passed on unchanged, including RESULT_CANCELED with null data when the
        // target activity rejected the request.
        finish();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        i_2.a(intent);

        try {
            if (savedInstanceState != null) {
                calledThrough = savedInstanceState.getBoolean(EXTRA_CALLED_THROUGH);

                if (calledThrough) {
                    // The request was already forwarded to UserPermissionsRequestActivity, so the
                    // flow is not restarted after the state is restored.
                    return;
                }
            }

            if (!"com.meldelia.levelup.core.ACTION_REQUEST_PERMISSIONS".equals(intent.getAction())) {
                throw new LevelUpException("Unsupported intent action.");
            }

            final Uri uri = intent.getData();
            // getCallingActivity is null when this was started with startActivity rather than
            // startActivityForResult, so that case is rejected.
            final ComponentName componentName = getCallingActivity();

            if (uri == null || componentName == null) {
                throw new LevelUpException("Could not get information about calling activity. "
                        + "This must be started with startActivityForResult(). %s %s", uri, componentName);
            }

            // The identifier comes from the caller's actual package, not from anything in the
            // intent; if it is null, the target activity refuses the request and cancels.
            final String appIdentifier = AppIdentifierResolver.resolve(getApplicationContext(),
                    componentName.getPackageName());

            final Intent externalIntent =
                    UserPermissionsRequestActivity.createIntent(getApplicationContext(), uri, appIdentifier);
            // Set before the launch so that a state save while the target activity is open records
            // the forward.
            calledThrough = true;
            startActivityForResult(externalIntent, REQUEST_CODE);

        } catch (final LevelUpException e) {
            e.getMessage();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that onCreate reads from the restored bundle.
        outState.putBoolean(EXTRA_CALLED_THROUGH, calledThrough);
    }
}
