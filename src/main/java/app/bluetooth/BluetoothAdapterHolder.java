/*
 * Keeps one platform Bluetooth adapter in a final field fixed at construction; the holder adds no
 * behavior of its own.
 */
package app.bluetooth;

import android.bluetooth.BluetoothAdapter;

import androidx.annotation.NonNull;

/**
 * Holds the device's local Bluetooth adapter.
 */
public final class BluetoothAdapterHolder {

    @NonNull
    public final BluetoothAdapter adapter;

    public BluetoothAdapterHolder(@NonNull final BluetoothAdapter adapter) {
        this.adapter = adapter;
    }
}
