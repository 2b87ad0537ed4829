package app.bluetooth;

import android.bluetooth.BluetoothManager;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Finds the device's Bluetooth service.
 */
public class BluetoothHelper {

    /**
     * @param context any context.
     * @return the system Bluetooth service, or null when the device has none.
     */
    @Nullable
    public BluetoothHardware getHardware(@NonNull final Context context) {
        final BluetoothManager manager =
                (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager != null ? new BluetoothManagerHolder(manager) : null;
    }
}
