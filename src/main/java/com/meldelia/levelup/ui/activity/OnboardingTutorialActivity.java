/*
 * Runs a paged onboarding tutorial. onCreate reads header, subtext, color, image and layout arrays
 * from resources into static fields, then wires the skip button, the view pager and the page
 * indicator. The pager adapter makes one TutorialFragment per header. Each fragment reads its
 * page's entry from every static array by its position, so all five arrays must be at least as
 * long as headers. A page-change listener labels the button "done" on the last page and "skip" on
 * the others.
 */
package com.meldelia.levelup.ui.activity;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.meldelia.levelup.ui.view.ViewPagerIndicator;

import app.common.kit.base.util.helper.AnalyticsHelper;
import app.resources.strings.ArrayRes;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.main.core.ui.activity.BaseActivity;
import lib.sdk.core.ui.base.SkipClickListener;
import app.ui.widget.MissingViewException;

/**
 * Displays onboarding tutorial instructions.
 * <p/>
 * Presents the user with tutorial instructions in the form of paginated
 * fragments. Completed by tapping the "Done" or "Skip" button in any page.
 */
public class OnboardingTutorialActivity extends BaseActivity {
    /**
     * Set in onCreate; PageChangeListener later changes its label.
     */
    @Nullable
    public Button skipButton;

    /**
     * Set in onCreate before any listener or adapter is attached to it.
     */
    @Nullable
    public ViewPager viewPager;

    /** Headers for ViewPager. */
    @Nullable
    public static String[] headers;
    /** Subtext for ViewPager. */
    @Nullable
    public static String[] subtexts;
    /** Background colors for ViewPager. */
    @Nullable
    public static int[] backgroundColors;
    /** Image drawable resources for ViewPager. */
    @Nullable
    public static int[] imageResIds;
    /** Layout resources for ViewPager. */
    public static int[] layoutResIds;

    /**
     * Retrieve the viewPager
     *
     * @return the viewPager
     */
    @NonNull
    private ViewPager getViewPager() {
        // Marked non-null but returns the field, which stays null until onCreate runs. Only the
        // page listener calls it, and that listener exists only after onCreate.
        return viewPager;
    }

    /**
     * Retrieve the skipButton
     *
     * @return the skipButton
     */
    @NonNull
    private Button getSkipButton() {
        return skipButton;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.levelup_activity_onboarding_tutorial);

