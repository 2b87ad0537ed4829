package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.meldelia.levelup.ui.LoggedIn;
import com.meldelia.levelup.ui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.api.ApiServer;

/** Edit profile: the user is fetched into the form, and the edited fields are saved on the server. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private FragmentActivity openProfile() throws InterruptedException {
        LoggedIn.ann(server);
        final Context context = RuntimeEnvironment.getApplication();
        final FragmentActivity activity = Robolectric.buildActivity(UserProfileActivity.class,
                new Intent(context.getString(R.string.levelup_activity_user_profile))
                        .setPackage(context.getPackageName())).setup().get();
        final EditText firstName = activity.findViewById(R.id.levelup_user_first_name);
        for (int i = 0; i < 100 && firstName.getText().length() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Ann", firstName.getText().toString());
        return activity;
    }

    @Test
    public void editedProfileIsSavedAndTheScreenCloses() throws Exception {
        final FragmentActivity activity = openProfile();
        ((EditText) activity.findViewById(R.id.levelup_user_last_name)).setText("Lee");
        ((EditText) activity.findViewById(R.id.levelup_user_new_password)).setText("newsecret");
        activity.findViewById(android.R.id.button1).performClick();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(activity.isFinishing());
        assertEquals("Lee", server.user("ann@example.com").get("last_name").getAsString());
    }

    @Test
    public void blankLastNameShowsTheFieldErrorAndSavesNothing() throws Exception {
        final FragmentActivity activity = openProfile();
        final EditText lastName = activity.findViewById(R.id.levelup_user_last_name);
        activity.findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.levelup_global_error_field_cannot_be_blank),
                lastName.getError().toString());
        assertFalse(activity.isFinishing());
        assertFalse(server.user("ann@example.com").has("last_name"));
    }
}
