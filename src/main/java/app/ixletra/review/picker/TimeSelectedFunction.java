/*
 * One-argument Kotlin function that turns a spinner position into a call to the view holder's
 * selectTime, which resolves the time and sends a selected event.
 */
package app.ixletra.review.picker;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Forwards a selected time position to the view holder.
 */
public final class TimeSelectedFunction extends Lambda implements Function1 {

    public final ReadyTimePickerViewHolder daySelector;

    @Override
    public Object invoke(Object p1) {
        // The boxed position is narrowed to int; a non-Number argument fails the cast.
        int intValue = ((Number) p1).intValue();
        daySelector.selectTime(intValue);
        return Unit.INSTANCE;
    }

    public TimeSelectedFunction(ReadyTimePickerViewHolder daySelector) {
        super(1);
        this.daySelector = daySelector;
    }
}
