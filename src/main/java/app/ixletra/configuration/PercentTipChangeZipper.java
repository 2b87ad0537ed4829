package app.ixletra.configuration;

import com.meldelia.levelup.core.model.ixletra.IxleTraConfiguration;
import rx.functions.Func2;

/**
 * Zips together an old and a new {@link IxleTraConfiguration OAC} and produces an {@link
 * IxleTraUpdate.PercentTipUpdated update.}
 */
public final class PercentTipChangeZipper<T1, T2, R>
        implements Func2<IxleTraConfiguration, IxleTraConfiguration, IxleTraUpdate> {

    public PercentTipChangeZipper() {}

    /** Singleton instance of this zipper. */
    public static final PercentTipChangeZipper INSTANCE = new PercentTipChangeZipper();

    /**
     * Both percents are read as plain ints, so no "absent" value can appear. For example, moving
     * from 10 to 15 yields PercentTipUpdated(10, 15).
     */
    @Override
    public IxleTraUpdate call(IxleTraConfiguration oldConfig, IxleTraConfiguration newConfig) {
        int oldPercent = oldConfig.getTipPercent();
        int newPercent = newConfig.getTipPercent();
        return new IxleTraUpdate.PercentTipUpdated(oldPercent, newPercent);
    }
}
