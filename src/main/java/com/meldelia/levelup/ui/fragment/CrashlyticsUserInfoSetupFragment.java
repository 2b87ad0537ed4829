/*
 * Reports the current user's identity to Crashlytics for crash reports and has no view of its own.
 * onCreate starts two loaders. One loads the User and passes its email, which may be null, to
 * logUserEmail. The other reads the user id from a Long preference and passes it to logUserId when
 * it is non-null. Both callbacks skip delivery while the activity is finishing, and both log
 * methods do nothing unless CrashReportingKt.isInitialized() is true.
 */
package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.meldelia.levelup.core.model.User;

import app.loader.PreferenceLoader;
import app.loader.UserLoader;
import app.tracking.CrashReportingKt;
import app.util.IdGenerator;

public final class CrashlyticsUserInfoSetupFragment
        extends Fragment
{

    /**
     * The loader id associated with the {@link UserLoader}.
     */
    public static final int userLoaderId = IdGenerator.nextId();

    /**
     * The loader id associated with the {@link PreferenceLoader}.
     */
    public static final int userIdLoaderId = IdGenerator.nextId();

    /**
     * Initialize user info reporting by loading the user and user id.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // restartLoader drops any existing loader with these ids, so each onCreate reloads fresh
        // values instead of reusing earlier results as initLoader would.
        LoaderManager.getInstance(this).restartLoader(userLoaderId, null, new UserLoaderCallbacks());
        LoaderManager.getInstance(this).restartLoader(userIdLoaderId, null, new UserIdLoaderCallbacks());
    }

    public final void logUserId(final Long userId)
    {
        // An id of 42 becomes "uid:42". The callback filters out null, so "uid:null" is not
        // produced through it.
        String s = "uid:" + userId;
        if (CrashReportingKt.isInitialized())
        {
            com.crashlytics.android.Crashlytics.setUserIdentifier(s);
        }
    }

    public final void logUserEmail(final User user)
    {
        // A null user gives a null email, which is still passed to setUserEmail.
        String s = null != user ? user.getEmail() : null;
        if (CrashReportingKt.isInitialized())
        {
            com.crashlytics.android.Crashlytics.setUserEmail(s);
        }

    }

    /**
     * Listens for the loading of the {@link User}.
     */
    private final class UserLoaderCallbacks
            implements LoaderManager.LoaderCallbacks<User>
    {

        @Override
        public Loader<User> onCreateLoader(final int id, final Bundle args)
        {
            return new UserLoader(requireContext());
        }

        @Override
        public void onLoadFinished(@NonNull final Loader<User> loader,
                final User user)
        {
            if (!requireActivity().isFinishing())
            {
                Object[] objArr = { user };

                // The user is forwarded even when null.
                onUserLoaded(CrashlyticsUserInfoSetupFragment.this, user);
            }
        }

        @Override
        public void onLoaderReset(@NonNull final Loader<User> loader)
        {
        }
    }

    public static void onUserLoaded(final CrashlyticsUserInfoSetupFragment fragment, final User user)
    {
        fragment.logUserEmail(user);
    }

    /**
     * Listens for the loading of the user id through the {@link PreferenceLoader}.
     */
    private final class UserIdLoaderCallbacks
            implements LoaderManager.LoaderCallbacks<Long>
    {

        @Override
        public Loader<Long> onCreateLoader(final int id, final Bundle args)
        {
            // Reads a Long stored under this preference key; the result may be null when no value
            // is available.
            return new PreferenceLoader<>("com.meldelia.levelup.core.storage.preference.long_user_id",
                    Long.class, requireContext());
        }

        @Override
        public void onLoadFinished(@NonNull final Loader<Long> loader,
                final Long userId)
        {
            if (!requireActivity().isFinishing())
            {
                Object[] objArr = { userId };

                // A null id is skipped, so no user identifier is set in that case.
                if (userId != null)
                {
                    onUserIdLoaded(CrashlyticsUserInfoSetupFragment.this, userId);
                }
            }
        }

        @Override
        public void onLoaderReset(@NonNull final Loader<Long> loader)
        {
        }
    }

    public static void onUserIdLoaded(@NonNull final CrashlyticsUserInfoSetupFragment fragment,
            @NonNull final Long userId)
    {
        fragment.logUserId(userId);
    }
}