        // Returns null when the theme supplies no action bar, so it is hidden only when present.
        final androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.hide();
        }

        // The static arrays are replaced on every onCreate, so all pages read the values of the
        // latest activity instance.
        headers = getResources().getStringArray(ArrayRes.levelup_tutorial_headers);
        subtexts = getResources().getStringArray(ArrayRes.levelup_tutorial_subtext);
        backgroundColors = getResources().getIntArray(ArrayRes.levelup_tutorial_background_colors);

        // Read through a TypedArray so each entry resolves to a resource id. getResourceId returns
        // 0 for an entry that is not a resource reference.
        final TypedArray images = getResources().obtainTypedArray(ArrayRes.levelup_tutorial_images);
        imageResIds = new int[images.length()];

        for (int i = 0; i < images.length(); i++) {
            imageResIds[i] = images.getResourceId(i, 0);
        }

        // Recycled as soon as the ids are copied out; the TypedArray must not be read after this
        // point.
        images.recycle();

        final TypedArray layouts = getResources().obtainTypedArray(ArrayRes.levelup_tutorial_layouts);
        layoutResIds = new int[layouts.length()];

        for (int i = 0; i < layouts.length(); i++) {
            layoutResIds[i] = layouts.getResourceId(i, 0);
        }

        layouts.recycle();

        {
            // Each block looks up one required view and throws MissingViewException when the
            // layout lacks it, instead of failing later on null.
            final int id = IdRes.levelup_activity_onboarding_tutorial_button;

            final View view = findViewById(id);
            if (view == null) {
                throw new MissingViewException(this, id);
            }

            skipButton = (Button) view;
            skipButton.setOnClickListener(new SkipClickListener(this));
        }

        {
            final int id = IdRes.levelup_activity_onboarding_tutorial_viewpager;

            final View view = findViewById(id);
            if (view == null) {
                throw new MissingViewException(this, id);
            }

            // Must be set before the indicator block below uses viewPager.
            viewPager = (ViewPager) view;

        }

        {
            final int id = IdRes.view_pager_indicator;

            final View view = findViewById(id);
            if (view == null) {
                throw new MissingViewException(this, id);
            }

            // The cast requires the layout to use ViewPagerIndicator for this id.
            final ViewPagerIndicator viewPagerIndicator = (ViewPagerIndicator) view;

            // The page listener and the indicator both receive page changes. The indicator is
            // bound only after the adapter is in place.
            viewPager.addOnPageChangeListener(new PageChangeListener());
            viewPager.setAdapter(new TutorialPagerAdapter(getSupportFragmentManager()));
            viewPager.addOnPageChangeListener(viewPagerIndicator);
            viewPagerIndicator.setViewPager(viewPager);

        }
    }

    /**
     * Ignores both arguments and forwards false for each flag.
     */
    @Override
    public void setLocked(final boolean locked, final boolean fromCreate) {
        super.setLocked(false, false);
    }

    /** Switches the button text to "done" on the last page. */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(final int position) {
            // With four headers the count is 4, so position 3 shows "done" and positions 0 to 2
            // show "skip".
            if (position == getViewPager().getAdapter().getCount() - 1) {
                getSkipButton().setText(StringResourceIds.levelup_tutorial_done);
            } else {
                getSkipButton().setText(StringResourceIds.levelup_tutorial_skip);
            }
        }

        @Override
        public void onPageScrollStateChanged(final int state) {
        }
    }

    private class TutorialPagerAdapter extends FragmentPagerAdapter {

        /**
         * Hands the activity's support fragment manager to the base adapter.
         */
        public TutorialPagerAdapter(@NonNull final FragmentManager fm) {
            super(fm);
        }

        @Override
        @NonNull
        public Fragment getItem(final int pos) {
            // Creates a new page each time the adapter asks for a position.
            final TutorialFragment fragment = new TutorialFragment();
            // position is set as a field and not passed through the constructor; a recreated page
            // restores it from its saved state.
            fragment.position = pos;
            return fragment;
        }

        /**
         * Only headers sets the page count. Positions are also used to index the other four
         * arrays, so a shorter array throws ArrayIndexOutOfBoundsException when its page is built.
         */
        @Override
        public int getCount() {
            // Return the number of pages in the ViewPager.
            return headers.length;
        }
    }

    /**
     * Static, with a public no-argument constructor, so the framework can recreate it without an
     * outer activity instance.
     */
    public static class TutorialFragment extends Fragment {

        /** Saved-state key of the page's position. */
        private static final String POSITION_STATE_KEY =
                AnalyticsHelper.stateKey(TutorialFragment.class, "position");

        /**
         * Defaults to 0 until the adapter or the saved state sets it.
         */
        public int position;

        public TutorialFragment() {
        }

        @Override
        public void onCreate(@Nullable final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A page the framework recreates gets no position from the adapter; it keeps its own.
            if (savedInstanceState != null) {
                // Falls back to the current value when the key is absent.
                position = savedInstanceState.getInt(POSITION_STATE_KEY, position);
            }
        }

        @Override
        public void onSaveInstanceState(@NonNull final Bundle outState) {
            super.onSaveInstanceState(outState);
            // Stored here so that onCreate can read it back when the page is recreated.
            outState.putInt(POSITION_STATE_KEY, position);
        }

        @Override
        @NonNull
        public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container,
                final Bundle savedInstanceState) {

            // The page's layout must contain the header, subtext, background and image views
            // looked up below.
            final View rootView = inflater.inflate(layoutResIds[position], container, false);

            final TextView header = (TextView) AnalyticsHelper.findView(rootView,
                    IdRes.levelup_fragment_onboarding_tutorial_header);
            header.setText(headers[position]);

            final TextView subtext = (TextView) AnalyticsHelper.findView(rootView,
                    IdRes.levelup_fragment_onboarding_tutorial_subtext);
            subtext.setText(subtexts[position]);

            final View background = AnalyticsHelper.findView(rootView,
                    IdRes.levelup_fragment_onboarding_tutorial_background);
            background.setBackgroundColor(backgroundColors[position]);

            final ImageView image = (ImageView) AnalyticsHelper.findView(rootView,
                    IdRes.levelup_fragment_onboarding_tutorial_image);
            image.setImageResource(imageResIds[position]);

            return rootView;
        }
    }
}
