/*
 * Supplies the tip percentage choices read from an integer array resource as adapter items. The
 * constructor loads them once. getView and getDropDownView both reuse or inflate the same option
 * layout and format each value through a percent string resource. Only the drop-down rows also get
 * padding from dimension resources.
 */
package app.location.list;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources.strings.ArrayRes;
import app.resources.strings.DimenRes;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.util.LayoutUtil;

import java.util.ArrayList;
import java.util.Collection;

/**
 * {@link ArrayAdapter} for a list of tip choices.
 */
public class TipChoiceAdapter extends ArrayAdapter<Integer> {
    /**
     * Create a new tip choice adapter.
     * @param context the context.
     */
    public TipChoiceAdapter(@NonNull final Context context) {
        // The same layout id is inflated again in both view methods, which bind the text
        // themselves rather than relying on ArrayAdapter's default binding.
        super(context, LayoutRes.levelup_order_ahead_review_order_tip_choice_option);

        final int[] tipValues = getContext()
                .getResources()
                .getIntArray(ArrayRes.levelup_tip_percentages);

        // Boxes each int into an Integer so the values can go to addAll in resource order. An
        // empty array leaves the adapter with no items.
        final Collection<Integer> tips = new ArrayList<>(tipValues.length);
        for (final int value : tipValues) {
            tips.add(value);
        }
        addAll(tips);
    }

    @NonNull
    @Override
    public View getDropDownView(final int position,
            @Nullable final View convertView,
            @NonNull final ViewGroup parent) {
        final View view;

        // A reused view is assumed to come from this same layout, so the required text view lookup
        // below finds its child.
        if (convertView != null) {
            view = convertView;
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(
                    LayoutRes.levelup_order_ahead_review_order_tip_choice_option,
                    parent,
                    false);
        }

        final Integer tipOption = getItem(position);
        @SuppressWarnings("ConstantConditions")  /* Guaranteed to be non-null. */
        @NonNull final TextView tipText = (TextView) LayoutUtil.getRequiredView(view,
                IdRes.levelup_order_ahead_review_order_tip_choice_option_text);

        // The integer item, for example 15, is passed as the format argument, so the string
        // resource decides how the number and any percent sign appear.
        tipText.setText(tipText.getResources()
                .getString(StringResourceIds.levelup_order_ahead_review_order_tip_percent_format,
                        tipOption));

        final Resources res = parent.getResources();
        final int verticalPad =
                res.getDimensionPixelSize(DimenRes.levelup_order_ahead_tip_option_padding_vertical);
        final int horizontalPad =
                res.getDimensionPixelSize(DimenRes.levelup_order_ahead_tip_option_padding_side);
        // Padding is applied on every call, including to recycled views, so each drop-down row
        // gets the same spacing. Vertical padding goes on the top and bottom, and side padding on
        // the left and right.
        view.setPadding(horizontalPad, verticalPad, horizontalPad, verticalPad);

        return view;
    }

    @NonNull
    @Override
    public View getView(final int position,
            @Nullable final View convertView,
            @NonNull final ViewGroup parent) {
        final View view;

        if (convertView != null) {
            view = convertView;
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(
                    LayoutRes.levelup_order_ahead_review_order_tip_choice_option,
                    parent,
                    false);
        }

        // This collapsed view keeps the layout's own padding, unlike the drop-down rows.
        final Integer tipOption = getItem(position);
        @SuppressWarnings("ConstantConditions")  /* Guaranteed to be non-null. */
        @NonNull final TextView tipText = (TextView) LayoutUtil.getRequiredView(view,
                IdRes.levelup_order_ahead_review_order_tip_choice_option_text);

        tipText.setText(tipText.getResources()
                .getString(StringResourceIds.levelup_order_ahead_review_order_tip_percent_format,
                        tipOption));

        return view;
    }
}
