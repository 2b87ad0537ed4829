package app.order.display;

import android.content.Context;

import com.meldelia.levelup.core.model.MonetaryValue;

/** AmountFormatter implementation that features currency formatting. */
public final class CurrencyAmountFormatter implements AmountFormatter {
    public final Context context;

    public CurrencyAmountFormatter(Context context) {
        this.context = context;
    }

    /**
     * Builds a new MonetaryValue on every call and formats it with its currency symbol through the
     * stored context.
     */
    public String formatAmount(long value) {
        // Default-argument constructor: only the value is given, the other two use their defaults.
        return new MonetaryValue(value).getFormattedAmountWithCurrencySymbol(context);
    }
}
