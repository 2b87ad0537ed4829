/*
 * Adapter for the horizontal upsell row that builds its view holders through an
 * UpsellViewHolderFactory given the same eventSender, so events raised by upsell cards reach that
 * callback.
 */
package levelup.review.upsell;

import app.rx2.RxSchedulers;
import app.rx2.SchedulerProvider;
import app.ixletra.menuitem.adapter.ListAdapterBase;
import app.order.review.IxleTraItem;
import app.order.review.ReviewOrderEvents;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class UpsellAdapter extends ListAdapterBase<IxleTraItem, ReviewOrderEvents> {
    public UpsellAdapter(Function1<? super ReviewOrderEvents, Unit> eventSender) {
        // The factory is built in the super call before the null check below, so a null
        // eventSender first reaches the factory's own check and fails there with
        // NullPointerException.
        super(new UpsellViewHolderFactory(eventSender));
        if (eventSender == null) {
            Intrinsics.checkNotNullParameter(eventSender, "eventSender");
            throw null;
        }
        SchedulerProvider schedulers = RxSchedulers.schedulers;
        Intrinsics.checkExpressionValueIsNotNull(schedulers, "LevelUpSchedulerFactory.getSchedulers()");
    }
}
