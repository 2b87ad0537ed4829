package com.meldelia.levelup.ui;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test helper: Play services answer that they are on the device (Robolectric has none). Name it
 * in {@code @Config(shadows = ...)}.
 */
@Implements(GoogleApiAvailability.class)
public class PlayServices {

    @Implementation
    protected int isGooglePlayServicesAvailable(final Context context) {
        return ConnectionResult.SUCCESS;
    }
}
