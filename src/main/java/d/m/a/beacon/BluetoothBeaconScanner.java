/*
 * Runs one shared Bluetooth LE scan that matches manufacturer-specific advertisements carrying the
 * beacon UUID from BeaconScanService. Each match becomes a throttled, app-local broadcast holding
 * the beacon's major and minor ids. startScanning stores the listener and starts the platform scan
 * with the static filter and settings. stopScanning stops the scan with the same callback object
 * and then clears the listener. The nested callback parses each result and reads the last
 * discovery time from shared preferences. It broadcasts only when the configured period has
 * passed, saving the new time first; both public methods synchronize on the single enum instance.
 */
package d.m.a.beacon;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import app.bluetooth.BluetoothAdapterHolder;
import app.bluetooth.BluetoothHardware;
import app.bluetooth.BluetoothHelper;
import app.bluetooth.BluetoothManagerHolder;
import app.bluetooth.LeScanner;
import app.bluetooth.LeScannerWrapper;

import com.meldelia.levelup.beacon.service.BeaconScanService;

import common.util.AnalyticsHelper;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

@TargetApi(21)
public enum BluetoothBeaconScanner implements BeaconScanner {
   INSTANCE;

   /**
    * Consulted on every getScanner call; because the field is static and not final, assigning it
    * changes the hardware lookup for all later starts and stops.
    */
   public static BluetoothHelper bluetoothProvider = new BluetoothHelper();
   /**
    * Built once in the static block; with this single filter the platform reports only
    * advertisements whose manufacturer data matches it.
    */
   public static final List<ScanFilter> scanFilters;
   public static final ScanSettings scanSettings;
   /**
    * One callback object for the enum's lifetime; stopScan identifies the scan to stop by this
    * same object, so start and stop must pass the identical instance.
    */
   public final ScanCallback scanCallback = new BluetoothBeaconScanner.BeaconScanCallback();
   /**
    * Volatile so the scan callback sees the latest value written by startScanning or stopScanning;
    * while it is null, parsed results are dropped.
    */
   public volatile BeaconScanListener listener;

   static {
      // Manufacturer data filter: 0x0215 prefix followed by the 16-byte proximity UUID;
      // the mask matches those 18 bytes and ignores the trailing major/minor ids.
      ByteBuffer filterData = ByteBuffer.allocate(22);
      filterData.putShort((short) 533);
      UUID proximityUuid = BeaconScanService.beaconUuid;
      // ByteBuffer writes big-endian, so the UUID fills bytes 2 to 17 with its most significant
      // half first; bytes 18 to 21 stay zero and are masked out.
      filterData.put(ByteBuffer.wrap(new byte[16]).putLong(proximityUuid.getMostSignificantBits())
            .putLong(proximityUuid.getLeastSignificantBits()).array());
      byte[] filterMask = new byte[22];
      Arrays.fill(filterMask, 0, 18, (byte) -1);
      // ScanFilter needs the data and the mask to be the same length, here 22 bytes; 76 is also
      // the manufacturer id the callback reads below.
      scanFilters = Collections.singletonList(new ScanFilter.Builder().setManufacturerData(76, filterData.array(), filterMask).build());
      // Scan mode 0 is SCAN_MODE_LOW_POWER in the Android API.
      scanSettings = new ScanSettings.Builder().setScanMode(0).build();
   }

   /**
    * Returns a scanner only when the device reports the LE feature, the hardware lookup succeeds,
    * the adapter exists and is enabled, and the adapter supplies an LE scanner. Any failed check
    * yields null, which makes start and stop do nothing; the hardware is treated as a
    * BluetoothManagerHolder.
    */
   public final LeScanner getScanner(Context context) {
      boolean hasBluetoothLe = context.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le");
      LeScanner scanner = null;
      if (hasBluetoothLe) {
         BluetoothHardware hardware = bluetoothProvider.getHardware(context);
         if (hardware != null) {
            BluetoothAdapter adapter = ((BluetoothManagerHolder)hardware).manager.getAdapter();
            BluetoothAdapterHolder adapterHolder;
            if (adapter != null) {
               adapterHolder = new BluetoothAdapterHolder(adapter);
            } else {
               adapterHolder = null;
            }

            if (adapterHolder != null && adapterHolder.adapter.isEnabled()) {
               BluetoothLeScanner leScanner = adapterHolder.adapter.getBluetoothLeScanner();
               if (leScanner != null) {
                  scanner = new LeScannerWrapper(leScanner);
               }
            }
         }
      }

      return scanner;
   }

   @Override
   public synchronized void startScanning(Context context, BeaconScanListener scanListener) {
      // The listener is stored before the scanner lookup, so it stays set even when no scan could
      // be started.
      this.listener = scanListener;
      LeScanner scanner = this.getScanner(context);
      if (scanner != null) {
         try {
            List<ScanFilter> filters = scanFilters;
            ScanSettings settings = scanSettings;
            ScanCallback callback = this.scanCallback;
            ((LeScannerWrapper)scanner).scanner.startScan(filters, settings, callback);
         } catch (IllegalStateException e) {
            // Scanning is skipped when the adapter is not in a usable state.
         }
      }

   }

   @Override
   public synchronized void stopScanning(Context context) {
      // The scanner is looked up again here; if Bluetooth was turned off after starting, the
      // lookup returns null and stopScan is skipped, but the listener is still cleared below.
      LeScanner scanner = this.getScanner(context);
      if (scanner != null) {
         try {
            ScanCallback callback = this.scanCallback;
            ((LeScannerWrapper)scanner).scanner.stopScan(callback);
         } catch (IllegalStateException e) {
            // Stopping is skipped when the adapter is not in a usable state.
         }
      }

      this.listener = null;
   }

