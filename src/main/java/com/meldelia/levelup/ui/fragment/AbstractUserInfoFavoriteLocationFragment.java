package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.ui.fragment.dialog.AbstractFavoriteLocationPickerDialogFragment;
import com.meldelia.levelup.ui.screen.subscriptions.view.SubscriptionFragment;

import app.common.android.core.util.helpers.AnalyticsHelper;
import network.upload.CacheRetriever;
import network.upload.request.factory.UserInfoRequest;
import app.resources.strings.BoolRes;
import app.resources.strings.IdRes;
import app.loader.LocationListLoader;
import app.util.IdGenerator;
import app.ui.widget.CustomAttributesProvider;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;

/**
 * Abstract base class for user info screens that also let the user pick a favorite location.
 * <p/>
 * If you override {@link #onCreate(android.os.Bundle)}, please call through to the superclass
 * implementation.
 * <p/>
 * If you override {@link #onViewCreated(android.view.View, android.os.Bundle)} you <em>must</em> call through to the
 * superclass implementation to keep any logic intact.
 * <p/>
 * If you override {@link #onSaveInstanceState(android.os.Bundle)}, please call through to the superclass implementation.
 */
@SuppressWarnings("PMD.NumberOfChildren,PMD.TooManyMethods,PMD.GodClass")
public abstract class AbstractUserInfoFavoriteLocationFragment extends AbstractUserInfoFragment {

    /*
     * Constants.
     */

    /**
     * The bundle key used to store the locations object.
     */
    public static final String LOCATIONS_KEY = AnalyticsHelper.buildKey(AbstractUserInfoFavoriteLocationFragment.class,
            "mLocations");

    /**
     * The bundle key used to store any favorite location.
     */
    public static final String FAVORITE_LOCATION_KEY = AnalyticsHelper.buildKey(
            AbstractUserInfoFavoriteLocationFragment.class, "mFavoriteLocation");

    /**
     * The ID used when creating the Loader for Locations.
     */
    public static final int loaderId = IdGenerator.generateId();


    /**
     * The locations the user can choose a favorite location from.
     */
    public ArrayList<Location> locations;

    /**
     * Current Favorite Location, if any.
     */
    public Location favoriteLocation;

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // Content stays not ready until the location loader finishes in onLoadFinished.
        setContentReady(false);

        final AbstractUserInfoFragment.ClickListener onClickListener = new AbstractUserInfoFragment.ClickListener();
        final View dateOfBirthView = view.findViewById(IdRes.levelup_user_date_of_birth);
        if (null != dateOfBirthView) {
            dateOfBirthView.setOnClickListener(onClickListener);
        }

        final View genderView = view.findViewById(IdRes.levelup_user_gender);
        if (null != genderView) {
            genderView.setOnClickListener(onClickListener);
        }

        final EditText phoneView = (EditText) view.findViewById(IdRes.levelup_user_phone);
        if (null != phoneView) {
            // The phone field is shown only when order ahead is enabled, and only then does it
            // format input as a phone number.
            if (getResources().getBoolean(BoolRes.levelup_is_order_ahead_enabled)) {
                phoneView.setVisibility(View.VISIBLE);
                phoneView.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
            } else {
                phoneView.setVisibility(View.GONE);
            }
        }

        final View postalCodeView = view.findViewById(android.R.id.button1);
        if (null != postalCodeView) {
            postalCodeView.setOnClickListener(onClickListener);
        }

        // Unlike the optional views above, the favorite location view must exist in every layout
        // using this class.
        final View favoriteLocationView = AnalyticsHelper.findRequiredView(getView(),
                IdRes.levelup_user_favorite_location);
        favoriteLocationView.setOnClickListener(new FavoriteLocationClickListener());
        // Reapplies a favorite restored in onCreate to the freshly inflated view.
        if (null != favoriteLocation) {
            /*
             * This handles the case where we re-create the view in response to a configuration
             * change.
             */
            setFavoriteLocation(favoriteLocation);
        }

