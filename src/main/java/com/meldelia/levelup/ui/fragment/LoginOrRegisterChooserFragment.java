package com.meldelia.levelup.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.common.kit.base.util.helper.AnalyticsHelper;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.sdk.lib.ui.util.RequestCode;

/**
 * Provides UI to allow the user to choose between login or registration.
 */
public final class LoginOrRegisterChooserFragment extends Fragment {

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityResult(final int requestCode,
                                 final int resultCode,
                                 final Intent data) {
        // Check whether the result comes from the registration flow.
        final boolean fromRegistrationFlow = (requestCode == RequestCode.REGISTRATION_FLOW.code);

        // Only a successful registration result finishes the host with RESULT_OK. Any other result
        // leaves the user on the chooser.
        if (fromRegistrationFlow && (Activity.RESULT_OK == resultCode)) {
            // registration was successful, so finish with a successful result
            final Activity activity = requireActivity();
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(final LayoutInflater inflaterParam,
                             final ViewGroup containerParam,
                             final Bundle savedInstanceState) {
        return inflaterParam.inflate(LayoutRes.levelup_fragment_login_or_register_chooser, containerParam, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onViewCreated(final View viewParam,
                              final Bundle savedInstanceState) {
        {
            final View button1 = AnalyticsHelper.findView(viewParam, android.R.id.button1);
            button1.setOnClickListener(new ChooserClickListener());
        }
    }

    /**
     * Starts the registration flow.
     *
     * @param fragment the callback
     */
    public static void startRegistrationFlow(final LoginOrRegisterChooserFragment fragment) {
        final Intent intent = AnalyticsHelper.createIntent(fragment.requireContext(), StringResourceIds.levelup_activity_registration_flow);
        // The same request code is matched in onActivityResult to recognise this flow's result.
        fragment.startActivityForResult(intent, RequestCode.REGISTRATION_FLOW.code);
    }

    /**
     * Handles clicks on the chooser's buttons.
     */
    private final class ChooserClickListener implements View.OnClickListener {

        /**
         * {@inheritDoc}
         */
        @Override
        public void onClick(final View view) {
            // Don't do anything if we aren't ready to receive activity results. This can happen if
            // a button is clicked after onPause is called - results can only be received from
            // a started activity after the current activity hits onResume.

            if (!isResumed()) {
                return;
            }

            // Only button1 is handled; clicks from any other view id are ignored.
            switch (view.getId()) {
                case (android.R.id.button1): {
                    startRegistrationFlow(LoginOrRegisterChooserFragment.this);
                    break;
                }
            }
        }
    }
}