   class BeaconScanCallback extends ScanCallback {
      /**
       * Goes on only for records with manufacturer data for id 76 that is at least 22 bytes long;
       * missing or shorter data ends processing without any effect.
       */
      public final void processScanResult(ScanResult result) {
         (new Object[1])[0] = result;
         ScanRecord scanRecord = result.getScanRecord();
         byte[] manufacturerData;
         if (scanRecord != null) {
            manufacturerData = scanRecord.getManufacturerSpecificData(76);
            if (manufacturerData == null || manufacturerData.length < 22) {
               (new Object[1])[0] = result;
               manufacturerData = null;
            }
         } else {
            (new Object[1])[0] = result;
            manufacturerData = null;
         }

         if (manufacturerData != null) {
            // Major and minor ids follow the prefix and UUID as unsigned 16-bit values.
            ByteBuffer idBuffer = ByteBuffer.wrap(manufacturerData, 18, 4);
            // Example: the bytes 0x80 0x01 read as the short -32767 and become 32769, so the ids
            // print in the range 0 to 65535.
            String majorId = String.valueOf(this.toUnsigned(idBuffer.getShort()));
            String minorId = String.valueOf(this.toUnsigned(idBuffer.getShort()));
            BeaconScanListener currentListener = BluetoothBeaconScanner.this.listener;
            if (currentListener != null) {
               // This assumes the listener is a BeaconScanCallback; any other type throws
               // ClassCastException.
               BeaconScanService.BeaconScanCallback discoveryListener = (BeaconScanService.BeaconScanCallback)currentListener;
               Context context = discoveryListener.context;
               // When nothing is stored, the default "-1" parses to the no-discovery sentinel.
               String noTimestamp = Long.toString(-1L);
               String storedTimestamp = context.getSharedPreferences("com.meldelia.levelup.core.storage_preferences", 0)
                     .getString("com.meldelia.levelup.beacon.storage.preference.BEACON_DISCOVERED_AT", noTimestamp);
               long discoveredAt;
               if (storedTimestamp == null) {
                  discoveredAt = -1L;
               } else {
                  // Long.valueOf throws NumberFormatException if the stored text is not a decimal
                  // number.
                  discoveredAt = Long.valueOf(storedTimestamp);
               }

               // elapsedRealtime counts milliseconds since boot, and the stored value is written
               // from the same clock below.
               long now = SystemClock.elapsedRealtime();
               // Broadcast only when no discovery is stored or the last one is older than the interval.
               if (!(discoveredAt != -1L && now - discoveredAt <= BeaconScanService.scanPeriodMillis)) {
                  // The new time is saved before sending, and it is saved even when the test flag
                  // suppresses the send, so throttling still applies in that case.
                  AnalyticsHelper.putString(discoveryListener.context, "com.meldelia.levelup.beacon.storage.preference.BEACON_DISCOVERED_AT",
                        Long.toString(now));
                  Object[] ids = {majorId, minorId};
                  Intent intent = new Intent("com.meldelia.levelup.beacon.intent.action.BEACON_DISCOVERED");
                  intent.putExtra("com.meldelia.levelup.beacon.intent.extra.MAJOR_ID", majorId);
                  intent.putExtra("com.meldelia.levelup.beacon.intent.extra.MINOR_ID", minorId);
                  // Limiting the intent to the app's own package keeps the broadcast away from
                  // other apps' receivers.
                  intent.setPackage(discoveryListener.context.getPackageName());
                  // A true levelup_test boolean resource skips the broadcast.
                  if (!discoveryListener.context.getResources().getBoolean(BoolResources.levelup_test)) {
                     discoveryListener.context.sendBroadcast(intent);
                  }
               } else {
                  Object[] details = {majorId, minorId, discoveredAt, now};
               }
            }
         }
      }

      @Override
      public void onBatchScanResults(List<ScanResult> results) {
         if (results != null) {
            Iterator<ScanResult> iterator = results.iterator();

            while(iterator.hasNext()) {
               ScanResult result = iterator.next();
               if (result != null) {
                  this.processScanResult(result);
               }
            }
         }

      }

      @Override
      public void onScanFailed(int errorCode) {
         Object[] details = new Object[1];
         String reason;
         // Codes 1 to 4 map to the ScanCallback constant names; any other code becomes its decimal
         // text.
         if (errorCode != 1) {
            if (errorCode != 2) {
               if (errorCode != 3) {
                  if (errorCode != 4) {
                     reason = String.valueOf(errorCode);
                  } else {
                     reason = "SCAN_FAILED_FEATURE_UNSUPPORTED";
                  }
               } else {
                  reason = "SCAN_FAILED_INTERNAL_ERROR";
               }
            } else {
               reason = "SCAN_FAILED_APPLICATION_REGISTRATION_FAILED";
            }
         } else {
            reason = "SCAN_FAILED_ALREADY_STARTED";
         }

         details[0] = reason;
      }

      @Override
      public void onScanResult(int callbackType, ScanResult result) {
         if (result != null) {
            this.processScanResult(result);
         }

      }

      /**
       * Widens a short to its unsigned 16-bit value: -1 becomes 65535, and 300 stays 300.
       */
      public final int toUnsigned(short value) {
         int widened = value;
         return widened < 0 ? widened & 0xffff : widened;
      }
   }
}
