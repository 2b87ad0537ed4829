/*
 * Before each test Ann is signed up and campaign 7, worth 500, is added to a fresh server. claim()
 * stores a scanned code in the scan provider, opens the claim screen by its action and polls for
 * whatever screen it starts. The first test claims a matching code, checks the success screen's
 * claim and that the scan was removed, then claims the same code again and expects the failure
 * screen. The last test stores a code with an empty campaign_id and expects the claim screen to
 * finish without polling.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.meldelia.levelup.core.model.Claim;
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

import app.provider.ScanUris;
import stubs.api.ApiServer;

/**
 * Claiming a scanned campaign code: the claim goes to the campaign on the server, the success
 * screen gets the server's claim and the scan is used up; a second claim shows the failure screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ClaimTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        LoggedIn.ann(server);
        // Id 7 matches campaign_id=7 in the scanned codes below, and 500 is the value the success
        // check expects.
        server.addCampaign(7, "Spring", 500);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Stores the scanned code and opens the claim screen as the scanner does; returns what follows. */
    private static Intent claim(final String scanned) throws InterruptedException {
        final Context context = RuntimeEnvironment.getApplication();
        // The scan is inserted before the activity is built, so it is already stored when the
        // claim screen starts.
        context.getContentResolver().insert(ScanUris.getContentUri(context),
                ScanUris.toContentValues(scanned));
        final Activity activity = Robolectric.buildActivity(ClaimActivity.class,
                new Intent(context.getString(R.string.levelup_activity_claim))
                        .setPackage(context.getPackageName())).setup().get();
        Intent next = null;
        // Up to 200 polls of 50 ms, about ten seconds, idling the main looper so the claim's
        // answer arrives.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(next);
        return next;
    }

    @Test
    public void scannedCodeIsClaimedAndItsSuccessShown() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        final Intent success = claim("meldelialevelup://campaign?campaign_id=7&code=SPRING");

        assertEquals(context.getString(R.string.levelup_activity_claim_success), success.getAction());
        // The claim the server returned travels to the success screen as a parcelable extra under
        // this key.
        final Claim claim = success.getParcelableExtra(ClaimSuccessActivity.claimExtra);
        assertEquals(7, claim.getCampaignId());
        assertEquals(500, claim.getValue().getAmount());
        try (Cursor scans = context.getContentResolver().query(
                ScanUris.getContentUri(context), null, null, null, null)) {
            // No row left means the scan was used up by the successful claim.
            assertFalse(scans.moveToFirst());
        }

        // claim() stores the same code again, so the second claim reaches the server, which now
        // answers with the failure screen.
        assertEquals(context.getString(R.string.levelup_activity_claim_failure),
                claim("meldelialevelup://campaign?campaign_id=7&code=SPRING").getAction());
    }

    @Test
    public void scannedCodeWithAnEmptyCampaignIdClosesTheClaimScreen() {
        final Context context = RuntimeEnvironment.getApplication();
        context.getContentResolver().insert(ScanUris.getContentUri(context),
                ScanUris.toContentValues("meldelialevelup://campaign?campaign_id=&code=SPRING"));
        final Activity activity = Robolectric.buildActivity(ClaimActivity.class,
                new Intent(context.getString(R.string.levelup_activity_claim))
                        .setPackage(context.getPackageName())).setup().get();
        // A single idle suffices: finishing is expected, not a started screen, so there is nothing
        // to poll for.
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
    }
}
