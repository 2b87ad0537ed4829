/*
 * Drives the beacon flow end to end under Robolectric. A user is logged in, Bluetooth LE is
 * reported and enabled, a boot-completed broadcast is sent, and then a hand-built iBeacon scan
 * result is fed to the scanner's registered callback. JobWork replaces JobIntentService, so job
 * work runs only when the test calls runWork. The stub ApiServer, started and stopped around each
 * test, records the check-ins that the test reads through BackgroundRoutes.
 */
package com.meldelia.levelup.beacon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.meldelia.levelup.push.JobWork;
import com.meldelia.levelup.ui.LoggedIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.UUID;

import stubs.api.ApiServer;
import stubs.api.BackgroundRoutes;

/** Beacons: after boot the scan starts; an iBeacon frame of the app's UUID is checked in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JobWork.class)
public class BeaconScanTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** An iBeacon advertisement: Apple's manufacturer data with UUID, major, minor and power. */
    private static ScanRecord iBeacon(final UUID uuid, final int major, final int minor)
            throws Exception {
        // The frame is written from the start of the buffer. The bytes are then parsed through
        // ScanRecord's parseFromBytes, which is reached by reflection because the SDK does not
        // expose it.
        final ByteBuffer frame = ByteBuffer.allocate(30);
        frame.put((byte) 26).put((byte) 0xFF).put((byte) 0x4C).put((byte) 0x00);
        frame.put((byte) 0x02).put((byte) 0x15);
        frame.putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits());
        // Casting 40000 to short gives -25536, but the two bytes written are the same. A reader
        // that takes them as unsigned gets 40000 back, which is the major the check-in must show.
        frame.putShort((short) major).putShort((short) minor).put((byte) -59);
        final Method parse = ScanRecord.class.getDeclaredMethod("parseFromBytes", byte[].class);
        return (ScanRecord) parse.invoke(null, (Object) frame.array());
    }

    @Test
    public void beaconFoundAfterBootIsCheckedIn() throws Exception {
        final long userId = LoggedIn.ann(server).getUserId();
        final Application app = RuntimeEnvironment.getApplication();
        // The feature flag and the enabled adapter are set before the boot broadcast, so whatever
        // starts on boot finds Bluetooth LE on.
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.bluetooth_le", true);
        final BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        adapter.enable();

        // Idling the looper runs the broadcast's receivers; runWork then runs the job work they
        // enqueued. Only after both steps is a scan callback expected.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        JobWork.runWork();

        // The first registered callback is used; iterator().next() throws if boot left none
        // registered.
        final ScanCallback scan = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()
                .iterator().next();
        // The result carries a fixed device address, rssi -60 and timestamp 0. After it is
        // delivered, the looper and job work run again so the check-in can reach the stub server.
        scan.onScanResult(1, new ScanResult(adapter.getRemoteDevice("00:11:22:33:44:55"),
                iBeacon(UUID.fromString("56DB0365-A001-4062-9E4D-499D3B8ECCF3"), 40000, 7),
                -60, 0L));
        ShadowLooper.idleMainLooper();
        JobWork.runWork();

        // The first recorded check-in must carry the frame's major and minor as strings, and the
        // logged-in user's id.
        final JsonObject checkin = BackgroundRoutes.checkins().get(0);
        assertEquals("40000", checkin.get("major_id").getAsString());
        assertEquals("7", checkin.get("minor_id").getAsString());
        assertEquals(userId, checkin.get("user_id").getAsLong());
    }
}
