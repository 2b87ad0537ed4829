package app.levelup.repository;

import android.content.Context;

import com.google.android.gms.location.LocationServices;

import com.google.android.gms.location.FusedLocationProviderClient;

public final class LocationRepositoryFactory {
  public interface Factory {
  }

  private static class DefaultFactory implements Factory {

    public LocationRepository create(Context context) {
      final Manager permissionChecker;
      final FusedLocationProviderClient fusedLocationClient;

      // createRepository passes the application context, so the permission checker holds that
      // context too.
      permissionChecker = new DefaultPermissionChecker(context);
      fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);

      return new LocationRepository(permissionChecker, fusedLocationClient);
    }
  }

  /**
   * createRepository casts this to DefaultFactory, so assigning any other Factory makes it throw
   * ClassCastException. Factory itself declares no methods.
   */
  public static volatile Factory factory = new DefaultFactory();

  public final Context context;

  /**
   * @param context the application context of this {@link Context} is used to create the
   *     {@link LocationRepository}'s location services.
   */
  public LocationRepositoryFactory(final Context context) {
    // Application context, so the created location services never hold an Activity.
    this.context = context.getApplicationContext();
  }

  /**
   * @return a new {@link LocationRepository} instance.
   */
  public LocationRepository createRepository() {
    // only the default factory can create repositories
    return ((DefaultFactory) factory).create(context);
  }
}
