package common.util;

import android.content.ContentValues;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.meldelia.levelup.core.model.MonetaryValue;

import app.resources.strings.ArrayRes;

/**
 * The general helpers, plus those of amounts of money: storing them, formatting them into texts,
 * and the tip choices.
 */
public class AnalyticsHelper extends app.common.kit.base.util.helper.AnalyticsHelper {

    protected AnalyticsHelper() {
    }

    /**
     * Puts an amount as its number of cents; null as SQL NULL.
     */
    public static void putValue(@NonNull final ContentValues values, @NonNull final String key,
            @Nullable final MonetaryValue value) {
        if (value == null) {
            values.putNull(key);
        } else {
            values.put(key, value.getAmount());
        }
    }

    /**
     * Puts the value's Java serialization under the key, or null for no value.
     */
    public static void putValue(@NonNull final ContentValues values, @NonNull final String key,
            @Nullable final java.io.Serializable value) {
        if (value == null) {
            values.putNull(key);
        } else {
            values.put(key, app.common.kit.base.util.helper.AnalyticsHelper.serialize(value));
        }
    }

    /**
     * Formats the string resource with the amounts, each shown with its currency symbol.
     */
    @NonNull
    public static String formatMoney(@NonNull final Context context, @StringRes final int formatRes,
            @NonNull final MonetaryValue[] amounts) {
        final Object[] args = new Object[amounts.length];
        for (int i = 0; i < amounts.length; i++) {
            args[i] = amounts[i].getFormattedAmountWithCurrencySymbol(context);
        }
        return context.getString(formatRes, args);
    }

    /** Same as {@link #formatMoney}. */
    @NonNull
    public static String getFormattedString(@NonNull final Context context,
            @StringRes final int formatRes, @NonNull final MonetaryValue[] amounts) {
        return formatMoney(context, formatRes, amounts);
    }

    /**
     * @return the tip percentages a user can choose from.
     */
    @NonNull
    public static int[] getTipValues(@NonNull final Context context) {
        return context.getResources().getIntArray(ArrayRes.levelup_tip_percentages);
    }

    /** Same as {@link #getTipValues}. */
    @NonNull
    public static int[] loadTipValues(@NonNull final Context context) {
        return getTipValues(context);
    }
}
