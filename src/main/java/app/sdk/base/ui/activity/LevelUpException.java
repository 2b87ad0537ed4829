package app.sdk.base.ui.activity;

import androidx.annotation.NonNull;

import java.util.Locale;

/**
 * A request to a screen that the screen cannot serve (an unsupported intent, a bad URI).
 */
public class LevelUpException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param format the message, formatted with the arguments.
     */
    public LevelUpException(@NonNull final String format, @NonNull final Object... args) {
        super(args.length == 0 ? format : String.format(Locale.US, format, args));
    }
}
