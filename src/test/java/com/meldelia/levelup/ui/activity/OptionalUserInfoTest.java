/*
 * Drives the sign-up and profile screens under Robolectric against a stub API server, started
 * before and stopped after each test. The first test goes from the email step through the name and
 * password step, skips the payment type, and answers the success screen with RESULT_OK. It then
 * edits the optional details form and checks that the server holds the new last name and that the
 * confirmed preference is stored. The second test recreates the profile screen once while the
 * server is held and once after the user is shown, checking that the content survives both.
 */
package com.meldelia.levelup.ui.activity;

import static com.meldelia.levelup.ui.activity.SignUpTest.openRegistration;
import static com.meldelia.levelup.ui.activity.SignUpTest.shown;
import static com.meldelia.levelup.ui.activity.SignUpTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.meldelia.levelup.ui.LoggedIn;
import com.meldelia.levelup.ui.R;
import app.common.kit.base.util.helper.AnalyticsHelper;
import com.meldelia.levelup.ui.fragment.AbstractSelectPaymentTypeFragment;
import com.meldelia.levelup.ui.fragment.AbstractUserInfoFragment;
import com.meldelia.levelup.ui.fragment.registration.AbstractSignUpFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stubs.api.ApiServer;

/**
 * Optional profile after sign-up: once the loyalty number is claimed, the optional details form
 * is shown; its submit saves the profile on the server, marks it confirmed and ends the flow.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionalUserInfoTest {

    /**
     * A fresh stub server for each test; every request in the tests goes to it.
     */
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void optionalDetailsFollowTheClaimAndAreSaved() throws Exception {
        server.addCampaign(1, "Points moved over", 500);
        // Opens the registration screen through the sign-up test's helper; button1 then submits
        // the email typed into text1.
        final FragmentActivity activity = openRegistration();
        ((EditText) activity.findViewById(android.R.id.text1)).setText("bob@example.com");
        activity.findViewById(android.R.id.button1).performClick();
        waitFor(() -> shown(activity, AbstractSignUpFragment.class) != null);
        // Runs pending main-thread work so the sign-up fragment's fields exist before they are
        // filled.
        ShadowLooper.idleMainLooper();
        ((EditText) activity.findViewById(R.id.levelup_user_first_name)).setText("Bob");
        ((EditText) activity.findViewById(R.id.levelup_user_last_name)).setText("Baker");
        ((EditText) activity.findViewById(android.R.id.text2)).setText("secret1");
        activity.findViewById(android.R.id.button1).performClick();
        waitFor(() -> shown(activity, AbstractSelectPaymentTypeFragment.class) != null);

        // Skipping the payment type is the step that leads to the assimilation success screen
        // being started.
        activity.findViewById(R.id.levelup_payment_type_skip).performClick();
        final String action = activity.getString(R.string.levelup_activity_assimilation_success);
        // A one-element array lets the lambda below store the intent, since a lambda can only
        // capture effectively final locals.
        final Intent[] started = new Intent[1];
        // Each poll takes one intent off the started queue, so other screens started earlier are
        // dropped until the one with the success action comes up.
        waitFor(() -> (started[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null
                && action.equals(started[0].getAction()));
        final Intent success = started[0];
        assertEquals(activity.getString(R.string.levelup_activity_assimilation_success),
                success.getAction());
        // Hands RESULT_OK back as if the success screen had returned; the flow answers by showing
        // the optional user info fragment.
        Shadows.shadowOf(activity).receiveResult(success, Activity.RESULT_OK, null);
        waitFor(() -> shown(activity, AbstractUserInfoFragment.class) != null);
        assertNotNull(shown(activity, AbstractUserInfoFragment.class));

        final EditText lastName = activity.findViewById(R.id.levelup_user_last_name);
        // Waits until the form has been filled from the loaded user, so the edit below is made on
        // a populated form.
        waitFor(() -> lastName.getText().length() > 0);
        lastName.setText("Parker");
        activity.findViewById(android.R.id.button1).performClick();
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        // The stub server's stored record shows that the submit reached it with the edited last
        // name.
        assertEquals("Parker", server.user("bob@example.com").get("last_name").getAsString());
        // The preference is read with a default of false, so the assertion only passes if the
        // submit stored true under this key.
        assertTrue(AnalyticsHelper.getBooleanPreference(activity,
                "com.meldelia.levelup.ui.storage.preference.optional_info_confirmed", false));
    }

    /**
     * Looks up the fragment in whatever activity the controller holds now, since recreate replaces
     * the instance and a saved reference would point at the old one.
     */
    private static AbstractUserInfoFragment profile(final ActivityController<UserProfileActivity> controller) {
        return (AbstractUserInfoFragment) shown(controller.get(),
                UserProfileActivity.UserProfileFragmentImpl.class);
    }

    @Test
    public void profileIsShownAgainWhenTheScreenIsRecreated() throws Exception {
        LoggedIn.ann(server);
        final Context context = RuntimeEnvironment.getApplication();
        final ActivityController<UserProfileActivity> controller;
        // The server answers nothing while its lock is held: recreated before the user arrives,
        // then again once it is shown.
        synchronized (server) {
            controller = Robolectric.buildActivity(UserProfileActivity.class,
                    new Intent(context, UserProfileActivity.class)).setup();
            // This recreation happens while the user request is still unanswered, which covers
            // restoring a screen that has no content yet.
            controller.recreate();
        }
        // Once the lock is released the server answers and the recreated screen shows the loaded
        // profile.
        waitFor(() -> profile(controller).isContentShown());
        // A second recreation, now with content shown; idling the looper lets the new instance
        // finish restoring before the checks.
        controller.recreate();
        ShadowLooper.idleMainLooper();

        assertTrue(profile(controller).isContentShown());
        // "Ann" is the first name of the user logged in by the helper, so it shows that the form
        // was refilled after recreation.
        assertEquals("Ann", ((EditText) controller.get().findViewById(R.id.levelup_user_first_name))
                .getText().toString());
    }
}
