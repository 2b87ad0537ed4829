/*
 * Follows links on the app's URL scheme through DeepLinkActivity, both with and without a
 * logged-in user. Each test starts its own stub API server. The follow helper first checks that
 * the manifest routes the link to DeepLinkActivity, then waits for the activity to finish. It
 * returns the intent the activity started, or null if it started none.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.api.ApiServer;

/**
 * Deep links on the app's URL scheme: a logged-in user's link opens its screen (a gift card
 * order link needs a numeric merchant_id); a logged-out user is told to log in and sent to the
 * main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens the link as Android would, waits for its login check and returns what it started. */
    private static Intent follow(final String link) throws InterruptedException {
        final Context context = RuntimeEnvironment.getApplication();
        final Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(
                context.getString(R.string.levelup_app_url_scheme) + "://" + link));
        // The package manager resolves the link the way the system would, so a change to the
        // manifest's intent filter fails here and not later.
        final List<ResolveInfo> targets = context.getPackageManager().queryIntentActivities(view, 0);
        assertEquals(DeepLinkActivity.class.getName(), targets.get(0).activityInfo.name);
        final Activity activity = Robolectric.buildActivity(DeepLinkActivity.class, view)
                .setup().get();
        // The login check runs in the background, so this polls until the activity finishes, up to
        // 200 rounds of 50 ms, about 10 s. The assert then requires that it did finish.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(activity.isFinishing());
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void loggedInGiftCardOrderLinkOpensTheOrderOnlyWithANumericMerchantId() throws Exception {
        LoggedIn.ann(server);
        final Context context = RuntimeEnvironment.getApplication();
        // The host is written in upper case here and in lower case below, so matching on the
        // link's name does not depend on case.
        assertEquals(context.getString(R.string.levelup_activity_gift_card_order),
                follow("GIFT_CARD_ORDER?merchant_id=7&merchant_name=Cafe").getAction());
        // With "seven" as merchant_id the activity still finishes (follow asserts it) but starts
        // nothing, so the next started intent is null.
        assertNull(follow("gift_card_order?merchant_id=seven&merchant_name=Cafe"));
    }

    @Test
    public void loggedOutLinkAsksToLogInAndOpensTheMainScreen() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        // No user is logged in here, so even the "pay" link leads to the main screen instead of
        // its own.
        assertEquals(context.getString(R.string.levelup_activity_main),
                follow("pay").getAction());
        assertEquals(context.getString(R.string.levelup_app_link_login_required),
                ShadowToast.getTextOfLatestToast());
    }
}
