/*
 * Supplies Koin parameters from a ReadyTimePickerBottomSheetDialogFragment. Id 0 passes its day
 * picker, time picker and confirm text view, id 1 passes its ready times and time zone, and other
 * ids throw NullPointerException. Values are looked up when invoke() runs.
 */
package unnamed;

import android.widget.NumberPicker;
import android.widget.TextView;

import app.resources.strings.IdRes;
import com.meldelia.levelup.ui.screen.readytimepicker.view.ReadyTimePickerBottomSheetDialogFragment;

// Merged argument providers; id selects which list is built.
public final class ReadyTimePickerArgs extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final int id;

    public final Object target;

    public ReadyTimePickerArgs(int i, Object obj) {
        super(0);
        this.id = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        int i = this.id;
        if (i == 0) {
            // Each view comes from findCachedViewById and is cast to NumberPicker, NumberPicker
            // and TextView in that order; a view of another type throws ClassCastException.
            return org.koin.core.parameter.DefinitionParametersKt.parametersOf(new Object[]{(NumberPicker) ((ReadyTimePickerBottomSheetDialogFragment) this.target).findCachedViewById(IdRes.levelup_day_picker), (NumberPicker) ((ReadyTimePickerBottomSheetDialogFragment) this.target).findCachedViewById(IdRes.levelup_time_picker), (TextView) ((ReadyTimePickerBottomSheetDialogFragment) this.target).findCachedViewById(IdRes.levelup_confirm_time)});
        } else if (i == 1) {
            // Ready times come first and the time zone second, both read through the fragment's
            // static accessors.
            return org.koin.core.parameter.DefinitionParametersKt.parametersOf(new Object[]{ReadyTimePickerBottomSheetDialogFragment.readyTimesOf((ReadyTimePickerBottomSheetDialogFragment) this.target), ReadyTimePickerBottomSheetDialogFragment.timeZoneOf((ReadyTimePickerBottomSheetDialogFragment) this.target)});
        } else {
            throw null;
        }
    }
}
