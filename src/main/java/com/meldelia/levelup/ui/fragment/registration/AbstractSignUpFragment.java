package com.meldelia.levelup.ui.fragment.registration;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.ui.callback.AbstractLoginSubmitCallback;
import com.meldelia.levelup.ui.callback.AbstractParcelableLevelUpWorkerCallback;
import com.meldelia.levelup.ui.callback.RegisterUserCallback;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import d.k.a.a.f.g.i_2;

import app.levelup.repository.LocationRepositoryFactory;
import network.upload.AbstractRequest;
import network.upload.ApiRequest;
import network.upload.HttpMethod;
import network.upload.JsonRequestBody;
import network.upload.RequestUtils;
import network.upload.request.factory.AccessTokenRequestFactory;
import network.upload.request.factory.ApiRequestConfig;
import app.resources.strings.BoolRes;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.util.InputValidator;
import app.levelup.common.usecase.location.MenuLandingLocationInteractor;
import app.levelup.common.usecase.location.MenuLandingLocationUseCase;

import rx.Subscription;

import org.json.JSONException;
import org.json.JSONObject;

/** Fragment that registers a user. Subclasses decide what happens once the user is signed in. */
public abstract class AbstractSignUpFragment extends Fragment {

    /** The argument key for the pre-filled email. */
    public static final String EMAIL_ARG = i_2.a(AbstractSignUpFragment.class, "email");

    /** The argument key for the pre-filled phone number. */
    public static final String PHONE_ARG = i_2.a(AbstractSignUpFragment.class, "phone");

    /** The most recent location, as reported by the menu landing location updates. If set, it is
     * sent along with the registration. */
    public Location mLastUpdatedLocation;

    /** The subscription to the menu landing location updates, active while the fragment is
     * resumed. */
    public Subscription mSubscription;

    /** Listener for when the submit button is clicked.
     */
    private class SubmitClickListener implements View.OnClickListener {

        /** Called when the associated view has been clicked and the click has been handled.
         *
         * @param view The view that was clicked.
         */
        @Override
        public void onClick(final View view) {
            // Clicks are ignored unless the fragment is resumed, and only the submit button's ID
            // starts a submission.
            if (isResumed() && view.getId() == android.R.id.button1) {
                submitRegistrationIfValid();
            }
        }
    }

    /** Perform a submission (from a posted runnable).
     */
    @SuppressWarnings("PrivateInnerClass")
    private final class SubmitRunnable implements Runnable {

        /** Perform a submission. */
        @Override
        public void run() {
            // This takes the same path as the submit button, so keyboard submission gets the same
            // validation. Unlike the click listener, it does not check isResumed().
            submitRegistrationIfValid();
        }
    }

    /**
     * Call a registration submission if the form is filled out correctly (and dismiss the keyboard
     * when doing so).
     */
    public void submitRegistrationIfValid() {
        final View view = getView();

        if (null != view) {
            i_2.b(view);
        }

        /*
         * Validate every item in order, even after one has failed, so that each invalid item is
         * annotated.
         */
        boolean isValid = true;

        // The phone field is validated only when it is enabled. When disabled, it is hidden and
        // cannot block submission.
        if (isPhoneFieldEnabled()) {
            // view might be null here too
            final EditText phoneEditText = (EditText) view.findViewById(IdRes.levelup_user_phone);

            if (null != phoneEditText && !InputValidator.validate(phoneEditText)) {
                isValid = false;
            }
        }

        // The validate call comes before "&& isValid" so it always runs. With the operands
        // swapped, an earlier failure would short-circuit the call and leave this field
        // unannotated.
        isValid = InputValidator.validate((EditText) i_2.a(view, IdRes.levelup_user_last_name))
                && isValid;
        isValid = InputValidator.validate((EditText) i_2.a(view, IdRes.levelup_user_first_name))
                && isValid;
        // Fields are checked in this order: last name, first name, password, email. Every check
        // runs whatever the earlier results were.
        isValid = InputValidator.validate((EditText) i_2.a(view, android.R.id.text2)) && isValid;
        isValid = InputValidator.validate((EditText) i_2.a(view, android.R.id.text1)) && isValid;

        // Nothing is built or sent unless every checked field passed.
        if (isValid) {
            final LevelUpWorkerFragment<?> worker = buildRegistrationWorker();

            if (null == requireFragmentManager().findFragmentByTag(worker.getClass()
                    .getName())) {
                final FragmentTransaction transaction = requireFragmentManager().beginTransaction();
                final FragmentTransaction backStackRecord = (FragmentTransaction) transaction;

                backStackRecord.add(0,
                        worker,
                        LevelUpWorkerFragment.class.getName());
                backStackRecord.commit();
            }
        }
    }

    /**
     * Called once the user has been registered and signed in.
     *
     * @param activity The activity hosting the fragment.
     */
    public abstract void onSignedIn(final FragmentActivity activity);

