/*
 * Opens the favorite-location profile screen and starts a refresh of the locations list first.
 * refreshFavoriteLocations builds a locations request and hands it to a LevelUpWorkerFragment. Its
 * callback is taken from a worker already added under the LocationListRefreshCallback tag, or
 * created fresh. onCreate calls it on every creation, including recreation. The nested fragment
 * saves the profile through UserProfileActivity.UserSubmitCallback, so a successful save finishes
 * this activity.
 */
package com.meldelia.levelup.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.meldelia.levelup.di.Injectable;
import com.meldelia.levelup.ui.callback.LocationListRefreshCallback;
import com.meldelia.levelup.ui.fragment.AbstractUserInfoFavoriteLocationFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.screen.subscriptions.di.SubscriptionModuleList;

import network.upload.AbstractRequest;
import network.upload.ApiResponse;
import network.upload.CacheRetriever;
import network.upload.request.factory.LocationRequestFactory;
import app.provider.LocationsContract;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;

import d.k.a.a.f.g.i_2;

import java.util.Date;
import java.util.HashMap;

/**
 * LevelUp user profile activity that pre-fetches the most recent Favorite Locations.
 */
public class UserProfileFavoriteLocationActivity extends AbstractSecureLevelUpActivity {

    /**
     * Fetch current set of favorite locations.
     */
    public void refreshFavoriteLocations() {
        // The request is built with an empty extra-parameter map.
        final AbstractRequest locationsRequest = new LocationRequestFactory(this, new CacheRetriever())
                .newLocationsRequest(i_2.a(this), new HashMap<>());
        final FragmentManager fragmentManager = getSupportFragmentManager();
        // Looks up a worker already added by an earlier call, using the callback class name as the
        // tag.
        @SuppressWarnings("unchecked")
        final LevelUpWorkerFragment<?> originalFragment =
                (LevelUpWorkerFragment<?>) fragmentManager.findFragmentByTag(LocationListRefreshCallback
                            .class.getName());

        // Reuse the callback of an already added worker fragment, if any.
        final LocationListRefreshCallback locationsRefreshCallback;
        if (originalFragment != null) {
            // The cast assumes the worker under this tag carries a LocationListRefreshCallback.
            locationsRefreshCallback = (LocationListRefreshCallback) originalFragment.getCallback();
        } else {
            // A new callback takes the current time; a reused one keeps whatever it was created
            // with.
            locationsRefreshCallback = new LocationListRefreshCallback(new Date());
        }

        // The locations content URI is passed along with the request, and the last two arguments
        // are null.
        LevelUpWorkerFragment.addFragment(fragmentManager,
                locationsRequest,
                locationsRefreshCallback,
                LocationsContract.getContentUri(this), null, null);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView and on every onCreate, including after recreation, which is
        // when reusing an existing callback applies.
        refreshFavoriteLocations();
        setContentView(LayoutRes.levelup_activity_user_profile_favorite_location);
        setTitle(StringResourceIds.levelup_title_user_profile);
    }

    /** Like the plain profile (whose content this screen replaces), it does not lock. */
    @Override
    public void setLocked(final boolean locked) {
    }

    /**
     * Fragment to display user profile information
     */
    @Injectable(moduleListClass = SubscriptionModuleList.class)
    public static final class UserProfileFragmentImpl extends AbstractUserInfoFavoriteLocationFragment {


        @Override
        public int getLayoutId() {
            return LayoutRes.levelup_fragment_user_profile_favorite_location;
        }

        @Override
        public LevelUpWorkerFragment<?> createWorkerFragment(final ApiResponse response) {
            // Uses the profile activity's submit callback, whose onSuccess finishes the hosting
            // activity, which is this one.
            return LevelUpWorkerFragment.newInstance(response, new UserProfileActivity.UserSubmitCallback());
        }

        @Override
        public boolean isSubscriptionEnabled() {
            // Subscription options are switched off here as on the plain profile screen.
            return false;
        }
    }
}
