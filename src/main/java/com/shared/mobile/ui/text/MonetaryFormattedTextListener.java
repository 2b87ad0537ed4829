package com.shared.mobile.ui.text;

import android.text.Editable;

import app.platform.core.ui.text.SimpleTextWatcher;

import java.text.NumberFormat;
import java.util.regex.Pattern;

/**
 * Formats the digits typed into a field as an amount of money in cents: typing "1250" shows
 * "$12.50". Only the digits are kept, so the amount can be read back by stripping the rest.
 */
public final class MonetaryFormattedTextListener extends SimpleTextWatcher {

    /**
     * Matches every character that is not a digit.
     */
    private static final Pattern NON_DIGIT_PATTERN = Pattern.compile("[^\\d]");

    /**
     * The most digits kept, so the amount stays within a long.
     */
    private static final int MAX_DIGITS = 15;

    /**
     * True while this listener replaces the text, so its own change is not formatted again.
     */
    private boolean mIsFormatting;

    @Override
    public void afterTextChanged(final Editable text) {
        if (mIsFormatting) {
            return;
        }

        String digits = NON_DIGIT_PATTERN.matcher(text).replaceAll("");
        if (digits.length() > MAX_DIGITS) {
            digits = digits.substring(0, MAX_DIGITS);
        }

        final String formatted;
        if (digits.isEmpty()) {
            formatted = "";
        } else {
            final NumberFormat format = NumberFormat.getCurrencyInstance();
            format.setMinimumFractionDigits(2);
            format.setMaximumFractionDigits(2);
            formatted = format.format(Long.parseLong(digits) / 100.0);
        }

        if (!formatted.contentEquals(text)) {
            mIsFormatting = true;
            text.replace(0, text.length(), formatted);
            mIsFormatting = false;
        }
    }
}
