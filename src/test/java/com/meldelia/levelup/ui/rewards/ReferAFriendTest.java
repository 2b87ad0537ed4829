/*
 * Opens the refer-a-friend screen with a referral campaign seeded on a stub server. It waits until
 * the QR code view has a drawable, then checks the offer text and the e-mail share link that the
 * code view holds as its content description.
 */
package com.meldelia.levelup.ui.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.meldelia.levelup.core.ui.view.LevelUpCodeView;
import com.meldelia.levelup.ui.LoggedIn;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.activity.ReferAFriendActivity;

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

/** Refer a friend: the referral campaign is fetched, its offer shown and its e-mail link drawn as a QR code. */
@RunWith(RobolectricTestRunner.class)
public class ReferAFriendTest {

    /**
     * Replaced before each test and stopped after it.
     */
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
    public void offerAndCodeOfTheReferralCampaignShow() throws Exception {
        LoggedIn.ann(server);
        // The campaign id is read from the app's own integer resource, so the stub serves the
        // campaign the screen asks for.
        RewardsRoutes.of(server).addCampaign(RuntimeEnvironment.getApplication().getResources()
                .getInteger(R.integer.levelup_refer_a_friend_campaign_id), "$5 off",
                "Give $5, get $5", 500);
        final Activity activity = Robolectric.buildActivity(ReferAFriendActivity.class,
                new Intent(RuntimeEnvironment.getApplication().getString(
                        R.string.levelup_activity_refer_a_friend))).setup().get();

        final LevelUpCodeView code = activity.findViewById(R.id.levelup_code);
        // Polls at most 100 times, about 5 s, until the code view has a drawable.
        for (int i = 0; i < 100 && code.getDrawable() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Give $5, get $5",
                ((TextView) activity.findViewById(android.R.id.text1)).getText().toString());
        assertNotNull(code.getDrawable());
        // The content description carries the link drawn into the code, with the e-mail channel in
        // its query.
        assertEquals("https://share.example.com/c/2?ref=1&via=email", code.getContentDescription());
    }
}
