package app.bluetooth;

import android.bluetooth.BluetoothManager;

import androidx.annotation.NonNull;

/**
 * The device's Bluetooth service: holds the system {@link BluetoothManager}.
 */
public final class BluetoothManagerHolder implements BluetoothHardware {

    @NonNull
    public final BluetoothManager manager;

    public BluetoothManagerHolder(@NonNull final BluetoothManager manager) {
        this.manager = manager;
    }
}
