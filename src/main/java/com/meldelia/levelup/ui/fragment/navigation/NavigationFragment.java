package com.meldelia.levelup.ui.fragment.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.resources.strings.BoolRes;
import app.resources.strings.DimenRes;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.sdk.lib.ui.StyleableIds;
import app.main.core.ui.activity.BaseActivity;
import app.ui.navigation.listeners.NavigationDrawerListener;
import app.ui.navigation.listeners.NavigationItemSelectedListener;

import java.util.Locale;

/**
 * A fragment used to display navigation controls.
 */
public class NavigationFragment extends Fragment {

    /**
     * The different modes in which the {@code NavigationFragment} works.
     */
    private interface NavigationMode {

        /**
         * Handles {@code Fragment#onPause()}.
         */
        void pause();

        /**
         * Handles {@code Fragment#onResume()}.
         */
        void resume();

        /**
         * Handles {@code Fragment#onActivityCreated(Bundle)}.
         */
        void setUp();
    }

    /**
     * The {@link NavigationMode} used to display navigation information.
     */
    public NavigationMode navigationMode;

    /**
     * {@link NavigationMode} corresponding to drawer-based navigation.
     */
    public class DrawerNavigationMode implements NavigationMode {
        /**
         * The drawer layout for this fragment.
         */
        public DrawerLayout drawerLayout;

        /**
         * The drawer view in this fragment.
         */
        public View drawerView;

        @Override
        public void pause() {
            // Close the drawer on pause.
            if (null != drawerLayout) {
                drawerLayout.closeDrawer(drawerView);
            }
        }

        @Override
        public void resume() {
            // nop
        }

        @Override
        public void setUp() {
            // requireActivity throws if the fragment is detached, and the cast only succeeds when
            // the host activity is an AppCompatActivity.
            final AppCompatActivity activity = ((AppCompatActivity) requireActivity());
            final androidx.appcompat.app.ActionBar actionBar = activity.getSupportActionBar();

            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);

            // Both views are looked up in the activity's layout, not the fragment's. They are null
            // when the activity has no drawer, and pause and the listener hookup below both
            // tolerate that.
            drawerLayout = (DrawerLayout) activity
                    .findViewById(IdRes.levelup_drawer_layout);
            drawerView = activity.findViewById(IdRes.levelup_navigation_drawer);

