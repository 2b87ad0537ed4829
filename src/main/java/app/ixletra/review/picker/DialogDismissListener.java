/*
 * Dialog button handler that closes its dialog, whichever button was pressed.
 */
package app.ixletra.review.picker;

import android.content.DialogInterface;

/**
 * Dismisses the dialog when clicked.
 */
public final class DialogDismissListener implements DialogInterface.OnClickListener {

    /**
     * Holds no state, so one shared instance serves every dialog.
     */
    public static final DialogDismissListener INSTANCE = new DialogDismissListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
