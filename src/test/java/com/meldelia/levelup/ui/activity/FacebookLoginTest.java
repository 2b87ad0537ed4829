/*
 * Drives Facebook log-in from the registration screen, using helpers shared with SignUpTest. The
 * stub server has an account with an email and password but none linked to Facebook. The test
 * feeds back a logged-in Facebook result, waits for the link screen, and enters that email and
 * password there. It then checks that the app stored one OAuth token and that the server marks the
 * account as connected to Facebook.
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
import android.database.Cursor;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.facebook.login.FacebookResults;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.registration.AbstractFacebookLinkFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import app.provider.OAuthContract;
import stubs.api.ApiServer;

/**
 * Facebook log-in: the Facebook token is sent to the server; a Facebook account linked to no user
 * leads to the link screen, whose email and password link it and log the user in.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookLoginTest {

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
    public void unlinkedFacebookAccountIsLinkedWithEmailAndPassword() throws Exception {
        // This account is the one the link screen is given below. Linking needs an existing email
        // and password on the server.
        server.signUp("ann@example.com", "secret1", "Ann");
        final FragmentActivity activity = openRegistration();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.login_button).performClick();
        // The Facebook button starts the SDK's own activity, and its intent is kept so a result
        // can be returned for it.
        final Intent facebook = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
        // Robolectric returns a canned OK result for that intent, made by FacebookResults.loggedIn
        // with a token and a Facebook user id, as if the user had logged in there.
        Shadows.shadowOf(activity).receiveResult(facebook, Activity.RESULT_OK,
                FacebookResults.loggedIn(facebook, "fb-token-1", "1001"));

        // The token is checked with the server in the background, and the link screen only appears
        // once the server finds no linked user.
        waitFor(() -> shown(activity, AbstractFacebookLinkFragment.class) != null);
        assertNotNull(shown(activity, AbstractFacebookLinkFragment.class));
        ShadowLooper.idleMainLooper();
        final android.view.View link = shown(activity, AbstractFacebookLinkFragment.class).requireView();
        ((EditText) link.findViewById(android.R.id.text1)).setText("ann@example.com");
        ((EditText) link.findViewById(android.R.id.text2)).setText("secret1");
        link.findViewById(android.R.id.button1).performClick();

        final Context context = RuntimeEnvironment.getApplication();
        // Logging in writes the token to the OAuth provider, so the wait ends when its first row
        // appears. The assert then requires exactly one row.
        waitFor(() -> tokens(context) > 0);
        assertEquals(1, tokens(context));
        assertTrue(server.user("ann@example.com").get("connected_to_facebook").getAsBoolean());
    }

    /**
     * Counts the rows in the app's OAuth token provider.
     */
    private static int tokens(final Context context) {
        try (Cursor tokens = context.getContentResolver().query(
                OAuthContract.getContentUri(context), null, null, null, null)) {
            return tokens.getCount();
        }
    }
}
