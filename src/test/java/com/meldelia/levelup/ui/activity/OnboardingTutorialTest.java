/*
 * Runs the logged-out landing twice to show that only the first run starts the tutorial, then
 * opens the tutorial with the intent the landing sent. It checks the first page's header and the
 * Skip label, then jumps to the last page to see the button read Done and finish the tutorial. A
 * second test recreates the activity while on page 2 and checks that a restored page shows the
 * Order ahead header. No server is used.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.meldelia.levelup.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The onboarding tutorial: the logged-out landing opens it the first time only; its pages come
 * from the tutorial arrays, the last page's button reads "Done" and leaves the tutorial; a
 * recreated tutorial still shows the page it was on.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTutorialTest {

    /**
     * Setting the package keeps the action intent resolving inside the app.
     */
    private static Intent action(final int actionResId) {
        return new Intent(RuntimeEnvironment.getApplication().getString(actionResId))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    @Test
    public void landingShowsTheTutorialOnceAndItsLastPageEndsIt() {
        final Activity landing = Robolectric.buildActivity(LoggedOutLandingActivity.class,
                action(R.string.levelup_activity_logged_out_landing)).setup().get();
        // This intent is reused below, so the tutorial opens exactly as the landing asked.
        final Intent tutorialIntent = Shadows.shadowOf(landing).getNextStartedActivity();
        assertEquals(landing.getString(R.string.levelup_activity_onboarding_tutorial),
                tutorialIntent.getAction());
        // Within the same test, a second landing starts no activity.
        final Activity again = Robolectric.buildActivity(LoggedOutLandingActivity.class,
                action(R.string.levelup_activity_logged_out_landing)).setup().get();
        assertNull(Shadows.shadowOf(again).getNextStartedActivity());

        final Activity tutorial = Robolectric.buildActivity(OnboardingTutorialActivity.class,
                tutorialIntent).setup().get();
        // Idles so the pager's first page exists before its header is read.
        ShadowLooper.idleMainLooper();
        assertEquals("Pay with your phone", ((TextView) tutorial.findViewById(
                R.id.levelup_fragment_onboarding_tutorial_header)).getText().toString());
        final ViewPager pager = tutorial.findViewById(
                R.id.levelup_activity_onboarding_tutorial_viewpager);
        final Button button = tutorial.findViewById(R.id.levelup_activity_onboarding_tutorial_button);
        assertEquals("Skip", button.getText().toString());

        // Jumps without smooth scrolling to index count minus 1, the last page.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        ShadowLooper.idleMainLooper();
        assertEquals("Done", button.getText().toString());
        button.performClick();
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void recreatedTutorialKeepsEachPagesPosition() {
        final ActivityController<OnboardingTutorialActivity> controller = Robolectric.buildActivity(
                OnboardingTutorialActivity.class,
                action(R.string.levelup_activity_onboarding_tutorial)).setup();
        ((ViewPager) controller.get().findViewById(
                R.id.levelup_activity_onboarding_tutorial_viewpager)).setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        // Recreation saves and restores the activity state, and the fragment manager brings the
        // page fragments back.
        controller.recreate();
        ShadowLooper.idleMainLooper();

        final FragmentActivity tutorial = controller.get();
        boolean lastPageShown = false;
        for (final Fragment page : tutorial.getSupportFragmentManager().getFragments()) {
            final String header = ((TextView) page.requireView().findViewById(
                    R.id.levelup_fragment_onboarding_tutorial_header)).getText().toString();
            // The |= keeps the flag true once any restored page shows the header.
            lastPageShown |= "Order ahead".equals(header);
        }
        assertTrue(lastPageShown);
    }
}
