package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.Interstitial;


/**
 * Reads and writes {@link Interstitial} as the API's `interstitial` JSON.
 */
public final class InterstitialJsonFactory extends GsonModelFactory<Interstitial> {

    public InterstitialJsonFactory() {
        super("interstitial", Interstitial.class, true);
    }
}
