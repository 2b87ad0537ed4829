package com.meldelia.levelup.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.meldelia.levelup.ui.fragment.AbstractIdleTimeoutFragment;

import app.provider.PreferencesContract;
import app.resources.strings.IntegerRes;
import app.resources.strings.StringResourceIds;
import app.main.core.ui.activity.BaseActivity;
import app.sdk.lib.ui.util.RequestCode;
import app.util.IdGenerator;
import d.k.a.a.f.g.i_2;

import java.util.Locale;

/**
 * An activity guarded by a PIN. A headless SecurityCheckFragment presents the lock screen after
 * the idle timeout and reports state changes through setLocked.
 */
public abstract class AbstractSecureLevelUpActivity extends BaseActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*
         * Add the headless fragment that tracks the lock state.
         */
        if (savedInstanceState == null) {
            // Added only on first creation. After recreation the fragment manager restores the
            // existing one, and adding again would give two.
            final AbstractIdleTimeoutFragment fragment = new SecurityCheckFragment();

            final Bundle args = new Bundle();
            fragment.putIdleTimeout(args, getResources().getInteger(IntegerRes.levelup_security_timeout_millis));

            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            final androidx.fragment.app.FragmentTransaction record = (androidx.fragment.app.FragmentTransaction) transaction;
            // The tag is the class name, which onUserInteraction uses to find the fragment.
            record.add(0, fragment, SecurityCheckFragment.class.getName());
            record.commit();
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();

        // Requires the fragment added in onCreate to be present under its class-name tag.
        SecurityCheckFragment fragment = (SecurityCheckFragment) getSupportFragmentManager()
                .findFragmentByTag(SecurityCheckFragment.class.getName());

        fragment.onUserInteraction();
    }

    /**
     * Called to set the lock state of the app.
     *
     * @param isLocked whether the app is locked or not.
     */
    public abstract void setLocked(boolean isLocked);


    public static class SecurityCheckFragment extends AbstractIdleTimeoutFragment {

        public static final String appLockedKey = i_2.c(SecurityCheckFragment
                .class, "mIsAppLocked");

        public static final int loaderId = IdGenerator.generateId();

        public static final String presentingLockKey = i_2.c(SecurityCheckFragment
                .class, "mIsPresentingLock");

        public static final String pinKey = i_2.c(SecurityCheckFragment
                .class, "mPin");

        /*
         * Elapsed realtime of the last unlock.
         */
        public static long lastUnlockTime = Long.MIN_VALUE;

        /**
         * @return true once the configured idle timeout has passed since {@link #lastUnlockTime}.
         */
        public final boolean hasIdleTimeoutElapsed() {
            // elapsedRealtime ignores wall-clock changes. Reaching the timeout exactly counts as
            // elapsed.
            return lastUnlockTime + getIdleTimeoutMilliseconds() <= SystemClock.elapsedRealtime();
        }

        /**
         * Whether the lock activity is currently presented.
         */
        public boolean isPresentingLock;

        public String pin;

        /*
         * The last lock state reported to the activity; starts locked.
         */
        public boolean wasLocked = true;

        /*
         * Presents the lock screen if a pin is set and the idle timeout has elapsed; otherwise
         * records an unlock and restarts the idle timer.
         */
        public final void checkLock() {
            // A null pin means the loader has not delivered yet, so nothing happens. An empty pin
            // never locks, and every check records an unlock.
            if (pin != null) {
                final boolean isLocked = !TextUtils.isEmpty(pin) && hasIdleTimeoutElapsed();

                /*
                 * Launch the presentation activity if necessary.
                 */
                if (isLocked && !isPresentingLock) {
                    // Set before starting the activity so that later checks do not present a
                    // second lock screen.
                    isPresentingLock = true;

                    final Intent intent = i_2
                            .a(requireContext(), StringResourceIds.levelup_activity_lock);

                    startActivityForResult(intent, RequestCode.SECURITY.code);
                }

                if (!isLocked) {
                    recordUnlockTime();

                    super.restartIdleTimer();
                }

                /*
                 * We check against the old state to avoid tearing down views unnecessarily.
                 */
                if (isLocked != wasLocked) {
                    (new Object[1])[0] = isLocked;

                    ((AbstractSecureLevelUpActivity) requireActivity())
                            .setLocked(isLocked);
                }

                wasLocked = isLocked;
            }
        }

        @Override
        public void restartIdleTimer() {
            // The unlock time is refreshed only while still within the timeout, so user
            // interaction after expiry does not unlock.
            if (!hasIdleTimeoutElapsed()) {
                recordUnlockTime();
            }

            super.restartIdleTimer();
        }


        @Override
        public void onResume() {
            super.onResume();

            // restartIdleTimer runs first. It leaves an expired time untouched, so the check below
            // still sees the timeout as elapsed.
            restartIdleTimer();

            if (hasIdleTimeoutElapsed()) {
                /*
                 * Only check the lock if the idle timeout has elapsed.
                 */
                checkLock();
            }
        }

        @Override
        public void onIdleTimeout() {
            /*
             * At this point we may be locked.
             */
            checkLock();
        }


        /**
         * Records an unlock time for our activity.
         */
        public final void recordUnlockTime() {
            lastUnlockTime = SystemClock.elapsedRealtime();
            (new Object[1])[0] = lastUnlockTime;

        }

        @Override
        public void onSaveInstanceState(final Bundle outState) {
            // Saved so a recreated fragment keeps its lock state and does not present the lock
            // screen twice.
            outState.putBoolean(appLockedKey, wasLocked);
            outState.putBoolean(presentingLockKey, isPresentingLock);
            outState.putString(pinKey, pin);
        }

        /**
         * A loader for a single shared preference pin.
         */
        private final class PinLoaderCallbacks implements androidx.loader.app.LoaderManager.LoaderCallbacks {
            @Override
            public androidx.loader.content.Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
                // Selects the "value" column of the row whose key is the security password
                // preference.
                return new androidx.loader.content.CursorLoader(requireContext(), PreferencesContract
                        .getContentUri(requireContext
                                ()), new String[]{
                        "value"}, String.format(Locale.US, "%s = ?", "key"), new String[]{
                        "com.meldelia.levelup.ui.storage.preference.string_security_password"},
                        null);
            }

            @Override
            public void onLoadFinished(final androidx.loader.content.Loader loader, final Object data) {
                final Cursor cursor = (Cursor) data;

                final Object[] logArgs = {loader.getId(), DatabaseUtils.dumpCursorToString(cursor)};

                // With no row the pin becomes empty rather than null, which lets checkLock act and
                // treat the app as unlocked.
                String pin = "";

                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    pin = cursor.getString(cursor.getColumnIndexOrThrow
                            ("value"));

                }


                SecurityCheckFragment.this.pin = pin;


                SecurityCheckFragment.refreshLock(SecurityCheckFragment.this);

            }

            @Override
            public void onLoaderReset(final androidx.loader.content.Loader loader) {
            }
        }

        /**
         * Handles the result of the lock activity: a cancelled result finishes the host activity,
         * an OK result records the unlock and re-checks the lock.
         */
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Other request codes are ignored, and result codes other than OK or CANCELED do
            // nothing.
            final boolean fromSecurityRequest = requestCode == RequestCode.SECURITY.code;

            if (fromSecurityRequest) {
                switch (resultCode) {
                    case Activity.RESULT_CANCELED:
                        /*
                         * If the user explicitly canceled the password request, we finish.
                         */
                        requireActivity().finish();

                        break;

                    case Activity.RESULT_OK:
                        // Cleared before recording the unlock. The following checkLock then finds
                        // the app unlocked and reports it through setLocked.
                        isPresentingLock = false;
                        recordUnlockTime();
                        checkLock();

                        break;
                    default:
                }

            }

        }

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            if (savedInstanceState != null) {
                // Defaults to true, so a missing key keeps the locked state.
                wasLocked = savedInstanceState.getBoolean(appLockedKey, true);
                isPresentingLock = savedInstanceState.getBoolean(presentingLockKey);
                pin = savedInstanceState.getString(pinKey);
            }

            // The pin loader starts on every creation. Until it delivers, pin holds the restored
            // value or null.
            androidx.loader.app.LoaderManager.getInstance(this).initLoader(SecurityCheckFragment.loaderId, null,
                    new PinLoaderCallbacks());
        }

        /*
         * Accessor used by the loader callbacks.
         */
        public static String setPin(final SecurityCheckFragment securityCheckFragment,
                                     final String pin) {

            securityCheckFragment.pin = pin;
            return pin;
        }

        /*
         * Accessor used by the loader callbacks.
         */
        public static void refreshLock(final SecurityCheckFragment securityCheckFragment) {
            securityCheckFragment.checkLock();
        }
    }

}
