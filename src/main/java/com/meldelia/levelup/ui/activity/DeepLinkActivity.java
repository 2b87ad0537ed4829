package com.meldelia.levelup.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.resources.strings.LayoutRes;

/**
 * An empty activity that is available to use as a deep link target.
 */
public final class DeepLinkActivity extends AppCompatActivity {
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.levelup_activity_deep_link);
    }
}
