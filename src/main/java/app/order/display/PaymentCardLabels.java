package app.order.display;

import android.content.Context;

import com.meldelia.levelup.core.model.CreditCard;

import app.R;

import java.util.Calendar;

/**
 * Provides labels for a payment card from Android's Resources.
 */
public final class PaymentCardLabels implements PaymentCardFormatter {
    public final Context context;

    public PaymentCardLabels(Context context) {
        this.context = context;
    }

    /**
     * An expired card gets the expired header, and showCredit gets the available-credit header;
     * expiry takes precedence. With no card, hasCards gives an empty string, otherwise the no-card
     * text.
     */
    public String getCardLabel(CreditCard card, boolean showCredit, boolean hasCards) {
        if (card != null) {
            Calendar cal = Calendar.getInstance();
            // A card is expired when its year is before the current one, or when its year is at
            // most the current one and its month (1-12) is below the current one. A null year or month
            // never counts; a non-numeric one throws NumberFormatException.
            boolean yearPassed = card.getExpirationYear() != null
                    && Integer.parseInt(card.getExpirationYear()) < cal.get(Calendar.YEAR);
            boolean yearExpired = card.getExpirationYear() != null
                    && Integer.parseInt(card.getExpirationYear()) <= cal.get(Calendar.YEAR);
            boolean monthExpired = card.getExpirationMonth() != null
                    && Integer.parseInt(card.getExpirationMonth()) < cal.get(Calendar.MONTH) + 1;
            boolean expired = yearPassed || (monthExpired && yearExpired);
            if (expired) {
                return context.getResources().getString(
                        R.string.levelup_multicard_item_label_header_expired,
                        getCardLabelFormatted(card));
            } else if (showCredit) {
                return context.getResources().getString(
                        R.string.levelup_multicard_item_label_header_available_credit,
                        getCardLabelFormatted(card));
            } else {
                return getCardLabelFormatted(card);
            }
        }
        return hasCards ? "" : context.getResources().getString(R.string.levelup_order_ahead_review_order_payment_card_none);
    }

    /**
     * A null messageId, or a null lookup result, falls back to the generic error text.
     */
    public String getErrorMessage(Integer messageId) {
        if (messageId != null) {
            String message = context.getString(messageId);
            if (message != null) {
                return message;
            }
        }
        return context.getString(R.string.levelup_error_dialog_msg_generic);
    }

    /**
     * Formats the card type together with the card's last four digits.
     */
    public final String getCardLabelFormatted(CreditCard card) {
        return context.getResources().getString(R.string.levelup_multicard_item_label_description_item_format,
                card.getType(), context.getResources().getString(R.string.levelup_payment_method_last_4_format, card.getLast4()));
    }
}
