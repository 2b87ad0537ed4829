/*
 * Pairs a recent order with an order-ahead configuration so that both reach the order banner as
 * one value.
 */
package app.client.common.ui.fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.meldelia.levelup.core.model.ixletra.IxleTraConfiguration;
import com.meldelia.levelup.core.model.ixletra.RecentlyCompletedOrder;

import rx.functions.Func2;

/**
 * Pairs the recent order with the order-ahead configuration, which together make the order
 * banner.
 */
public final class BannerCombiner implements
        Func2<RecentlyCompletedOrder, IxleTraConfiguration,
                Pair<RecentlyCompletedOrder, IxleTraConfiguration>> {

    /**
     * The combiner holds no state, so this one shared instance serves every call; the private
     * constructor keeps it the only one.
     */
    public static final BannerCombiner INSTANCE = new BannerCombiner();

    private BannerCombiner() {
    }

    @NonNull
    @Override
    public Pair<RecentlyCompletedOrder, IxleTraConfiguration> call(
            @Nullable final RecentlyCompletedOrder recentOrder,
            @Nullable final IxleTraConfiguration configuration) {
        // Either side may be null and is kept as is; BannerLoadSubscriber reads first as the
        // recent order and second as the configuration.
        return new Pair<>(recentOrder, configuration);
    }
}
