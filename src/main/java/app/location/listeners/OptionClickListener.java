/*
 * One listener serves every button of the payment preference screen and chooses by the view
 * clicked. An option button stores its type in the fragment and redraws the screen. Submit reads
 * that stored type back, builds the preference and hands it to the fragment.
 */
package app.location.listeners;

import android.view.View;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.PaymentOptionsSummary;
import com.meldelia.levelup.core.model.PaymentPreference;
import com.meldelia.levelup.core.model.PaymentPreferenceType;
import com.meldelia.levelup.ui.fragment.AbstractSelectPaymentPreferenceFragment;

/**
 * The payment preference screen's buttons: an option button selects its preference type (its
 * tag); the submit button ({@code android.R.id.button3}) sends the selected preference, a preload
 * with the amounts of the payment options summary.
 */
public final class OptionClickListener implements View.OnClickListener {

    @NonNull
    private final AbstractSelectPaymentPreferenceFragment fragment;

    public OptionClickListener(@NonNull final AbstractSelectPaymentPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        // The id is checked first, so a submit button that also carries a preference tag still
        // submits.
        if (view.getId() == android.R.id.button3) {
            submit();
        } else if (view.getTag() instanceof PaymentPreferenceType) {
            AbstractSelectPaymentPreferenceFragment.setSelectedPreferenceType(fragment,
                    (PaymentPreferenceType) view.getTag());
            AbstractSelectPaymentPreferenceFragment.updateViews(fragment);
        } else {
            // A click on any view that is neither the submit button nor a tagged option throws.
            throw new AssertionError("Unknown view clicked");
        }
    }

    private void submit() {
        final PaymentPreferenceType type =
                AbstractSelectPaymentPreferenceFragment.getSelectedPreferenceType(fragment);
        if (type == null) {
            // Submitting before any option is chosen does nothing.
            return;
        }
        final PaymentPreference preference;
        if (type == PaymentPreferenceType.PRELOAD) {
            final PaymentOptionsSummary summary =
                    AbstractSelectPaymentPreferenceFragment.getPaymentOptionsSummary(fragment);
            if (summary == null) {
                // A preload takes its threshold and value from the summary, so without a summary
                // submit does nothing.
                return;
            }
            preference = new PaymentPreference(true, summary.getPreloadReloadThresholdAmount(),
                    summary.getPreloadValueAmount());
        } else {
            // Any type other than preload is sent with preload off and no amounts.
            preference = new PaymentPreference(false, null, null);
        }
        AbstractSelectPaymentPreferenceFragment.submitPreference(fragment, preference);
    }
}
