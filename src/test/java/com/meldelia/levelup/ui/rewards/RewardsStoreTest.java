/*
 * Opens the rewards hub's store page against a stub server with one purchasable reward seeded. It
 * checks that the list holds that reward and then the gift card, and that tapping the reward
 * starts the purchase screen with the merchant id as an extra.
 */
package com.meldelia.levelup.ui.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldelia.levelup.ui.LoggedIn;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.activity.AbstractRewardDetailsActivity;
import com.meldelia.levelup.ui.activity.RewardsActivityV2;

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
 * The rewards hub's store tab lists the server's purchasable rewards, then its gift card; a
 * reward opens the purchase screen for the app's merchant.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardsStoreTest {

    /**
     * Replaced before each test and stopped after it.
     */
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        LoggedIn.ann(server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void storeListsTheRewardsAndOpensThePurchase() throws Exception {
        final RewardsRoutes rewards = RewardsRoutes.of(server);
        rewards.addMerchant(7, 5000, 500);
        rewards.addPurchasableReward(5, "Gift coffee", 500);

        final RewardsActivityV2 activity = Robolectric.buildActivity(RewardsActivityV2.class,
                new Intent(RuntimeEnvironment.getApplication().getString(
                        R.string.levelup_activity_rewards_v2))).setup().get();
        // Page 2 is where the store list lives here.
        activity.viewPager.setCurrentItem(2);
        RecyclerView list = null;
        // The list is looked up again on each pass because the page's views may not exist yet. The
        // loop waits for an adapter with at least 2 items and for laid-out rows.
        for (int i = 0; i < 200 && (list == null || list.getAdapter() == null
                || list.getAdapter().getItemCount() < 2 || list.getChildCount() == 0); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            list = activity.findViewById(R.id.levelup_rewards_store_recycler_view);
        }
        // The reward, then the store's gift card.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Gift coffee", ((TextView) list.getChildAt(0)
                .findViewById(R.id.levelup_rewards_store_card_title)).getText().toString());

        // The intent is read right after the click with no polling, so the screen must start
        // synchronously.
        list.getChildAt(0).performClick();
        final Intent purchase = shadowOf(activity).getNextStartedActivity();
        assertNotNull(purchase);
        assertEquals(activity.getString(R.string.levelup_activity_purchase_reward),
                purchase.getAction());
        // The default 0 makes a missing extra fail rather than match 7.
        assertEquals(7, purchase.getLongExtra(AbstractRewardDetailsActivity.merchantIdKey, 0));
    }
}
