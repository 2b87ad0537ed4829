package app.ixletra.review.spinner;

import android.view.View;
import android.widget.AdapterView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A helper class to wrap a function for an {@link AdapterView.OnItemSelectedListener}.
 */
public final class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {

    /**
     * Indicates whether the initial selection has been skipped to ignore setup.
     */
    public boolean initialSelectionSkipped;

    /**
     * Called with the selected position once the initial selection has been skipped.
     */
    public final Function1<Integer, Unit> onItemSelectedCallback;

    /**
     * The unchecked cast holds because this class only ever passes Integer positions to the
     * callback.
     */
    public SpinnerItemSelectedListener(Function1<? super Integer, Unit> onItemSelectedCallback) {
        this.onItemSelectedCallback = (Function1<Integer, Unit>) onItemSelectedCallback;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // no-op
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The first selection event, fired while the spinner is being set up, is swallowed. Every
        // later one reaches the callback. The flag never resets, so a new instance is needed for
        // each setup.
        if (!initialSelectionSkipped) {
            // Skip listener setup events.
            initialSelectionSkipped = true;
        } else {
            onItemSelectedCallback.invoke(position);
        }
    }
}
