/*
 * Hosts an ExternalOnlineOrderingFragment and passes URLs to it. onCreate adds the fragment under
 * its class-name tag on first creation, and openUrl finds it by that tag and hands it the URL, so
 * openUrl needs onCreate to have run first.
 */
package com.meldelia.levelup.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentTransaction;

import com.meldelia.levelup.ui.fragment.ExternalOnlineOrderingFragment;

import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;

/**
 * Activity for displaying Online Ordering
 */
public class ExternalOnlineOrderingActivity extends AbstractOnlineOrderingActivity {

    @Override
    public void openUrl(final String url) {
        // Looks the fragment up by the tag used in onCreate, so both places must keep the same
        // tag.
        ExternalOnlineOrderingFragment fragment = (ExternalOnlineOrderingFragment)
                getSupportFragmentManager()
                .findFragmentByTag(ExternalOnlineOrderingFragment.class.getName());

        fragment.setExternalUrl(url);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.levelup_activity_external_online_ordering);

        // Skipped on recreation because the fragment manager restores the fragment together with
        // its tag.
        if (savedInstanceState == null) {
            final ExternalOnlineOrderingFragment webViewFragment =
                    new ExternalOnlineOrderingFragment();

            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            final FragmentTransaction backStackRecord = (FragmentTransaction) transaction;
            // Operation 1 adds the fragment to the container.
            backStackRecord.add(IdRes.levelup_activity_content, webViewFragment,
                    ExternalOnlineOrderingFragment.class.getName());
            backStackRecord.commit();
        }

    }

}
