/*
 * Supplies spinner rows for a list of ready times, shown as clock times. Each row reuses or
 * inflates itemLayoutRes, takes the Date at its position and formats it with TIME_FORMAT, so a
 * 4:30 afternoon time reads like "4:30 PM" followed by a zone name. When isAsapEnabled is true,
 * position 0 shows an ASAP label instead, built by different helper calls for the closed view and
 * for the drop-down. isAsapEnabled is read on every call, so it must be set before the spinner
 * draws.
 */
package app.ixletra.review.picker;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.common.kit.base.util.helper.AnalyticsHelper;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * An adapter for ready time spinner options.
 */
public final class ReadyTimeAdapter extends ArrayAdapter<Date> {

    /**
     * A time format to use for lists.
     */
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("h:mm a z", Locale.getDefault());

    /**
     * The layout of each option.
     */
    public static final int itemLayoutRes = LayoutRes.levelup_order_ahead_review_order_ready_time_picker_option;

    /**
     * The text view of each option.
     */
    public static final int textViewRes = IdRes.levelup_order_ahead_review_order_ready_time_picker_option_text;

    /**
     * Whether to show the first time as ASAP.
     */
    public boolean isAsapEnabled = true;

    public ReadyTimeAdapter(Context context) {
        // The base adapter keeps this layout as its default resource; both overrides inflate
        // itemLayoutRes instead.
        super(context, LayoutRes.levelup_order_ahead_review_order_tip_choice_option);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view;

        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(itemLayoutRes, parent, false);

        } else {
            view = convertView;
        }

        Date item = getItem(position);

        String string;
        // Only the first slot can become ASAP, and only while isAsapEnabled is true; with it
        // false, position 0 is formatted like any other time.
        if (position == 0 && isAsapEnabled) {
            string = AnalyticsHelper.getAsapDisplayString(getContext().getResources(), item);
        } else {
            // TIME_FORMAT is one static formatter built with the default locale when the class
            // loads, and it uses the default time zone because none is set on it.
            string = TIME_FORMAT.format(item);
        }

        TextView textView = (TextView) AnalyticsHelper.findRequiredViewById(view, textViewRes);

        textView.setText(string);

        return textView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when given; otherwise inflates itemLayoutRes without attaching
        // it to parent.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(itemLayoutRes, parent, false);
        }

        Date item = getItem(position);

        String string;
        // The closed spinner wraps the text from getAsapTimeDisplayString in the ASAP wrapper
        // string, while the drop-down row uses getAsapDisplayString as it is.
        if (position == 0 && isAsapEnabled) {
            Resources resources = getContext().getResources();
            string = resources.getString(StringResourceIds.levelup_order_ahead_review_order_ready_time_asap_wrapper,
                    AnalyticsHelper.getAsapTimeDisplayString(resources, item));
        } else {
            string = TIME_FORMAT.format(item);
        }

        TextView textView = (TextView) AnalyticsHelper.findRequiredViewById(view, textViewRes);

        textView.setText(string);

        return textView;
    }
}
