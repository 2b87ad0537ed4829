/*
 * Click handler that passes a bound ready-time item's full list of times and its time zone to the
 * owning view holder, which sends them on as a ready-times-changed event.
 */
package app.ixletra.review.picker;

import android.view.View;

import com.meldelia.levelup.core.model.ixletra.ReadyTimes;

import app.order.review.IxleTraItem;

import java.util.Date;
import java.util.List;

/**
 * A {@link View.OnClickListener} for the ready time picker.
 */
public final class ReadyTimeClickListener implements View.OnClickListener {

    /**
     * Both are fixed at construction; the times list is read from this item object when the click
     * happens.
     */
    public final ReadyTimePickerViewHolder owner;
    public final IxleTraItem.ReadyTimeSelectorItem item;

    @Override
    public final void onClick(View v) {
        List<Date> readyTimes = item.readyTimes;
        // Every ready time of the item is submitted.
        owner.submitReadyTimes(new ReadyTimes(readyTimes),
                item.timeZone);
    }

    public ReadyTimeClickListener(ReadyTimePickerViewHolder owner,
            IxleTraItem.ReadyTimeSelectorItem item) {
        this.owner = owner;
        this.item = item;
    }
}
