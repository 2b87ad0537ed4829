/*
 * Login screen for a Registration passed in the fragment arguments. putLoginArguments must run
 * before the fragment is attached, because onAttach throws when the registration key is missing.
 * onViewCreated reads the Registration, starts loadAppName, shows the description, sets the
 * password hint, prefills the username from the email argument on first creation and wires the
 * submit paths. loadAppName runs an RxJava request off the main thread; its result is stored in
 * appName and then updateHeader rewrites the header text. submitLogin validates both fields and
 * hands an access-token request to a LevelUpWorkerFragment, whose LoginSubmitCallback finds this
 * fragment by tag and calls onLoginSuccess. Pending subscriptions are cleared in onStop.
 */
package com.meldelia.levelup.ui.fragment.registration;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import network.upload.AbstractRequest;
import network.upload.ApiCacheRetriever;
import network.upload.CacheRetriever;
import network.upload.RequestUtils;
import network.upload.request.factory.AccessTokenRequestFactory;
import network.upload.api.ApiDataSourceFactory;
import com.app.sdk.data.constants.AppConstantsApiDataSource;
import com.app.sdk.domain.constants.AppConstantsMapper;
import com.app.sdk.domain.constants.AppConstantsRequest;
import com.app.sdk.domain.constants.AppConstantsResult;
import com.app.sdk.domain.constants.AppConstantsUseCase;
import app.rx2.RxSchedulers;
import app.rx2.DefaultSchedulers;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.util.InputValidator;
import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.core.model.Registration;
import com.meldelia.levelup.ui.callback.AbstractLoginSubmitCallback;
import com.meldelia.levelup.ui.callback.AbstractParcelableLevelUpWorkerCallback;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import d.k.a.a.f.g.i_2;

/**
 * Abstract {@link Fragment fragment} that handles logging in.
 */
public abstract class AbstractLoginFragment extends Fragment {

    /**
     * Both keys are built through i_2.a from this class and a short name; putLoginArguments writes
     * them and onAttach and onViewCreated read them, so all three must use these constants.
     */
    public static final String registrationArgKey = i_2.a(
            AbstractLoginFragment.class, "registration");
    public static final String emailArgKey = i_2.a(
            AbstractLoginFragment.class, "email");
    /**
     * Schedulers that run code on different threads.
     */
    public DefaultSchedulers schedulers = new DefaultSchedulers();
    /**
     * Subscriptions that have been created and need to be unsubscribed.
     */
    public rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

    /**
     * Set only by the loadAppName subscription and null until it emits; updateHeader compares
     * against this field.
     */
    public String appName;

    /**
     * Puts the arguments necessary to create this fragment in to {@code bundle}.
     *
     * @param bundle       Bundle to modify with the provided args.
     * @param registration {@link Registration} object.
     */
    public void putLoginArguments(@NonNull final Bundle bundle, @NonNull final Registration registration,
                                  @Nullable final String email) {
        // The bundle is attached first and filled afterwards; the fragment stores this same Bundle
        // object, so the later puts still appear in getArguments().
        super.setArguments(bundle);
        bundle.putParcelable(registrationArgKey, registration);
        // A null email is stored as is; setText(null) on the username field then leaves it empty.
        bundle.putString(emailArgKey, email);
    }

    /**
     * Handle a login event.
     *
     * @param activity {@link FragmentActivity}
     */
    public abstract void onLoginSuccess(@NonNull FragmentActivity activity);

    /**
     * Handle a log in request.
     *
     * @param activity {@link FragmentActivity}
     * @param username The user's provided username.
     */
    public abstract void onLoginRequested(@NonNull FragmentActivity activity,
                                          @NonNull String username);

