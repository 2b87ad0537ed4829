/*
 * Opens HomeActivity with a logged-in user and stub rewards data: merchant 7 and one order of 500
 * for the user's email. It opens the navigation drawer without animation and waits for the credit
 * fragment's text view to fill. It then checks the text is "$0.50", the value these route figures
 * give.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import com.meldelia.levelup.ui.LoggedIn;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.navigation.NavigationListCreditFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.api.ApiServer;
import stubs.api.RewardsRoutes;

/**
 * The home drawer's credit item: opening the drawer refreshes the user's loyalty at the app's
 * merchant and shows the credit their orders have earned toward it.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerCreditTest {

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
    public void openingTheDrawerShowsThePotentialCredit() throws Exception {
        LoggedIn.ann(server);
        final RewardsRoutes rewards = RewardsRoutes.of(server);
        rewards.addMerchant(7, 1000, 100);
        rewards.addOrder("ann@example.com", 7, 500);
        final Context context = RuntimeEnvironment.getApplication();
        final FragmentActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(context.getString(R.string.levelup_activity_main))
                        .setPackage(context.getPackageName())).setup().get();
        // The credit fragment is looked up by its class name, which serves as its tag, and its
        // content view holds the credit text.
        final TextView item = home.getSupportFragmentManager().findFragmentByTag(
                NavigationListCreditFragment.class.getName()).requireView()
                .findViewById(R.id.levelup_fragment_content);
        ((DrawerLayout) home.findViewById(R.id.levelup_drawer_layout))
                .openDrawer(Gravity.LEFT, false);
        // The loyalty refresh is asynchronous, so this polls until the text is non-empty, up to
        // 100 rounds of 50 ms.
        for (int i = 0; i < 100 && item.getText().length() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("$0.50", item.getText().toString());
    }
}
