/*
 * Shows one completed order as a list row: a label with the ready or delivery time, and a title
 * with the order number. The constructor inflates the row layout and looks up its four text views
 * once, and bind then fills them from the SummaryLineItem it receives. The ready time is an ISO
 * date string parsed in the device's default time zone and shown as a local time followed by the
 * zone's short name. Every view is written on every bind, so a reused row never keeps text from
 * the order it showed before.
 */
package app.ixletra.summary;

import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.core.model.ixletra.CompletedOrder;
import com.meldelia.levelup.core.model.ixletra.OrderConveyance;

import app.mobile.sdk.common.adapter.ItemViewHolder;
import app.mobile.sdk.common.adapter.ListItem;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.mobile.client.ui.text.AmountFormatter;
import app.mobile.client.ui.text.FormattedText;
import app.analytics.AnalyticsHelper;
import kotlin.jvm.internal.Intrinsics;

import java.text.ParseException;
import java.util.Date;
import java.util.TimeZone;

/**
 * {@link ItemViewHolder} corresponding to a {@link SummaryLineItem}.
 */
public final class SummaryLineViewHolder extends ItemViewHolder {

    public final TextView orderNumberView;
    public final TextView orderNumberTitleView;
    public final TextView readyAtLabelView;
    public final TextView readyAtTimeView;
    /**
     * This field is not final because each bind replaces it with the order of the item being
     * shown.
     */
    public CompletedOrder completedOrder;

    public SummaryLineViewHolder(ViewGroup viewParent) {
        super(viewParent, LayoutRes.levelup_order_ahead_completed_order_summary_line, null, 4);
        if (viewParent == null) {
            Intrinsics.checkNotNullParameter(viewParent, "parent");
            throw null;
        }
        View itemView = this.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
        // The layout has two title and subtitle pairs: pair 1 holds the ready label and time, and
        // pair 2 holds the order number title and value.
        orderNumberView = (TextView) itemView.findViewById(
            IdRes.levelup_order_ahead_completed_order_summary_line_subtitle_2);
        itemView = this.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
        orderNumberTitleView = (TextView) itemView.findViewById(
            IdRes.levelup_order_ahead_completed_order_summary_line_title_2);
        itemView = this.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
        readyAtTimeView = (TextView) itemView.findViewById(
            IdRes.levelup_order_ahead_completed_order_summary_line_subtitle_1);
        itemView = this.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
        readyAtLabelView = (TextView) itemView.findViewById(
            IdRes.levelup_order_ahead_completed_order_summary_line_title_1);
    }

    @Override
    public void bind(ListItem item) {
        // The cast throws ClassCastException if the adapter passes another ListItem type, so this
        // holder must be paired only with SummaryLineItem.
        SummaryLineItem data = (SummaryLineItem) item;
        if (data == null) {
            Intrinsics.checkNotNullParameter(data, "item");
            throw null;
        }
        completedOrder = data.completedOrder;
        if (completedOrder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("completedOrder");
            throw null;
        }

        // pickup/delivery can have different labels.
        int readyAtStringId =
            completedOrder.getConveyance().getFulfillmentType() == OrderConveyance.FulfillmentType.PICKUP
            ? StringResourceIds.levelup_order_ahead_completed_order_ready_at
            : StringResourceIds.levelup_order_ahead_completed_order_estimated_delivery;
        // Any fulfillment type other than PICKUP receives the estimated-delivery string chosen
        // above.
        readyAtLabelView.setText(readyAtStringId);
        if (completedOrder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("completedOrder");
            throw null;
        }
        String readyAt = completedOrder.getReadyAt();
        // Null and empty strings both skip parsing and take the empty-text branch.
        if (readyAt != null && readyAt.length() != 0) {
            // The ready At time exists, so we should format it accordingly.
            try {
                // A string that parseIsoDate cannot read raises ParseException, which the catch
                // below turns into empty text instead of failing the bind.
                Date date = AnalyticsHelper.parseIsoDate(readyAt, TimeZone.getDefault());
                Intrinsics.checkNotNullExpressionValue((Object) date, "IsoDateUtils.parseIsoDat\u2026t, TimeZone.getDefault())");
                // Style 0 (TimeZone.SHORT) gives the short name, of daylight time when the ready
                // time falls in it.
                String timeZone = TimeZone.getDefault().getDisplayName(TimeZone.getDefault().inDaylightTime(date), 0);
                View itemView = this.itemView;
                Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
                // DateFormat.getTimeFormat follows the device's 12 or 24 hour setting, so the same
                // date may appear as 5:30 PM or 17:30.
                String timeString = DateFormat.getTimeFormat(
                    itemView.getContext())
                    .format(date);
                View itemView1 = this.itemView;
                Intrinsics.checkNotNullExpressionValue(itemView1, "itemView");
                // The format string receives the time first and the zone name second, for example
                // 17:30 and EST, and decides how the two are joined.
                String readyAtTime = itemView1.getContext()
                    .getString(StringResourceIds.levelup_order_ahead_completed_order_ready_time_timezone_format,
                        timeString, timeZone);
                Intrinsics.checkNotNullExpressionValue(readyAtTimeView, "readyAtTime");
                readyAtTimeView.setText(readyAtTime);
            } catch (ParseException exception) {
                // the {@code readyAt} time wasn't parseable, so we'll output nothing.
                Intrinsics.checkNotNullExpressionValue(readyAtTimeView, "readyAtTime");
                readyAtTimeView.setText("");
            }
        } else {
            // no ready at time, so we should set it to empty text.
            Intrinsics.checkNotNullExpressionValue(readyAtTimeView, "readyAtTime");
            readyAtTimeView.setText("");
        }
        Intrinsics.checkNotNullExpressionValue(orderNumberView, "orderNumber");
        if (completedOrder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("completedOrder");
            throw null;
        }
        // The order number is wrapped in FormattedText so it can be set through AmountFormatter,
        // in the same way as the total amount row.
        AmountFormatter.setText(orderNumberView,
            FormattedText.of(completedOrder.getOrderNumber()));
        Intrinsics.checkNotNullExpressionValue(orderNumberTitleView, "orderNumberTitle");
        View itemView1 = itemView;
        Intrinsics.checkNotNullExpressionValue(itemView1, "itemView");
        // The title is a fixed string, but it is still set on each bind from the row's context.
        orderNumberTitleView.setText(itemView1.getContext()
            .getString(StringResourceIds.levelup_order_ahead_completed_order_order_number));
    }
}
