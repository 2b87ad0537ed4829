/*
 * Maps interstitial type strings to the fragment classes that display them, and builds those
 * fragments. canHandle checks that a type is mapped, and for navigation it also requires the link
 * to be openable. create calls canHandle first, then instantiates the mapped class reflectively
 * and initialises its arguments. The map is a public static HashMap filled once in the static
 * initializer.
 */
package app.ui.interstitial.listeners;

import android.content.Context;
import android.os.Bundle;

import com.meldelia.levelup.core.model.Interstitial;
import com.meldelia.levelup.ui.fragment.interstitial.AbstractInterstitialFragment;
import com.meldelia.levelup.ui.fragment.interstitial.ClaimInterstitialFragment;
import com.meldelia.levelup.ui.fragment.interstitial.FeedbackInterstitialFragment;
import com.meldelia.levelup.ui.fragment.interstitial.NoActionInterstitialFragment;
import com.meldelia.levelup.ui.fragment.interstitial.ShareInterstitialFragment;
import com.meldelia.levelup.ui.fragment.interstitial.UrlInterstitialFragment;

import app.text.SqlTableFactory;

import java.util.HashMap;

public final class InterstitialFactory {

    /**
     * Both "navigation" and "url" map to UrlInterstitialFragment. Lookups are exact and
     * case-sensitive, so an unknown or null type yields null.
     */
    public static final HashMap<String, Class<? extends AbstractInterstitialFragment>> interstitialTypes = new HashMap<String, Class<? extends AbstractInterstitialFragment>>();

    static {
        interstitialTypes.put("claim", ClaimInterstitialFragment.class);
        interstitialTypes.put("feedback", FeedbackInterstitialFragment.class);
        interstitialTypes.put("navigation", UrlInterstitialFragment.class);
        interstitialTypes.put("no_action", NoActionInterstitialFragment.class);
        interstitialTypes.put("share", ShareInterstitialFragment.class);
        interstitialTypes.put("url", UrlInterstitialFragment.class);
    }

    /**
     * Returns true for any mapped type except navigation, which also needs
     * UrlInterstitialFragment.canOpen to approve the link; e.g. "share" gives true and "poll"
     * gives false.
     */
    public static boolean canHandle(Context context, Interstitial interstitial) {
        final String type = interstitial.getType();
        final Class<?> foundClass = interstitialTypes.get(type);
        // If this is a navigation Interstitial make sure the link is OK
        if (foundClass != null && "navigation".equals(type)) {
            return UrlInterstitialFragment.canOpen(context, interstitial);
        } else {
            return foundClass != null;
        }
    }

    public static <T extends AbstractInterstitialFragment> T create(Context context, Interstitial interstitial, String merchantName) throws InstantiationException {

        // A navigation interstitial whose link cannot be opened fails here with the same message
        // as an unknown type.
        if (!canHandle(context, interstitial))
            throw new InstantiationException("Unknown interstitial type");

        try {
            final Class<?> foundClass = interstitialTypes.get(interstitial.getType());
            if (foundClass == null)
                throw new InstantiationException("Unknown interstitial type");
            // The unchecked cast is only as sound as the caller's T: if T does not match the
            // mapped class, ClassCastException surfaces at the caller's assignment, not here.
            @SuppressWarnings("unchecked")
            T fragment = (T) foundClass.newInstance();
            // A fresh Bundle is given to the fragment's initArguments together with the
            // interstitial and the merchant name.
            Bundle args = new Bundle();
            fragment.initArguments(args, interstitial, merchantName);
            return fragment;
        } catch (IllegalAccessException e) {
            // Rewraps the access failure as InstantiationException so callers deal with one
            // checked exception type. The message names the interstitial type.
            throw new InstantiationException(
                    SqlTableFactory.newBuilder("Unable to create new instance of Class type associated with ").append(interstitial.getType()).append(
                            ". Class type needs to have an empty constructor."
                    ).toString());
        }
    }

}
