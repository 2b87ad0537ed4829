/*
 * Builds dial, map and screen intents and starts them from the wrapped activity, with or without a
 * request code.
 */
package d.m.a.c.intents;

import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;

import app.util.GeoUris;
import app.util.MapContextFactory;

import androidx.appcompat.app.AppCompatActivity;

import common.util.AnalyticsHelper;

public final class IntentLauncher {
   public final AppCompatActivity activity;

   public IntentLauncher(AppCompatActivity activity) {
      this.activity = activity;
   }

   public final AppCompatActivity getActivity() {
      return this.activity;
   }

   /**
    * Separators are stripped first, so "(555) 123-4567" becomes "tel:5551234567"; the DIAL action
    * opens the dialer with the number filled in but places no call.
    */
   public final Intent createDialIntent(String number) {
      StringBuilder telUri = new StringBuilder("tel:");
      telUri.append(PhoneNumberUtils.stripSeparators(number));
      return new Intent("android.intent.action.DIAL", Uri.parse(telUri.toString()));
   }

   /**
    * Delegates to AnalyticsHelper with the activity's base context and the given resource id.
    */
   public final Intent createActivityIntent(int resId) {
      Intent intent = AnalyticsHelper.getActivityStartIntent(this.activity.getBaseContext(), resId);
      return intent;
   }

   /**
    * The geo URI combines the coordinates with a map context derived from the activity.
    */
   public final Intent createMapIntent(double latitude, double longitude) {
      return new Intent("android.intent.action.VIEW", GeoUris.create(latitude, longitude, MapContextFactory.create(this.activity)));
   }

   // Default-argument bridge: bit 2 of the mask means no request code was given.
   public static void startIntent$default(IntentLauncher launcher, Intent intent, Integer requestCode, int mask) {
      // Example: with mask 2, a passed code of 5 becomes null, so startIntent falls back to
      // startActivity.
      if ((mask & 2) != 0) {
         requestCode = null;
      }

      launcher.startIntent(intent, requestCode);
   }

   /**
    * Same as {@link #startIntent$default(IntentLauncher, Intent, Integer, int)}.
    */
   public static void startIntentWithDefaults(IntentLauncher launcher, Intent intent, Integer requestCode, int mask) {
      startIntent$default(launcher, intent, requestCode, mask);
   }

   /**
    * A non-null code starts the activity for a result, which comes back to the activity's
    * onActivityResult with that code; null starts it without expecting a result.
    */
   public final void startIntent(Intent intent, Integer requestCode) {
      if (requestCode != null) {
         requestCode.intValue();
         this.activity.startActivityForResult(intent, requestCode.intValue());
      } else {
         this.activity.startActivity(intent);
      }

   }
}
