/*
 * Provides the base screen for editing a user's account details. In onCreate it fetches the user
 * through UserRepository, falling back to the first value of loadUser() on error, or restores the
 * user from the saved bundle. bindUser then copies the user into whichever form fields the
 * subclass layout contains. Date of birth and gender are picked in child dialogs that write back
 * through the static bridge methods. On submit, submitIfValid checks the required fields,
 * buildRequest turns the form into a UserInfoRequest, and a worker fragment made by the subclass
 * is added to run it. The user field is shared across these steps and saved on state changes; Rx
 * work is cleared in onStop and restarted in onStart.
 */
package com.meldelia.levelup.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import rx.subscriptions.CompositeSubscription;

import app.common.base.config.MenuVisibility;
import network.upload.ApiCacheRetriever;
import network.upload.ApiResponse;
import network.upload.CacheRetriever;
import network.upload.api.ApiDataSourceFactory;
import network.upload.api.DataSource;
import network.upload.request.factory.UserInfoRequest;
import app.levelup.repository.UserRepository;
import app.rx2.DefaultSchedulers;
import app.rx2.RxSchedulers;
import app.rx2.SchedulerProvider;
import app.resources.strings.ArrayRes;
import app.resources.strings.BoolRes;
import app.resources.strings.IdRes;
import app.common.base.ui.MenuRes;
import app.resources.strings.StringResourceIds;
import app.developer.menu.provider.DeveloperMenuDependencies;
import com.meldelia.levelup.ui.screen.developer.menu.interactor.DeveloperMenuAccessUseCase;
import app.common.base.ui.screen.feature.flags.SubscriptionsFeature;
import com.meldelia.levelup.ui.screen.subscriptions.state.ErrorStates;
import com.meldelia.levelup.ui.screen.subscriptions.handler.SubscriptionsHandler;
import app.util.InputValidator;
import app.ui.widget.CustomAttributesProvider;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.ui.activity.RegistrationFlowActivity;
import com.meldelia.levelup.ui.fragment.dialog.AbstractDateOfBirthPickerDialogFragment;
import com.meldelia.levelup.ui.fragment.dialog.AbstractGenderPickerDialogFragment;
import com.meldelia.levelup.ui.screen.subscriptions.view.SubscriptionFragment;

import d.k.a.a.f.g.i_2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;

/**
 * A base fragment holding the contents of a user's account details.
 */
public abstract class AbstractUserInfoFragment extends AbstractContentFragment {

    /**
     * A key used to save the user in the state bundle.
     */
    public static final String userKey = i_2.c(AbstractUserInfoFragment.class, "mUser");

    /**
     * Called by DateOfBirthPickerDialogFragmentImpl; setDateOfBirth shows the date in the long
     * locale format, which getDateOfBirthString later parses back.
     */
    public static void onDateOfBirthPicked(final AbstractUserInfoFragment abstractUserInfoFragment, final Date date) {
        abstractUserInfoFragment.setDateOfBirth(date);
    }

    public static void showGenderPicker(final AbstractUserInfoFragment abstractUserInfoFragment) {
        // The dialog's class name doubles as its tag, so tapping again while it is still attached
        // does not stack a second picker.
        if (abstractUserInfoFragment.getChildFragmentManager().findFragmentByTag(GenderPickerDialogFragmentImpl.class.getName()) == null) {
            final GenderPickerDialogFragmentImpl dialog = new GenderPickerDialogFragmentImpl();
            // The gender text currently shown in the form goes into the dialog arguments.
            dialog.initArguments(new Bundle(), abstractUserInfoFragment.getGenderText());
            dialog.show(abstractUserInfoFragment.getChildFragmentManager(), GenderPickerDialogFragmentImpl.class.getName());
        }
    }

    /**
     * The text is either one of genderLabels or a custom value; buildRequest tells them apart
     * later by label lookup.
     */
    public static void setGender(final AbstractUserInfoFragment abstractUserInfoFragment, final String genderText) {
        abstractUserInfoFragment.setGenderText(genderText);
    }

    /**
     * Used by ClickListener for the submit button when no subscription screen has to open first.
     */
    public static void submit(final AbstractUserInfoFragment abstractUserInfoFragment) {
        abstractUserInfoFragment.submitIfValid();
    }

    public static boolean shouldShowSubscriptionFor(final AbstractUserInfoFragment abstractUserInfoFragment, final User user) {
        return abstractUserInfoFragment.shouldShowSubscription(user);
    }

