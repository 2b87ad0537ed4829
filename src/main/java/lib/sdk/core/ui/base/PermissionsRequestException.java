package lib.sdk.core.ui.base;

import androidx.annotation.NonNull;

import java.util.Locale;

/**
 * Thrown when the permissions request screen is started without a request it can show: no
 * request in its extras, or one that is no longer pending.
 */
public final class PermissionsRequestException extends Exception {

    /**
     * @param format the message, a {@link String#format} pattern.
     * @param args the pattern's arguments.
     */
    public PermissionsRequestException(@NonNull final String format, final Object... args) {
        super(String.format(Locale.US, format, args));
    }
}
