package com.meldelia.levelup.beacon.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldelia.levelup.beacon.service.BeaconScanService;

import d.k.a.a.f.g.i_2;

/**
 * Will scan for a beacon once the bluetooth adapter has been enabled or disabled.
 *
 */
public final class BluetoothReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(@NonNull final Context context, @Nullable final Intent intent) {
        // Null intents and intents rejected by i_2.a are ignored, as in the other beacon
        // receivers.
        if (intent != null
                && !i_2.a(intent)) {
            final String intentAction = intent.getAction();
            // Other actions fall through and queue no scan.
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intentAction)) {
                // A missing EXTRA_STATE reads as BluetoothAdapter.ERROR. That value is neither
                // STATE_ON nor STATE_OFF, so it never queues a scan.
                final int adapterState =
                        intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                final String adapterStateString;
                if (BluetoothAdapter.ERROR != adapterState) {
                    switch (adapterState) {
                        case BluetoothAdapter.STATE_OFF:
                            adapterStateString = "STATE_OFF";
                            break;
                        case BluetoothAdapter.STATE_ON:
                            adapterStateString = "STATE_ON";
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            adapterStateString = "STATE_TURNING_OFF";
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            adapterStateString = "STATE_TURNING_ON";
                            break;
                        default:
                            adapterStateString = String.valueOf(adapterState);
                    }
                } else {
                    adapterStateString = "ERROR";
                }

                /*
                 * If the Bluetooth adapter has been enabled, we should try and scan for a beacon right away.
                 * We will also scan for a beacon when the bluetooth adapter is disabled in order to
                 * check if we need to stop the scanning.
                 */
                if (adapterState == BluetoothAdapter.STATE_ON || adapterState == BluetoothAdapter.STATE_OFF) {
                    final Intent serviceIntent = new Intent(context, BeaconScanService.class);
                    // false keeps the stored discovery data. The STATE_TURNING_ON and
                    // STATE_TURNING_OFF states queue nothing, so a full on or off transition
                    // enqueues exactly one scan.
                    serviceIntent.putExtra(BeaconScanService.deleteBeaconPreferencesExtra, false);
                    BeaconScanService.enqueueScan(context, serviceIntent);
                }
            }
        }
    }
}
