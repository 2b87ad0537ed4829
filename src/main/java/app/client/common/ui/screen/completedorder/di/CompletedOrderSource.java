/*
 * Turns tap events from the completed order's list into calls on the API. Only location rows are
 * acted on; any other item or action passes through with no effect.
 */
package app.client.common.ui.screen.completedorder.di;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.ixletra.CompletedOrder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.client.common.ui.screen.completedorder.data.CompletedOrderApi;
import app.ixletra.summary.LocationAction;
import app.ixletra.summary.LocationItem;
import app.mobile.sdk.common.adapter.ActionEvent;

/**
 * Acts on the taps of the completed order's rows: the location row's phone and directions
 * buttons.
 */
public final class CompletedOrderSource implements Function1<ActionEvent, Unit> {

    @NonNull
    public final CompletedOrderApi api;

    public CompletedOrderSource(@NonNull final CompletedOrderApi api) {
        this.api = api;
    }

    @Override
    public Unit invoke(final ActionEvent event) {
        if (event.item instanceof LocationItem) {
            final CompletedOrder order = ((LocationItem) event.item).completedOrder;
            // Actions are compared by reference, so the event must carry the shared LocationAction
            // values.
            if (event.data == LocationAction.PHONE_CLICKED) {
                // When the order's phone is null or empty, the phone tap does nothing rather than
                // opening the dialer on a bare tel: URI.
                if (!TextUtils.isEmpty(order.getPhone())) {
                    api.callPhone(order.getPhone());
                }
            } else if (event.data == LocationAction.DIRECTIONS_CLICKED) {
                api.openDirections(order.getLatitude(), order.getLongitude());
            }
        }
        return Unit.INSTANCE;
    }
}
