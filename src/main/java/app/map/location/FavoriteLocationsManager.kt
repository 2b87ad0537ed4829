package app.map.location

import network.locations.LocationRepository as LocationRemoteRepository
import app.levelup.repository.UserRepository
import app.rx2.DefaultSchedulers
import app.rx2.SchedulerFactory
import app.rx2.SchedulerProvider
import com.meldelia.levelup.core.model.User
import rx.Observable
import java.util.Collections

/**
 * Manages the user's favorite locations, which are stored as a comma separated list in the user's custom attributes.
 *
 * @param locationRemoteRepository the remote repository for locations.
 * @param userRepository the [UserRepository] to retrieve users.
 * @param maxFavoriteLocations The maximum number of favorite locations we allow per user.
 * @param schedulers the schedulers the user loads are subscribed on.
 */
open class FavoriteLocationsManager(
    val locationRemoteRepository: LocationRemoteRepository,
    val userRepository: UserRepository,
    val maxFavoriteLocations: Int = 5,
    private val schedulers: SchedulerProvider = SchedulerFactory.getSchedulers()
) {

    /**
     * Loads the favorite locations for the given [User].
     *
     * @param user the [User] whose favorite locations are loaded.
     */
    fun loadFavoriteLocations(user: User): Observable<FavoriteLocationsResult> {
        // toList waits for every saved user, so the location steps run once per load rather than
        // once per emitted user.
        return Observable.just(user)
            .concatMap(LoadUserFunction(this))
            .map(MapUserToFavoriteIds(this))
            .flatMap(FilterEmptyUsers)
            .filter(FilterInvalidIds)
            .flatMap(SaveUserFunction(this))
            .toList()
            .concatMap(AddLocationsFunction(this, user))
            .map(ExtractUserFunction)
            .map(UpdateLocationsFunction(this))
    }

    /**
     * Loads a user update for the provided [action].
     */
    open fun loadUserForAction(action: FavoriteLocationAction): Observable<FavoriteLocationsResult> {
        return when (action) {
            FavoriteLocationAction.RemoteUserAction -> {
                // A failed remote load is replaced by the UserErrorFallback value. The stream then
                // completes instead of emitting an error.
                userRepository.remoteUser()
                    .toObservable()
                    .subscribeOn((schedulers as DefaultSchedulers).ioScheduler())
                    .onErrorReturn(UserErrorFallback)
                    .flatMap(RefreshUserFunction(this))
            }
            is FavoriteLocationAction.LocalUserAction -> {
                val favoriteLocationId = action.favoriteLocationId
                userRepository.localUser()
                    .toObservable()
                    .subscribeOn((schedulers as DefaultSchedulers).ioScheduler())
                    .flatMap(MapRemoteUserFunction(this, favoriteLocationId))
            }
        }
    }

    /**
     * Returns a [FavoriteLocationsResult.Success] representing the provided [favoriteLocations] with information on
     * whether or not the maximum number of favorite locations has been reached.
     *
     * @param favoriteLocations the favorite locations to be embedded in the result.
     */
    fun toFavoriteLocationsResult(favoriteLocations: List<Long>): FavoriteLocationsResult =
        FavoriteLocationsResult.Success(favoriteLocations, favoriteLocations.size == maxFavoriteLocations)

    /**
     * Parses the list of favorite locations from the provided [user]. Ids that cannot be parsed are returned as -1.
     *
     * @param user the [User] record to extract the favorite locations from.
     * @return the list of favorite location ids extracted from the [user]'s custom data.
     */
    fun parseFavoriteLocations(user: User): List<Long> =
        user.customAttributes?.get("favorite_locations")
            ?.split(",")
            ?.map { id ->
                try {
                    // Blank, padded or non-numeric entries become -1. For example, "12, 7,x"
                    // parses to [12, -1, -1]. A missing map or key gives an empty list.
                    id.toLong()
                } catch (e: NumberFormatException) {
                    -1L
                }
            }
            ?: emptyList()

    /**
     * Adds a list of [locationIds] which are favorites to the [user]'s record. These values are stored as a delimited
     * string in the [user]'s custom field.
     *
     * @param user the provided user.
     * @param locationIds the list of favorite location ids to store.
     */
    fun addFavoriteLocations(user: User, vararg locationIds: Long): Observable<FavoriteLocationsResult> {
        // Unparseable entries (-1) are dropped here, so they are never written back to the stored
        // string.
        val current = parseFavoriteLocations(user)
            .filter { id ->
                id != -1L
            }
            .toMutableList()

        // If any of the ids are already favorites, reorder the current list;
        // otherwise append the new ids to the current favorites
        if (current.any { locationIds.contains(it) }) {
            // Only reorders. If any given id is already a favorite, ids not yet present are not
            // added.
            current.sortWith(SortLocationIdsFunction(locationIds))
        } else {
            // None of the new ids is in current at this point, but repeats within locationIds
            // themselves are kept.
            current.addAll(locationIds.toList())
        }

        // Update the user's favorites
        val newFavoritesString = current.joinToString(",")
        val values = (user.customAttributes ?: emptyMap())
            ?.let {
                if (it.isEmpty()) {
                    // The non-empty branch copies into a LinkedHashMap, which keeps key order and
                    // leaves the user's original map unchanged.
                    Collections.singletonMap("favorite_locations", newFavoritesString)
                } else {
                    LinkedHashMap(it).apply { put("favorite_locations", newFavoritesString) }
                }
            }

        // The passed user is left as is; only newUser carries the updated favorites.
        val newUser = user.copy(customAttributes = values)

        return Observable.just(newUser)
            .flatMap(SaveLocationFunction(this))
            .map(LocationResultFunction(this))
    }

    /**
     * Adds the location ids of the [locationResults] whose location is not null to the [user]'s favorites.
     *
     * @param locationResults the [List] of [LocationResult] to be searched for ids.
     * @param user the [User] record to be updated.
     */
    fun addValidFavoriteLocations(user: User, locationResults: List<LocationResult>) {
        val validLocationIds = locationResults.filter { result ->
            result.location != null
        }.map { result ->
            result.locationId
        }

        // An empty list skips the save entirely.
        if (validLocationIds.isNotEmpty()) {
            // Subscribed without result callbacks, so the caller gets no result and cannot tell
            // when the save finishes. Save errors are ignored.
            addFavoriteLocations(user, *validLocationIds.toLongArray()).subscribe({ }, { })
        }
    }

}
