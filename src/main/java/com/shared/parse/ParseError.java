package com.shared.parse;

import androidx.annotation.NonNull;

/**
 * Thrown (unchecked) when a server response has the right syntax but content the app cannot use (a
 * missing or invalid field).
 */
public class ParseError extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ParseError(@NonNull final String message) {
        super(message);
    }

    public ParseError(@NonNull final String message, @NonNull final Throwable cause) {
        super(message, cause);
    }
}
