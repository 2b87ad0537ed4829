/*
 * Opens HomeActivity for a logged-in user and works its navigation drawer. One test stores a PIN
 * and waits for the lock item of NavigationListCreateLockFragment to show the disable label. It
 * then checks that a click on the item starts the create-lock action. The other test clicks every
 * ActivityStartView among the drawer's items and resolves each started intent to an activity class
 * name. Every listed screen must appear among those names.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.meldelia.levelup.ui.LoggedIn;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.navigation.NavigationListCreateLockFragment;
import com.meldelia.levelup.ui.view.navigation.ActivityStartView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.main.core.sdk.storage.SettingsStore;
import stubs.api.ApiServer;

/**
 * The home screen's navigation drawer: its PIN lock item tells whether a PIN is set and opens
 * the PIN lock screen; its screen items open the location lists, web ordering and the other
 * pay, rewards and profile screens.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Uses the main-screen action; setup runs the full start lifecycle.
     */
    private static FragmentActivity openHome() {
        final Context context = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(HomeActivity.class,
                new Intent(context.getString(R.string.levelup_activity_main))
                        .setPackage(context.getPackageName())).setup().get();
    }

    @Test
    public void pinLockItemTellsThePinIsSetAndOpensTheLockScreen() throws Exception {
        LoggedIn.ann(server);
        final Context context = RuntimeEnvironment.getApplication();
        // With a PIN stored, the item offers to disable the lock.
        SettingsStore.putString(context, true,
                "com.meldelia.levelup.ui.storage.preference.string_security_password", "1234");
        final FragmentActivity home = openHome();
        // The item is the content view of the fragment tagged with its class name. That fragment
        // must already have a view, or requireView throws.
        final TextView item = home.getSupportFragmentManager().findFragmentByTag(
                NavigationListCreateLockFragment.class.getName()).requireView()
                .findViewById(R.id.levelup_fragment_content);
        // Polls up to 100 times for the label to appear.
        for (int i = 0; i < 100 && item.getText().length() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(context.getString(R.string.levelup_navigation_label_pin_lock_disable),
                item.getText().toString());

        // Drops the intents started while home opened, such as the permission request, so the next
        // read belongs to the click.
        Shadows.shadowOf(home).clearNextStartedActivities();
        item.performClick();
        assertEquals(context.getString(R.string.levelup_activity_create_lock),
                Shadows.shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void itemsOpenTheLocationListsWebOrderingAndTheOtherPayRewardsAndProfileScreens() throws Exception {
        LoggedIn.ann(server);
        final Context context = RuntimeEnvironment.getApplication();
        final FragmentActivity home = openHome();
        // The drawer's first child holds the items.
        final ViewGroup items = (ViewGroup) ((ViewGroup) home.findViewById(
                R.id.levelup_navigation_drawer)).getChildAt(0);
        final List<String> opened = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            final View item = items.getChildAt(i);
            // Only ActivityStartView items start screens; other children are skipped.
            if (item instanceof ActivityStartView) {
                // Clearing before each click ties the intent read afterwards to that one item.
                Shadows.shadowOf(home).clearNextStartedActivities();
                item.performClick();
                final Intent started = Shadows.shadowOf(home).getNextStartedActivity();
                // Home's own item only closes the drawer.
                if (started != null) {
                    final ResolveInfo screen =
                            context.getPackageManager().resolveActivity(started, 0);
                    opened.add(screen.activityInfo.name);
                }
            }
        }
        // Eleven screens must each appear. Extra screens are allowed, and their order does not
        // matter.
        for (final Class<?> screen : new Class<?>[] {LocationsListActivity.class,
                AllLocationsListActivity.class, OnlineOrderingActivity.class,
                ExternalOnlineOrderingActivity.class, MenuActivity.class,
                CafeteriaModeLocationsListActivity.class, ModularRewardsActivity.class,
                CafeteriaModeRewardsActivity.class, UserProfileFavoriteLocationActivity.class,
                LevelUpCodeActivityB.class, RewardsStoreActivity.class}) {
            // The failure message names the missing class.
            assertTrue(screen.getName(), opened.contains(screen.getName()));
        }
    }
}
