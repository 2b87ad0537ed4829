package app.ixletra;

import com.meldelia.levelup.core.model.ixletra.CompletedOrder;
import com.meldelia.levelup.core.model.ixletra.RecentlyCompletedOrder;

import app.mobile.core.data.api.ResponseWrapper;
import rx.functions.Func2;

/**
 * Once the completed order has been saved as the most recent one, hands back the response it came
 * from, so that the poll's stream still carries the API response.
 */
public final class CompletedOrderResponseSelector implements
        Func2<RecentlyCompletedOrder, RecentlyCompletedOrder, ResponseWrapper<CompletedOrder>> {

    public final ResponseWrapper<CompletedOrder> response;

    public CompletedOrderResponseSelector(final ResponseWrapper<CompletedOrder> response) {
        this.response = response;
    }

    @Override
    public ResponseWrapper<CompletedOrder> call(final RecentlyCompletedOrder order,
            final RecentlyCompletedOrder saved) {
        return response;
    }
}
