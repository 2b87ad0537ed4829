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

    public final ReadyTimePickerViewHolder owner;
    public final IxleTraItem.ReadyTimeSelectorItem item;

    @Override
    public final void onClick(View v) {
        List<Date> readyTimes = item.readyTimes;
        // The first ready time is dropped and the rest are submitted. subList(1, size) needs at
        // least one element, or it throws IndexOutOfBoundsException. The sublist is a view backed
        // by item.readyTimes.
        owner.submitReadyTimes(new ReadyTimes(readyTimes.subList(1, readyTimes.size())),
                item.timeZone);
    }

    public ReadyTimeClickListener(ReadyTimePickerViewHolder owner,
            IxleTraItem.ReadyTimeSelectorItem item) {
        this.owner = owner;
        this.item = item;
    }
}
