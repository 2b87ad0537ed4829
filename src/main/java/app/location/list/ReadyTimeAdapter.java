/*
 * Supplies the rows of the ready time spinner, turning each Date into a label. The closed spinner
 * and its drop-down rows share one option layout and one labelling rule: position 0 is formatted
 * by AnalyticsHelper.formatFirstOption and every other position by formatOption.
 * ReviewOrderAdapter.ReadyTimePickerViewHolder fills the list and puts the order's start time at
 * position 0.
 */
package app.location.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.kit.common.core.view.util.AnalyticsHelper;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;

import java.util.Date;

public class ReadyTimeAdapter extends ArrayAdapter<Date> {
    public static final int readyTimeOptionLayout = LayoutRes.levelup_order_ahead_review_order_ready_time_picker_option;
    public static final int readyTimeOptionTextId = IdRes.levelup_order_ahead_review_order_ready_time_picker_option_text;

    public ReadyTimeAdapter(@NonNull final Context context) {
        super(context, LayoutRes.levelup_order_ahead_review_order_tip_choice_option);
    }

    @NonNull
    @Override
    public View getDropDownView(int position, @Nullable View convertView,
                                @NonNull ViewGroup parent) {
        // A recycled row is reused as it is and only its text is replaced below, so a row can be
        // moved to any position without keeping stale text.
        final View retval = convertView == null
                ? LayoutInflater.from(parent.getContext()).inflate(
                readyTimeOptionLayout, parent, false)
                : convertView;
        final Date item = getItem(position);

        final String reformattedTime = isFirstOption(position)
                ? AnalyticsHelper.formatFirstOption(retval.getResources(), item)
                : AnalyticsHelper.formatOption(retval.getResources(), item);

        ((TextView) AnalyticsHelper.findView(retval, readyTimeOptionTextId)).setText(reformattedTime);

        return retval;
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Same inflation and labelling as getDropDownView, so the closed spinner shows exactly the
        // label of the selected drop-down row.
        final View retval = convertView == null
                ? LayoutInflater.from(parent.getContext()).inflate(readyTimeOptionLayout, parent, false)
                : convertView;

        final Date item = getItem(position);

        final String reformattedTime = isFirstOption(position)
                ? AnalyticsHelper.formatFirstOption(retval.getResources(), item)
                : AnalyticsHelper.formatOption(retval.getResources(), item);

        ((TextView) AnalyticsHelper.findView(retval, readyTimeOptionTextId)).setText(reformattedTime);

        return retval;
    }

    /**
     * Position 0 is the only special row; ReadyTimeSpinnerListener uses this same test to decide
     * when to clear the ready time.
     */
    public boolean isFirstOption(int position) {
        return position == 0;
    }

}
