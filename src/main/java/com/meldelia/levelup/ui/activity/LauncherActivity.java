package com.meldelia.levelup.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import app.common.kit.base.util.helper.AnalyticsHelper;
import app.resources.strings.StringResourceIds;
import app.sdk.lib.ui.base.LevelUpLauncherActivity;

/**
 * Launcher activity that opens the activity named by the main activity string resource.
 */
public final class LauncherActivity extends LevelUpLauncherActivity {

    @Override
    public Intent getLaunchIntent() {
        // The target activity comes from the levelup_activity_main string, so changing that string
        // changes the launched screen.
        return AnalyticsHelper.createIntent(this, getString(StringResourceIds.levelup_activity_main));
    }

    @Override
    public Bundle getLaunchOptions() {
        // No extra launch options.
        return null;
    }
}
