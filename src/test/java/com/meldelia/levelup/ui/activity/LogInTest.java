/*
 * Signs a user up on the local ApiServer before each test. The test then drives the registration
 * screen opened by SignUpTest: email, continue, wait for the login fragment and its password
 * field, password, submit. The right password sets RESULT_OK and leaves exactly one token row in
 * the OAuth store. A wrong one shows a BasicDialogFragment carrying the server's message. The
 * waiting and fragment lookup helpers come from SignUpTest.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.provider.OAuthContract;
import com.meldelia.levelup.ui.fragment.dialog.BasicDialogFragment;
import com.meldelia.levelup.ui.fragment.registration.AbstractLoginFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubs.api.ApiServer;

/**
 * Log-in from the logged-out landing: a known email (GET v15 registration) leads to the password
 * form, whose submit asks POST v15 access_tokens and stores the token.
 */
@RunWith(RobolectricTestRunner.class)
public class LogInTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        // The account the tests log into; logIn types the same email.
        server.signUp("ann@example.com", "secret1", "Ann");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Returns as soon as submit is tapped; each caller waits for its own outcome.
     */
    private static FragmentActivity logIn(final String password) throws InterruptedException {
        final FragmentActivity activity = SignUpTest.openRegistration();
        ((EditText) activity.findViewById(android.R.id.text1)).setText("ann@example.com");
        activity.findViewById(android.R.id.button1).performClick();
        SignUpTest.waitFor(() -> SignUpTest.shown(activity, AbstractLoginFragment.class) != null);
        assertNotNull(SignUpTest.shown(activity, AbstractLoginFragment.class));
        // The fragment can be attached before its layout holds text2, so this second wait is
        // needed before typing the password.
        SignUpTest.waitFor(() -> activity.findViewById(android.R.id.text2) != null);
        ((EditText) activity.findViewById(android.R.id.text2)).setText(password);
        activity.findViewById(android.R.id.button1).performClick();
        return activity;
    }

    /**
     * The token is stored and the flow's result is set; with a loyalty number entered, the flow
     * goes on to claim the points (the assimilation step, not run here).
     */
    @Test
    public void logInStoresTheTokenAndSetsTheFlowsResult() throws Exception {
        final FragmentActivity activity = logIn("secret1");
        // Waits until the flow sets RESULT_OK before the token store is read.
        SignUpTest.waitFor(() -> Shadows.shadowOf(activity).getResultCode() == Activity.RESULT_OK);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        final Context context = RuntimeEnvironment.getApplication();
        // try-with-resources closes the cursor; a count of one means one token was stored.
        try (Cursor tokens = context.getContentResolver().query(
                OAuthContract.getContentUri(context), null, null, null, null)) {
            assertEquals(1, tokens.getCount());
        }
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        final FragmentActivity activity = logIn("wrong-one");
        // The server's reply appears in a dialog fragment, which is looked up once it is attached.
        SignUpTest.waitFor(() -> SignUpTest.shown(activity, BasicDialogFragment.class) != null);
        final DialogFragment dialog = (DialogFragment) SignUpTest.shown(activity, BasicDialogFragment.class);
        // String.valueOf turns the view's CharSequence into a String for comparison.
        assertEquals("Incorrect email or password.", String.valueOf(((TextView) dialog.getDialog()
                .findViewById(android.R.id.message)).getText()));
    }
}
