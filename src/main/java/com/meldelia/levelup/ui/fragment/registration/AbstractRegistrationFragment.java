/*
 * First registration step: the user enters an email, and submitRegistration sends a GET to the
 * "registration" resource with that email and the standard params through a LevelUpWorkerFragment.
 * RegistrationSubmitCallback finds this fragment by its class-name tag, and onRegistrationResult
 * calls onRegistrationSuccess when a Registration came back or onEmailOnly when it is null. When
 * the levelup_is_facebook_login_enabled resource is true, onViewCreated also adds a Facebook login
 * button child fragment once. That child's "user_not_linked" error path calls onUserNotLinked
 * here. Both result paths re-read the email from the field when the result arrives.
 */
package com.meldelia.levelup.ui.fragment.registration;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import network.upload.ApiRequest;
import network.upload.HttpMethod;
import network.upload.RequestUtils;
import network.upload.request.factory.ApiRequestConfig;
import app.resources.strings.BoolRes;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.util.InputValidator;
import com.meldelia.levelup.core.model.Registration;
import com.meldelia.levelup.ui.callback.AbstractParcelableLevelUpWorkerCallback;
import com.meldelia.levelup.ui.callback.AbstractRegistrationSubmitCallback;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import d.k.a.a.f.g.i_2;

import java.util.HashMap;
import java.util.Map;

/**
 * Abstract {@link Fragment fragment} that handles registering.
 */
public abstract class AbstractRegistrationFragment extends Fragment {

    /**
     * An instance field, so once onViewStateRestored clears it, it stays false for the life of
     * this fragment object.
     */
    public boolean shouldRequestFocus = true;

    /**
     * Triggers a request to search for the user by email.
     */
    public final void submitRegistration() {
        final View view = getView();
        if (view != null) {
            i_2.b(view);
        }

        // The validated field is the same one getEmail reads.
        final EditText field = (EditText) i_2.a(view, android.R.id.text1);

        if (InputValidator.isNotBlank(field)) {
            @NonNull final ApiRequestConfig config = new ApiRequestConfig(requireContext());
            final String email = getEmail();
            // Standard params are added first and "email" last, so the user's email overwrites any
            // standard param of the same name.
            final Map<String, String> params = new HashMap<>();
            RequestUtils.addStandardParams(config.context, params);
            params.put("email", email);
            // A GET to version "v15" of "registration" with the params map and no body.
            final ApiRequest request = new ApiRequest(config.context, HttpMethod.GET,
                    "v15", "registration", params, null);


            // The callback keeps no fragment reference and finds this fragment by tag when the
            // worker finishes.
            LevelUpWorkerFragment.addFragment(requireFragmentManager(), request,
                    new AbstractRegistrationFragment.RegistrationSubmitCallback());
        }
    }

    public static void triggerSubmit(AbstractRegistrationFragment fragment) {
        fragment.submitRegistration();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.levelup_fragment_registration, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        final EditText field = (EditText) i_2.a(view, android.R.id.text1);
        i_2.a(field, new AbstractRegistrationFragment.RegistrationRunnable());

        final View button = i_2.a(view, android.R.id.button1);
        // Clicks arriving while the fragment is not resumed are dropped.
        button.setOnClickListener(view1 -> {
            if (!isResumed()) {
                return;
            }
            submitRegistration();
        });

        final Resources resources = getResources();
        // The Facebook button is added only when this boolean resource is true.
        final boolean isFacebookLoginEnabled = resources
                .getBoolean(BoolRes.levelup_is_facebook_login_enabled);
        if (isFacebookLoginEnabled) {
            final FragmentManager fragmentManager = getChildFragmentManager();
            AbstractFacebookLoginButtonFragment loginButtonFragment =
                    (AbstractFacebookLoginButtonFragment) fragmentManager.
                            findFragmentByTag(AbstractFacebookLoginButtonFragment.class.getName());
            final int buttonContainerId = IdRes.registration_buttons_container;


            // Nothing is added when a tagged child already exists or the layout has no button
            // container. Because the child fragment manager restores its children after
            // recreation, the tag lookup then finds the old child and no second one is added.
            if (loginButtonFragment == null && view.findViewById(buttonContainerId) != null) {
                final FragmentTransaction transaction =
                        getChildFragmentManager().beginTransaction();

                // loginButtonFragment is null here, so the repeated lookup finds nothing and a new
                // FacebookLoginButtonFragmentImpl is created.
                loginButtonFragment = findOrCreateFacebookFragment();

                transaction.add(buttonContainerId, loginButtonFragment,
                        AbstractFacebookLoginButtonFragment.class.getName());

                // commit() schedules the transaction, so the child is added on a later pass of the
                // main thread, not before this method returns.
                transaction.commit();
            }
        }
    }

