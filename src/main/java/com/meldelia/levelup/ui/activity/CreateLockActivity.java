/*
 * Lets the user create, confirm and later remove a lock password stored in SettingsStore. The
 * activity hosts LevelUpLockFragment, forwards key-up events to it, and shows result dialogs
 * through showLockDialog. The fragment starts locked and, on showing its content, switches to
 * unlocked when no password is stored, then picks its prompt. In locked mode, entering the stored
 * password removes it; in unlocked mode, the first entry is remembered in lastPassword and a
 * matching second entry is saved. isLocked and lastPassword survive recreation through the saved
 * instance state.
 */
package com.meldelia.levelup.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.meldelia.levelup.ui.fragment.AbstractLockFragment;
import com.meldelia.levelup.ui.fragment.dialog.BasicDialogFragment;

import app.common.kit.base.util.helper.AnalyticsHelper;
import app.main.core.sdk.storage.SettingsStore;
import app.resources.strings.BoolRes;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.main.core.ui.activity.BaseActivity;

/**
 * Allows the user to set a lock password, asking for it to be entered twice. The user is able to
 * remove the password by entering it in again.
 */
public class CreateLockActivity extends BaseActivity {

    /**
     * The tag check keeps a second dialog from stacking on one already showing, for example when a
     * password is entered again while the previous result is still open.
     */
    public static void showLockDialog(final CreateLockActivity activity, final String title, final String message) {
        if (activity.getSupportFragmentManager()
                .findFragmentByTag(BasicDialogFragment.class.getName()) == null) {

            BasicDialogFragment.newInstance(title, message, true)
                    .show(activity.getSupportFragmentManager(), BasicDialogFragment.class.getName());
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.levelup_activity_create_lock);

        setTitle(StringResourceIds.levelup_title_create_lock);
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        // Key events go to the lock fragment first, found by its class-name tag; the activity's
        // default handling runs only when the fragment is absent or returns false.
        final LevelUpLockFragment lockFrag =
                (LevelUpLockFragment) getSupportFragmentManager()
                        .findFragmentByTag(LevelUpLockFragment.class.getName());

        if (lockFrag != null && lockFrag.onKeyUp(keyCode, event)) {
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    public static final class LevelUpLockFragment extends AbstractLockFragment {
        public static final String KEY_IS_LOCKED =
                AnalyticsHelper.stateKey(LevelUpLockFragment.class, "mIsLocked");
        public static final String KEY_LAST_PASSWORD =
                AnalyticsHelper.stateKey(LevelUpLockFragment.class, "mLastPassword");

        /**
         * First entry while creating a password; the next entry is compared against it to confirm.
         */
        public String lastPassword;

        /**
         * True while a stored password must be entered to remove it; starts true and is cleared in
         * showProgress when nothing is stored.
         */
        public boolean isLocked = true;

        /**
         * Shows the content when {@code contentShown} is true, otherwise the progress indicator.
         */
        @Override
        public void showProgress(final boolean contentShown) {
            final boolean shouldAnimate;
            if (contentShown) {
                // Runs before the prompt is chosen, so an empty store yields the create prompt
                // instead of the enter prompt.
                if (TextUtils.isEmpty(getStoredPassword())) {
                    isLocked = false;
                }
                // Sets a prompt only when there is no message yet, so a restored or error message
                // is kept.
                if (TextUtils.isEmpty(getMessage())) {
                    if (isLocked) {
                        setMessage(getString(
                                StringResourceIds.levelup_lock_enter_password));
                    } else {
                        setMessage(getString(
                                StringResourceIds.levelup_lock_create_a_lock_password));
                    }
                }
            }

            // Cross-fades between the content view and the progress indicator.
            final View contentView =
                    AnalyticsHelper.requireViewById(getView(), IdRes.levelup_fragment_content);

            final View progressView =
                    AnalyticsHelper.requireViewById(getView(), android.R.id.progress);

            // Show one view and hide the other.
            final int progressVisibility;
            final int contentVisibility;

            // Animation resources, if we need them.
            final int contentAnim;
            final int progressAnim;

            if (contentShown) {
                // Animates only when the target view is not already visible, so repeated calls
                // with the same state do not replay the fade.
                shouldAnimate = contentView.getVisibility() != View.VISIBLE;
                progressVisibility = View.GONE;
                contentVisibility = View.VISIBLE;
                contentAnim = android.R.anim.fade_in;
                progressAnim = android.R.anim.fade_out;
            } else {
                shouldAnimate = progressView.getVisibility() != View.VISIBLE;
                progressVisibility = View.VISIBLE;
                contentVisibility = View.GONE;
                contentAnim = android.R.anim.fade_out;
                progressAnim = android.R.anim.fade_in;
            }

            // The levelup_test resource turns animations off; in that case, or when nothing
            // changes, any running animation is cleared before visibility is set.
            if (shouldAnimate && !getResources().getBoolean(BoolRes.levelup_test)) {
                progressView.startAnimation(
                        AnimationUtils.loadAnimation(getActivity(), progressAnim));
                contentView.startAnimation(
                        AnimationUtils.loadAnimation(getActivity(), contentAnim));
            } else {
                progressView.clearAnimation();
                contentView.clearAnimation();
            }

            progressView.setVisibility(progressVisibility);
            contentView.setVisibility(contentVisibility);

        }

        @Override
        public void onPasswordEntered(final String password) {
            if (isLocked) {
                // Removing the stored password needs an exact match; afterwards isLocked becomes
                // false, so the next entries follow the create path.
                if (TextUtils.equals(password, getStoredPassword())) {
                    SettingsStore.remove(requireContext(), true,
                            "com.meldelia.levelup.ui.storage.preference.string_security_password");
                    showLockDialog((CreateLockActivity) requireActivity(),
                            getString(StringResourceIds.levelup_lock_disabled_dialog_title),
                            getString(StringResourceIds.levelup_lock_disabled_dialog_message));
                    isLocked = false;
                } else {
                    setMessage(getString(StringResourceIds.levelup_lock_incorrect_password));
                }
            } else {
                // Example: entering 1234 stores it and asks for confirmation; entering 1243 then
                // shows the mismatch message and keeps 1234, so entering 1234 next saves it.
                if (TextUtils.isEmpty(lastPassword)) {
                    lastPassword = password;
                    setMessage(getString(StringResourceIds.levelup_lock_confirm_the_lock_password));
                } else if (TextUtils.equals(lastPassword, password)) {
                    SettingsStore.putString(requireContext(), true,
                            "com.meldelia.levelup.ui.storage.preference.string_security_password", password);
                    showLockDialog((CreateLockActivity) requireActivity(),
                            getString(StringResourceIds.levelup_lock_enabled_dialog_title),
                            getString(StringResourceIds.levelup_lock_enabled_dialog_message));
                } else {
                    setMessage(getString(
                            StringResourceIds.levelup_lock_passwords_do_not_match));
                }
            }
        }

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Restores the mode and first entry so a recreation between the two entries neither
            // restarts creation nor flips back to locked.
            if (savedInstanceState != null) {
                isLocked = savedInstanceState.getBoolean(KEY_IS_LOCKED);
                lastPassword = savedInstanceState.getString(KEY_LAST_PASSWORD);
            }
        }

        @Override
        public void onSaveInstanceState(final Bundle outState) {
            // Writes the base-class fields under AbstractLockFragment's keys together with this
            // fragment's two keys, which onCreate reads back.
            outState.putCharSequence(AbstractLockFragment.KEY_MESSAGE, message);
            outState.putString(AbstractLockFragment.KEY_ENTERED_PASSWORD, enteredPassword);
            outState.putString(AbstractLockFragment.KEY_STORED_PASSWORD, storedPassword);
            outState.putBoolean(KEY_IS_LOCKED, isLocked);
            outState.putString(KEY_LAST_PASSWORD, lastPassword);
        }
    }
}
