package com.example.app.domain.interactor

import com.meldelia.levelup.core.model.hours.OpenHours

/**
 * A store's opening hours, as the menu landing reads them.
 */
sealed class HoursUseCase {
    data class Success(val openHours: OpenHours) : HoursUseCase()
    data class Error(val exception: Throwable) : HoursUseCase()
}
