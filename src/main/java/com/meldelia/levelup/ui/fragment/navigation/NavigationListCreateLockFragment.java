/*
 * Shows a navigation item that lets the user turn the PIN lock on or off, labelled by whether a
 * lock value is stored. The view starts with its content hidden, and onActivityCreated starts a
 * CursorLoader on the preferences provider. When the loader delivers, onLoadFinished reads the
 * stored value and passes it through updateLockLabel to showLockState, which picks the label,
 * wires the click handler and reveals the content. Clicking the item starts the create-lock
 * activity.
 */
package com.meldelia.levelup.ui.fragment.navigation;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.ui.fragment.AbstractContentFragment;

import app.common.kit.base.util.helper.AnalyticsHelper;
import app.provider.PreferencesContract;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.util.IdGenerator;

import java.util.Locale;

/**
 * Fragment to handle the navigation item that enables or disables the PIN lock.
 */
public class NavigationListCreateLockFragment extends AbstractContentFragment implements
        View.OnClickListener {

    /**
     * Static, so every instance uses the same loader ID from IdGenerator.
     */
    public static final int loaderId = IdGenerator.nextId();

    /**
     * Loader callbacks for storage preferences.
     */
    private final class LockStatusLoaderCallbacks implements androidx.loader.app.LoaderManager.LoaderCallbacks {

        @Override
        public void onLoadFinished(final androidx.loader.content.Loader loader, final Object data) {
            final Cursor cursor = (Cursor) data;
            // Results delivered while the host activity is finishing are dropped, so the label and
            // listener are left untouched then.
            if (!requireActivity().isFinishing()) {
                Object[] logArgs = {loader.getId(), null};
                // An empty string stands for no stored row, which showLockState reads as lock
                // disabled.
                String lockCode = "";
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    // Only the first row is read, and the column lookup throws if the cursor has
                    // no value column.
                    lockCode = cursor.getString(cursor.getColumnIndexOrThrow("value"));
                }
                updateLockLabel(NavigationListCreateLockFragment.this, lockCode);
            }
        }

        @Override
        public void onLoaderReset(final androidx.loader.content.Loader loader) {
        }

        @Override
        public androidx.loader.content.Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
            Context context = requireContext();

            // Selects the value column of rows whose key equals the lock preference key; the
            // format call just yields "key = ?", and no sort order is given.
            return new androidx.loader.content.CursorLoader(context, PreferencesContract.getContentUri(context),
                    new String[] {
                        "value"
                }, String.format(Locale.US, "%s = ?", "key"),
                    new String[] {
                            "com.meldelia.levelup.ui.storage.preference.string_security_password"
                    }, null);
        }
    }

    /**
     * Shows the lock state of the given fragment.
     *
     * @param fragment the fragment to update.
     * @param lockValue the stored lock value, or an empty string.
     */
    public static void updateLockLabel(NavigationListCreateLockFragment fragment, String lockValue) {
        fragment.showLockState(lockValue);
    }

    /**
     * Sets Create/Lock item label.
     *
     * @param lockEnabled true if screen lock is enabled.
     */
    public void setLockLabel(final boolean lockEnabled) {
        TextView text1 = (TextView) AnalyticsHelper.requireViewById(getView(), IdRes.levelup_fragment_content);
        text1.setText(lockEnabled ? StringResourceIds.levelup_navigation_label_pin_lock_disable :
                StringResourceIds.levelup_navigation_label_pin_lock_enable);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initLoader reuses an existing loader with this ID if there is one, instead of querying
        // again.
        androidx.loader.app.LoaderManager.getInstance(this).initLoader(loaderId, null, new LockStatusLoaderCallbacks());
    }

    @Override
    public void onClick(final View v) {
        startActivity(AnalyticsHelper.createActionIntent(requireContext(),
                StringResourceIds.levelup_activity_create_lock));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.levelup_fragment_navigation_create_lock,
                container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Content stays hidden until the loader result reaches showLockState.
        setContentShown(false);
    }

    /**
     * Shows an update to the lock state.
     *
     * @param hashedPinValue the stored lock value if it exists or empty string.
     */
    public final void showLockState(String hashedPinValue) {
        // Any non-empty value counts as an enabled lock: "" gives the enable label, and anything
        // else gives the disable label.
        setLockLabel(!hashedPinValue.isEmpty());
        // The click handler is attached only once the lock state is known.
        AnalyticsHelper.requireViewById(getView(), IdRes.levelup_fragment_content).setOnClickListener(this);
        setContentShown(true);
    }
}
