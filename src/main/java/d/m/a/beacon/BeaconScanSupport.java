/*
 * Declares an empty public class with no fields or methods.
 */
package d.m.a.beacon;

public class BeaconScanSupport {
}
