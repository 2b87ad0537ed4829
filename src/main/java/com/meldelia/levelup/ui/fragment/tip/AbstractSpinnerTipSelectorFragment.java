/*
 * Shows the tip values from getTipValues() in a spinner and turns each pick into a tip amount.
 * onViewCreated fills the spinner through TipValueAdapter, starts it on the value 0 and registers
 * this fragment as its listener. onItemSelected maps the chosen position back into the same array
 * and calls selectTipAmount, which moves the spinner and hands the amount to selectPercentage.
 * Positions and values line up only because the adapter and every lookup read getTipValues() in
 * the same order.
 */
package com.meldelia.levelup.ui.fragment.tip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import app.resources.strings.DimenRes;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;

import common.util.AnalyticsHelper;
import java.util.Arrays;

/**
 * A tip selector fragment that presents a {@link Spinner} with the values
 * returned by {@link #getTipValues()}.
 */
public abstract class AbstractSpinnerTipSelectorFragment extends AbstractGenericTipSelectorFragment
        implements AdapterView.OnItemSelectedListener {

    /**
     * @return an int[] of the possible tip values that should be set on the
     *         spinner.
     * @see AnalyticsHelper#getTipValues(android.content.Context)
     */
    public int[] getTipValues() {
        // Called again on every lookup, so spinner positions stay meaningful only while this
        // returns the same values in the same order.
        return AnalyticsHelper.getTipValues(requireContext());
    }

    @Override
    public void selectTipAmount(final int amount) {
        final Spinner spinner =
                (Spinner) AnalyticsHelper.findView(getView(), IdRes.levelup_spinner);

        // binarySearch finds the position only when the values are in ascending order and contain
        // amount; for example, values {0, 15, 20} and amount 15 give position 1.
        spinner.setSelection(Arrays.binarySearch(getTipValues(), amount));
        selectPercentage(amount);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.levelup_fragment_tip_selector, container, false);
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view, final int position,
            final long id) {
        // position indexes the adapter's array, which came from getTipValues(), so it maps
        // straight back to a tip amount.
        selectTipAmount(getTipValues()[position]);
    }

    @Override
    public void onNothingSelected(final AdapterView<?> parent) {
        // Falls back to a tip of 0, which the starting selection in onViewCreated also expects to
        // be among the values.
        selectTipAmount(0);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        final Spinner spinner = (Spinner) view.findViewById(IdRes.levelup_spinner);

        spinner.setAdapter(new TipValueAdapter(getTipValues()));
        // Starts on the position that holds 0; the listener is attached only after the adapter and
        // this position are set.
        spinner.setSelection(Arrays.binarySearch(getTipValues(), 0));
        spinner.setOnItemSelectedListener(this);
    }

    /**
     * Class to adapt between strings and integers for the spinner.
     */
    private static final class TipValueAdapter extends BaseAdapter implements SpinnerAdapter {
        /**
         * The tip values.
         */
        public final int[] tipValues;

        /**
         * Construct a new tip value adapter.
         *
         * @param allowedTips the values to present.
         */
        public TipValueAdapter(final int[] allowedTips) {
            // Keeps the given array itself, and getItem and both view methods read from it by
            // position.
            this.tipValues = allowedTips;
        }

        @Override
        public int getCount() {
            return tipValues.length;
        }

        @Override
        public View getDropDownView(final int position, final View convertView,
                final ViewGroup parent) {
            View newConvertView = convertView;
            if (null == convertView) {
                newConvertView =
                        View.inflate(parent.getContext(), android.R.layout.simple_spinner_dropdown_item, null);

                // Only freshly inflated rows get the minimum height; a recycled convertView
                // already carries it from when it was first inflated.
                newConvertView.setMinimumHeight((int) parent.getResources()
                        .getDimension(DimenRes.levelup_spinner_item_min_height));
            }

            // Dropdown rows use the entry format, while the closed spinner in getView uses the
            // title format for the same value.
            final String displayString =
                    newConvertView.getResources().getString(StringResourceIds.levelup_tip_entry_format,
                            tipValues[position]);

            final TextView textView = newConvertView.findViewById(android.R.id.text1);
            textView.setText(displayString);
            return newConvertView;
        }

        @Override
        public Object getItem(final int position) {
            return tipValues[position];
        }

        @Override
        public long getItemId(final int position) {
            // Ids are just positions, so an id identifies a value only within this array.
            return position;
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            View newConvertView = convertView;
            if (null == convertView) {
                newConvertView =
                        View.inflate(parent.getContext(), android.R.layout.simple_spinner_item, null);
            }
            final TextView textView = newConvertView.findViewById(android.R.id.text1);
            String tipTitle =
                    newConvertView.getResources().getString(StringResourceIds.levelup_tip_title_format,
                            tipValues[position]);
            textView.setText(tipTitle);
            return newConvertView;
        }
    }
}
