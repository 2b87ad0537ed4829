package app.client.core.data.operation.action.cart;

import android.content.ContentValues;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.MonetaryValue;

import app.provider.IxleTraConfigContract;

/**
 * Sets the cart's tip: a percent of the items, or a dollar amount in its place.
 */
public final class SetTipPercentAction implements CartAction {

    /**
     * The tip percent, or null when a dollar amount is set.
     */
    public final Integer percent;

    /**
     * The tip in dollars, or null when a percent is set.
     */
    public final MonetaryValue dollars;

    public SetTipPercentAction(@NonNull final Integer percent) {
        this.percent = percent;
        this.dollars = null;
    }

    public SetTipPercentAction(@NonNull final MonetaryValue dollars) {
        this.percent = null;
        this.dollars = dollars;
    }

    @Override
    public void putValues(@NonNull final ContentValues values) {
        final IxleTraConfigContract.IxleTraConfigValuesBuilder builder =
                new IxleTraConfigContract.IxleTraConfigValuesBuilder();
        builder.setTipAccepted(true);
        builder.setTipDollars(dollars);
        if (percent != null) {
            builder.setTipPercent(percent);
        } else {
            builder.setTipPercent(0);
        }
        values.putAll(builder.mContentValues);
    }
}
