/*
 * Runs LastLocationLoader under Robolectric and reads what the loader hands to its listener.
 * Before each test, fine location is granted and the network provider is enabled. The load helper
 * registers a listener, starts loading and polls the main looper until a result arrives or about
 * two seconds pass. One test seeds a last known fix first; the other starts with none and then
 * simulates an update.
 */
package app.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

/** Device location: the loader gives the device's last fix, or the first update when it has none. */
@RunWith(RobolectricTestRunner.class)
public class LastLocationLoaderTest {

    private LocationManager manager;

    @Before
    public void grantLocation() {
        final Application app = RuntimeEnvironment.getApplication();
        // The permission and the enabled provider are set up before every test, so each loader
        // starts with location access on the network provider.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    /**
     * The fix carries the current wall-clock and elapsed-realtime stamps, so it has a complete,
     * current timestamp. Only the latitude differs between tests.
     */
    private static Location fix(final String provider, final double latitude) {
        final Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(-71.06);
        location.setAccuracy(20f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    private static AtomicReference<Object> load(final LastLocationLoader loader) throws Exception {
        final AtomicReference<Object> result = new AtomicReference<>();
        // The listener only stores the delivered data, so a null in the reference means nothing
        // has been delivered yet.
        loader.registerListener(0, (l, data) -> result.set(data));
        loader.startLoading();
        // The loop polls up to 100 times at 20 ms each, about two seconds in all, and idles the
        // main looper each time so a delivery posted there can run. It stops as soon as a result
        // is set and returns the reference even if it is still empty.
        for (int i = 0; i < 100 && result.get() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return result;
    }

    @Test
    public void lastKnownFixIsLoaded() throws Exception {
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER,
                fix(LocationManager.NETWORK_PROVIDER, 42.35));

        final Object loaded = load(new LastLocationLoader(RuntimeEnvironment.getApplication())).get();
        assertEquals(42.35, ((Location) loaded).getLatitude(), 1e-9);
    }

    @Test
    public void withoutAFixTheFirstUpdateIsDelivered() throws Exception {
        final LastLocationLoader loader = new LastLocationLoader(RuntimeEnvironment.getApplication());
        final AtomicReference<Object> result = load(loader);
        // With no last known fix, nothing is delivered within the wait, so the result is still
        // null.
        assertNull(result.get());

        // The same reference from load is polled again, so the simulated update counts only if it
        // reaches the listener registered earlier.
        shadowOf(manager).simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 40.71));
        for (int i = 0; i < 100 && result.get() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(40.71, ((Location) result.get()).getLatitude(), 1e-9);
    }
}
