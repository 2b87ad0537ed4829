package com.meldelia.levelup.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.ui.fragment.AbstractLocationDetailsFragment;

import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.sdk.lib.ui.base.LevelUpActivity;
import app.common.kit.base.util.helper.AnalyticsHelper;

/**
 * Activity that shows an {@link AbstractLocationDetailsFragment} in order to
 * display details about a {@code Location}.
 */
public class LocationDetailsActivity extends LevelUpActivity {
    /**
     * Intent extra key for the {@code Location} to show.
     */
    public static final String EXTRA_LOCATION = AnalyticsHelper.extra(
            LocationDetailsActivity.class, "location");

    /**
     * Create and return a new {@link AbstractLocationDetailsFragment}
     * for the given location.
     *
     * @param locationId the location ID to use for the fragment
     * @return a new LocationDetailsFragment instance, or subclass.
     */
    public AbstractLocationDetailsFragment createFragment(final long locationId) {
        AbstractLocationDetailsFragment details = new LocationDetailsFragment();
        // The location ID is passed to the fragment in a new arguments Bundle.
        details.setLocationId(new Bundle(), locationId);
        return details;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.levelup_activity_location_details);

        setTitle(StringResourceIds.levelup_title_location_details);

        // This check runs before the saved-state branch, so the activity fails on every creation,
        // recreation included, if it has no location extra.
        if (!getIntent().hasExtra(EXTRA_LOCATION)) {
            throw new IllegalArgumentException("location cannot be null");
        }

        // After recreation the fragment manager restores the fragment, so adding it again here
        // would give two copies.
        if (null == savedInstanceState) {
            final AbstractLocationDetailsFragment locationFragment;
            final Location location = getIntent().getParcelableExtra(EXTRA_LOCATION);

            locationFragment = createFragment(location.getId());

            final FragmentManager fragmentManager = getSupportFragmentManager();
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The fragment is tagged with its class name so it can be found later.
            transaction.add(IdRes.levelup_activity_content, locationFragment,
                    locationFragment.getClass().getName());
            transaction.commit();
        }
    }

    /**
     * The default {@link AbstractLocationDetailsFragment}, which does nothing
     * extra when a {@link Location} is bound.
     */
    public static final class LocationDetailsFragment extends AbstractLocationDetailsFragment {

        /**
         * {@inheritDoc}
         */
        @Override
        public void bindLocation(final Location location) {
        }
    }
}
