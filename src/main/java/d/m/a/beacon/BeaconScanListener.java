package d.m.a.beacon;

/**
 * Receives the beacons a {@link BeaconScanner} discovers between its start and stop; the scanner
 * reports a discovery through the listener's context (see the beacon scan service's callback).
 */
public interface BeaconScanListener {
}
