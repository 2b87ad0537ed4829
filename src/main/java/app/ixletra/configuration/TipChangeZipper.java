package app.ixletra.configuration;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.ixletra.IxleTraConfiguration;
import rx.functions.Func2;

/**
 * Zips together an old and a new configuration and produces an {@link
 * IxleTraUpdate.MonetaryTipUpdated update} with the old and new monetary tip.
 */
public final class TipChangeZipper<T1, T2, R>
        implements Func2<IxleTraConfiguration, IxleTraConfiguration, IxleTraUpdate> {

    public TipChangeZipper() {}

    /** Singleton instance of this zipper. */
    public static final TipChangeZipper INSTANCE = new TipChangeZipper();

    /**
     * The old configuration may lack a tip, and the update then records null for it. The new
     * configuration must carry one, because getAmount is called on it without a check.
     */
    @Override
    public IxleTraUpdate call(IxleTraConfiguration oldConfig, IxleTraConfiguration newConfig) {
        MonetaryValue oldTip = oldConfig.getTipDollars();
        Long oldDollars = oldTip != null
                ? Long.valueOf(oldTip.getAmount())
                : null;
        long newDollars = newConfig.getTipDollars().getAmount();
        return new IxleTraUpdate.MonetaryTipUpdated(oldDollars, newDollars);
    }
}