    public static void showDateOfBirthPicker(final AbstractUserInfoFragment abstractUserInfoFragment) {
        if (abstractUserInfoFragment.getChildFragmentManager().findFragmentByTag(DateOfBirthPickerDialogFragmentImpl.class.getName()) == null) {
            // This comes back as yyyy-MM-dd or null; an empty field gives a null date, and a parse
            // failure is rethrown unchecked instead of opening the dialog.
            final String dateOfBirthString = abstractUserInfoFragment.getDateOfBirthString();
            Date date = null;
            if (!TextUtils.isEmpty((CharSequence)dateOfBirthString)) {
                try {
                    date = i_2.c(dateOfBirthString);
                }
                catch (ParseException ex) {
                    throw new RuntimeException((Throwable)ex);
                }
            }
            final DateOfBirthPickerDialogFragmentImpl dateOfBirthPickerDialogFragmentImpl = new DateOfBirthPickerDialogFragmentImpl();
            dateOfBirthPickerDialogFragmentImpl.initArguments(new Bundle(), date);
            dateOfBirthPickerDialogFragmentImpl.show(abstractUserInfoFragment.getChildFragmentManager(), DateOfBirthPickerDialogFragmentImpl.class.getName());
        }
    }

    /**
     * Assigned in onCreate only when no user was restored and no repository was set beforehand;
     * onStart needs it to be non-null before it retries a fetch.
     */
    public UserRepository userRepository;

    /**
     * Settings used to decide whether the developer menu is shown.
     */
    public final DeveloperMenuAccessUseCase settings;

    /**
     * The cached user information.
     */
    public User user;

    /**
     * The RxSubscription keeping track of all subscriptions.
     */
    public CompositeSubscription mRxCompositeSubscription = new CompositeSubscription();

    /**
     * The RxSubscription with which to unsubscribe.
     */
    public Disposable subscription;

    /**
     * Labels for each gender value, in the order of {@link User.Gender}. {@code null} only when the fragment
     * is first initialized.
     */
    public String[] genderLabels;

    /**
     * The SchedulerProvider used in this fragment.
     */
    public SchedulerProvider schedulers = RxSchedulers.schedulers;

    /**
     * A list of EditText field IDs that should be validated to ensure they have text before any API call is made.
     */
    public final List<Integer> requiredViewIds = new ArrayList<Integer>();

    /**
     * Constructor.
     */
    public AbstractUserInfoFragment() {
        // Only email, last name and first name must be non-blank before submitIfValid sends
        // anything; the other fields are optional.
        requiredViewIds.add(IdRes.levelup_user_email);
        requiredViewIds.add(IdRes.levelup_user_last_name);
        requiredViewIds.add(IdRes.levelup_user_first_name);
        // Resolved once per instance and read in onPrepareOptionsMenu to decide whether the
        // developer item is shown.
        this.settings = (DeveloperMenuAccessUseCase) DeveloperMenuDependencies.accessUseCase.getValue();
    }

