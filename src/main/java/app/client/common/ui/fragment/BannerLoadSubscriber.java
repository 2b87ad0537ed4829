package app.client.common.ui.fragment;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.meldelia.levelup.core.model.ixletra.IxleTraConfiguration;
import com.meldelia.levelup.core.model.ixletra.RecentlyCompletedOrder;
import com.meldelia.levelup.ui.fragment.OrderBannerFragment;

import app.rx2.LoggingSubscriber;

/**
 * Hands each loaded recent order and configuration to the order banner: the recent order first,
 * since a recent order takes precedence over a pending one, then the banner's message is updated.
 */
public final class BannerLoadSubscriber
        extends LoggingSubscriber<Pair<RecentlyCompletedOrder, IxleTraConfiguration>> {

    @NonNull
    public final OrderBannerFragment fragment;

    public BannerLoadSubscriber(@NonNull final OrderBannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(@NonNull final Pair<RecentlyCompletedOrder, IxleTraConfiguration> banner) {
        OrderBannerFragment.updateRecentOrder(fragment, banner.first);
        OrderBannerFragment.updateIxleTraConfiguration(fragment, banner.second);
        fragment.updateBannerMessage();
    }
}
