package com.shared.text.util;

import androidx.annotation.NonNull;

/**
 * Joins texts and values into one string.
 */
public final class StringConcat {

    private StringConcat() {
    }

    /**
     * @return the text followed by the value.
     */
    @NonNull
    public static String concat(@NonNull final String text, final Object value) {
        return text + value;
    }
}
