/*
 * Drives HomeActivity under Robolectric against a local ApiServer that is started fresh for each
 * test. Each test logs a user in through LoggedIn.ann and opens home via open(), which records the
 * controller in homes. It then polls the main looper until asynchronous results reach the views.
 * stopServer runs every recorded screen down its lifecycle and waits for loader and content
 * provider threads to end. Only then does it stop the server, inside a finally so the server stops
 * even if teardown throws.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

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
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import stubs.api.ApiServer;
import stubs.api.RewardsRoutes;

/**
 * The home screen of a logged-in user: it asks for the location permission on first create,
 * refreshes app constants and the user through the server stand-in, welcomes the user, shows in
 * its carousel the image that the app constants name, and its Menu button opens the menu flow.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
    }

    /**
     * Holds every controller that open() creates, so teardown can destroy each one; JUnit 4 makes
     * a new test instance per method, so the list starts empty for each test.
     */
    private final List<ActivityController<HomeActivity>> homes = new ArrayList<>();

    @After
    public void stopServer() throws Exception {
        // The home screens close, and their loaders end before the next test opens the database.
        try {
            for (final ActivityController<HomeActivity> home : homes) {
                // Pause, stop and destroy run in the order Android would use for a closing screen.
                home.pause().stop().destroy();
            }
            // Waits at most 400 rounds of 50 ms, about 20 seconds. Idling the main looper on each
            // round lets posted loader callbacks run so the busy threads can finish; if they are
            // still busy after the last round, teardown goes on anyway.
            for (int i = 0; i < 400 && loading(); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
        } finally {
            // Runs even when teardown throws or the sleep is interrupted, so no server outlives
            // its test.
            server.stop();
        }
    }

    /** @return whether a thread still runs an app loader or a content provider transaction. */
    private static boolean loading() {
        // Scans the stack of every live thread. A frame whose class name starts with app.loader.
        // or ends with LevelUpContentProvider counts as loading, and false comes back only when no
        // thread shows such a frame.
        return Thread.getAllStackTraces().values().stream().anyMatch(stack ->
                Arrays.stream(stack).anyMatch(frame ->
                        frame.getClassName().startsWith("app.loader.")
                                || frame.getClassName().endsWith("LevelUpContentProvider")));
    }

    /**
     * The controller is recorded before setup, so teardown still sees it if setup throws; setup
     * takes the activity through create, start, resume and visible.
     */
    private HomeActivity open(final Intent intent) {
        final ActivityController<HomeActivity> home =
                Robolectric.buildActivity(HomeActivity.class, intent);
        homes.add(home);
        return home.setup().get();
    }

    @Test
    public void loggedInHomeWelcomesTheUserByFirstName() throws Exception {
        LoggedIn.ann(server);
        final ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 6 by 4 RGB image encoded as PNG gives the carousel real image bytes to decode.
        ImageIO.write(new BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        // The app attribute points the first carousel slot at the image the server now serves.
        RewardsRoutes.of(server).setAppAttribute("home_screen_carousel_image_1",
                server.addImage("carousel.png", png.toByteArray()));
        final Intent intent = new Intent(RuntimeEnvironment.getApplication().getString(
                R.string.levelup_activity_main))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        final Activity home = open(intent);
        // The permission request is the first started intent, so it must be taken off the started
        // queue before the menu click's intent can be read.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                Shadows.shadowOf(home).getNextStartedActivity().getAction());

        final TextView welcome = home.findViewById(R.id.welcome_text);
        // Polls up to 100 times, about 5 seconds, until the user refresh fills the welcome text.
        for (int i = 0; i < 100 && welcome.getText().length() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Welcome, Ann!", welcome.getText().toString());
        // The carousel's page shows the image, loaded from the server stand-in.
        Await.await(() -> {
            final ImageView image = home.findViewById(R.id.image);
            return image != null && image.getDrawable() != null;
        });

        // The "legacy" menu flow of the resources opens order ahead.
        home.findViewById(R.id.levelup_menu_button).performClick();
        // The permission intent was already consumed above, so this read returns the intent fired
        // by the menu click.
        assertEquals(home.getString(R.string.levelup_activity_order_ahead),
                Shadows.shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void aDeniedLocationPermissionShowsItsRationale() throws Exception {
        LoggedIn.ann(server);
        final Intent intent = new Intent(RuntimeEnvironment.getApplication().getString(
                R.string.levelup_activity_main))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        final androidx.fragment.app.FragmentActivity home = open(intent);
        // The permission prompt fragment is looked up by its class name, which serves as its tag.
        final androidx.fragment.app.Fragment prompt = home.getSupportFragmentManager()
                .findFragmentByTag(
                        com.meldelia.levelup.ui.fragment.SystemPermissionFragment.class.getName());
        final String[] asked = ((com.meldelia.levelup.ui.fragment.SystemPermissionFragment) prompt)
                .getPermissions();
        // The rationale flag is set only for the first asked permission; it is what leads the
        // denial to the rationale toast checked below.
        Shadows.shadowOf(home.getPackageManager())
                .setShouldShowRequestPermissionRationale(asked[0], true);
        // The result array matches the length of the asked array, and every entry is a denial.
        final int[] denied = new int[asked.length];
        java.util.Arrays.fill(denied, android.content.pm.PackageManager.PERMISSION_DENIED);
        // Android answers the activity under the code it was asked with.
        home.onRequestPermissionsResult(
                Shadows.shadowOf(home).getLastRequestedPermission().requestCode, asked, denied);
        // Lets the posted result handling run before the toast text is read.
        ShadowLooper.idleMainLooper();
        assertEquals(home.getText(R.string.levelup_system_permission_rationale_geo_location)
                .toString(), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // After the answer, no fragment remains under the prompt's tag.
        assertEquals(null, home.getSupportFragmentManager().findFragmentByTag(
                com.meldelia.levelup.ui.fragment.SystemPermissionFragment.class.getName()));
    }
}
