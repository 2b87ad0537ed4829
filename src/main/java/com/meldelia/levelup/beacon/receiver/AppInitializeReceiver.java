/*
 * Reacts to the APP_INITIALIZE broadcast by enqueuing a BeaconScanService scan job that keeps the
 * stored beacon discovery time.
 */
package com.meldelia.levelup.beacon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldelia.levelup.beacon.service.BeaconScanService;

import d.k.a.a.f.g.i_2;

/**
 * Enqueues a beacon scan when the app initializes.
 */
public final class AppInitializeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(@NonNull final Context context, @Nullable final Intent intent) {
        if (intent != null
                && !i_2.a(intent)) {
            final String intentAction = intent.getAction();
            if ("com.meldelia.levelup.core.intent.action.APP_INITIALIZE".equals(intentAction)) {

                final Intent serviceIntent = new Intent(context, BeaconScanService.class);
                // Passing false makes onHandleWork skip removing BEACON_DISCOVERED_AT, unlike
                // BootReceiver, which passes true.
                serviceIntent.putExtra(BeaconScanService.deleteBeaconPreferencesExtra, false);
                BeaconScanService.enqueueScan(context, serviceIntent);
            }
        }
    }
}
