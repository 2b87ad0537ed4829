/*
 * Hosts the user profile screen and supplies the callback that handles the profile submit
 * response. UserProfileFragmentImpl hands each request to a LevelUpWorkerFragment carrying a new
 * UserSubmitCallback. That callback turns the response body into a User, passes it with the user
 * content URI to i_2.a, and on success finishes the hosting activity.
 * UserProfileFavoriteLocationActivity reuses the same callback.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.FragmentActivity;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.model.factory.json.UserJsonFactory;
import com.meldelia.levelup.di.Injectable;
import com.meldelia.levelup.ui.callback.AbstractParcelableLevelUpWorkerCallback;
import com.meldelia.levelup.ui.callback.AbstractSubmitRequestCallback;
import com.meldelia.levelup.ui.fragment.AbstractUserInfoFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.screen.subscriptions.di.SubscriptionModuleList;

import network.upload.ApiResponse;
import network.upload.ApiResponse2;
import app.provider.UserUris;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;

import d.k.a.a.f.g.i_2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * LevelUp user profile activity.
 */
public class UserProfileActivity extends AbstractSecureLevelUpActivity {

    /**
     * Handles parsing the resulting User JSON from a request.
     */
    public static final class UserSubmitCallback extends AbstractSubmitRequestCallback<User> {
        /**
         * Factory-built creator through which this callback is restored from a Parcel.
         */
        public static final Parcelable.Creator<UserSubmitCallback> CREATOR =
                AbstractParcelableLevelUpWorkerCallback
                        .createParcelableCreator(UserSubmitCallback.class);

        /**
         * Creates a new callback.
         */
        public UserSubmitCallback() {}

        /**
         * For Parcelable. Note: This will be called by the creator provided through
         * CREATOR.
         *
         * @param in parcelable data
         */
        public UserSubmitCallback(final Parcel in) {
            super(in);
        }

        @Override
        public void onSuccess(final FragmentActivity activity,
                final User profile, final boolean wasUpdate) {
            // Finishes whichever activity hosts the worker, for both new and updated profiles,
            // since wasUpdate is not checked.
            activity.finish();
        }

        @Override
        public User parseBody(final Context context,
                final ApiResponse2 response) throws JSONException {
            // A body that is not a JSON object makes JSONObject throw JSONException, which leaves
            // parseBody before anything is passed on.
            final User user = new UserJsonFactory().from(new JSONObject(response.body));
            // The parsed user is converted to content values and passed with the user content URI;
            // the user returned is the one just parsed, not one read back.
            i_2.a(context, UserUris.getContentUri(context),
                    UserUris.toContentValues(user), "");
            return user;
        }
    }

    /**
     * Fragment to display user profile information
     */
    @Injectable(moduleListClass = SubscriptionModuleList.class)
    public static final class UserProfileFragmentImpl extends AbstractUserInfoFragment {

        @Override
        public int getLayoutId() {
            return LayoutRes.levelup_fragment_user_profile;
        }

        @Override
        public LevelUpWorkerFragment<?> createWorkerFragment(final ApiResponse request) {
            // Each worker fragment gets a fresh callback, so nothing carries over between submits.
            return LevelUpWorkerFragment.newInstance(request, new UserSubmitCallback());
        }

        @Override
        public boolean isSubscriptionEnabled() {
            // Subscription options are switched off on this profile screen.
            return false;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.levelup_activity_user_profile);
        setTitle(StringResourceIds.levelup_title_user_profile);
    }

    /**
     * Lock requests are ignored, since the body is empty.
     */
    @Override
    public void setLocked(final boolean locked) {

    }
}