    @Override
    public void onViewStateRestored(@Nullable final Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Runs only on API levels above LOLLIPOP_MR1 (23 and up), only without saved state, and
        // only once per fragment object because the flag is cleared next.
        if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
                && (null == savedInstanceState) && shouldRequestFocus) {
            i_2.a(i_2.a(getView(), android.R.id.text1));
            shouldRequestFocus = false;
        }
    }

    /**
     * @return The user's provided email.
     */
    @NonNull
    public final String getEmail() {
        final EditText view = (EditText) i_2.a(getView(), android.R.id.text1);
        return view.getText().toString().trim();
    }

    public AbstractFacebookLoginButtonFragment findOrCreateFacebookFragment() {
        final Fragment existingFragment = getChildFragmentManager().findFragmentByTag(
                AbstractFacebookLoginButtonFragment.class.getName());
        // Returns the tagged child if one exists, otherwise a new concrete instance.
        return (existingFragment == null) ? new FacebookLoginButtonFragmentImpl()
                : (AbstractFacebookLoginButtonFragment) existingFragment;
    }

    public static void onRegistrationResult(AbstractRegistrationFragment fragment, Registration registration) {
        // The email comes from the field when the result arrives, so it reflects any edits made
        // after the request was sent.
        if (null != registration) {
            fragment.onRegistrationSuccess(fragment.getEmail(), registration);
        } else {
            fragment.onEmailOnly(fragment.getEmail());
        }
    }

    /**
     * Handle a successful response.
     *
     * @param email        The email passed to the request.
     * @param registration The {@link Registration} object returned by the response.
     */
    public abstract void onRegistrationSuccess(@NonNull String email,
                                               @NonNull Registration registration);

    /**
     * Handles a response where a user exists that has not been linked.
     */
    public abstract void onUserNotLinked();

    /**
     * Handle just the email that was passed.
     *
     * @param email The provided email to handle locally.
     */
    public abstract void onEmailOnly(@NonNull String email);

    /**
     * A concrete, public static subclass lets the abstract button fragment be created here and
     * recreated by the fragment manager through its no-arg constructor.
     */
    public static final class FacebookLoginButtonFragmentImpl
            extends AbstractFacebookLoginButtonFragment {
    }

    /**
     * Submits the registration on {@code ENTER} key presses.
     */
    private final class RegistrationRunnable implements Runnable {
        @Override
        public void run() {
            // Goes through triggerSubmit and, unlike the button click, has no isResumed check.
            AbstractRegistrationFragment.triggerSubmit(AbstractRegistrationFragment.this);
        }
    }

    /**
     * Class for private descendant for handling results of submit.
     */
    public static final class RegistrationSubmitCallback
            extends AbstractRegistrationSubmitCallback {

        /**
         * Standard {@link android.os.Parcelable.Creator} implementation.
         */
        public static final Parcelable.Creator<AbstractRegistrationFragment.RegistrationSubmitCallback> CREATOR =
                AbstractParcelableLevelUpWorkerCallback.createParcelableCreator(AbstractRegistrationFragment.RegistrationSubmitCallback.class);

        public RegistrationSubmitCallback() {

        }

        /**
         * @param in The {@link Parcel} to read.
         */
        public RegistrationSubmitCallback(@NonNull final Parcel in) {
            // Restores base-class state from the parcel; this class has no fields of its own.
            super(in);
        }

        @Override
        public void onRegistrationSubmitted(@NonNull final FragmentActivity activity,
                                            @Nullable final Registration registration) {
            // If no fragment carries this tag, the registration result is dropped.
            final AbstractRegistrationFragment registrationFragment =
                    (AbstractRegistrationFragment) activity.getSupportFragmentManager().findFragmentByTag(
                            AbstractRegistrationFragment.class.getName());
            if (null != registrationFragment) {
                AbstractRegistrationFragment.onRegistrationResult(registrationFragment, registration);
            }
        }
    }
}
