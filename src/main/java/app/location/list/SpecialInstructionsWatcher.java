/*
 * Passes every change in the special instructions field to the review fragment: each change marks
 * the order edited and replaces the presenter's special instructions with the field's full current
 * text. SpecialInstructionsViewHolder attaches it only after the bound text is set, so that text
 * does not reach it.
 */
package app.location.list;

import androidx.annotation.NonNull;

import app.ixletra.ui.ReviewOrderCallback;
import app.platform.core.ui.text.SimpleTextWatcher;

public class SpecialInstructionsWatcher extends SimpleTextWatcher {
    public final ReviewOrderAdapter.SpecialInstructionsViewHolder holder;
    private final ReviewOrderAdapter adapter;


    public SpecialInstructionsWatcher(
            @NonNull final ReviewOrderAdapter.SpecialInstructionsViewHolder holder,
            @NonNull final ReviewOrderAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Read on each change, so a listener set or cleared after binding takes effect
        // immediately.
        final ReviewOrderAdapter.ReviewOrderListener listener = adapter.listener;
        if (listener != null) {
            final ReviewOrderCallback callback = (ReviewOrderCallback) listener;
            callback.fragment.onOrderEdited();
            callback.fragment.presenter.setSpecialInstructions((CharSequence) charSequence.toString());
        }
    }

}
