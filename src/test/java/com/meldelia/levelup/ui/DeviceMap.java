/*
 * Replaces MapFragment.getMapAsync with a GoogleMap whose delegate is a dynamic proxy, so map code
 * runs without Play services. Each getMapAsync call clears the shared markers and click listener,
 * installs proxy factories for camera updates and bitmap descriptors, and posts the ready callback
 * to the main looper. The map proxy routes calls by method name. Camera moves update the static
 * camera, each added marker gets its own proxy delegate and joins markers, and the click listener
 * is kept so click can invoke it. Other interface methods return the zero value of their return
 * type.
 */
package com.meldelia.levelup.ui;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zze;
import com.google.android.gms.internal.maps.zzt;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: the map of Google Maps' {@link MapFragment} (Robolectric has no Play services to
 * draw one). Name it in {@code @Config(shadows = ...)}: the fragment's map is then ready at once;
 * it keeps the markers added ({@link #markers}, with their tags), moves its camera as asked and
 * hands a {@link #click marker click} to the listener set on it.
 */
@Implements(MapFragment.class)
public class DeviceMap {

    /** The markers on the map, in the order they were added (removed ones leave). */
    public static final List<Marker> markers = new ArrayList<>();

    /** Where the camera looks. */
    public static CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), 2);

    /**
     * Held as a plain Object: it is whatever the map code passed to setOnMarkerClickListener, and
     * click finds its method by reflection. It is null until set and is cleared by each
     * getMapAsync, so click needs a listener set since the last map was made.
     */
    private static Object markerClickListener;

    @Implementation
    protected void getMapAsync(final OnMapReadyCallback callback) {
        markers.clear();
        markerClickListener = null;
        // The update factory proxy wraps the argument array of any factory call. move later
        // unwraps it and reads the target from its first element, and a zoom from its second when
        // there is one.
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate.class,
                (p, method, args) -> ObjectWrapper.wrap(args)));
        // The descriptor factory proxy only wraps the name of the method called, so icons can be
        // built without real bitmaps.
        com.google.android.gms.maps.model.BitmapDescriptorFactory.zza(
                proxy(zze.class, (p, method, args) -> ObjectWrapper.wrap(method.getName())));
        final GoogleMap map = new GoogleMap(proxy(IGoogleMapDelegate.class, DeviceMap::onMap));
        // Posting keeps onMapReady from running before getMapAsync returns; a test sees the map
        // once the main looper is idled.
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    /**
     * Taps a marker: the map's marker click listener is told.
     *
     * @param marker one of {@link #markers}.
     */
    public static void click(final Marker marker) throws Exception {
        // The listener method is found by shape: a public method taking one zzt and returning
        // boolean. The first match is called with the marker's delegate; if nothing matches, click
        // does nothing.
        for (final Method method : markerClickListener.getClass().getMethods()) {
            if (method.getParameterTypes().length == 1
                    && method.getParameterTypes()[0] == zzt.class
                    && method.getReturnType() == boolean.class) {
                method.setAccessible(true);
                method.invoke(markerClickListener, markerOf(marker));
                return;
            }
        }
    }

    /**
     * Returns the first field of Marker declared with type zzt. This is the proxy built by marker,
     * which remove compares by identity.
     */
    private static zzt markerOf(final Marker marker) throws Exception {
        for (final java.lang.reflect.Field field : Marker.class.getDeclaredFields()) {
            if (field.getType() == zzt.class) {
                field.setAccessible(true);
                return (zzt) field.get(marker);
            }
        }
        throw new IllegalStateException("no marker delegate");
    }

    private static Object onMap(final Object self, final Method method, final Object[] args) {
        switch (method.getName()) {
            case "getCameraPosition":
                return camera;
            case "moveCamera":
            case "animateCamera":
                // Both kinds of move unwrap the argument array the update factory proxy wrapped,
                // so an animated move lands at once, like a plain one.
                move((Object[]) ObjectWrapper.unwrap((IObjectWrapper) args[0]));
                return null;
            case "addMarker":
                // The delegate proxy is returned to GoogleMap, and a separate Marker around the
                // same delegate goes into markers. The caller's marker and the listed one
                // therefore share a delegate.
                final zzt delegate = marker((MarkerOptions) args[0]);
                markers.add(new Marker(delegate));
                return delegate;
            case "getUiSettings":
                // The UI settings proxy accepts every setter and reports zero values, such as
                // false for each flag.
                return proxy(IUiSettingsDelegate.class,
                        (p, setting, values) -> defaultOf(setting.getReturnType()));
            case "setOnMarkerClickListener":
                markerClickListener = args[0];
                return null;
            default:
                return defaultOf(method.getReturnType());
        }
    }

    private static void move(final Object[] update) {
        // Bounds move the camera to their center and keep the current zoom. A LatLng alone also
        // keeps the zoom; a LatLng followed by a second element takes that as the zoom. For
        // example, from zoom 2 a LatLng with 15 gives zoom 15. Any other target leaves the camera
        // unchanged.
        if (update[0] instanceof LatLngBounds) {
            camera = CameraPosition.fromLatLngZoom(((LatLngBounds) update[0]).getCenter(), camera.zoom);
        } else if (update[0] instanceof LatLng) {
            camera = CameraPosition.fromLatLngZoom((LatLng) update[0],
                    update.length > 1 ? (Float) update[1] : camera.zoom);
        }
    }

    private static zzt marker(final MarkerOptions options) {
        // One-element arrays let the handler lambda write the tag and refer to its own proxy,
        // since captured locals must be effectively final.
        final Object[] tag = new Object[1];
        final zzt[] self = new zzt[1];
        self[0] = proxy(zzt.class, (p, method, args) -> {
            switch (method.getName()) {
                case "remove":
                    // Drops every listed Marker whose delegate is this very proxy. A marker whose
                    // delegate can't be read is kept.
                    markers.removeIf(marker -> {
                        try {
                            return markerOf(marker) == self[0];
                        } catch (final Exception e) {
                            return false;
                        }
                    });
                    return null;
                case "getPosition":
                    // The position always comes from the options given when the marker was added.
                    return options.getPosition();
                // A zze call stores its unwrapped argument as the tag, and zzk hands the stored
                // tag back wrapped.
                case "zze":
                    tag[0] = ObjectWrapper.unwrap((IObjectWrapper) args[0]);
                    return null;
                case "zzk":
                    return ObjectWrapper.wrap(tag[0]);
                case "zzj":
                    // With no arguments, zzj gives the proxy's identity hash; with one argument,
                    // it tells whether that argument is this same proxy.
                    return args == null ? System.identityHashCode(p) : (Object) (p == args[0]);
                default:
                    return defaultOf(method.getReturnType());
            }
        });
        return self[0];
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(final Class<T> type, final InvocationHandler handler) {
        // Every proxy answers asBinder with null and passes all other calls to its handler. The
        // proxy class is defined in the interface's own class loader.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (p, method, args) -> method.getName().equals("asBinder") ? null
                        : handler.invoke(p, method, args));
    }

    /**
     * A proxy cannot return null where a primitive is declared, so each primitive listed gets its
     * zero; any other type, void included, gets null.
     */
    private static Object defaultOf(final Class<?> type) {
        if (type == boolean.class) {
            return false;
        } else if (type == int.class) {
            return 0;
        } else if (type == float.class) {
            return 0f;
        } else if (type == long.class) {
            return 0L;
        } else if (type == double.class) {
            return 0d;
        }
        return null;
    }
}
