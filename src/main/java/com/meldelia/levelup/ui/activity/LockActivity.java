/*
 * Locks the app until the stored password is typed: the activity hosts LevelUpLockFragment and
 * passes key-up events to it, and the fragment checks each entry against getStoredPassword(). The
 * failed-attempt count is read through a PreferenceLoader started in onResume and written back on
 * success and in onPause. Until the count arrives it is -1, so an entry waits in pendingPassword
 * behind a progress dialog; onAttemptCountLoaded replays it, and DismissHandler then removes the
 * dialog. A correct entry finishes with RESULT_OK, and once the stored count reaches 6 the user is
 * logged out.
 */
package com.meldelia.levelup.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.meldelia.levelup.ui.fragment.AbstractLockFragment;
import com.meldelia.levelup.ui.fragment.dialog.ProgressDialogFragment;

import app.common.android.shared.helper.util.AnalyticsHelper;
import app.main.core.sdk.storage.SettingsStore;
import app.main.core.ui.R;
import app.main.core.ui.activity.BaseActivity;
import app.loader.PreferenceLoader;
import app.util.IdGenerator;

import java.lang.ref.WeakReference;

/**
 * An activity that locks the app until the stored password is entered. This is implemented with
 * {@link LevelUpLockFragment}.
 */

public class LockActivity extends BaseActivity {
    /**
     * A fragment that takes care of the lock/unlock screen.
     */
    public static final class LevelUpLockFragment extends AbstractLockFragment {
        /**
         * Assigned once when the class is initialized, so every instance of the fragment
         * initializes its loader under the same id.
         */
        private static final int loaderId = IdGenerator.generateId();

        /**
         * The attempt count is only known once the loader has loaded, but a password may be entered before that,
         * so we need to be able to keep track of the count if it's not been loaded yet. Set to -1 to mean "hasn't
         * been loaded".
         */
        private int failedAttempts = -1;
        /**
         * If a password was entered when the password attempt count store hasn't been loaded yet, we just keep it
         * so we can process it later.
         */
        private String pendingPassword;
        /**
         * Created in onCreate and used only to dismiss the progress dialog after a parked password
         * has been replayed.
         */
        private DismissHandler dismissHandler;
        private final PasswordAttemptLoaderCallbacks loaderCallbacks = new PasswordAttemptLoaderCallbacks();

        /**
         * Writes the count as a decimal string. It is skipped while the count is -1, so the
         * not-yet-loaded marker never overwrites the real stored value.
         */
        private void saveAttemptCount() {
            if (-1 != failedAttempts) {
                SettingsStore.putString(
                        requireContext(), true,
                        "com.meldelia.levelup.ui.storage.preference.integer_password_attempt_count",
                        Integer.toString(failedAttempts));
            }
        }

