/*
 * Reacts to a choice in the ready time spinner by writing the chosen time into the review
 * fragment's presenter. Choosing the first row stores null instead of that row's date. Nothing
 * happens at all while the adapter has no listener.
 */
package app.location.list;

import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;

import app.ixletra.ui.ReviewOrderCallback;

import java.util.Date;

public class ReadyTimeSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final ReviewOrderAdapter.ReadyTimePickerViewHolder pickerHolder;

    private final ReviewOrderAdapter adapter;

    public ReadyTimeSpinnerListener(@NonNull final ReviewOrderAdapter.ReadyTimePickerViewHolder pickerHolder,
                                    @NonNull final ReviewOrderAdapter adapter) {
        this.pickerHolder = pickerHolder;
        this.adapter = adapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        if (adapter.listener != null) {
            // The test goes through the picker's own ReadyTimeAdapter, so it follows whatever that
            // adapter treats as the first option.
            if (pickerHolder.adapter.isFirstOption(position)) {
                // The first option clears the chosen ready time.
                ((ReviewOrderCallback) adapter.listener).fragment.presenter.readyTime = null;
            } else {
                final ReviewOrderAdapter.ReviewOrderListener listener = adapter.listener;
                final Date item = pickerHolder.adapter.getItem(position);
                final ReviewOrderCallback callback = (ReviewOrderCallback) listener;
                // onOrderEdited is called only for a real date, but a null item still overwrites
                // readyTime on the next line.
                if (item != null) {
                    callback.fragment.onOrderEdited();
                }
                callback.fragment.presenter.readyTime = item;
            }
        }
    }

    /**
     * Losing the selection leaves the presenter's ready time as it was.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
