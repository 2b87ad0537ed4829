package app.ui.widget;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import java.util.Locale;

/**
 * Thrown when a view is missing from a layout, usually due to an error in the corresponding XML.
 */
public final class MissingViewException extends IllegalStateException {

    /**
     * The standard serialization version.
     */
    public static final long serialVersionUID = 6989563607923177932L;

    /**
     * Constructor.
     *
     * @param context the context associated with the missing resource.
     * @param viewId the ID of the view that is missing.
     */
    public MissingViewException(@NonNull final Context context,
                         @IdRes final int viewId) {
        // The message is built once here, and getMessage returns it unchanged.
        super(buildMessage(context, viewId));
    }

    /**
     * Build a message suitable for the resource identifier.
     *
     * @param context the context to use for resolving the identifier.
     * @param viewId the ID of the view to resolve.
     * @return the message.
     */
    @NonNull
    private static String buildMessage(@NonNull final Context context,
                                       @IdRes final int viewId) {
        @NonNull final String message;

        // getResourceName throws NotFoundException for an ID that this context's resources don't
        // know.
        try {
            message = String.format(Locale.US, 
                    "%s is missing in this layout.",
                    context.getResources().getResourceName(viewId)
            );
        } catch (final Resources.NotFoundException ex) {
            // Falls back to the lookup error's message, so an unknown ID still gives a message
            // instead of escaping the constructor.
            return String.format(Locale.US, "Resource missing: %s", ex.getMessage());
        }
        return message;
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