    /**
     * @param args the {@link Bundle} to which to add arguments
     * @param email the email address to pre-fill
     * @param phone the phone number to pre-fill
     */
    public void setSignUpArguments(final Bundle args, final String email, final String phone) {

        // Either value may be null. onViewCreated copies whatever is stored under these keys into
        // the fields.
        super.setArguments(args);
        args.putString(EMAIL_ARG, email);
        args.putString(PHONE_ARG, phone);
    }

    /** {@inheritDoc} */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.levelup_fragment_sign_up, container, false);
    }

    /** {@inheritDoc} */
    @Override
    public void onPause() {
        super.onPause();

        // This ends the subscription created in onResume, so location updates are not received
        // while paused.
        mSubscription.unsubscribe();
    }

    /** {@inheritDoc} */
    @Override
    public void onResume() {
        super.onResume();

        // A new subscription is created on every resume. Each location update replaces the
        // previous one, and any other result type is ignored.
        mSubscription = new MenuLandingLocationInteractor(
                new LocationRepositoryFactory(requireContext()).createRepository())
                                       .asObservable()
                                       .subscribe(result -> {
                                           if (result instanceof MenuLandingLocationUseCase
                                                   .LocationUpdate) {
                                               mLastUpdatedLocation = ((MenuLandingLocationUseCase
                                                       .LocationUpdate) result).location;
                                           }
                                       });
    }

    /**
     * If you override this, call it first.
     *
     * {@inheritDoc}
     */
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {

        i_2.a(view, IdRes.levelup_terms_and_conditions);

        {
            final Button submitButton =
                    (Button) i_2.a(view, android.R.id.button1);

            submitButton.setText(getString(StringResourceIds.levelup_sign_up_submit_button_text_format,
                    getString(StringResourceIds.app_name)));
        }

        // Prefill only on a fresh start. On restore, the field keeps its restored text, so the
        // user's edits are not replaced by the argument.
        if (null == savedInstanceState) {
            ((EditText) i_2.a(view, android.R.id.text1)).setText(getArguments()
                                                                               .getString(EMAIL_ARG));
        }

        {
            final EditText lastNameEditText =
                    (EditText) i_2.a(view, IdRes.levelup_user_last_name);

            i_2.a(lastNameEditText, new SubmitRunnable());

            final EditText phoneEditText = (EditText) view.findViewById(IdRes.levelup_user_phone);

            // The phone field may be absent from the layout.
            if (null != phoneEditText) {
                // The phone field must exist in the layout and be enabled by the resource flags to
                // be shown. A missing field is skipped entirely.
                if (isPhoneFieldEnabled()) {
                    // As with the email field, the argument is applied only when there is no saved
                    // state.
                    if (null == savedInstanceState) {
                        phoneEditText.setText(getArguments().getString(PHONE_ARG));
                    }

                    phoneEditText.setVisibility(View.VISIBLE);

                    // The number is formatted as it is typed. getPhoneNumber returns that
                    // formatted text, trimmed.
                    phoneEditText.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
                    i_2.a(phoneEditText, new SubmitRunnable());

                    // The phone field now ends the form and submits, so the last name field moves
                    // on to the next field instead.
                    lastNameEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                } else {
                    phoneEditText.setVisibility(View.GONE);
                }
            }

            i_2.a(view, android.R.id.button1).setOnClickListener(new SubmitClickListener());
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onViewStateRestored(final Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        /*
         * If the saved instance state is null, give focus to the first empty field of email and
         * password. If both are filled, don't give focus to either of them.
         */
        if (null == savedInstanceState) {
            // Focus goes to the email field if it is empty, otherwise to the password field if
            // that is empty. If both are filled, focus is left alone.
            final EditText email = (EditText) i_2.a(getView(), android.R.id.text1);
            final EditText password =
                    (EditText) i_2.a(getView(), android.R.id.text2);

            final EditText editText;
            if (email.length() == 0) {
                editText = email;
            } else if (password.length() == 0) {
                editText = password;
            } else {
                editText = null;
            }

            if (null != editText) {
                i_2.a(editText);
            }
        }
    }

    /**
     * Helper function to get the email address as a trimmed string.
     *
     * @return The current contents of the email address field, from the current view, trimmed.
     * @see String#trim()
     */
    public String getEmail() {
        return ((EditText) i_2.a(getView(), android.R.id.text1)).getText()
                                                                       .toString()
                                                                       .trim();
    }

    /**
     * Helper function to get the first name as a trimmed string.
     *
     * @return The current contents of the first name field, from the current view, trimmed.
     * @see String#trim()
     */
    public String getFirstName() {
        return ((EditText) i_2.a(getView(), IdRes.levelup_user_first_name)).getText()
                                                                                  .toString()
                                                                                  .trim();
    }

    /**
     * Helper function to get the last name as a trimmed string.
     *
     * @return The current contents of the last name field, from the current view, trimmed.
     * @see String#trim()
     */
    public String getLastName() {
        return ((EditText) i_2.a(getView(), IdRes.levelup_user_last_name)).getText()
                                                                                 .toString()
                                                                                 .trim();
    }

    /**
     * Helper function to get the phone number as a trimmed string.
     *
     * @return the current contents of the phone number field, from the current view, trimmed, or
     *         null if the phone number field does not exist in the UI or is empty.
     * @see String#trim()
     */
    public String getPhoneNumber() {
        // The phone field is looked up directly because it may not exist in the layout.
        final EditText view = (EditText) getView().findViewById(IdRes.levelup_user_phone);

        if (null != view) {
            final String rv = view.getText().toString().trim();

            /* Return null to the caller if the phone number is empty */
            if (rv.length() > 0) {
                return rv;
            } else {
                // An empty or all-whitespace entry becomes null, which keeps the "phone" key out
                // of the request body.
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Helper function to get the user's password.
     *
     * @return the current contents of the password field, from the current view
     */
    public String getPassword() {
        // The password is not trimmed, so leading and trailing spaces are sent as typed.
        return ((EditText) i_2.a(getView(), android.R.id.text2)).getText().toString();
    }

    /** Builds a LevelUpWorkerFragment for performing registration.
     *
     * @return The worker.
     */
    public LevelUpWorkerFragment<?> buildRegistrationWorker() {
        final String email = getEmail();
        final String password = getPassword();

        final ApiRequestConfig requestConfig =
                new ApiRequestConfig(requireContext(), null);

        final String firstName = getFirstName();
        final String lastName = getLastName();
        final String phoneNumber = getPhoneNumber();
        // This is a snapshot of the last update. It is null if no update has arrived, and then lat
        // and lng are left out.
        final Location location = mLastUpdatedLocation;

        final JSONObject body = new JSONObject();
        final JSONObject user = new JSONObject();

        try {
            final Context context = requestConfig.context;
            RequestUtils.addStandardJsonParams(context, body);
            user.put("email", email);
            user.put("first_name", firstName);
            user.put("last_name", lastName);

            if (phoneNumber != null) {
                // This key is added only for a non-empty phone number.
                user.put("phone", phoneNumber);
            }

            user.put("password", password);
            // Terms acceptance is always sent as true, so submitting the form counts as accepting.
            user.put("terms_accepted", true);
            RequestUtils.addUserFields(context, user);

            if (location != null) {
                // Latitude and longitude are sent as a pair from the same Location.
                user.put("lat", location.getLatitude());
                user.put("lng", location.getLongitude());
            }

            body.put("user", user);
        } catch (final JSONException e) {
            // The request is sent with whatever was added before the failure.
        }

        // The body is a JSON object with top-level request fields plus a "user" object, POSTed to
        // "users".
        final ApiRequest request = new ApiRequest(requestConfig.context, HttpMethod.POST, "v14",
                "users", null, new JsonRequestBody(body));

        // The sign-in request uses the same email and password that were just submitted for
        // registration.
        final AbstractRequest authorizeRequest =
                new AccessTokenRequestFactory(requireContext()).create(email, password);

        // The login callback is passed in a new instance, not as a reference to this fragment. It
        // finds the fragment again through the activity once signed in.
        return LevelUpWorkerFragment.newInstance(request,
                new RegisterUserCallback(authorizeRequest, new LoginSubmitCallback()));
    }

    /**
     * Gets whether the phone field is enabled.
     *
     * @return {@code true} if order ahead is enabled or a phone number is required.
     */
    public boolean isPhoneFieldEnabled() {
        final boolean ixleTraEnabled =
                getResources().getBoolean(BoolRes.levelup_is_order_ahead_enabled);
        final boolean phoneNumberRequired =
                getResources().getBoolean(BoolRes.levelup_is_phone_number_required);

        // Either flag alone is enough to enable the phone field.
        return ixleTraEnabled || phoneNumberRequired;
    }

    /** Sign-in submit callback, used to hand the result of the sign in request back to the
     * {@link AbstractSignUpFragment} found in the activity.
     */
    public static final class LoginSubmitCallback extends AbstractLoginSubmitCallback {

        /** The Parcelable creator. */
        @SuppressWarnings("TypeMayBeWeakened")
        public static final Parcelable.Creator<LoginSubmitCallback> CREATOR =
                AbstractParcelableLevelUpWorkerCallback.createParcelableCreator(LoginSubmitCallback.class);

        /** Create a new {@code LoginSubmitCallback}.
         */
        public LoginSubmitCallback() {
        }

        /**
         * Helper constructor for creating from a {@link Parcel}.
         *
         * @param in the parcel from which the callback's state is read
         */
        public LoginSubmitCallback(final Parcel in) {
            super(in);
        }

        /**
         * Hands off control to the {@link AbstractSignUpFragment}, which will call its
         * {@link AbstractSignUpFragment#onSignedIn} implementation.
         *
         * {@inheritDoc}
         */
        @Override
        public void onLoggedIn(final FragmentActivity activity, final AccessToken accessToken) {
            // The fragment is found by its class-name tag. If no fragment is registered under that
            // tag, onSignedIn is not called and nothing else happens.
            final AbstractSignUpFragment fragment =
                    (AbstractSignUpFragment) activity.getSupportFragmentManager()
                            .findFragmentByTag(AbstractSignUpFragment.class.getName());

            if (null != fragment) {
                fragment.onSignedIn(activity);
            }
        }
    }
}
