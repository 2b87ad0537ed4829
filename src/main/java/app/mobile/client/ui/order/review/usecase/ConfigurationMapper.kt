package app.mobile.client.ui.order.review.usecase

import app.order.review.IxleTraConfigurationData
import app.order.review.TipOption
import rx.functions.Func1
import java.util.Date

/**
 * Takes the review screen's settings out of a loaded order's stored configuration: the chosen
 * ready time (none for the soonest) and the tip (a percent or an amount).
 */
class ConfigurationMapper(private val repository: IxleTraConfigRepository) :
    Func1<IxleTraConfigRepository.LoadedOrder, ConfigurationMapper.Mapped> {

    override fun call(loaded: IxleTraConfigRepository.LoadedOrder): Mapped {
        val configuration = loaded.configuration
        // As the order is priced: the dollar tip where one is set, else the percent.
        val tipOption: TipOption = when {
            configuration.tipDollars != null -> TipOption.Monetary(configuration.tipDollars.amount)
            else -> TipOption.Percent(configuration.tipPercent)
        }
        val readyTime: Date? = configuration.getSelectedReadyDate()
        return Mapped(loaded, IxleTraConfigurationData(readyTime, tipOption))
    }

    /**
     * A loaded order with the settings taken from it.
     */
    class Mapped(
        @JvmField val loaded: IxleTraConfigRepository.LoadedOrder,
        @JvmField val configuration: IxleTraConfigurationData
    )
}
