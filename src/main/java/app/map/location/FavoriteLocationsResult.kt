package app.map.location

import com.meldelia.levelup.core.model.Location

/**
 * The user's favourite locations after a [FavoriteLocationsManager] step.
 */
sealed class FavoriteLocationsResult {

    /** The favourites' [favoriteLocations] ids, and whether no more may be added. */
    class Success(@JvmField val favoriteLocations: List<Long>, @JvmField val limitReached: Boolean) :
            FavoriteLocationsResult()

    /** The user's [favorites], loaded or after one was added. */
    class Added(@JvmField val favorites: List<Location>) : FavoriteLocationsResult()

    /** The user's [favorites] after one was removed. */
    class Removed(@JvmField val favorites: List<Location>) : FavoriteLocationsResult()

    /** No favourite was added: the user has as many as allowed. */
    object LimitReached : FavoriteLocationsResult()
}
