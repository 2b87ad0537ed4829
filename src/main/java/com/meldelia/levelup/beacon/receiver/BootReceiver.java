package com.meldelia.levelup.beacon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldelia.levelup.beacon.service.BeaconScanService;

import d.k.a.a.f.g.i_2;

/**
 * Used to resume a scan after a device boots up. This will remove any pre-existing beacon
 * discovery information before scanning.
 *
 */
public final class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(@NonNull final Context context, @Nullable final Intent intent) {
        // Null intents and intents rejected by i_2.a are ignored.
        if (intent != null
                && !i_2.a(intent)) {
            final String intentAction = intent.getAction();
            if (Intent.ACTION_BOOT_COMPLETED.equals(intentAction)) {
                /*
                 * Instruct the BeaconScanService to delete the stored beacon discovery data, as the
                 * user is coming from a reboot.
                 */
                final Intent serviceIntent = new Intent(context, BeaconScanService.class);
                // true makes the service remove BEACON_DISCOVERED_AT before it reads the scan
                // preference. The other receivers pass false.
                serviceIntent.putExtra(BeaconScanService.deleteBeaconPreferencesExtra, true);
                BeaconScanService.enqueueScan(context, serviceIntent);
            }
        }
    }
}
