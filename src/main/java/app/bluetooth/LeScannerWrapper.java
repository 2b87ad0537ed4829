/*
 * Wraps the platform Bluetooth Low Energy scanner as a LeScanner, which declares no methods, so
 * callers reach the scanner through the final field set at construction.
 */
package app.bluetooth;

import android.bluetooth.le.BluetoothLeScanner;

import androidx.annotation.NonNull;

/**
 * The platform's Bluetooth Low Energy scanner.
 */
public final class LeScannerWrapper implements LeScanner {

    @NonNull
    public final BluetoothLeScanner scanner;

    public LeScannerWrapper(@NonNull final BluetoothLeScanner scanner) {
        this.scanner = scanner;
    }
}
