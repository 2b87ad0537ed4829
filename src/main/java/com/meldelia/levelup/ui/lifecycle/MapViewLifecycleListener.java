/*
 * Forwards the owner's lifecycle events to a MapView, so the map is created, started, resumed,
 * paused, stopped and destroyed in step with the owner; the constructor registers the listener, so
 * creating it is the only call needed.
 */
package com.meldelia.levelup.ui.lifecycle;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.maps.MapView;

/**
 * Feed lifecycle callbacks from the lifecycle owner to the map view.
 */
public final class MapViewLifecycleListener implements LifecycleObserver {
    public final MapView mapView;

    public MapViewLifecycleListener(LifecycleOwner owner, MapView mapView) {
        this.mapView = mapView;
        // Adding an observer replays events up to the owner's current state, so an already resumed
        // owner drives onCreate, onStart and onResume at once.
        owner.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public final void onCreate() {
        mapView.onCreate((Bundle) null);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void onStart() {
        mapView.onStart();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void onResume() {
        mapView.onResume();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void onPause() {
        mapView.onPause();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public final void onStop() {
        mapView.onStop();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
        mapView.onDestroy();
    }
}
