package com.example.app.domain.interactor

import android.location.Location

/**
 * The device's location, as the menu landing reads it (for the distance to the store).
 */
sealed class GeoLocationUseCase {
    data class Success(val location: Location) : GeoLocationUseCase()
    data class Error(val exception: Throwable) : GeoLocationUseCase()
}
