/*
 * Meets the scanner contract with empty methods, so starting and stopping scanning have no effect.
 */
package d.m.a.beacon;

import android.content.Context;

public final class NoOpBeaconScanner implements BeaconScanner {
   @Override
   public void startScanning(Context context, BeaconScanListener listener) {
   }

   @Override
   public void stopScanning(Context context) {
   }
}
