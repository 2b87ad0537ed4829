/*
 * Tests the scan flow against a fresh ApiServer that has Ann logged in and campaign 7. The claim
 * test opens home and clicks the drawer's scan item, then grants the camera. It feeds NV21 preview
 * frames built by frameShowing into the scan fragment's camera until the scanner starts the claim
 * screen. nextStarted runs that polling and the later wait for the claim success screen. The two
 * permission tests call onRequestPermissionsResult directly with denied or empty results, then
 * check the toast or whether the scanner finishes.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import stubs.api.ApiServer;

/**
 * Scanning a code: the drawer's scan item opens the scanner, the camera's preview frames are read
 * until one shows a code, and that code is claimed; a denied camera permission is answered as the
 * scanner says.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        LoggedIn.ann(server);
        // Campaign 7 is the campaign id carried by the scanned code and the id the claim test
        // expects back.
        server.addCampaign(7, "Spring", 500);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A 640x480 preview frame (NV21, the camera's default) showing the text as a QR code, or none. */
    private static byte[] frameShowing(final String text) throws Exception {
        // With no text the matrix is an empty 400x400 grid, so the frame shows no code; otherwise
        // the QR code is rendered at the same 400x400 size.
        final BitMatrix code = text == null ? new BitMatrix(400)
                : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        // NV21 holds a full-size luma plane followed by half as many interleaved chroma bytes:
        // 640*480 = 307200 luma bytes plus 153600 chroma bytes, 460800 in all.
        final byte[] frame = new byte[640 * 480 * 3 / 2];
        // Filling with 128 leaves the chroma bytes neutral, since the loop below overwrites only
        // the luma plane.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 640; x++) {
                // The code is centred: (640-400)/2 = 120 and (480-400)/2 = 40 are its left and top
                // offsets. For example, pixel (120, 40) reads the matrix at (0, 0), and every
                // pixel outside the square is white.
                final boolean dark = x >= 120 && x < 520 && y >= 40 && y < 440
                        && code.get(x - 120, y - 40);
                // Luma 0 is black and 255 white, giving the decoder the highest contrast.
                frame[y * 640 + x] = dark ? 0 : (byte) 255;
            }
        }
        return frame;
    }

    /** Waits for the activity to start another and returns the intent. */
    private static Intent nextStarted(final Activity activity, final Runnable eachTime)
            throws InterruptedException {
        // Runs eachTime before every poll so a caller can keep feeding input while waiting. It
        // makes at most 200 tries of 50 ms, about 10 seconds, and the assert fails the test if
        // nothing was started.
        final ShadowActivity shadow = shadowOf(activity);
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            eachTime.run();
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            next = shadow.getNextStartedActivity();
        }
        assertNotNull(next);
        return next;
    }

    @Test
    public void aCodeScannedFromTheDrawerIsClaimed() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        final Activity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(context.getString(R.string.levelup_activity_main))
                        .setPackage(context.getPackageName())).setup().get();
        final ArrayList<View> items = new ArrayList<>();
        home.findViewById(R.id.levelup_navigation_drawer).findViewsWithText(items,
                context.getString(R.string.levelup_navigation_label_scan),
                View.FIND_VIEWS_WITH_TEXT);
        // Clears screens started while home was set up, so the next started intent is the one this
        // click produces.
        shadowOf(home).clearNextStartedActivities();
        items.get(0).performClick();
        final Intent scan = shadowOf(home).getNextStartedActivity();
        assertEquals(context.getString(R.string.levelup_activity_scan), scan.getAction());

        // Granted before the scanner is built so its setup runs with camera access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        final ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class, scan)
                .setup().get();
        // The fragment is looked up by its class-name tag to reach its camera field.
        final ScanActivity.ScanFragment fragment = (ScanActivity.ScanFragment) scanner
                .getSupportFragmentManager().findFragmentByTag(
                        ScanActivity.ScanFragment.class.getName());
        final byte[] blank = frameShowing(null);
        final byte[] campaign = frameShowing("meldelialevelup://campaign?campaign_id=7&code=SPRING");
        // A frame counter held in an array so the lambda can increment it.
        final int[] frames = {0};
        // The camera keeps sending frames: blank ones first, then ones that show the code.
        final Intent claim = nextStarted(scanner, () -> {
            // The camera may not be open on early polls, so frames are sent only once mCamera is
            // set. The first four frames are blank, so the scanner must keep reading until a later
            // frame shows the code.
            if (fragment.mCamera != null) {
                shadowOf(fragment.mCamera).invokePreviewCallback(
                        frames[0]++ < 4 ? blank : campaign);
            }
        });
        assertEquals(context.getString(R.string.levelup_activity_claim), claim.getAction());
        // The scanner finishes once it has handed the code on.
        assertTrue(scanner.isFinishing());

        final Activity claiming = Robolectric.buildActivity(ClaimActivity.class, claim)
                .setup().get();
        // There is nothing to feed here, so the wait only idles the looper while the claim is
        // sent.
        final Intent success = nextStarted(claiming, () -> { });
        assertEquals(context.getString(R.string.levelup_activity_claim_success),
                success.getAction());
        final Claim claimed = success.getParcelableExtra(ClaimSuccessActivity.claimExtra);
        // The claimed campaign id matches the campaign added in setup.
        assertEquals(7, claimed.getCampaignId());
    }

    @Test
    public void aDeniedCameraPermissionPromptsOrLeaves() {
        final Context context = RuntimeEnvironment.getApplication();
        final ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class,
                new Intent(context.getString(R.string.levelup_activity_scan))
                        .setPackage(context.getPackageName())).setup().get();
        final ShadowActivity.PermissionsRequest request =
                shadowOf(scanner).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // A single denial, matching the single requested permission.
        final int[] denied = {PackageManager.PERMISSION_DENIED};

        // Denied for good: the scanner tells how to scan.
        scanner.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                denied);
        // With no rationale to show, the denial counts as permanent: a toast explains what to do
        // and the scanner stays open.
        assertEquals(context.getString(R.string.levelup_camera_permission_prompt),
                ShadowToast.getTextOfLatestToast());
        assertFalse(scanner.isFinishing());

        // Denied this time: the scanner leaves.
        shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.CAMERA, true);
        // Once the rationale flag is set for the camera, the same denial makes the scanner finish
        // instead.
        scanner.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                denied);
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void anInterruptedPermissionRequestIsTakenAsDenied() {
        final Context context = RuntimeEnvironment.getApplication();
        final ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class,
                new Intent(context.getString(R.string.levelup_activity_scan))
                        .setPackage(context.getPackageName())).setup().get();
        final int requestCode = shadowOf(scanner).getLastRequestedPermission().requestCode;

        // The system answers an interrupted request with empty arrays.
        scanner.onRequestPermissionsResult(requestCode, new String[0], new int[0]);
        // Empty results count as a denial and give the same prompt toast.
        assertEquals(context.getString(R.string.levelup_camera_permission_prompt),
                ShadowToast.getTextOfLatestToast());
    }
}