        @Override
        public void onPasswordEntered(final String password) {
            if (-1 == failedAttempts) {
                // we haven't gotten the attempt count (i.e., we haven't loaded the loader). we don't know if we're
                // going to log the user out or not. So, we need to block them from interacting with the app.
                pendingPassword = password;
                final FragmentManager fragmentManager = requireFragmentManager();
                // Checking the tag first stops a second early entry from stacking another dialog;
                // pendingPassword simply keeps the newest entry.
                if (null
                        == fragmentManager.findFragmentByTag(ProgressDialogFragment.class.getName())) {
                    ProgressDialogFragment
                            .newInstance(false, R.string.levelup_progress_dialog_default_text)
                            .show(fragmentManager, ProgressDialogFragment.class.getName());
                }
            } else if (TextUtils.equals(password, getStoredPassword())) {
                // A success resets the counter and saves it at once, so the next lock session
                // starts from zero.
                failedAttempts = 0;
                saveAttemptCount();
                final Activity activity = requireActivity();
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {
                // The count is reported after the increment, so the first wrong entry is tracked
                // as attempt 1.
                failedAttempts++;
                final Context context = requireContext();
                AnalyticsHelper.trackEvent(context.getString(R.string.levelup_analytics_category_ui_action),
                        context.getString(R.string.levelup_analytics_action_password_lock_attempt),
                        context.getString(R.string.levelup_analytics_label_password_attempt_number),
                        (long)failedAttempts);

                // Counts 1 to 5 only show the error. For example, a loaded count of 5 plus one
                // more wrong entry gives 6, which logs the user out.
                if (6 > failedAttempts) {
                    showMessage(getString(R.string.levelup_lock_incorrect_password));
                } else {
                    AnalyticsHelper.trackEventFromResources(requireContext(), R.string.levelup_analytics_category_ui_action,
                        R.string.levelup_analytics_action_password_lock_attempt, R.string.levelup_analytics_label_log_out);
                    AnalyticsHelper.logOutWithMessage(requireActivity(), R.string.levelup_lock_too_many_attempts);
                }
            }
        }

        @Override
        public void onPasswordRequired(final String passwordLock) {
            // An empty stored lock leaves nothing to check, so the activity finishes with
            // RESULT_OK at once. passwordLock must not be null, because isEmpty is called on it.
            if (passwordLock.isEmpty()) {
                final Activity activity = requireActivity();
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {
                // Fills the inherited fields and attaches one shared listener to every key view,
                // found by its tag name, and to backspace. Input is enabled only after that.
                password = passwordLock;
                titleView.setText(title);
                final KeyClickListener listener = new KeyClickListener();
                for (final String key : keyNames) {
                    getView().findViewWithTag(key).setOnClickListener(listener);
                }
                AnalyticsHelper.requireViewById(getView(), R.id.levelup_lock_key_backspace).setOnClickListener(listener);

                updateIndicators();
                setInputEnabled(true);
            }
        }

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Built here rather than in a field initializer, because requireActivity needs the
            // fragment to be attached.
            dismissHandler = new DismissHandler(requireActivity());
        }

        @Override
        public void onPause() {
            super.onPause();

            // Saving on pause keeps this session's failures when the user leaves the screen.
            saveAttemptCount();
        }

        @Override
        public void onResume() {
            super.onResume();

            // initLoader reuses the loader already registered under loaderId instead of creating a
            // new one, so resuming again does not start a second read.
            LoaderManager.getInstance(this)
                    .initLoader(loaderId, null, loaderCallbacks);
        }

        @Override
        public void onViewCreated(final View view, final Bundle savedInstanceState) {
            // Input stays disabled until onPasswordRequired supplies the stored lock.
            if (password == null) {
                setInputEnabled(false);
            }
            indicatorsView = view.findViewById(R.id.levelup_lock_indicators);
            titleView = view.findViewById(android.R.id.text1);
            keyNames = getResources().getStringArray(R.array.levelup_lock_key_names);
            keyValues = getResources().getIntArray(R.array.levelup_lock_key_values);

            // The prompt appears only when getInput() is empty.
            if (TextUtils.isEmpty(getInput())) {
                showMessage(getString(R.string.levelup_lock_enter_password));
            }
        }

        /**
         * savedCount is never null here, because onLoadFinished maps a missing value to 0.
         */
        private void onAttemptCountLoaded(final Integer savedCount) {
            failedAttempts = savedCount;
            // if we got a password event while the count wasn't loaded yet, then evaluate it now. This will also
            // take care of the progress bar.
            if (null != pendingPassword) {
                // This runs after failedAttempts is set, so the replay takes a compare branch
                // instead of parking the password again. The dismiss is posted as a message, so it
                // runs after this call, and it is skipped if the entry finished the activity.
                onPasswordEntered(pendingPassword);
                pendingPassword = null;
                dismissHandler.sendEmptyMessage(0);
            }
        }

        /**
         * Holds the activity weakly, so a queued message does not keep a destroyed activity
         * reachable.
         */
        private static class DismissHandler extends Handler {
            private final WeakReference<FragmentActivity> activityRef;

            DismissHandler(final FragmentActivity activity) {
                activityRef = new WeakReference<>(activity);
            }


            @Override
            public void handleMessage(final Message msg) {
                final FragmentActivity activity = activityRef.get();
                // Only message 0 is handled, matching what onAttemptCountLoaded sends. Nothing
                // happens once the activity is gone or finishing.
                if (msg.what == 0 && null != activity && !activity.isFinishing()) {
                    ProgressDialogFragment.dismissIfShown(activity.getSupportFragmentManager());
                }
            }

        }

        private final class PasswordAttemptLoaderCallbacks implements LoaderManager.LoaderCallbacks<Integer> {
            PasswordAttemptLoaderCallbacks() { }


            @Override
            public Loader<Integer> onCreateLoader(final int id, final Bundle args) {
                return new PreferenceLoader<>(
                        "com.meldelia.levelup.ui.storage.preference.integer_password_attempt_count",
                        Integer.class,
                        requireContext());
            }

            @Override
            public void onLoadFinished(final Loader<Integer> loader, final Integer data) {
                // Returning early avoids evaluating a pending password for an activity that is
                // already closing.
                if (requireActivity().isFinishing()) {
                    return;
                }
                // A missing preference counts as zero failures.
                if (null != data) {
                    onAttemptCountLoaded(data);
                } else {
                    onAttemptCountLoaded(0);
                }
            }

            @Override
            public void onLoaderReset(final Loader<Integer> loader) {
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.levelup_activity_lock);
        setTitle(R.string.levelup_title_lock);
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        // Finds the fragment by its class-name tag. If it is absent or does not consume the key,
        // default handling applies.
        final LevelUpLockFragment fragment =
                (LevelUpLockFragment)getSupportFragmentManager()
                        .findFragmentByTag(LevelUpLockFragment.class.getName());
        if (null != fragment && fragment.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void setProgressShown(final boolean show, final boolean animate) {
        // Ignores its arguments, so the base progress indicator never shows on the lock screen.
        super.setProgressShown(false, false);
    }
}
