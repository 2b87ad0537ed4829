/*
 * Dialog click handler for a state picker. Id 0 picks the clicked label and dismisses the dialog,
 * id 1 calls onStateSelected with an empty string, and other ids throw NullPointerException.
 */
package unnamed;

import android.content.DialogInterface;

import com.meldelia.levelup.ui.fragment.dialog.AbstractStatePickerDialogFragment;

public final class PickerClickListener implements DialogInterface.OnClickListener {

    public final int id;

    public final Object target;

    public PickerClickListener(int i, Object obj) {
        this.id = i;
        this.target = obj;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.id;
        if (i2 == 0) {
            // i is the clicked row, and only indexes below the label count select. With 3 labels,
            // i = 2 passes labels[2] while i = 3 selects nothing, and the dialog is dismissed in
            // both cases.
            if (i < ((AbstractStatePickerDialogFragment) this.target).getStateLabels().length) {
                AbstractStatePickerDialogFragment abstractStatePickerDialogFragment = (AbstractStatePickerDialogFragment) this.target;
                abstractStatePickerDialogFragment.onStateSelected(abstractStatePickerDialogFragment.getStateLabels()[i]);
            }
            ((AbstractStatePickerDialogFragment) this.target).dismiss();
        } else if (i2 == 1) {
            ((AbstractStatePickerDialogFragment) this.target).onStateSelected("");
        } else {
            throw null;
        }
    }
}
