package app.mobile.sdk.ui.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

/**
 * Keeps an amount field's cursor at its end, where the next digit is typed.
 */
public final class TouchListener implements View.OnTouchListener {

    @NonNull
    private final EditText editText;

    /**
     * @param editText the amount field.
     */
    public TouchListener(@NonNull final EditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        editText.requestFocus();
        editText.setSelection(editText.getText().length());
        return false;
    }
}
