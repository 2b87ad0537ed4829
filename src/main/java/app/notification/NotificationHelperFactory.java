/*
 * Builds a NotificationHelper by getting the NotificationManagerCompat for the given Context and
 * wrapping it in NotificationHelperImpl.
 */
package app.notification;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class NotificationHelperFactory {
  public NotificationHelper createHelper(Context context) {
    NotificationManagerCompat manager = NotificationManagerCompat.from(context);
    return new NotificationHelperImpl(this, manager);
  }
}