            // The listener is attached only when the layout has a drawer and the boolean resource
            // enables it.
            if (null != drawerLayout && getResources().getBoolean(
                    BoolRes.levelup_enable_hide_navigation_drawer_home_button)) {

                drawerLayout.addDrawerListener(new NavigationDrawerListener(this, actionBar));
            }
        }
    }

    /**
     * Default {@link NavigationMode}.
     */
    private class DefaultNavigationMode implements NavigationMode {

        @Override
        public void pause() {
            // nop
        }

        @Override
        public void resume() {
            // nop
        }

        @Override
        public void setUp() {
            final AppCompatActivity activity = ((AppCompatActivity) requireActivity());
            final androidx.appcompat.app.ActionBar actionBar = activity.getSupportActionBar();

            // Unlike the drawer and spinner modes, this mode tolerates an activity without a
            // support action bar.
            if (null != actionBar) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeButtonEnabled(true);
            }
        }
    }

    /**
     * {@link NavigationMode} for use with spinner-based navigation.
     */
    public class SpinnerNavigationMode implements NavigationMode {

        /**
         * The position of the selected element.
         */
        public int selectedPosition;

        /** The fragment this mode navigates for. */
        public final NavigationFragment navigationFragment = NavigationFragment.this;

        /**
         * Initializes a new {@code SpinnerNavigationMode} instance.
         */
        public SpinnerNavigationMode() {
            super();
        }

        @Override
        public void pause() {
            // nop
        }

        /**
         * Passes the index found in setUp back to the action bar on every resume.
         */
        @Override
        public void resume() {
            ((BaseActivity) requireActivity()).getSupportActionBar().setSelectedNavigationItem(selectedPosition);
        }

        @Override
        public void setUp() {
            // Throws AssertionError when the host activity is missing from the names array, before
            // the action bar is touched.
            selectedPosition = findCurrentActivityIndex();

            final AppCompatActivity activity = (AppCompatActivity) requireActivity();
            final androidx.appcompat.app.ActionBar actionBar = activity.getSupportActionBar();

            // Hide the title since it is replaced by the navigation spinner.
            actionBar.setDisplayOptions(0, androidx.appcompat.app.ActionBar.DISPLAY_SHOW_TITLE);
            actionBar.setNavigationMode(androidx.appcompat.app.ActionBar.NAVIGATION_MODE_LIST);

            // The adapter inflates with the context returned by the action bar rather than with
            // the activity.
            final BaseAdapter navigationAdapter = createAdapter(actionBar.getThemedContext(),
                    android.R.layout.simple_spinner_item);
            final NavigationItemSelectedListener callback = new NavigationItemSelectedListener(this);

            actionBar.setListNavigationCallbacks(navigationAdapter, callback);
        }
    }

    /**
     * This adapter provides customizable navigation that displays an icon next
     * to the label.
     */
    private static final class NavigationAdapter extends BaseAdapter {
        /**
         * Context to inflate with.
         */
        public final Context context;
        /**
         * Layout inflater.
         */
        public final LayoutInflater inflater;
        /**
         * The layout used to inflate each item.
         */
        public final int itemLayoutResId;
        /**
         * The full names of result activity classes. Ordered by position in the
         * spinner.
         */
        public final String[] itemNames;
        /**
         * The icons.
         */
        public final int[] iconResIds;
        /**
         * The labels.
         */
        public final CharSequence[] labels;

        /**
         * Initializes a new {@code NavigationAdapter} instance.
         * 
         * @param context the current context.
         * @param itemLayoutResId the item layout.
         * @param itemNames the items' {@link java.lang.Class} name.
         * @param iconResIds the icons array.
         * @param labels the labels array.
         */
        public NavigationAdapter(final Context context, final int itemLayoutResId,
                final String[] itemNames, final int[] iconResIds, final CharSequence[] labels) {

            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.itemLayoutResId = itemLayoutResId;
            this.itemNames = itemNames;
            this.iconResIds = iconResIds;
            this.labels = labels;
        }

        @Override
        public int getCount() {
            // The count comes from itemNames only. labels and iconResIds are indexed by the same
            // position, so each needs at least as many entries, or getView throws
            // ArrayIndexOutOfBoundsException.
            return itemNames.length;
        }

        @Override
        public View getDropDownView(final int i, final View convertView, final ViewGroup parent) {
            // Drop-down rows always use the platform drop-down layout, whatever itemLayoutResId
            // is.
            return inflateItemView(android.R.layout.simple_spinner_dropdown_item, i, convertView,
                    parent);
        }

        @Override
        public Object getItem(final int position) {
            return itemNames[position];
        }

        @Override
        public long getItemId(final int position) {
            // The position doubles as the item ID.
            return position;
        }

        @Override
        public View getView(final int position, final View convertView,
                final ViewGroup parent) {
            return inflateItemView(itemLayoutResId, position, convertView, parent);
        }

        /**
         * Inflates a view of a given type. Creates a new or recycles a view.
         * 
         * @param layoutResId the layout ID to inflate. Must be an
         *        {@link TextView} layout.
         * @param position the position of the element.
         * @param convertView the old view to reuse, if possible.
         * @param parent the parent that this view will eventually be attached
         *        to.
         * @return a view corresponding to the data at the specified position.
         */
        public View inflateItemView(int layoutResId, int position, View convertView,
                ViewGroup parent) {
            final int viewType = getItemViewType(position);
            final Integer viewTypeTag = null != convertView
                    ? (Integer) convertView.getTag(IdRes.levelup_list_item_view_type) : null;

            // Recycle only if view is not null, a viewTypeTag exists and the
            // view is of a similar type.
            final View targetConvertView = null != viewTypeTag && viewType == viewTypeTag ?
                    convertView : null;

            final TextView text1;
            final View view;

            if (null == targetConvertView) {
                view = inflater.inflate(layoutResId, parent, false);
                // The layout must contain a TextView with id android.R.id.text1, or the next call
                // throws NullPointerException.
                text1 = (TextView) view.findViewById(android.R.id.text1);
                // Padding is set only on fresh inflation. Recycled views keep the padding from
                // their first inflation.
                text1.setCompoundDrawablePadding(context.getResources()
                        .getDimensionPixelSize(DimenRes.levelup_padding_start));
            } else {
                view = targetConvertView;
                text1 = (TextView) view.findViewById(android.R.id.text1);
            }

            text1.setText(labels[position]);
            // The icon goes on the left side, and 0 leaves top, right and bottom without a
            // drawable.
            text1.setCompoundDrawablesWithIntrinsicBounds(iconResIds[position], 0, 0, 0);

            // This tag is what lets a later call recycle the view. An untagged convertView is
            // never reused.
            view.setTag(IdRes.levelup_list_item_view_type, viewType);

            return view;
        }
    }

    /**
     * Find the index of the current activity.
     *
     * @return the current activity's index.
     */
    public final int findCurrentActivityIndex() {
        // -1 marks not found. If a name appears twice, the first match wins.
        int result = -1;

        final Activity activity = requireActivity();
        final int namesResId = getNamesResId();

        final String[] activityNames = activity.getResources().getStringArray(namesResId);
        for (int i = 0; i < activityNames.length; i++) {
            // The comparison uses the fully qualified class name, so array entries must include
            // the package, as getName() returns it.
            if (activity.getClass().getName().equals(activityNames[i])) {
                result = i;
                break;
            }
        }

        // A host missing from the array is treated as a programming error and not recovered from.
        if (-1 == result) {
            throw new AssertionError(String.format(Locale.US, "Activity class name %s isn't in %s",
                    activity.getClass().getName(), activity.getResources().getResourceEntryName(namesResId)));
        }
        Object[] logArgs = {activity.getClass().getName(), result};

        return result;
    }

    /**
     * Gets the labels of the different screens.
     * 
     * @return the labels' array identifier.
     */
    public int getLabelsResId() {
        // Subclasses using spinner mode must override this and the two methods below, because the
        // base versions always throw.
        throw new UnsupportedOperationException("Override this method to for list navigation.");
    }

    /**
     * Gets the full names of the different screens.
     * 
     * @return the full names' array identifier.
     */
    public int getNamesResId() {
        throw new UnsupportedOperationException("Override this method for list navigation.");
    }
    
    /**
     * Gets the icon array resource identifier.
     * 
     * @return the icon array resource identifier.
     */
    public int getIconsResId() {
        throw new UnsupportedOperationException("Override this method for list navigation.");
    }
    
    /**
     * @return the Ids associated with {@link #getIconsResId()}.
     */
    public final int[] getIconResIds() {
        // Declared outside the try so that finally can recycle it. It stays null if
        // obtainTypedArray throws.
        TypedArray icons = null;
        try {
            icons = getResources().obtainTypedArray(getIconsResId());
            int[] resIds = new int[icons.length()];

            for (int i = 0; i < icons.length(); i++) {
                // -1 is stored for an entry that is not a resource reference.
                resIds[i] = icons.getResourceId(i, -1);
            }
            return resIds;
        } finally {
            if (null != icons) {
                // Runs on the return path as well as on exceptions, so the TypedArray is always
                // recycled once obtained.
                icons.recycle();
            }
        }
    }

    /**
     * Initializes an adapter.
     *
     * @param context the current context.
     * @param layout the id of the layout used to inflate the spinner's popup view.
     * @return a new spinner adapter.
     */
    public final BaseAdapter createAdapter(final Context context, int layout) {
        // All three arrays are reloaded on every call, and the adapter pairs them by position.
        final String[] names = context.getResources().getStringArray(getNamesResId());
        final CharSequence[] labels = context.getResources().getTextArray(getLabelsResId());
        return new NavigationAdapter(context, layout, names, getIconResIds(), labels);
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final BaseActivity activity = (BaseActivity) requireActivity();

        // 0 is also the fallback when the theme does not set the attribute, which selects
        // DefaultNavigationMode.
        int navigationModeInt = 0;

        final TypedArray typedArray = activity.obtainStyledAttributes(
                StyleableIds.LevelUpActivity);
        try {
            navigationModeInt = typedArray
                    .getInt(StyleableIds.LevelUpActivity_levelup_navigationMode, 0);
        } finally {
            // Recycled in finally so that a failed read still releases the styled attributes.
            typedArray.recycle();
        }

        final NavigationMode mode;
        // Only 0, 1 and 3 are accepted. Any other value throws AssertionError.
        switch (navigationModeInt) {
            case 0:
                mode = new DefaultNavigationMode();
                break;
            case 1:
                mode = new SpinnerNavigationMode();
                break;
            case 3:
                mode = new DrawerNavigationMode();
                break;
            default:
                throw new AssertionError(String.format(Locale.US,
                        "Unknown navigation mode %d", navigationModeInt));
        }

        // Assigned before setUp runs, so onPause and onResume call into this mode from here on,
        // even if setUp throws.
        navigationMode = mode;
        navigationMode.setUp();
    }

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);

        // Checking at attach means the BaseActivity casts in onActivityCreated and
        // SpinnerNavigationMode.resume cannot fail later.
        if (!(context instanceof BaseActivity)) {
            throw new IllegalStateException(String.format(Locale.US, "%s must be hosted by %s",
                    NavigationFragment.class.getName(), BaseActivity.class.getName()));
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // When the fragment was not inflated from a layout tag, it has no view at all.
        if (!isInLayout()) {
            return null;
        }

        // Only inflate an empty placeholder layout when declared in a layout.
        return inflater.inflate(LayoutRes.levelup_view_empty, container, false);
    }

    @Override
    public final void onPause() {
        // navigationMode stays null until onActivityCreated runs. The mode pauses before the
        // superclass does.
        if (null != navigationMode) {
            navigationMode.pause();
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (null != navigationMode) {
            navigationMode.resume();
        }
    }
}
