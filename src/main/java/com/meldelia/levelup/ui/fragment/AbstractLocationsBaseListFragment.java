/*
 * Abstract location-list fragment that starts loading in onCreate and leaves loading state, empty
 * state, layout and display of LocationDistance lists to subclasses.
 */
package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;

import app.location.model.LocationDistance;

import java.util.List;

/**
 * A content fragment, intended to contain a list of locations.
 */
@Deprecated
public abstract class AbstractLocationsBaseListFragment extends AbstractContentFragment {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // loadLocations runs on every onCreate, including after a restore, once super.onCreate has
        // completed.
        loadLocations();
    }

    public abstract void loadLocations();

    public abstract void setLoading(boolean aIsLoading);

    public abstract void setEmptyState(boolean aShowEmptyState);

    public abstract int getLayoutResId();

    public abstract void showLocations(final List<LocationDistance> aList);
}
