package app.levelup.sdk.ui.screen.mvi

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Makes the map screen's view model with [create], once per screen (the provider keeps it across
 * configuration changes).
 */
class MapViewModelProviderFactory(private val create: () -> ViewModel) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = create() as T
}
