/*
 * Hosts the Facebook SDK LoginButton and relays its results. onViewCreated creates a
 * CallbackManager and sets the button to ask for the email permission, start login from this
 * fragment in web-only mode and report to a FacebookLoginListener built with this fragment.
 * onActivityResult forwards every activity result to that manager, which is how the SDK delivers
 * the login outcome to the listener. FacebookLoginCallback handles the server response: on success
 * it finishes the activity with RESULT_OK. When the first error code is "user_not_linked" it
 * suppresses the error dialog and calls onUserNotLinked on the AbstractRegistrationFragment found
 * by tag.
 */
package com.meldelia.levelup.ui.fragment.registration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import network.upload.ApiResponse2;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import com.app.sdk.ui.auth.facebook.FacebookLoginListener;
import com.facebook.CallbackManager;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginBehavior;
import com.facebook.login.widget.LoginButton;
import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.ui.callback.AbstractLoginSubmitCallback;
import com.meldelia.levelup.ui.callback.AbstractParcelableLevelUpWorkerCallback;

import d.k.a.a.f.g.i_2;

/**
 * Abstract {@link Fragment fragment} that contains a Facebook Login widget button.
 */
public abstract class AbstractFacebookLoginButtonFragment extends Fragment {

    /**
     * A callback manager used for registering facebook callbacks.
     */
    public CallbackManager callbackManager;

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Requires onViewCreated to have run first, since that is where callbackManager is
        // assigned.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.levelup_fragment_facebook_login, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // A new manager is made each time the view is created, so the button and onActivityResult
        // always use the most recent one.
        callbackManager = new CallbackManagerImpl();
        final LoginButton loginButton = (LoginButton) i_2.a(view, IdRes.login_button);
        // Only the "email" read permission is requested.
        loginButton.setReadPermissions("email");
        // Binding the button to this fragment makes the SDK start login from it, so the result
        // comes back to this fragment's onActivityResult.
        loginButton.setFragment(this);
        // WEB_ONLY makes the SDK use its web login dialog rather than the installed Facebook app.
        loginButton.setLoginBehavior(LoginBehavior.WEB_ONLY);
        loginButton.registerCallback(callbackManager, new FacebookLoginListener(this));
    }

    /**
     * Class for handling Facebook sign-in events.
     */
    public static final class FacebookLoginCallback extends AbstractLoginSubmitCallback {

        /**
         * Standard {@link android.os.Parcelable.Creator} implementation.
         */
        public static final Parcelable.Creator<FacebookLoginCallback> CREATOR =
                AbstractParcelableLevelUpWorkerCallback.createParcelableCreator(FacebookLoginCallback.class);

        public FacebookLoginCallback() {

        }

        @Override
        public void onError(@NonNull final FragmentActivity activity,
                            @NonNull final ApiResponse2 response,
                            final boolean shouldRetry) {

            // Only the first error's code is inspected; with no errors the code is null.
            final String errorCode;
            if (response.hasErrors()) {
                errorCode = response.errors.get(0).getCode();
            } else {
                errorCode = null;
            }

            // Substituting the levelup_no_errors_found string means the equals check below never
            // runs on null.
            String code = (errorCode == null)
                    ? activity.getString(StringResourceIds.levelup_no_errors_found)
                    : errorCode;
            if (code.equals("user_not_linked")) {
                // The registration fragment is looked up by its class-name tag in the activity's
                // manager, and nothing happens if it is absent. Any other error code does nothing
                // in this method.
                final AbstractRegistrationFragment fragment = (AbstractRegistrationFragment)
                        activity.getSupportFragmentManager().findFragmentByTag(
                                AbstractRegistrationFragment.class.getName());
                if (null != fragment) {
                    fragment.onUserNotLinked();
                }
            }
        }

        /**
         * Both this and onError look only at the first error's code, so the dialog is skipped
         * exactly in the case onError treats as "user_not_linked".
         */
        @Override
        public boolean shouldShowErrorDialog(
                @NonNull final FragmentActivity activity,
                @NonNull final ApiResponse2 response,
                final boolean shouldRetry) {

            // The error dialog is shown for every error except "user_not_linked".
            return !response.hasErrors()
                    || !"user_not_linked".equals(response.errors.get(0).getCode());
        }

        /**
         * @param in {@link Parcel}.
         */
        public FacebookLoginCallback(@NonNull final Parcel in) {
            // Restores base-class state from the parcel; this class has no fields of its own.
            super(in);
        }

        @Override
        public void onLoggedIn(@NonNull final FragmentActivity activity,
                               @NonNull final AccessToken accessToken) {
            // RESULT_OK is set before finish so the calling activity receives it with the result.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
