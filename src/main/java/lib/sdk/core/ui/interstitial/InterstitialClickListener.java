/*
 * Click listener bound to one receipt fragment and one interstitial; each click passes both to the
 * fragment class's static launchInterstitial, so the listener keeps no state beyond its two final
 * fields.
 */
package lib.sdk.core.ui.interstitial;

import android.view.View;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.Interstitial;
import com.meldelia.levelup.ui.fragment.AbstractReceiptFragment;

/**
 * Opens the interstitial of a receipt from its button.
 */
public final class InterstitialClickListener implements View.OnClickListener {

    @NonNull
    public final AbstractReceiptFragment fragment;

    @NonNull
    public final Interstitial interstitial;

    public InterstitialClickListener(@NonNull final AbstractReceiptFragment fragment,
            @NonNull final Interstitial interstitial) {
        this.fragment = fragment;
        this.interstitial = interstitial;
    }

    @Override
    public void onClick(final View view) {
        // The static call takes the fragment explicitly, so the same click always opens this
        // listener's interstitial on this receipt.
        AbstractReceiptFragment.launchInterstitial(fragment, interstitial);
    }
}
