/*
 * Checks that transferring a reward reaches the confirmation screen and that this screen shares
 * the link. The test puts a reward for the logged-in user on the stub server, puts that reward
 * into the transfer screen's intent and taps the screen's button. It then waits for the intent
 * that screen starts and checks it carries the transfer URL the server now holds. Last, it opens
 * the confirmation screen from that intent and checks that its labelled share button starts an
 * ACTION_SEND intent whose text is the link.
 */
package com.meldelia.levelup.ui.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.meldelia.levelup.core.model.Reward;
import com.meldelia.levelup.core.model.RewardInfo;
import com.meldelia.levelup.core.model.factory.json.RewardJsonFactory;
import com.meldelia.levelup.ui.LoggedIn;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.activity.ConfirmRewardActivity;
import com.meldelia.levelup.ui.activity.TransferRewardActivity;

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
 * Transferring a reward: the transfer is posted, the server gives its share link, the
 * confirmation screen opens with it and its share button (labelled so) shares it.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferRewardTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        // Every test here needs a logged-in user, so logging in is part of setup.
        LoggedIn.ann(server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Polls up to 200 times with 50 ms between tries, about 10 s in all. Each try idles the main
     * looper so that results posted from the network work get delivered. It returns null if
     * nothing started, and the caller's assertNotNull then reports that.
     */
    private static Intent nextStarted(final Activity activity) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void transferOpensConfirmationThatSharesTheLink() throws Exception {
        final RewardsRoutes rewards = RewardsRoutes.of(server);
        final String id = rewards.addReward("ann@example.com", 7, "Free coffee", true, false);
        // The reward model is parsed from the server's own JSON for the reward, wrapped under a
        // "reward" key, so the extras describe the same reward the server holds.
        final Reward reward = new RewardJsonFactory().from(
                "{\"reward\":" + rewards.rewardOf("ann@example.com", id) + "}");
        final Intent intent = new Intent(RuntimeEnvironment.getApplication().getString(
                R.string.levelup_activity_transfer_reward));
        TransferRewardActivity.Companion.putRewardExtras(intent, 7, reward);

        final Activity transfer = Robolectric.buildActivity(TransferRewardActivity.class, intent)
                .setup().get();
        transfer.findViewById(R.id.levelup_transfer_reward_details_button).performClick();
        // The transfer is posted when the button is tapped, so the next activity only starts after
        // the server answers.
        final Intent confirm = nextStarted(transfer);

        // The link is read from the server's record only after the transfer, because the transfer
        // is what gives the reward its transfer_url.
        final String link = rewards.rewardOf("ann@example.com", id).get("transfer_url").getAsString();
        assertNotNull(confirm);
        assertEquals(transfer.getString(R.string.levelup_activity_confirm_reward), confirm.getAction());
        // The link must reach the confirmation screen inside the RewardInfo parcelable, not only
        // on the server.
        final RewardInfo info = confirm.getParcelableExtra(ConfirmRewardActivity.EXTRA_PARCELABLE_REWARD_INFO);
        assertEquals(link, info.getTransferUrl());

        final Activity confirmation = Robolectric.buildActivity(ConfirmRewardActivity.class, confirm)
                .setup().get();
        // Idling lets the confirmation screen finish any posted setup before its button is read.
        ShadowLooper.idleMainLooper();
        final Button shareButton = confirmation.findViewById(
                R.id.levelup_confirm_reward_details_button_share);
        assertEquals(confirmation.getString(R.string.levelup_confirm_reward_share_button_text),
                shareButton.getText().toString());
        shareButton.performClick();
        // The started intent is checked as ACTION_SEND itself, with the link as its EXTRA_TEXT.
        final Intent share = shadowOf(confirmation).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(link, share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
