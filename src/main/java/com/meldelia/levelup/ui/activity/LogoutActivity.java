/*
 * Hosts a LogOutFragment that is added by tag with no container view.
 */
package com.meldelia.levelup.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.meldelia.levelup.ui.fragment.LogOutFragment;

import app.main.core.ui.R;

/**
 * Container for the logout fragment.
 */

public final class LogoutActivity extends AppCompatActivity {
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.levelup_activity_logout);

        // Adds the fragment only on first creation. On recreation the fragment manager restores
        // the existing one, and adding it again would duplicate it.
        if (null == savedInstanceState) {
            getSupportFragmentManager().beginTransaction().add(new LogOutFragment(), LogOutFragment.class.getName())
                    .commit();
        }
    }
}