        final LoaderManager.LoaderCallbacks<List<Location>> loaderCallbacksObject = new LocationLoaderCallbacks();
        // loaderId is shared by every instance of this class, since it is static.
        LoaderManager.getInstance(this).initLoader(loaderId, null, loaderCallbacksObject);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != savedInstanceState) {
            // Locations are saved only when non-null, so this can stay null. The favorite is then
            // matched again once the loader delivers.
            locations = savedInstanceState.getParcelableArrayList(LOCATIONS_KEY);
            favoriteLocation = savedInstanceState.getParcelable(FAVORITE_LOCATION_KEY);
        }
    }

    /**
     * Saves the state of this fragment to a bundle.
     *
     * @param outState The bundle into which the state will be saved.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // The user goes under the base class key, so subclasses overriding this method must call
        // through or lose all of this state.
        outState.putParcelable(AbstractUserInfoFragment.userKey, user);
        if (locations != null) {
            outState.putParcelableArrayList(LOCATIONS_KEY, locations);
        }
        // A null favorite is stored as well, so a cleared choice stays cleared after restore.
        outState.putParcelable(FAVORITE_LOCATION_KEY, favoriteLocation);
    }

    @Override
    public UserInfoRequest.Builder buildRequest() {
        final UserInfoRequest.Builder builder = new UserInfoRequest.Builder(requireContext(),
                new CacheRetriever());

        /*
         * Add the birth date if it has changed.
         */
        String newBirthDate = getDateOfBirthString();
        //noinspection ConstantConditions
        if (null == user || !(TextUtils.equals(newBirthDate, user.getBornAt()))) {
            if (null != newBirthDate) {
                builder.put("born_at", newBirthDate);
            }
        }

        /*
         * Add the email.
         */
        TextView email = (TextView) getView().findViewById(IdRes.levelup_user_email);

        if (null != email) {
            String newEmail = email.getText().toString();
            if (null != newEmail) {
                builder.put("email", newEmail);
            }
        }

        /*
         * Add the first name.
         */
        TextView firstName = (TextView) getView().findViewById(IdRes.levelup_user_first_name);

        if (null != firstName) {
            String newFirstName = firstName.getText().toString();
            if (null != newFirstName) {
                builder.put("first_name", newFirstName);
            }
        }

        /*
         * Add the gender. If the custom selection was chosen, set custom_gender to its value.
         */
        String customGenderValue = getGenderText();
        User.Gender gender = null;
        // Empty gender text leaves both gender and custom_gender null.
        if (!TextUtils.isEmpty(customGenderValue)) {
            final List<String> genderList = Arrays.asList(genderLabels);
            final int index = genderList.indexOf(customGenderValue);
            // Only the first three labels map to User.Gender, by position. Any other text, such as
            // a free-form custom value, is sent as custom_gender with gender left null.
            if (index == 0 || index == 1 || index == 2) {
                gender = User.Gender.values()[index];
                customGenderValue = null;
            }
        } else {
            customGenderValue = null;
        }
        builder.put("gender", null == gender ? null : gender.name()
                .toLowerCase(Locale.US));
        builder.put("custom_gender", customGenderValue);

        /*
         * Add the last name.
         */
        TextView lastName = (TextView) getView().findViewById(IdRes.levelup_user_last_name);

        if (null != lastName) {
            String newLastName = lastName.getText().toString();
            if (null != newLastName) {
                builder.put("last_name", newLastName);
            }
        }

        /*
         * Add the phone number.
         */
        final TextView phone = (TextView) getView().findViewById(IdRes.levelup_user_phone);

        if (null != phone) {
            // The phone is sent even when the field is hidden because order ahead is off.
            builder.setPhone(phone.getText().toString());
        }

        /*
         * Add any custom attributes that have been edited.
         */
        CustomAttributesProvider customAttributesProvider = (CustomAttributesProvider) getView()
                .findViewById(IdRes.levelup_user_custom_attributes);
        if (null != customAttributesProvider) {
            Map<String, String> attributes = customAttributesProvider.getUserCustomAttributes();

            Map<String, String> originalAttributes = null;
            if (null != user) {
                originalAttributes = user.getCustomAttributes();
            }

            if (null != attributes) {
                for (String key : attributes.keySet()) {
                    // When the user already has attributes, entries with a null value are not
                    // sent. Without original attributes, null-valued entries are put as well.
                    if ((null != originalAttributes) && (null == attributes.get(key))) {
                        continue;
                    }
                    try {
                        builder.customAttributes.put(key, attributes.get(key));
                    } catch (final JSONException e) {
                        // An attribute that can't be added is left out of the request.
                    }
                }
            }
        }

        /*
         * Add the new password.
         */
        final TextView newPassword = (TextView) getView().findViewById(IdRes.levelup_user_new_password);

        if (null != newPassword) {
            final String theNewPassword = newPassword.getText().toString();

            // An empty new password is not sent, so the password stays unchanged.
            if (!TextUtils.isEmpty(theNewPassword) && (null != theNewPassword)) {
                builder.put("new_password", theNewPassword);
            }
        }

        /*
         * Add favorite location to the request.
         */
        if (null != favoriteLocation) {
            try {
                // The id is sent as a string so it round-trips through restoreFavoriteLocation,
                // which parses it back with Long.valueOf.
                builder.customAttributes.put("favorite_location", String.valueOf(favoriteLocation.getId()));
            } catch (final JSONException e) {
                // The favorite location is left out of the request if it can't be added.
            }
        }

        return builder;
    }

    /**
     * Applies the loaded locations to the fragment.
     *
     * @param locations
     *         List of locations to choose from.
     */
    public static void applyLocations(
            final AbstractUserInfoFavoriteLocationFragment fragment,
            final List<Location> locations) {
        fragment.setLocations(locations);
    }

    /**
     * Show the favorite location dialog, unless it is already shown.
     */
    public static void showFavoriteLocationDialog(
            final AbstractUserInfoFavoriteLocationFragment fragment) {

        final Fragment prev = fragment.getChildFragmentManager()
                .findFragmentByTag(FavoriteLocationDialogFragmentImpl.class.getName());
        // The tag lookup keeps a repeated tap from stacking a second dialog.
        if (null == prev) {
            final FavoriteLocationDialogFragmentImpl dialog = new FavoriteLocationDialogFragmentImpl();
            dialog.initArguments(new Bundle(), fragment.favoriteLocation, fragment.locations);
            // Shown on the child fragment manager so that getParentFragment in
            // FavoriteLocationDialogFragmentImpl returns this fragment.
            dialog.show(fragment.getChildFragmentManager(), FavoriteLocationDialogFragmentImpl.class.getName());
        }
    }

    /**
     * Actually apply the favorite location.
     *
     * @param location
     *         The Location object.
     */
    public static void applyFavoriteLocation(
            final AbstractUserInfoFavoriteLocationFragment fragment,
            final Location location) {
        fragment.setFavoriteLocation(location);
    }

    @Override
    public void bindUser(final User user) {
        // Binding happens only once. Later calls return before restoreFavoriteLocation, so the
        // favorite is then restored only through setLocations.
        if (null != this.user) {
            // We've already filled in the view hierarchy.
            return;
        }

        if (null != user) {
            this.user = user;

            // The subscription fragment is added only on the first bind, because of the early
            // return above.
            if (shouldShowSubscription(user)) {
                final Fragment subscription = new SubscriptionFragment();
                final Bundle args = new Bundle();
                args.putBoolean(SubscriptionFragment.useDefaultStateKey, isSubscriptionEnabled());
                subscription.setArguments(args);
                final FragmentTransaction transaction = getChildFragmentManager()
                        .beginTransaction();
                final FragmentTransaction backStackRecord = (FragmentTransaction) transaction;
                backStackRecord.add(IdRes.levelup_fragment_content_subscriptions,
                        subscription, SubscriptionFragment.class.getName());
                backStackRecord.commit();
            }

            /*
             * Apply each of the scalar values to the view hierarchy.
             */
            final String bornAtString = user.getBornAt();
            // An empty birth date is skipped, but an unparseable one crashes the screen.
            if (!TextUtils.isEmpty(bornAtString)) {
                try {
                    setDateOfBirth(AnalyticsHelper.parseDate(bornAtString));
                } catch (final ParseException e) {
                    // This would be bad.
                    throw new RuntimeException(e);
                }
            }

            final String email = user.getEmail();
            final TextView emailView = (TextView) getView().findViewById(IdRes.levelup_user_email);
            if (null != emailView) {
                emailView.setText(email);
            }

            final String firstName = user.getFirstName();
            final TextView firstNameView = (TextView) getView().findViewById(
                    IdRes.levelup_user_first_name);
            if (null != firstNameView) {
                firstNameView.setText(firstName);
            }

            final User.Gender gender = user.getGender();
            // A standard gender takes precedence over a custom one.
            if (null != gender) {
                final int index = gender.ordinal();
                // Relies on genderLabels being ordered exactly like User.Gender's constants, the
                // same positional rule buildRequest uses.
                final String genderLabel = genderLabels[index];
                setGenderText(genderLabel);
            } else if (null != user.getCustomGender()) {
                setGenderText(user.getCustomGender());
            }

            final String lastName = user.getLastName();
            final TextView lastNameView = (TextView) getView().findViewById(
                    IdRes.levelup_user_last_name);
            if (null != lastNameView) {
                lastNameView.setText(lastName);
            }

            final String phone = user.getPhone();
            final TextView phoneView = (TextView) getView().findViewById(IdRes.levelup_user_phone);
            if (null != phoneView) {
                phoneView.setText(phone);
            }

            /*
             * Apply any custom attributes.
             */
            final CustomAttributesProvider customAttributesProvider = (CustomAttributesProvider) getView()
                    .findViewById(IdRes.levelup_user_custom_attributes);
            if (null != customAttributesProvider) {
                customAttributesProvider.setUserCustomAttributes(user.getCustomAttributes());
            }

            /*
             * Invalidate the options menu so that any menu items that are dependent on the
             * presence of user information can be updated.
             */
            requireActivity().invalidateOptionsMenu();
        }

        // Runs even when user is null; restoreFavoriteLocation then does nothing.
        restoreFavoriteLocation();
    }


    public final void restoreFavoriteLocation() {
        /*
         * If the user has a Favorite Location, restore it. We use the list of Available Locations
         * to find the correct Location object. If we can't find a match just don't restore.
         */
        if (null != user && null != locations && null == favoriteLocation) {
            // The favorite is read back as a string from the user's custom attributes under
            // "favorite_location", the same key buildRequest writes it to.
            final String favoriteLocationId = (String) user.getCustomAttributes()
                    .get("favorite_location");

            if (!TextUtils.isEmpty(favoriteLocationId)) {
                for (final Location location : locations) {
                    // Long.valueOf throws NumberFormatException for a non-numeric stored id. The
                    // loop does not stop at a match, so if several locations share the id, the
                    // last one wins.
                    if (location.getId() == Long.valueOf(favoriteLocationId)) {
                        favoriteLocation = location;
                        setFavoriteLocation(favoriteLocation);
                    }
                }
            }
        }
    }

    /**
     * Sets the current Favorite Location to the TextView and updates {@link #favoriteLocation}.
     *
     * @param location
     *         The Location object.
     */
    public final void setFavoriteLocation(final Location location) {
        final TextView tv = (TextView) AnalyticsHelper.findRequiredView(getView(),
                IdRes.levelup_user_favorite_location);
        // The field is updated even for a null location, but the text then keeps its previous
        // value.
        favoriteLocation = location;
        if (null != location) {
            tv.setText(AnalyticsHelper.formatLocation(location, requireContext()));
        }
    }

    /**
     * Sets the Locations list.
     *
     * @param locations
     *         The list of Locations.
     */
    public final void setLocations(final List<Location> locations) {
        // Copies into an ArrayList, which onSaveInstanceState needs for putParcelableArrayList. It
        // also keeps later changes to the caller's list out of this fragment. A null list throws
        // here, which is why onLoadFinished checks for null first.
        this.locations = new ArrayList<>(locations);
        restoreFavoriteLocation();
    }


    /**
     * Simple {@link View.OnClickListener} that checks the view and calls the favorites dialog.
     */
    private final class FavoriteLocationClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View view) {
            // Ignores clicks while not resumed, because showing a dialog after state is saved
            // throws IllegalStateException.
            if (!AbstractUserInfoFavoriteLocationFragment.this.isResumed()) {
                return;
            }

            final int viewId = view.getId();

            if (IdRes.levelup_user_favorite_location == viewId) {
                showFavoriteLocationDialog(AbstractUserInfoFavoriteLocationFragment.this);
            }
        }
    }

    /**
     * {@link LoaderManager.LoaderCallbacks} implementation to handle creating the {@link LocationListLoader}
     * Loader, as well as notifying the UI on completion.
     */
    private final class LocationLoaderCallbacks implements LoaderManager.LoaderCallbacks<List<Location>> {
        @Override
        public Loader<List<Location>> onCreateLoader(final int id,
                final Bundle arguments) {
            return new LocationListLoader(requireContext(), null, null);
        }

        @Override
        public void onLoadFinished(final Loader<List<Location>> loader,
                final List<Location> data) {

            // When the activity is finishing, the locations are dropped and content is never
            // marked ready.
            if (requireActivity().isFinishing()) {
                return;
            }

            if (null != data) {
                applyLocations(AbstractUserInfoFavoriteLocationFragment.this, data);
            }

            // Marked ready even when no locations arrived, so the screen does not stay blocked.
            setContentReady(true);
        }

        @Override
        public void onLoaderReset(final Loader<List<Location>> loader) {
            // Nothing to do here.
        }

    }

    /**
     * Default impl of {@link AbstractFavoriteLocationPickerDialogFragment} that will call {@link
     * #applyFavoriteLocation(AbstractUserInfoFavoriteLocationFragment, Location)} with the picked
     * location.
     */
    public static final class FavoriteLocationDialogFragmentImpl extends
            AbstractFavoriteLocationPickerDialogFragment {

        @Override
        public void onLocationPicked(final Location location) {
            // The cast holds only while the dialog is shown from this fragment's child fragment
            // manager.
            applyFavoriteLocation((AbstractUserInfoFavoriteLocationFragment) getParentFragment(), location);
        }
    }
}
