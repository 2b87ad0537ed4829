package app.bluetooth;

/**
 * The device's Bluetooth service, as {@link BluetoothHelper} finds it.
 */
public interface BluetoothHardware {
}
