package com.meldelia.levelup.beacon.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.core.app.JobIntentService;
import androidx.core.app.JobIntentService;

import d.m.a.beacon.BeaconScanListener;
import d.m.a.beacon.BeaconScanSupport;
import d.m.a.beacon.BeaconScanner;
import d.m.a.beacon.BluetoothBeaconScanner;
import d.m.a.beacon.NoOpBeaconScanner;
import com.app.core.beacon.R;
import app.util.IdGenerator;

import d.k.a.a.f.g.i_2;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Starts or stops beacon scanning depending on the stored scan preference.
 *
 */
public class BeaconScanService extends JobIntentService {

    @Nullable
    public static BeaconScanCallback scanCallback;

    @Nullable
    public static volatile BeaconScanSupport scanner;

    /**
     * UUID of the beacon.
     */
    public static final UUID beaconUuid = UUID.fromString("56DB0365-A001-4062-9E4D-499D3B8ECCF3");

    /**
     * Intent extra to instruct the beacon service to delete the discovered at preference value.
     */
    public static final String deleteBeaconPreferencesExtra = i_2.b(BeaconScanService.class, "deleteBeaconPreferences"); //$NON-NLS-1$

    /**
     * Scan period of 60 seconds, in milliseconds.
     */
    public static final long scanPeriodMillis = TimeUnit.SECONDS.toMillis(60);

    /**
     * Unique Job ID for scheduling and handling the scans.
     */
    public static final int jobId = IdGenerator.nextId();

    /**
     * The scanner is chosen once for each service instance.
     */
    public final BeaconScanner beaconScanner;

    /**
     * Create a {@link BeaconScanService} with the scanner for this platform level.
     */
    public BeaconScanService() {
        // Both branches pick the scanner by platform level.
        if (scanner != null) {
            // Below LOLLIPOP a NoOpBeaconScanner is used, so starting and stopping a scan does
            // nothing there.
            beaconScanner = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? new NoOpBeaconScanner()
                    : BluetoothBeaconScanner.INSTANCE;
        } else {
            beaconScanner = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? new NoOpBeaconScanner()
                    : BluetoothBeaconScanner.INSTANCE;
        }

    }

    /**
     * Enqueue a scan job for the service.
     *
     * @param context the context.
     * @param intent  the data to use for the scan job.
     */
    public static void enqueueScan(@NonNull final Context context, @NonNull final Intent intent) {
        // Nothing is enqueued when the levelup_test resource is true.
        if (!context.getResources().getBoolean(R.bool.levelup_test)) {
            // Every scan uses the same jobId.
            JobIntentService.enqueueWork(context, BeaconScanService.class, jobId, intent);
        }
    }

    @Override
    public void onHandleWork(final Intent intent) {
        // Intents rejected by i_2.a return before any preference is touched.
        if (i_2.a(intent)) {
            return;
        }

        final Context context = getApplicationContext();

        // The deletion runs before the enabled check, so it happens even when scanning is off.
        // commit writes synchronously, so the removal is finished before scanning starts.
        if (intent.getBooleanExtra(deleteBeaconPreferencesExtra, false)) {
            context.getSharedPreferences("com.meldelia.levelup.core.storage_preferences",
                    Context.MODE_PRIVATE)
                    .edit()
                    .remove("com.meldelia.levelup.beacon.storage.preference.BEACON_DISCOVERED_AT")
                    .commit();
        }

        if (i_2.b(context, "com.meldelia.levelup.beacon.storage.preference.BEACON_SCAN_ENABLED", true)) {
            // The callback is kept in a static field and is reused by later jobs and later service
            // instances.
            if (scanCallback == null) {
                scanCallback = new BeaconScanCallback(context);
            }
            beaconScanner.startScanning(context, scanCallback);
        } else {
            beaconScanner.stopScanning(context);
        }
    }

    /**
     * Listener passed to the beacon scanner.
     */
    public static final class BeaconScanCallback implements BeaconScanListener {

        /**
         * Application context to prevent activity leaks.
         */
        public final Context context;

        public BeaconScanCallback(final Context context) {
            // Only the application context is kept, because the static scanCallback field can
            // outlive any activity.
            this.context = context.getApplicationContext();
        }

    }
}
