/*
 * Checks that PaymentCardLabels wraps a card in the expired header when its expiry month has
 * already passed this year. A card expiring in the current month keeps the plain formatted label.
 */
package app.order.display;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.meldelia.levelup.core.model.CreditCard;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import app.R;

/** The review screen's card label: a card whose month has passed this year reads as expired. */
@RunWith(RobolectricTestRunner.class)
public class PaymentCardLabelsTest {

    /**
     * Only the expiry month and year (as strings), the last four digits and the brand matter here;
     * the other constructor arguments are null, false or 1.
     */
    private static CreditCard card(final int month, final int year) {
        return new CreditCard(null, false, null, String.valueOf(month), String.valueOf(year), 1L,
                "4242", null, false, "Visa");
    }

    @Test
    public void lastMonthIsExpiredAndThisMonthIsNot() {
        final Calendar now = Calendar.getInstance();
        // Calendar months start at 0, so adding 1 gives the 1 to 12 form the card stores. In
        // January there is no earlier month in the same year, so the assumption skips the test.
        final int month = now.get(Calendar.MONTH) + 1;
        Assume.assumeTrue(month > 1);
        final Context context = RuntimeEnvironment.getApplication();
        final PaymentCardLabels labels = new PaymentCardLabels(context);
        final int year = now.get(Calendar.YEAR);

        // The expected expired text is the header resource filled with the card's own formatted
        // label.
        final String formatted = labels.getCardLabelFormatted(card(month - 1, year));
        assertEquals(context.getString(R.string.levelup_multicard_item_label_header_expired, formatted),
                labels.getCardLabel(card(month - 1, year), false, true));
        assertEquals(formatted, labels.getCardLabel(card(month, year), false, true));
    }
}
