/*
 * Shows the settings screen and, on first creation only, queues a worker fragment that fetches the
 * current user. It hands the response to a UserRefreshCallback together with the user content URI.
 * Locking is ignored.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.meldelia.levelup.ui.callback.UserRefreshCallback;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import app.provider.UserUris;
import network.upload.ApiRequest;
import network.upload.CacheRetriever;
import network.upload.request.factory.UserRequestBuilder;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;

/**
 * Activity for controlling app settings.
 */
public class SettingsActivity extends AbstractSecureLevelUpActivity {

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.levelup_activity_settings);
        setTitle(StringResourceIds.levelup_title_settings);

        // A restored instance skips this block, so recreation does not queue a second user
        // request.
        if (savedInstanceState == null) {
            // The application context is used for the request so it does not keep a reference to
            // this activity.
            final Context context = getApplicationContext();
            final FragmentManager fragmentManager = getSupportFragmentManager();
            final ApiRequest request = new UserRequestBuilder(context, new CacheRetriever()).build();
            // The callback is named by its class name, the same naming the other worker callbacks
            // use.
            LevelUpWorkerFragment.addFragment(
                    fragmentManager,
                    request,
                    new UserRefreshCallback(request, UserRefreshCallback.class.getName()),
                    UserUris.getContentUri(context),
                    null, null);
        }
    }

    /**
     * No-op.
     */
    @Override
    public void setLocked(final boolean isLocked) { }
}
