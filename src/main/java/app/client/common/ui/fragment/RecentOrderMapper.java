package app.client.common.ui.fragment;

import androidx.annotation.Nullable;

import com.meldelia.levelup.core.model.ixletra.RecentlyCompletedOrder;

import rx.functions.Func1;

/**
 * Takes the recently completed order loader's result as the order banner's recent order.
 */
public final class RecentOrderMapper implements Func1<Object, RecentlyCompletedOrder> {

    public static final RecentOrderMapper INSTANCE = new RecentOrderMapper();

    private RecentOrderMapper() {
    }

    /**
     * @param result the loader's result: the cached order, or null when none is cached.
     * @return the order, or null.
     */
    @Nullable
    @Override
    public RecentlyCompletedOrder call(@Nullable final Object result) {
        return (RecentlyCompletedOrder) result;
    }
}
