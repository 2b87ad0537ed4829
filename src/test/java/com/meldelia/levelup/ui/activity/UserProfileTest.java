/*
 * Checks the profile screens against a stub API server that holds a logged-in user. openProfile
 * logs that user in on the server, launches a screen by its action and polls until the first name
 * arrives, so every test starts from a filled form. A save is confirmed in two ways: the activity
 * finishes, and the user record read back from the server shows the change. The favourite-location
 * test also seeds a store first and drives the store picker dialog until it has rows.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.FragmentActivity;

import com.meldelia.levelup.ui.Await;
import com.meldelia.levelup.ui.LoggedIn;
import com.meldelia.levelup.ui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.api.ApiServer;
import stubs.api.LocationsRoutes;

/**
 * Edit profile: the user is fetched into the form, and the edited fields are saved on the server;
 * the favourite-location profile also saves the store picked.
 */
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
        return openProfile(UserProfileActivity.class, R.string.levelup_activity_user_profile);
    }

    /**
     * Shared by both profile screens. Only the activity class and its action string differ.
     */
    private FragmentActivity openProfile(final Class<? extends FragmentActivity> screen,
            final int action) throws InterruptedException {
        // Must run before the activity is built, since the screen fetches the user as it starts.
        LoggedIn.ann(server);
        final Context context = RuntimeEnvironment.getApplication();
        final FragmentActivity activity = Robolectric.buildActivity(screen,
                new Intent(context.getString(action))
                        .setPackage(context.getPackageName())).setup().get();
        final EditText firstName = activity.findViewById(R.id.levelup_user_first_name);
        // Runs up to 100 rounds of 50 ms. An empty first name means the fetch has not come back
        // yet.
        for (int i = 0; i < 100 && firstName.getText().length() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Fails here if the fetch did not arrive within the polling budget.
        assertEquals("Ann", firstName.getText().toString());
        return activity;
    }

    @Test
    public void editedProfileIsSavedAndTheScreenCloses() throws Exception {
        final FragmentActivity activity = openProfile();
        ((EditText) activity.findViewById(R.id.levelup_user_last_name)).setText("Lee");
        ((EditText) activity.findViewById(R.id.levelup_user_new_password)).setText("newsecret");
        activity.findViewById(android.R.id.button1).performClick();
        // Finishing is how the screen signals a completed save. The loop stops as soon as it
        // happens.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(activity.isFinishing());
        // Read from the server's own copy, so this proves the edit was sent and not just shown.
        assertEquals("Lee", server.user("ann@example.com").get("last_name").getAsString());
    }

    @Test
    public void blankLastNameShowsTheFieldErrorAndSavesNothing() throws Exception {
        final FragmentActivity activity = openProfile();
        final EditText lastName = activity.findViewById(R.id.levelup_user_last_name);
        // The last name is left untouched. The stored user has none, so the field starts empty and
        // validation stops the save.
        activity.findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.levelup_global_error_field_cannot_be_blank),
                lastName.getError().toString());
        assertFalse(activity.isFinishing());
        // The server record still has no last_name key, so no update reached it.
        assertFalse(server.user("ann@example.com").has("last_name"));
    }

    @Test
    public void favoriteLocationPickedFromTheStoresIsSaved() throws Exception {
        // Seeds one store and keeps its server id, to compare with the saved attribute at the end.
        final long id = LocationsRoutes.addLocation(7, "Cafe", "Downtown", "1 Main St", "",
                42.35, -71.06).get("id").getAsLong();
        final FragmentActivity activity = openProfile(UserProfileFavoriteLocationActivity.class,
                R.string.levelup_activity_user_profile_favorite_location);
        final TextView favorite = activity.findViewById(R.id.levelup_user_favorite_location);
        // A picker opened before the stores loaded is empty: it is closed and opened again.
        Await.await(() -> {
            // The latest dialog may be a stale, empty picker. Only a showing one with at least one
            // row ends the wait.
            final AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
            if (shown != null && shown.isShowing() && shown.getListView().getCount() > 0) {
                return true;
            }
            if (shown != null) {
                shown.dismiss();
            }
            // Clicking the field opens the picker again for the next round.
            favorite.performClick();
            return false;
        });
        final ListView stores = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(1, stores.getCount());
        // performItemClick needs a row view. getView builds one for position 0, the only store.
        stores.performItemClick(stores.getAdapter().getView(0, null, stores), 0, 0);
        ShadowLooper.idleMainLooper();
        assertTrue(favorite.getText().toString().contains("1 Main St"));

        ((EditText) activity.findViewById(R.id.levelup_user_last_name)).setText("Lee");
        // The last name was set just above because a blank one would stop the save, as the
        // blank-last-name test shows.
        activity.findViewById(android.R.id.button1).performClick();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The pick is stored as the store's id in text form, under custom_attributes.
        assertEquals(String.valueOf(id), server.user("ann@example.com")
                .getAsJsonObject("custom_attributes").get("favorite_location").getAsString());
    }
}
