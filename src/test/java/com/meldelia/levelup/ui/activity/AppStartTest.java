package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.application.LevelUpApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The app's start from its launcher: the manifest's application starts (every check in force,
 * Koin started) and the launcher opens the home screen by its action. HomeActivity itself is not
 * built yet, so the logged-out landing is not reached here.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensHome() {
        final Application application = RuntimeEnvironment.getApplication();
        assertTrue(application instanceof LevelUpApplication);
        assertNotNull(GlobalContext.getOrNull());

        Robolectric.buildActivity(LauncherActivity.class).setup();
        final Intent next = Shadows.shadowOf(application).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(application.getString(R.string.levelup_activity_main), next.getAction());
    }
}
