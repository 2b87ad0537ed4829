/*
 * Drives the sign-up path end to end under Robolectric, against a stub API server that is started
 * before each test and stopped after it. openRegistration builds the landing screen and follows
 * the intent its button starts into the registration flow. It then submits the loyalty step.
 * openSignUpForm submits an email and waits for the sign-up fragment, and fill submits the form.
 * Requests finish on worker threads, so waitFor keeps idling the main looper until a fragment
 * appears. shown looks fragments up by a tag equal to a class name.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.provider.OAuthContract;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.AbstractSelectPaymentTypeFragment;
import com.meldelia.levelup.ui.fragment.dialog.BasicDialogFragment;
import com.meldelia.levelup.ui.fragment.registration.AbstractSignUpFragment;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import stubs.api.ApiServer;

/**
 * Sign-up from the logged-out landing: an unknown email leads to the sign-up form, whose submit
 * creates the user (POST v15 users), stores the access token and goes on to the payment choice.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /**
     * Started in startServer and stopped in stopServer, so each test runs against its own server
     * instance.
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

    /** Opens the landing, clicks its button1 and opens the registration flow it asked for. */
    static FragmentActivity openRegistration() {
        final Context context = RuntimeEnvironment.getApplication();
        // The landing is launched by its action string with the app's package set on the intent.
        // setup takes it through create, start and resume, so its button exists before the click.
        final Activity landing = Robolectric.buildActivity(LoggedOutLandingActivity.class,
                new Intent(context.getString(R.string.levelup_activity_logged_out_landing))
                        .setPackage(context.getPackageName())).setup().get();
        landing.findViewById(android.R.id.button1).performClick();
        // Robolectric only records the intent the click started and does not launch it, so the
        // test builds the next screen itself from that intent.
        final Intent next = Shadows.shadowOf(landing).getNextStartedActivity();
        assertEquals(context.getString(R.string.levelup_activity_registration_flow), next.getAction());
        final FragmentActivity activity =
                Robolectric.buildActivity(RegistrationFlowActivity.class, next).setup().get();
        // The flow starts with the loyalty number (points moved over before registering).
        ((EditText) activity.findViewById(R.id.levelup_registration_loyalty)).setText("4242");
        // button1 is the flow's shared submit button. What it submits depends on the step being
        // shown, here the loyalty step.
        activity.findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Runs the main looper until the condition holds (the requests run on workers). */
    static void waitFor(final BooleanSupplier condition) throws InterruptedException {
        // Runs at most 100 rounds of 50 ms, about five seconds. It returns quietly on timeout, so
        // each caller asserts the condition again afterwards to get a clear failure.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Returns null unless the screen added a fragment under a tag equal to this class's full name.
     * An abstract type therefore works only when the concrete fragment is tagged with that
     * abstract name.
     */
    static Fragment shown(final FragmentActivity activity, final Class<?> type) {
        return activity.getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    private static FragmentActivity openSignUpForm(final String email) throws InterruptedException {
        final FragmentActivity activity = openRegistration();
        ((EditText) activity.findViewById(android.R.id.text1)).setText(email);
        activity.findViewById(android.R.id.button1).performClick();
        // The email check answers from a worker, so the form can appear only after the looper has
        // been idled.
        waitFor(() -> shown(activity, AbstractSignUpFragment.class) != null);
        assertNotNull(shown(activity, AbstractSignUpFragment.class));
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Every call sets the last name to the same value and varies only the first name and password,
     * so a test can break one of those two.
     */
    private static void fill(final FragmentActivity activity, final String first, final String password) {
        ((EditText) activity.findViewById(R.id.levelup_user_first_name)).setText(first);
        ((EditText) activity.findViewById(R.id.levelup_user_last_name)).setText("Baker");
        ((EditText) activity.findViewById(android.R.id.text2)).setText(password);
        // The same button1 submits this step too, now that the sign-up fragment is the one shown.
        activity.findViewById(android.R.id.button1).performClick();
    }

    @Test
    public void signUpStoresTheTokenAndGoesOnToThePaymentChoice() throws Exception {
        final FragmentActivity activity = openSignUpForm("bob@example.com");
        fill(activity, "Bob", "secret1");

        waitFor(() -> shown(activity, AbstractSelectPaymentTypeFragment.class) != null);
        assertNotNull(shown(activity, AbstractSelectPaymentTypeFragment.class));
        final Context context = RuntimeEnvironment.getApplication();
        // Exactly one row in the token provider shows the access token was written once.
        // try-with-resources closes the cursor.
        try (Cursor tokens = context.getContentResolver().query(
                OAuthContract.getContentUri(context), null, null, null, null)) {
            assertEquals(1, tokens.getCount());
        }
        // The flow reports success to whoever started it through its activity result.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
    }

    @Test
    public void blankFirstNameShowsItsFieldErrorAndTheServersRejectionIsShown() throws Exception {
        final FragmentActivity activity = openSignUpForm("bob@example.com");
        // A single space is rejected as blank, so whitespace-only input counts as empty. The error
        // is raised locally and needs only one looper pass, not waitFor.
        fill(activity, " ", "secret1");
        ShadowLooper.idleMainLooper();
        final EditText first = activity.findViewById(R.id.levelup_user_first_name);
        assertEquals(activity.getString(R.string.levelup_global_error_field_cannot_be_blank),
                String.valueOf(first.getError()));

        // A three-letter password gets past the form and reaches the server. The server's
        // rejection text comes back in a BasicDialogFragment.
        fill(activity, "Bob", "abc");
        waitFor(() -> shown(activity, BasicDialogFragment.class) != null);
        final DialogFragment dialog = (DialogFragment) shown(activity, BasicDialogFragment.class);
        assertEquals("Password is too short.", String.valueOf(((TextView) dialog.getDialog()
                .findViewById(android.R.id.message)).getText()));
        // After the rejection the flow stays on the form and never reaches the payment choice.
        assertNull(shown(activity, AbstractSelectPaymentTypeFragment.class));
    }
}