    /**
     * Builds the request that saves the information entered in the form.
     */
    public UserInfoRequest.Builder buildRequest() {
        UserInfoRequest.Builder builder;
        // Each field below is null-checked, so a subclass layout that lacks a view just leaves out
        // that key.
        builder = new UserInfoRequest.Builder(requireContext(), new CacheRetriever());
        final String dateOfBirthString = getDateOfBirthString();
        // born_at is sent only when no user is loaded or the date differs from the stored one. For
        // example, stored "1990-05-01" with the same date in the field omits it, and an empty
        // field gives null, which is also omitted.
        if (user == null || !TextUtils.equals(dateOfBirthString, user.getBornAt())) {
            if (dateOfBirthString != null) {
                builder.put("born_at", dateOfBirthString);
            }
        }
        final TextView textView = (TextView) getView().findViewById(IdRes.levelup_user_email);
        if (textView != null) {
            final String string = textView.getText().toString();
            if (string != null) {
                builder.put("email", string);
            }
        }
        final TextView textView2 = (TextView) getView().findViewById(IdRes.levelup_user_first_name);
        if (textView2 != null) {
            final String string2 = textView2.getText().toString();
            if (string2 != null) {
                builder.put("first_name", string2);
            }
        }
        final String genderText = getGenderText();
        User.Gender gender = null;
        String customGender;
        if (!TextUtils.isEmpty(genderText)) {
            // The index into genderLabels picks the enum constant. For example, text equal to
            // genderLabels[1] maps to User.Gender.values()[1]. Text such as "Nonbinary" gives -1,
            // as does empty text, and is handled as custom. A label at index 3 or beyond would
            // also be treated as custom.
            final int index = Arrays.asList(genderLabels).indexOf(genderText);
            if (index == 0 || index == 1 || index == 2) {
                gender = User.Gender.values()[index];
                customGender = null;
            } else {
                // Text that matches no label is sent as a custom gender.
                gender = null;
                customGender = genderText;
            }
        } else {
            customGender = null;
        }
        // Both keys are put on every call, with null for whichever of gender and custom_gender
        // does not apply; the enum name is lowercased with Locale.US so the value does not depend
        // on the device locale.
        builder.put("gender", (gender == null) ? null : gender.name().toLowerCase(Locale.US));
        builder.put("custom_gender", customGender);
        final TextView textView3 = (TextView) getView().findViewById(IdRes.levelup_user_last_name);
        if (textView3 != null) {
            final String string3 = textView3.getText().toString();
            if (string3 != null) {
                builder.put("last_name", string3);
            }
        }
        final TextView textView4 = (TextView) getView().findViewById(IdRes.levelup_user_phone);
        if (textView4 != null) {
            // The phone text is passed even when empty, and the field is still found when
            // onViewCreated has set it GONE.
            builder.setPhone(textView4.getText().toString());
        }
        final CustomAttributesProvider customAttributesProvider = (CustomAttributesProvider) getView().findViewById(IdRes.levelup_user_custom_attributes);
        if (customAttributesProvider != null) {
            // If a user is loaded and has a custom attributes map, entries with a null value are
            // skipped. Without such a map, null values are put as well.
            final Map<String, String> userCustomAttributes = customAttributesProvider.getUserCustomAttributes();
            Map<String, String> customAttributes = null;
            if (user != null) {
                customAttributes = user.getCustomAttributes();
            }
            if (userCustomAttributes != null) {
                for (final String key : userCustomAttributes.keySet()) {
                    if (customAttributes != null && userCustomAttributes.get(key) == null) {
                        continue;
                    }
                    final String value = userCustomAttributes.get(key);
                    try {
                        // A JSONException drops only this key; the loop goes on with the remaining
                        // attributes.
                        builder.customAttributes.put(key, value);
                        continue;
                    }
                    catch (JSONException ex) {}
                }
            }
        }
        final TextView textView5 = (TextView) getView().findViewById(IdRes.levelup_user_new_password);
        if (textView5 != null) {
            final String string4 = textView5.getText().toString();
            // A blank field adds no new_password key, so submitting the form without typing a
            // password sends none.
            if (!TextUtils.isEmpty((CharSequence)string4) && string4 != null) {
                builder.put("new_password", string4);
            }
        }
        return builder;
    }

    /**
     * Receives the built request in submitIfValid; the returned worker is what actually runs it.
     */
    public abstract LevelUpWorkerFragment<?> createWorkerFragment(final ApiResponse data);

    public final String getDateOfBirthString() {
        final TextView textView = (TextView)getView().findViewById(IdRes.levelup_user_date_of_birth);
        if (textView != null) {
            final String string = textView.getText().toString();
            if (!TextUtils.isEmpty((CharSequence)string)) {
                try {
                    // Converts the locale's long date text back to an API date. With a US locale,
                    // "May 1, 1990" becomes "1990-05-01". Text not in that format throws a
                    // RuntimeException. Like the other field helpers, this needs getView() to be
                    // non-null.
                    return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(DateFormat.getLongDateFormat((Context)this.getActivity()).parse(string));
                }
                catch (ParseException ex) {
                    throw new RuntimeException((Throwable)ex);
                }
            }
        }
        return null;
    }

    /**
     * Returns the raw field text, which may be empty; null only when the layout has no gender
     * field.
     */
    public final String getGenderText() {
        final TextView textView = (TextView) getView().findViewById(IdRes.levelup_user_gender);
        if (textView != null) {
            return textView.getText().toString();
        }
        return null;
    }

    public abstract int getLayoutId();

    /**
     * Subclasses override this to show the skip item; onPrepareOptionsMenu reads it each time the
     * menu is prepared.
     */
    public boolean isSkipAllowed() {
        return false;
    }

