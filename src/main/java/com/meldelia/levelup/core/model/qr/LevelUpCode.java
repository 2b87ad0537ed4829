package com.meldelia.levelup.core.model.qr;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.tip.PercentageTip;
import com.meldelia.levelup.core.model.tip.Tip;

import java.util.Locale;

/**
 * The text of the in-store payment code: the payment token's data followed by the tip and the
 * embedded color, e.g. {@code LU0123456789|tip=p15|color=2} for a 15 percent tip, or
 * {@code ...|tip=c200|color=2} for two dollars. A negative color is left out.
 */
public final class LevelUpCode {

    private LevelUpCode() {
    }

    /**
     * @param paymentTokenData the data of the user's payment token.
     * @param embeddedColor the color number to embed, negative for none.
     * @param tip the tip to add.
     * @return the code's text.
     */
    @NonNull
    public static String encodeLevelUpCode(@NonNull final String paymentTokenData,
            final int embeddedColor, @NonNull final Tip<?> tip) {
        final StringBuilder code = new StringBuilder(paymentTokenData);
        code.append("|tip=").append(tip instanceof PercentageTip ? 'p' : 'c')
                .append(String.format(Locale.US, "%d", tip.getValue()));
        if (embeddedColor >= 0) {
            code.append("|color=").append(String.format(Locale.US, "%d", embeddedColor));
        }
        return code.toString();
    }
}
