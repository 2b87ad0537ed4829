package com.meldelia.levelup.ui.screen.readytimepicker.di

import android.widget.NumberPicker
import android.widget.TextView
import app.order.pairing.PairingFunction
import com.meldelia.levelup.ui.screen.readytimepicker.view.ReadyTimePickerViewBinding
import com.meldelia.levelup.ui.screen.readytimepicker.viewmodel.ReadyTimePickerViewModel
import org.koin.core.module.Module

/**
 * Declares the ready time picker's view model (made from its ready times and time zone) and view
 * binding (made from its day and time pickers and confirm label).
 */
object ReadyTimePickerModuleDefinition : (Module) -> Unit {
    override fun invoke(module: Module) {
        module.factory { parameters -> ReadyTimePickerViewModel(PairingFunction(this, parameters)) }
        module.factory { parameters ->
            ReadyTimePickerViewBinding(parameters.component1<NumberPicker>(),
                parameters.component2<NumberPicker>(), parameters.component3<TextView>())
        }
    }
}
