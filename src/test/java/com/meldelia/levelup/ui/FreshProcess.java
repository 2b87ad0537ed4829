package com.meldelia.levelup.ui;

import app.client.core.common.data.provider.AppDatabase;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Each test runs as a new process of the app would: the database singleton that an earlier
 * test's application opened is dropped before the application starts.
 */
public final class FreshProcess implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        AppDatabase.instance = null;
    }
}
