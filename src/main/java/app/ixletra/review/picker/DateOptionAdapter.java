/*
 * Supplies spinner rows for a list of Date values, shown as a date with no time of day. The closed
 * view and each drop-down row are built the same way: reuse the recycled row or inflate
 * itemLayoutRes, take the Date at the position, format it, and put the text in the row's text
 * view. Items live in the ArrayAdapter's own list, so callers fill it with add or addAll before
 * the spinner draws.
 */
package app.ixletra.review.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.common.kit.base.util.helper.AnalyticsHelper;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * An adapter for date spinner options.
 */
public final class DateOptionAdapter extends ArrayAdapter<Date> {

    /**
     * The text view of each option.
     */
    public static final int textViewRes = IdRes.levelup_order_ahead_review_order_ready_time_picker_option_text;

    /**
     * The layout of each option.
     */
    public static final int itemLayoutRes = LayoutRes.levelup_order_ahead_review_order_ready_time_picker_option;

    public DateOptionAdapter(Context context) {
        // The base adapter keeps this layout as its default resource, but both overrides below
        // inflate itemLayoutRes themselves.
        super(context, LayoutRes.levelup_order_ahead_review_order_tip_choice_option);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view;

        // A recycled row is reused only when the spinner passes one; otherwise a new row is
        // inflated with attachToRoot false, so the parent adds it.
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(itemLayoutRes, parent, false);

        } else {
            view = convertView;
        }

        Date item = getItem(position);
        // getDateInstance() gives the default date style for the default locale and time zone; a
        // new formatter is made on each call.
        String string = SimpleDateFormat.getDateInstance().format(item);

        TextView textView = (TextView) AnalyticsHelper.findRequiredViewById(view, textViewRes);

        textView.setText(string);

        return textView;
    }

    /**
     * Same steps as getDropDownView, so the closed spinner shows the selected date as its list row
     * does.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(itemLayoutRes, parent, false);

        } else {
            view = convertView;
        }

        Date item = getItem(position);
        String string = SimpleDateFormat.getDateInstance().format(item);

        TextView textView = (TextView) AnalyticsHelper.findRequiredViewById(view, textViewRes);

        textView.setText(string);

        return textView;
    }
}
