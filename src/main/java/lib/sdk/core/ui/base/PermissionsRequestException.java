package lib.sdk.core.ui.base;

import java.util.Locale;

/**
 * Thrown when a permissions request can't be shown: it is not pending, or the screen was started
 * without one.
 */
public final class PermissionsRequestException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param format the message, as a {@link String#format} pattern.
     * @param args the values the pattern names.
     */
    public PermissionsRequestException(final String format, final Object... args) {
        super(String.format(Locale.US, format, args));
    }
}
