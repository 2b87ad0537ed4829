/*
 * Produces a DisplayedUpsellIdsUpdated update from the id list fixed at construction, ignoring the
 * configuration passed to call.
 */
package app.ixletra.configuration;

import com.meldelia.levelup.core.model.ixletra.IxleTraConfiguration;
import rx.functions.Func1;

import java.util.List;

/** Maps new displayed upsell ids list to an {@link IxleTraUpdate.DisplayedUpsellIdsUpdated}. */
public final class DisplayedUpsellIdsMapper<T, R> implements Func1<IxleTraConfiguration, IxleTraUpdate> {

    /**
     * The list is stored as the given reference, so later changes to that list show up in every
     * update built from it.
     */
    private final List<Long> displayedUpsellIds;

    public DisplayedUpsellIdsMapper(List<Long> displayedUpsellIds) {
        this.displayedUpsellIds = displayedUpsellIds;
    }

    @Override
    public IxleTraUpdate call(IxleTraConfiguration unused) {
        return new IxleTraUpdate.DisplayedUpsellIdsUpdated(displayedUpsellIds);
    }
}
