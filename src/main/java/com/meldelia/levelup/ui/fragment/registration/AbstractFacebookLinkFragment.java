/*
 * Shows a form where a user enters a username and password to link an existing account to a
 * Facebook access token. onViewCreated sets the header text, hides the login description, keeps
 * references to both fields and wires two buttons and the password field's runnable. submitLink
 * checks that both fields are non-blank and gets a value from i_2.b under the key "token". It then
 * posts a JSON body to the "access_tokens" resource through a LevelUpWorkerFragment. The result
 * reaches FacebookLinkCallback, which finds the fragment again by its class-name tag and calls the
 * subclass's onFacebookLinked, so the fragment must be added under that tag.
 */
package com.meldelia.levelup.ui.fragment.registration;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import network.upload.ApiRequest;
import network.upload.HttpMethod;
import network.upload.JsonRequestBody;
import network.upload.RequestUtils;
import network.upload.request.factory.ApiRequestConfig;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.util.InputValidator;
import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.ui.callback.AbstractLoginSubmitCallback;
import com.meldelia.levelup.ui.callback.AbstractParcelableLevelUpWorkerCallback;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import d.k.a.a.f.g.i_2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract {@link Fragment fragment} that links Facebook and app accounts.
 */
public abstract class AbstractFacebookLinkFragment extends Fragment {

    /**
     * Field for username.
     */
    public EditText username;

    /**
     * Field for password.
     */
    public EditText password;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Passing false leaves attaching the inflated view to the container to the fragment
        // manager.
        return inflater.inflate(LayoutRes.levelup_fragment_facebook_link, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // Instructions
        final TextView description = (TextView) i_2.a(view, IdRes.levelup_login_header);
        description.setText(StringResourceIds.levelup_link_facebook_header_text);

        final View loginDescription = i_2.a(view, IdRes.levelup_login_description);
        // The login description view is removed from the layout, so only the header text explains
        // this screen.
        loginDescription.setVisibility(View.GONE);

        // Get fields
        username = (EditText) i_2.a(view, android.R.id.text1);
        password = (EditText) i_2.a(view, android.R.id.text2);
        // The shared login layout's password hint is replaced with link-specific text.
        password.setHint(getString(StringResourceIds.levelup_link_facebook_password_hint_text));

        // Trigger submit on enter
        i_2.a(password, this::submitLink);

        // Add some listeners
        final View logInButton = i_2.a(view, android.R.id.button1);
        // button1 runs the same submitLink path as the runnable handed to i_2.a for the password
        // field.
        logInButton.setOnClickListener(view1 -> submitLink());
        final View facebookLogInButton = i_2.a(view, android.R.id.button2);
        facebookLogInButton.setOnClickListener(view1 -> {
            // Clicks that arrive while the fragment is not resumed are dropped, so onLinkRequested
            // only runs while the fragment is in the foreground.
            if (!isResumed()) {
                return;
            }
            onLinkRequested(requireActivity(),
                    username.getText().toString().trim());
        });
    }

    /**
     * Handle a Facebook link event.
     *
     * @param activity {@link FragmentActivity}
     */
    public abstract void onFacebookLinked(@NonNull FragmentActivity activity);

    /**
     * Handle a log in request.
     *
     * @param activity {@link FragmentActivity}
     * @param username The user's provided username.
     */
    public abstract void onLinkRequested(@NonNull FragmentActivity activity,
                                         @NonNull String username);

    /**
     * Triggers link for Facebook.
     */
    public final void submitLink() {
        // submitLink is public and also reached through the runnable, so it repeats the resumed
        // check itself.
        if (!isResumed()) {
            return;
        }

        final View view = getView();
        if (view != null) {
            i_2.b(view);
        }

        // If either field fails InputValidator, nothing is sent and no error is raised here.
        final boolean isPasswordOk = InputValidator.isNotBlank(password);
        final boolean isUsernameOk = InputValidator.isNotBlank(username);
        if (isUsernameOk && isPasswordOk) {
            // When i_2.b returns null for "token", the method returns without sending a request.
            final String accessToken = i_2.b(requireContext(), "token", null);

            if (null != accessToken) {
                @NonNull final ApiRequestConfig config = new ApiRequestConfig(requireContext());
                // Only the username is trimmed; the password is sent exactly as typed, including
                // leading or trailing spaces.
                final String username = this.username.getText().toString().trim();
                final String password = this.password.getText().toString();
                // The body nests every value under one key: {"access_token":
                // {"facebook_access_token": ..., "username": ..., "password": ..., plus the
                // standard params}}.
                final JSONObject root = new JSONObject();
                final JSONObject accessTokenObject = new JSONObject();
                try {
                    accessTokenObject.put("facebook_access_token", accessToken);
                    accessTokenObject.put("username", username);
                    accessTokenObject.put("password", password);
                    RequestUtils.addStandardJsonParams(config.context, accessTokenObject);
                    root.put("access_token", accessTokenObject);
                } catch (final JSONException e) {
                    // Any JSONException, including one from addStandardJsonParams, is rethrown
                    // unchecked and crashes instead of being shown to the user.
                    throw new RuntimeException(e);
                }

                // POST to version "v14" of "access_tokens" with no params map and the JSON body.
                final ApiRequest request = new ApiRequest(config.context, HttpMethod.POST, "v14",
                        "access_tokens", null, new JsonRequestBody(root));

                // The request runs in a LevelUpWorkerFragment added to this fragment's manager,
                // and the callback is a new object that holds no reference to this fragment.
                LevelUpWorkerFragment.addFragment(requireFragmentManager(), request,
                        new AbstractFacebookLinkFragment.FacebookLinkCallback());
            }
        }
    }

    /**
     * Class for callback on Facebook link/sign in attempt.
     */
    private static final class FacebookLinkCallback extends AbstractLoginSubmitCallback {

        /**
         * Standard {@link android.os.Parcelable.Creator} implementation.
         */
        public static final Parcelable.Creator<FacebookLinkCallback> CREATOR =
                AbstractParcelableLevelUpWorkerCallback.createParcelableCreator(FacebookLinkCallback.class);

        public FacebookLinkCallback() {

        }

        /**
         * @param in The {@link Parcel} to read.
         */
        public FacebookLinkCallback(@NonNull final Parcel in) {
            // Base-class state is restored from the parcel; this class adds no fields of its own.
            super(in);
        }

        @Override
        public void onLoggedIn(@NonNull final FragmentActivity activity,
                               @NonNull final AccessToken accessToken) {
            // The fragment is looked up again by tag because this callback keeps no fragment
            // reference; if no fragment carries that tag, the linked result is ignored.
            final AbstractFacebookLinkFragment fragment = (AbstractFacebookLinkFragment) activity
                    .getSupportFragmentManager().findFragmentByTag(
                            AbstractFacebookLinkFragment.class.getName());

            if (null != fragment) {
                fragment.onFacebookLinked(activity);
            }
        }
    }
}
