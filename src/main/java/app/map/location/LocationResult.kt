package app.map.location

import com.meldelia.levelup.core.model.Location

/**
 * A favourite [locationId] and its [location], or null when it could not be loaded.
 */
class LocationResult(val locationId: Long, val location: Location?)
