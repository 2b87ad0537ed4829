package app.map.location

import com.meldelia.levelup.core.model.Location
import com.meldelia.levelup.core.model.User
import rx.Observable
import rx.functions.Func1

/*
 * The steps of FavoriteLocationsManager's streams.
 */

/** The user whose favourites are loaded. */
class LoadUserFunction(private val manager: FavoriteLocationsManager) : Func1<User, Observable<User>> {
    override fun call(user: User): Observable<User> = Observable.just(user)
}

/** The user's favourite location ids, as stored in their custom attributes. */
class MapUserToFavoriteIds(private val manager: FavoriteLocationsManager) : Func1<User, List<Long>> {
    override fun call(user: User): List<Long> = manager.parseFavoriteLocations(user)
}

/** Each favourite id on its own; a user without favourites gives none. */
object FilterEmptyUsers : Func1<List<Long>, Observable<Long>> {
    override fun call(ids: List<Long>): Observable<Long> = Observable.from(ids)
}

/** Drops the ids that could not be read (-1). */
object FilterInvalidIds : Func1<Long, Boolean> {
    override fun call(id: Long): Boolean = id != -1L
}

/** Loads the location of a favourite id; a location that can't be loaded gives a null location. */
class SaveUserFunction(private val manager: FavoriteLocationsManager) :
        Func1<Long, Observable<LocationResult>> {
    override fun call(id: Long): Observable<LocationResult> =
            manager.locationRemoteRepository.getLocation(id)
                    .map { location -> LocationResult(id, location) }
                    .onErrorReturn { LocationResult(id, null) }
}

/** Stores the favourites checked again on the user, and hands the results on. */
class AddLocationsFunction(private val manager: FavoriteLocationsManager, private val user: User) :
        Func1<List<LocationResult>, Observable<List<LocationResult>>> {
    override fun call(results: List<LocationResult>): Observable<List<LocationResult>> {
        manager.addValidFavoriteLocations(user, results)
        return Observable.just(results)
    }
}

/** The favourite locations that were loaded, in the user's order. */
object ExtractUserFunction : Func1<List<LocationResult>, List<Location>> {
    override fun call(results: List<LocationResult>): List<Location> = results.mapNotNull { it.location }
}

/** The favourite locations as the result of the load. */
class UpdateLocationsFunction(private val manager: FavoriteLocationsManager) :
        Func1<List<Location>, FavoriteLocationsResult> {
    override fun call(locations: List<Location>): FavoriteLocationsResult =
            FavoriteLocationsResult.Added(locations)
}

/** A user that could not be loaded from the server counts as none (null). */
object UserErrorFallback : Func1<Throwable, User?> {
    override fun call(error: Throwable): User? = null
}

/**
 * The user loaded from the server is stored on the device (where favourites are toggled) and
 * their favourites are loaded; none without a user.
 */
class RefreshUserFunction(private val manager: FavoriteLocationsManager) :
        Func1<User?, Observable<FavoriteLocationsResult>> {
    override fun call(user: User?): Observable<FavoriteLocationsResult> =
            if (user == null) {
                Observable.just(FavoriteLocationsResult.Added(emptyList()))
            } else {
                manager.userRepository.saveUser(user).flatMap { saved -> manager.loadFavoriteLocations(saved) }
            }
}

/**
 * Toggles a location among the user's favourites: a favourite is removed, another one added
 * while the user has fewer than allowed ([FavoriteLocationsResult.LimitReached] otherwise); the
 * favourites are then loaded again.
 */
class MapRemoteUserFunction(private val manager: FavoriteLocationsManager, private val locationId: Long) :
        Func1<User, Observable<FavoriteLocationsResult>> {
    override fun call(user: User): Observable<FavoriteLocationsResult> {
        val current = manager.parseFavoriteLocations(user).filter { it != -1L }
        if (current.contains(locationId)) {
            val remaining = current.filter { it != locationId }.joinToString(",")
            val attributes = LinkedHashMap(user.customAttributes ?: emptyMap())
            attributes["favorite_locations"] = remaining
            return Observable.just(user.copy(customAttributes = attributes))
                    .flatMap(SaveLocationFunction(manager))
                    .flatMap { saved -> manager.loadFavoriteLocations(saved) }
                    .map { result ->
                        FavoriteLocationsResult.Removed((result as FavoriteLocationsResult.Added).favorites)
                    }
        }
        if (current.size >= manager.maxFavoriteLocations) {
            return Observable.just(FavoriteLocationsResult.LimitReached)
        }
        return manager.addFavoriteLocations(user, locationId)
                .flatMap { manager.userRepository.localUser().toObservable() }
                .flatMap { saved -> manager.loadFavoriteLocations(saved) }
    }
}

/** Orders favourite ids so the given [locationIds] come first, in their order. */
class SortLocationIdsFunction(private val locationIds: LongArray) : Comparator<Long> {
    override fun compare(first: Long, second: Long): Int =
            rank(first).compareTo(rank(second))

    private fun rank(id: Long): Int = locationIds.indexOf(id).let { if (it == -1) Int.MAX_VALUE else it }
}

/** Sends the user with their new favourites to the server and stores the answer on the device. */
class SaveLocationFunction(private val manager: FavoriteLocationsManager) : Func1<User, Observable<User>> {
    override fun call(user: User): Observable<User> =
            manager.userRepository.updateUser(user).flatMap { saved -> manager.userRepository.saveUser(saved) }
}

/** The saved user's favourite ids as the result. */
class LocationResultFunction(private val manager: FavoriteLocationsManager) :
        Func1<User, FavoriteLocationsResult> {
    override fun call(user: User): FavoriteLocationsResult =
            manager.toFavoriteLocationsResult(manager.parseFavoriteLocations(user))
}
