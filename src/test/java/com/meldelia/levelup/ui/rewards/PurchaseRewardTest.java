/*
 * Checks the reward purchase screen against a stub server in two cases. With no card on file, a
 * not-eligible dialog fragment appears. With a card, the details button and then the confirmation
 * dialog's positive button post the purchase, and the confirmation screen starts with a reward
 * info that holds a share link. Both tests open the screen through open(), which seeds the same
 * purchasable reward on the server and also passes it in the intent.
 */
package com.meldelia.levelup.ui.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.meldelia.levelup.core.model.PurchasableReward;
import com.meldelia.levelup.core.model.RewardInfo;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import com.meldelia.levelup.ui.LoggedIn;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.activity.AbstractRewardDetailsActivity;
import com.meldelia.levelup.ui.activity.ConfirmRewardActivity;
import com.meldelia.levelup.ui.activity.PurchaseRewardActivity;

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
import stubs.api.RewardsRoutes;

/**
 * Buying a reward from the store: confirmed, posted to the server, which gives a reward to pass
 * on; the confirmation screen opens with its share link.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseRewardTest {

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

    /**
     * Seeds reward 5 on the server and builds the same reward on the client from JSON under the
     * "purchasable_reward" root key, so that the intent and the server agree on id, name and
     * price. Merchant 7 goes into the extras. One drain of the looper runs the work posted during
     * setup.
     */
    private Activity open() throws Exception {
        RewardsRoutes.of(server).addPurchasableReward(5, "Gift coffee", 500);
        final PurchasableReward reward = new GsonModelFactory<>("purchasable_reward",
                PurchasableReward.class, true).from(
                "{\"purchasable_reward\":{\"id\":5,\"name\":\"Gift coffee\",\"price_amount\":500}}");
        final Intent intent = new Intent(RuntimeEnvironment.getApplication().getString(
                R.string.levelup_activity_purchase_reward));
        PurchaseRewardActivity.Companion.putExtras(intent, 7, reward);
        final Activity activity = Robolectric.buildActivity(PurchaseRewardActivity.class, intent)
                .setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void withoutACardTheNotEligibleDialogShows() throws Exception {
        // No card is added here, unlike the other test, which adds one before open().
        final AppCompatActivity activity = (AppCompatActivity) open();
        Fragment dialog = null;
        // Polls for about 10 s until the dialog fragment is found under its class key tag.
        for (int i = 0; i < 200 && dialog == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            dialog = activity.getSupportFragmentManager().findFragmentByTag(
                    AbstractRewardDetailsActivity.NotPaymentEligibleDialogFragment.getJavaClassKey());
        }
        assertNotNull(dialog);
    }

    @Test
    public void confirmedPurchaseOpensTheConfirmationWithTheLink() throws Exception {
        // The card is added before open() so that the screen already sees it when it starts.
        server.addCreditCard("ann@example.com", "4111111111111111", 9, 2031);
        final Activity activity = open();

        activity.findViewById(R.id.levelup_purchase_reward_details_button).performClick();
        // Draining the looper lets the confirmation dialog show before its positive button is
        // pressed.
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
                .performClick();
        Intent confirm = null;
        // Polls about 10 s for the started confirmation intent.
        for (int i = 0; i < 200 && confirm == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            confirm = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(confirm);
        assertEquals(activity.getString(R.string.levelup_activity_confirm_reward), confirm.getAction());
        final RewardInfo info = confirm.getParcelableExtra(ConfirmRewardActivity.EXTRA_PARCELABLE_REWARD_INFO);
        // The prefix is the share host that the stub server uses for purchased rewards.
        assertEquals(true, info.getTransferUrl().startsWith("https://share.example.com/r/"));
    }
}
