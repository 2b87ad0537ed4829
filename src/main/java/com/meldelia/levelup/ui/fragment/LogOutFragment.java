package com.meldelia.levelup.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.meldelia.levelup.ui.fragment.dialog.ProgressDialogFragment;

import app.common.kit.base.util.helper.AnalyticsHelper;
import app.client.sdk.ui.session.SessionHelper;
import app.resources.strings.StringResourceIds;

/**
 * an invisible fragment that resumes the {@link LogOutTask} on {@link #onResume()}. The {@link
 * #navigateToMain()} method is called when the task completes if the fragment is resumed, or on
 * the next resume.
 */
public final class LogOutFragment extends Fragment {

    /** Determines if a progress dialog should be shown. */
    public final boolean showProgressDialog = true;

    /** Log out task. */
    public LogOutTask logOutTask;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained across activity recreation so that logOutTask survives.
        // onResume can then tell a fresh start from a return.
        setRetainInstance(true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (null != logOutTask) {
            // cancel(false) does not interrupt clearSession if it is already running. A cancelled
            // AsyncTask skips onPostExecute, so no navigation follows.
            logOutTask.cancel(false);
            logOutTask = null;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();

        // A null task means this instance has not started logging out yet.
        if (null == logOutTask) {
            // If we haven't started the task yet (freshly created fragment),
            // then let's go ahead and mark the user as logged out.

            if (showProgressDialog) {
                // We want to show a progress spinner, so go ahead and
                // show the dialog indicating that the user should wait.
                ProgressDialogFragment.newInstance(false, StringResourceIds.levelup_progress_dialog_logging_out)
                        .show(requireFragmentManager(), ProgressDialogFragment.class.getName());
            }

            // and start the clear session task.
            logOutTask = new LogOutTask();
            // THREAD_POOL_EXECUTOR keeps the task from queueing behind other AsyncTasks on the
            // default serial executor.
            logOutTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else if (AsyncTask.Status.FINISHED == logOutTask.getStatus()) {
            // good, we finished before the activity went away, so let's
            // go on to the next activity.
            navigateToMain();
        }
    }

    /**
     * Navigates to the main activity after logging out.
     */
    public final void navigateToMain() {
        if (showProgressDialog) {
            // The dialog is dismissed before navigating so it does not outlive this screen.
            ProgressDialogFragment.dismissIfShown(requireFragmentManager());
        }

        AnalyticsHelper.startActivityFrom(requireActivity(), AnalyticsHelper.createIntent(requireContext(), StringResourceIds.levelup_activity_main));
    }

    /**
     * An {@link AsyncTask} that exists solely to wipe the user state (i.e. clear the session) while
     * not blocking the ui thread.
     */
    private final class LogOutTask extends AsyncTask<Void, Void, Void> {

        /** we use the application context because this is a long-running task. */
        public final Context appContext;

        /**
         * create the task, capturing the app {@link Context}.
         */
        LogOutTask() {
            // Captured on the UI thread while the fragment is attached, since requireContext
            // throws otherwise. The application context avoids holding the activity while the task
            // runs.
            appContext = requireContext().getApplicationContext();
        }

        /**
         * clear the session on the background thread.
         *
         * @param voids NA
         * @return NA
         */
        @Override
        public Void doInBackground(final Void... voids) {
            SessionHelper.clearSession(appContext);
            return null;
        }

        /**
         * onPostExecute.
         *
         * @param aVoid Nothing.
         */
        @Override
        public void onPostExecute(final Void aVoid) {
            super.onPostExecute(aVoid);
            // When not resumed, navigation is deferred; the next onResume sees the FINISHED status
            // and navigates then.
            if (isResumed()) {
                finishFromTask(LogOutFragment.this);
            }
        }
    }

    /**
     * perform an action on completion of the {@link LogOutTask}.
     *
     * @param fragment the callback
     */
    public static void finishFromTask(final LogOutFragment fragment) {
        fragment.navigateToMain();
    }
}