    /**
     * Passed to SubscriptionFragment under useDefaultStateKey when bindUser adds it.
     */
    public abstract boolean isSubscriptionEnabled();

    /**
     * Called when the fragment is first created.
     */
    @Override
    public void onCreate(final Bundle state) {
        super.onCreate(state);
        setHasOptionsMenu(true);
        // On re-creation the user comes from the saved bundle; it is fetched when none was saved.
        if (state != null) {
            // The user saved by onSaveInstanceState may be null, in which case a fresh fetch
            // starts below.
            user = state.getParcelable(userKey);
        }
        if (user == null) {
            final DataSource dataSource = ApiDataSourceFactory.dataSource(requireContext(),
                    new ApiCacheRetriever(requireContext(), new CacheRetriever()));
            // The repository is a public field, so one assigned before onCreate is kept; otherwise
            // it is built on an API data source with caching.
            if (userRepository == null) {
                userRepository = new UserRepository(requireContext(), dataSource);
            }
            startUserFetch();
        }
        // bindUser and buildRequest both index this array, so it must be loaded before either of
        // them reads gender.
        genderLabels = getResources().getStringArray(ArrayRes.levelup_gender_labels);

        if (subscription != null) {
            // Disposing any earlier subscription keeps the submit listener to one, so a single
            // event never submits twice.
            subscription.dispose();
        }

        if (requireActivity() instanceof SubscriptionsHandler) {
            // Lets the host's submit events trigger the same validation and submission as the
            // on-screen button.
            subscription =
                    ((SubscriptionsHandler) requireActivity()).submitEvents()
                            .subscribe((Consumer<Object>) e -> submitIfValid());
        }
    }