    /**
     * Triggers login.
     */
    public void submitLogin() {
        final View view = getView();

        if (view != null) {
            i_2.b(view);
        }

        // Validation reads the fields directly, while the request below reads them through
        // getUsername (trimmed) and getPassword (as typed).
        final boolean isPasswordOk = InputValidator.isNotBlank((EditText) i_2.a(view, android.R.id.text2));
        final boolean isUsernameOk = InputValidator.isNotBlank((EditText) i_2.a(view, android.R.id.text1));

        if (isUsernameOk && isPasswordOk) {
            // The factory builds the access-token request from the trimmed username and the
            // untrimmed password.
            @NonNull final AccessTokenRequestFactory config = new AccessTokenRequestFactory(requireContext());
            @NonNull final AbstractRequest request = config.create(getUsername(), getPassword());
            // The callback holds no fragment reference and reaches this fragment again by tag when
            // the worker finishes.
            LevelUpWorkerFragment.addFragment(requireFragmentManager(),
                    request, new AbstractLoginFragment.LoginSubmitCallback());
        }
    }

    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);

        // Checking at attach time means onViewCreated can read and cast the registration without a
        // null check.
        final Bundle args = getArguments();
        if (null == args || !args.containsKey(registrationArgKey)) {
            throw new IllegalArgumentException("registration is required");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.levelup_fragment_login, container, false);
    }

    @Override
    public void onStop() {
        super.onStop();
        // clear() unsubscribes any pending loadAppName request, so its header update cannot run
        // after stop, and the composite stays usable for later additions.
        subscriptions.clear();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        i_2.a(view, IdRes.levelup_terms_and_conditions);
        final Bundle args = getArguments();

        final Parcelable registrationExtra = args.getParcelable(registrationArgKey);
        // The key is known to be present because onAttach rejected arguments without it.
        final Registration registration = (Registration) registrationExtra;

        // loadAppName only schedules work, and the header changes later on the main thread; the
        // description and password hint below are set right away.
        loadAppName(getActivity(), registration);
        showDescription(registration);

        final EditText password = (EditText) i_2.a(view, android.R.id.text2);
        setPasswordHint(password, registration);

        // Prefilling only when there is no saved state keeps text the user typed before a
        // recreation.
        if (savedInstanceState == null) {
            final EditText username = (EditText) i_2.a(view, android.R.id.text1);
            username.setText(args.getString(emailArgKey));
        }

        i_2.a(password, new AbstractLoginFragment.SubmitRunnable());

        // One listener serves both buttons and chooses the action by view id.
        @NonNull final ButtonClickListener buttonClickListener = new AbstractLoginFragment.ButtonClickListener();
        i_2.a(view, android.R.id.button1).setOnClickListener(buttonClickListener);
        i_2.a(view, android.R.id.button2).setOnClickListener(buttonClickListener);
    }

    @Override
    public void onViewStateRestored(@Nullable final Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (null == savedInstanceState) {
            final EditText username = (EditText) i_2.a(getView(), android.R.id.text1);
            final EditText password = (EditText) i_2.a(getView(), android.R.id.text2);

            final EditText field;
            if (username.length() == 0) {
                field = username;
            } else if (password.length() == 0) {
                field = password;
            } else {
                field = null;
            }

            if (null != field) {
                i_2.a(field);
            }
        }
    }

    /**
     * @return The user's provided username.
     */
    @NonNull
    public String getUsername() {
        final EditText view = (EditText) i_2.a(getView(), android.R.id.text1);
        return view.getText().toString().trim();
    }

    /**
     * @return The user's provided password.
     */
    @NonNull
    public String getPassword() {
        final EditText view = (EditText) i_2.a(getView(), android.R.id.text2);
        return view.getText().toString();
    }

    /**
     * The description view is shown only for non-empty text; a null or "" description hides it.
     */
    public void showDescription(final Registration registration) {
        final TextView description = (TextView) i_2.a(getView(),
                IdRes.levelup_login_description);
        final String descriptionString = registration.getDescription();
        if (!TextUtils.isEmpty(descriptionString)) {
            description.setText(descriptionString);
            description.setVisibility(View.VISIBLE);
        } else {
            description.setVisibility(View.GONE);
        }
    }

    /**
     * Compares against the app_name resource rather than the appName field, which is normally
     * still null when onViewCreated calls this. A matching registration app name puts that name in
     * the hint; any other name, including null, uses levelup_name.
     */
    public void setPasswordHint(final EditText passwordField, final Registration registration) {
        final String registrationAppName = registration.getAppName();
        String appName = getString(StringResourceIds.app_name);
        if (TextUtils.equals(registrationAppName, appName)) {
            passwordField.setHint(getString(
                    StringResourceIds.levelup_login_password_hint_format, appName));
        } else {
            passwordField.setHint(getString(
                    StringResourceIds.levelup_login_password_hint_format,
                    getString(
                            StringResourceIds.levelup_name)));
        }
    }

    /**
     * Update the header depending on the registration's app name and the local app name.
     *
     * @param registration A {@link Registration}.
     */
    public void updateHeader(final Registration registration) {
        // The first matching case wins: registration name equal to local name gives the
        // welcome-back header, a local name equal to levelup_name gives the login-with header, a
        // registration name equal to levelup_name gives the to-app-with header, and anything else
        // gives the plain to-app header. If all three names are equal, welcome-back is chosen.
        final TextView view1 = (TextView) i_2.a(getView(), IdRes.levelup_login_header);
        final String registrationAppName = registration.getAppName();
        final String localAppName = appName;
        final String levelUpName = getString(StringResourceIds.levelup_name);
        if (TextUtils.equals(registrationAppName, localAppName)) {
            view1.setText(getString(
                    StringResourceIds.levelup_login_welcome_back_header_format,
                    localAppName));
        } else if (TextUtils.equals(levelUpName, localAppName)) {
            view1.setText(StringResourceIds.levelup_login_with_levelup_header);
        } else if (TextUtils.equals(levelUpName, registrationAppName)) {
            view1.setText(getString(
                    StringResourceIds.levelup_login_to_app_with_levelup_header_format,
                    localAppName));
        } else {
            view1.setText(getString(
                    StringResourceIds.levelup_login_to_app_header_format,
                    localAppName));
        }
    }

    /**
     * A new data source and use case are built on every call; the request carries the app's
     * API key.
     */
    public void loadAppName(final Context context, final Registration registration) {
        // Builds a fresh data source and use case and adds the request's subscription to
        // subscriptions, so onStop can cancel it.
        final AppConstantsApiDataSource appConstantsApiDataSource =
                new AppConstantsApiDataSource(
                        ApiDataSourceFactory.dataSource(context,
                                new ApiCacheRetriever(context, new CacheRetriever())));
        final AppConstantsUseCase appConstantsUseCase =
                new AppConstantsUseCase(
                        appConstantsApiDataSource);

        final AppConstantsRequest appConstantsRequest = new AppConstantsRequest(
                i_2.a(context),
                RequestUtils.getApiKey(context));
        // Falls back to the local app name when no app constants are loaded
        subscriptions.add(rx.Observable.just(appConstantsRequest)
                .compose(new AppConstantsMapper(appConstantsUseCase))
                .subscribeOn(schedulers.ioScheduler())
                .observeOn(schedulers.mainThreadScheduler())
                .first()
                .ofType(AppConstantsResult.AppConstantsSuccess.class)
                .map(appConstantsSuccess -> {
                    // first() keeps only the mapper's first emission, and ofType drops it unless
                    // it is a success, so the name comes from a successful result's type. The
                    // getString default below is evaluated when the chain is built, not when it is
                    // used.
                    return appConstantsSuccess.type.getName();
                })
                .defaultIfEmpty(getString(StringResourceIds.app_name))
                .subscribe(appName -> {
                    // Runs on the main-thread scheduler, so the field write and header update
                    // happen on the UI thread; updateHeader needs the view, which is why onStop
                    // clears the subscription.
                    AbstractLoginFragment.this.appName = appName;
                    this.updateHeader(registration);
                }));
    }

    /**
     * Submits the login on {@code ENTER} key presses.
     */
    private final class SubmitRunnable implements Runnable {
        @Override
        public void run() {
            // This path calls submitLogin directly, without the isResumed check that
            // ButtonClickListener applies.
            submitLogin();
        }
    }

    /**
     * Listens for a click on a button and processes it.
     */
    private final class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View view) {

            // Clicks arriving while the fragment is not resumed are dropped.
            if (!isResumed()) {
                return;
            }

            switch (view.getId()) {
                // button1 submits the username and password.
                case android.R.id.button1:
                    submitLogin();
                    break;

                // button2 hands only the trimmed username to the subclass.
                case android.R.id.button2:
                    onLoginRequested(requireActivity(), getUsername());
                    break;

                default: {
                    break;
                }
            }
        }
    }

    /**
     * Class for callback on a login attempt.
     */
    public static final class LoginSubmitCallback extends AbstractLoginSubmitCallback {

        /**
         * Standard {@link android.os.Parcelable.Creator} implementation.
         */
        public static final Parcelable.Creator<AbstractLoginFragment.LoginSubmitCallback> CREATOR =
                AbstractParcelableLevelUpWorkerCallback.createParcelableCreator(AbstractLoginFragment.LoginSubmitCallback.class);

        public LoginSubmitCallback() {

        }

        /**
         * @param in The {@link Parcel} to read.
         */
        public LoginSubmitCallback(@NonNull final Parcel in) {
            // Restores base-class state from the parcel; this class has no fields of its own.
            super(in);
        }

        @Override
        public void onLoggedIn(@NonNull final FragmentActivity activity,
                               @NonNull final AccessToken accessToken) {
            // The fragment must have been added under its class-name tag; otherwise the login
            // result is ignored here.
            final AbstractLoginFragment fragment =
                    (AbstractLoginFragment) activity.getSupportFragmentManager().findFragmentByTag(
                            AbstractLoginFragment.class.getName());

            if (null != fragment) {
                fragment.onLoginSuccess(activity);
            }
        }
    }
}
