package app.client.common.ui.fragment;

import androidx.annotation.Nullable;

import com.meldelia.levelup.core.model.ixletra.IxleTraConfiguration;

import rx.functions.Func1;

/**
 * Takes the order-ahead configuration loader's result as the order banner's configuration.
 */
public final class OrderAheadConfigMapper implements Func1<Object, IxleTraConfiguration> {

    public static final OrderAheadConfigMapper INSTANCE = new OrderAheadConfigMapper();

    private OrderAheadConfigMapper() {
    }

    /**
     * @param result the loader's result: the cached configuration, or null when none is cached.
     * @return the configuration, or null.
     */
    @Nullable
    @Override
    public IxleTraConfiguration call(@Nullable final Object result) {
        return (IxleTraConfiguration) result;
    }
}
