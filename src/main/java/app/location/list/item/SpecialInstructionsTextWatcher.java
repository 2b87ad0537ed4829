/*
 * Copies each edit in the special-instructions field into the bound NoteItem and sends it to the
 * cart callbacks.
 */
package app.location.list.item;

import app.location.list.IxleTraCartCallbacks;
import app.platform.core.ui.text.SimpleTextWatcher;

public class SpecialInstructionsTextWatcher extends SimpleTextWatcher {

    public final SpecialInstructionsViewHolder holder;
    public final IxleTraCartCallbacks callback;

    public SpecialInstructionsTextWatcher(SpecialInstructionsViewHolder holder,
            IxleTraCartCallbacks callback) {
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start,
            final int before, final int count) {
        // A null sequence is stored as a null note, not as text.
        final String note = s != null ? s.toString() : null;
        // Requires the holder to be bound, because getItem returns null before bind.
        SpecialInstructionsViewHolder.getItem(holder).note = note;
        callback.setSpecialInstructions(note);
    }

}
