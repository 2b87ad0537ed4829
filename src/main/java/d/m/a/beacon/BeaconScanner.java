/*
 * Contract for starting beacon scanning with a listener and for stopping it.
 */
package d.m.a.beacon;

import android.content.Context;

public interface BeaconScanner {
   void startScanning(Context context, BeaconScanListener listener);

   void stopScanning(Context context);
}
