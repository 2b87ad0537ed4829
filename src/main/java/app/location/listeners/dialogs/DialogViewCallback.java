/*
 * Callback for changes to a dialog view's size and for its dismissal.
 */
package app.location.listeners.dialogs;

public interface DialogViewCallback {

    void onSizeChanged(int visibleTop, int scrollOffset);

    void onDismissed();
}
