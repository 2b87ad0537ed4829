/*
 * Implements NotificationHelper by keeping the NotificationManagerCompat it receives in a public
 * final field.
 */
package app.notification;

import androidx.core.app.NotificationManagerCompat;

public class NotificationHelperImpl implements NotificationHelper {
  public final NotificationManagerCompat manager;

  public NotificationHelperImpl(NotificationHelperFactory factory, NotificationManagerCompat manager) {
    this.manager = manager;
  }
}
