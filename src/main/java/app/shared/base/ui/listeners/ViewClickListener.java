package app.shared.base.ui.listeners;

import android.view.View;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.PaymentPreference;
import com.meldelia.levelup.ui.fragment.SelectPaymentPreferenceAutoReloadFragment;

/**
 * The auto reload fragment's submit button: sends a preload preference with the chosen auto
 * reload amount and threshold, or zero amounts (no auto reload) while the switch is off.
 */
public final class ViewClickListener implements View.OnClickListener {

    @NonNull
    private final SelectPaymentPreferenceAutoReloadFragment fragment;

    public ViewClickListener(@NonNull final SelectPaymentPreferenceAutoReloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        final boolean autoReload =
                SelectPaymentPreferenceAutoReloadFragment.getAutoReloadSwitch(fragment).isChecked();
        final MonetaryValue threshold = autoReload
                ? SelectPaymentPreferenceAutoReloadFragment.getThresholdAmount(fragment)
                : new MonetaryValue(0);
        final MonetaryValue amount = autoReload
                ? SelectPaymentPreferenceAutoReloadFragment.getAmount(fragment)
                : new MonetaryValue(0);
        SelectPaymentPreferenceAutoReloadFragment.submitPaymentPreference(fragment,
                new PaymentPreference(true, threshold, amount));
    }
}
