package app.bluetooth;

/**
 * A Bluetooth Low Energy scanner of the device.
 */
public interface LeScanner {
}