    private void startUserFetch() {
        // Fetches on the io scheduler and delivers on the main thread. On error it falls back to
        // the first user from loadUser(). The subscription joins the composite so that onStop can
        // cancel it.
        mRxCompositeSubscription.add(userRepository.fetchUser()
            .subscribeOn(((DefaultSchedulers) schedulers).ioScheduler())
            .observeOn(((DefaultSchedulers) schedulers).mainThreadScheduler())
            .onErrorResumeNext(error -> userRepository.loadUser().first())
            .subscribe(user -> {
                setContentShown(true);
                bindUser(user);
        }));
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStop clears the composite, so a fetch cut off by stopping is restarted here. The
        // hasSubscriptions check keeps a fetch still in flight from being started twice.
        if (user == null && userRepository != null && !mRxCompositeSubscription.hasSubscriptions()) {
            startUserFetch();
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater menuInflater) {
        menuInflater.inflate(MenuRes.levelup_user_info_menu, menu);
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        return layoutInflater.inflate(getLayoutId(), viewGroup, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.dispose();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        if (menuItem.getItemId() == IdRes.levelup_user_info_developer_menu) {
            // The developer item is made visible only in onPrepareOptionsMenu, so this branch
            // fires only after that check has passed.
            startActivity(i_2.a((Context)requireActivity(),
                    StringResourceIds.levelup_activity_developer_menu));
            return true;
        }
        if (menuItem.getItemId() == IdRes.levelup_optional_user_info_skip) {
            // Skip continues the registration flow only inside RegistrationFlowActivity; anywhere
            // else the tap is consumed with no effect.
            if (getActivity() instanceof RegistrationFlowActivity) {
                ((RegistrationFlowActivity)getActivity()).startAssimilationFlow();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        final MenuItem item = menu.findItem(IdRes.levelup_optional_user_info_skip);
        // levelup_user_info_menu, inflated in onCreateOptionsMenu, must contain this item, since
        // it is used without a null check.
        item.setVisible(isSkipAllowed());

        // This can only make the developer item visible, never hide it. bindUser invalidates the
        // menu so the check runs again once a user is known.
        boolean isDeveloperMode = i_2.a(settings, requireContext(), user, MenuVisibility.Standard.INSTANCE);
        if (isDeveloperMode) {
            menu.findItem(IdRes.levelup_user_info_developer_menu)
                    .setVisible(true);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle bundle) {
        // A null user is stored as null, which makes onCreate fetch again on re-creation.
        bundle.putParcelable(userKey, user);
    }

    @Override
    public void onStop() {
        super.onStop();
        // clear() unsubscribes but leaves the composite reusable, which the restart in onStart
        // relies on.
        mRxCompositeSubscription.clear();
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        // Hidden until a user is available to bind.
        setContentShown(false);
        // One listener serves the date, gender and submit views and tells them apart by view ID.
        final ClickListener clickListener = new ClickListener();
        final View viewById = view.findViewById(IdRes.levelup_user_date_of_birth);
        if (viewById != null) {
            viewById.setOnClickListener(clickListener);
        }
        final View viewById2 = view.findViewById(IdRes.levelup_user_gender);
        if (viewById2 != null) {
            viewById2.setOnClickListener(clickListener);
        }
        final EditText editText = (EditText) view.findViewById(IdRes.levelup_user_phone);
        if (editText != null) {
            // The phone field and its formatting watcher are shown only when order ahead is
            // enabled; otherwise the field is hidden.
            if (getResources().getBoolean(BoolRes.levelup_is_order_ahead_enabled)) {
                editText.setVisibility(View.VISIBLE);
                editText.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
            } else {
                editText.setVisibility(View.GONE);
            }
        }
        // android.R.id.button1 is the submit button and goes through the same listener.
        final View viewById3 = view.findViewById(android.R.id.button1);
        if (viewById3 != null) {
            viewById3.setOnClickListener(clickListener);
        }
        // Covers a user restored from the bundle or fetched before the view existed; a later fetch
        // binds through startUserFetch instead.
        if (user != null) {
            setContentShown(true);
            bindUser(user);
        }
    }

    public final void setDateOfBirth(final Date date) {
        final TextView textView = (TextView)this.getView().findViewById(IdRes.levelup_user_date_of_birth);
        if (textView != null) {
            if (date != null) {
                // A null date clears the field, so getDateOfBirthString then returns null.
                textView.setText((CharSequence)DateFormat.getLongDateFormat((Context)this.getActivity()).format(date));
            }
            else {
                textView.setText((CharSequence)null);
            }
        }
    }

    public final void setGenderText(final String text) {
        final TextView textView = (TextView) getView().findViewById(IdRes.levelup_user_gender);
        if (textView != null) {
            textView.setText((CharSequence)text);
        }
    }

    public void bindUser(User user) {
        if (user == null) {
            return;
        }
        this.user = user;
        // The subscription fragment is added only once, tagged by its class name, and only when
        // shouldShowSubscription passes.
        if (shouldShowSubscription(user) && getChildFragmentManager().findFragmentByTag(SubscriptionFragment.class.getName()) == null) {
            final Fragment fragment = new SubscriptionFragment();
            final Bundle arguments = new Bundle();
            arguments.putBoolean(SubscriptionFragment.useDefaultStateKey, this.isSubscriptionEnabled());
            fragment.setArguments(arguments);
            final FragmentTransaction transaction = (FragmentTransaction) this.getChildFragmentManager().beginTransaction();
            transaction.add(IdRes.levelup_fragment_content_subscriptions, fragment, SubscriptionFragment.class.getName());
            transaction.commit();
        }
        final String bornAt = user.getBornAt();

        // An empty bornAt leaves the date field unchanged; an unparsable one is rethrown
        // unchecked.
        if (!TextUtils.isEmpty((CharSequence)bornAt)) {
            try {
                this.setDateOfBirth(i_2.c(bornAt));
            }
            catch (ParseException ex) {
                throw new RuntimeException((Throwable)ex);
            }
        }

        final String email = user.getEmail();
        final TextView textView = (TextView)this.getView().findViewById(IdRes.levelup_user_email);
        if (textView != null) {
            textView.setText((CharSequence)email);
        }

        final String firstName = user.getFirstName();
        final TextView textView2 = (TextView)this.getView().findViewById(IdRes.levelup_user_first_name);
        if (textView2 != null) {
            textView2.setText((CharSequence)firstName);
        }

        final User.Gender gender = user.getGender();
        // The ordinal indexes genderLabels, so ordinal 2 shows genderLabels[2]. A custom gender is
        // used only when the enum is null. With neither set, the field is left unchanged.
        if (gender != null) {
            this.setGenderText(this.genderLabels[gender.ordinal()]);
        }
        else if (user.getCustomGender() != null) {
            this.setGenderText(user.getCustomGender());
        }

        final String lastName = user.getLastName();
        final TextView textView3 = (TextView)this.getView().findViewById(IdRes.levelup_user_last_name);
        if (textView3 != null) {
            textView3.setText((CharSequence)lastName);
        }

        final String phone = user.getPhone();
        final TextView textView4 = (TextView)this.getView().findViewById(IdRes.levelup_user_phone);
        if (textView4 != null) {
            textView4.setText((CharSequence)phone);
        }

        final CustomAttributesProvider customAttributesProvider = (CustomAttributesProvider)this.getView().findViewById(IdRes.levelup_user_custom_attributes);
        if (customAttributesProvider != null) {
            customAttributesProvider.setUserCustomAttributes(user.getCustomAttributes());
        }
        // Forces onPrepareOptionsMenu to run again now that user is set, so the developer menu
        // check sees the user.
        requireActivity().invalidateOptionsMenu();
    }

    public final boolean shouldShowSubscription(User user) {
        // All four conditions must hold: the feature flag, a SubscriptionsHandler host, a loaded
        // user and a non-empty phone. A user without a phone never gets the subscription path.
        return org.koin.java.KoinJavaComponent.get(SubscriptionsFeature.class).a && requireActivity() instanceof SubscriptionsHandler && user != null && !TextUtils.isEmpty((CharSequence)user.getPhone());
    }

    public final void submitIfValid() {
        i_2.b(getView());
        boolean isValid = true;

        // There is no early exit, so every required field is checked; a required ID missing from
        // the layout counts as valid.
        for (final Integer resourceId : requiredViewIds) {
            final EditText editText = (EditText) getView().findViewById(resourceId);
            if (editText != null && !InputValidator.isNotBlank(editText)) {
                isValid = false;
            }
        }

        if (isValid) {
            final LevelUpWorkerFragment<?> worker = createWorkerFragment(buildRequest().build());
            // The lookup uses the worker's runtime class name as the tag, while the add below tags
            // it with LevelUpWorkerFragment's name.
            if (requireFragmentManager().findFragmentByTag(worker.getClass().getName()) == null) {
                final FragmentTransaction transaction = (FragmentTransaction) requireFragmentManager().beginTransaction();
                // Container ID 0 adds the worker without placing it in any view.
                transaction.add(0, worker, LevelUpWorkerFragment.class.getName());
                transaction.commit();
            }
            // This runs whenever the form is valid, whether or not a new worker was added.
            i_2.c(requireActivity(), "com.meldelia.levelup.ui.storage.preference.optional_info_confirmed", true);
        }
    }

    /**
     * Passes the picked date of birth to the parent fragment.
     */
    public static final class DateOfBirthPickerDialogFragmentImpl extends AbstractDateOfBirthPickerDialogFragment {
        @Override
        public void onDateOfBirthSet(final Date date) {
            // The cast relies on the dialog having been shown through this fragment's child
            // manager, as showDateOfBirthPicker does.
            AbstractUserInfoFragment.onDateOfBirthPicked((AbstractUserInfoFragment) this.getParentFragment(), date);
        }
    }

    final class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View view) {
            // Taps that arrive while the fragment is not resumed are ignored, so no dialog or
            // transaction starts then.
            if (!isResumed()) {
                return;
            }
            if (IdRes.levelup_user_date_of_birth == view.getId()) {
                AbstractUserInfoFragment.showDateOfBirthPicker(AbstractUserInfoFragment.this);
            } else if (IdRes.levelup_user_gender == view.getId()) {
                AbstractUserInfoFragment.showGenderPicker(AbstractUserInfoFragment.this);
            } else if (android.R.id.button1 == view.getId()) {
                final Context context = view.getContext();
                final AbstractUserInfoFragment fragment = AbstractUserInfoFragment.this;
                // When the subscription path applies, the button sends OPEN_SUBSCRIPTIONS to the
                // handler instead of submitting the form directly.
                if (AbstractUserInfoFragment.shouldShowSubscriptionFor(fragment, fragment.user)) {
                    ((SubscriptionsHandler) context).subscriptionEvents()
                            .onNext(ErrorStates.SubscriptionEventConstants.OPEN_SUBSCRIPTIONS);
                } else {
                    AbstractUserInfoFragment.submit(AbstractUserInfoFragment.this);
                }
            }
        }
    }

    /**
     * Passes the selected gender text to the parent fragment.
     */
    public static final class GenderPickerDialogFragmentImpl extends AbstractGenderPickerDialogFragment {
        @Override
        public void onGenderSelected(final String text) {
            // Like the date dialog, this depends on being shown through this fragment's child
            // manager for the parent cast to work.
            setGender((AbstractUserInfoFragment) getParentFragment(), text);
        }
    }
}
