/*
 * Loader callbacks for the auto reload fragment. onCreateLoader makes a PaymentPreferenceLoader
 * with the stored application context. onLoadFinished copies the loaded preference's preload value
 * and reload threshold into the fragment through its static setters. Nothing is set when the
 * preference is null or the fragment has no view yet.
 */
package app.shared.base.ui.listeners;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.meldelia.levelup.core.model.PaymentPreference;
import com.meldelia.levelup.ui.fragment.SelectPaymentPreferenceAutoReloadFragment;

import app.loader.PaymentPreferenceLoader;

/**
 * Loads the cached payment preference and shows its auto reload amount and threshold in the
 * auto reload fragment.
 */
public final class AutoReloadLoaderCallbacks
        implements LoaderManager.LoaderCallbacks<PaymentPreference> {

    @NonNull
    private final SelectPaymentPreferenceAutoReloadFragment fragment;

    @NonNull
    private final Context context;

    public AutoReloadLoaderCallbacks(@NonNull final SelectPaymentPreferenceAutoReloadFragment fragment,
            @NonNull final Context context) {
        this.fragment = fragment;
        // The application context is stored rather than the given one, so the loaders made in
        // onCreateLoader hold no activity context.
        this.context = context.getApplicationContext();
    }

    @NonNull
    @Override
    public Loader<PaymentPreference> onCreateLoader(final int id, @Nullable final Bundle args) {
        return new PaymentPreferenceLoader(context);
    }

    @Override
    public void onLoadFinished(@NonNull final Loader<PaymentPreference> loader,
            @Nullable final PaymentPreference preference) {
        // The amounts are shown only once the fragment's views exist.
        if (preference == null || fragment.getView() == null) {
            return;
        }
        // Each amount is set only when present: a preference with a threshold but no preload value
        // updates only the threshold field.
        if (preference.getPreloadValueAmount() != null) {
            SelectPaymentPreferenceAutoReloadFragment.setAmount(fragment,
                    preference.getPreloadValueAmount());
        }
        if (preference.getPreloadReloadThresholdAmount() != null) {
            SelectPaymentPreferenceAutoReloadFragment.setThresholdAmount(fragment,
                    preference.getPreloadReloadThresholdAmount());
        }
    }

    @Override
    public void onLoaderReset(@NonNull final Loader<PaymentPreference> loader) {
        // Nothing is held.
    }
}
