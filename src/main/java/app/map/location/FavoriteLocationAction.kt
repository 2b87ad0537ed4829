package app.map.location

/**
 * What [FavoriteLocationsManager.loadUserForAction] does: load the user's favourite locations
 * from the server ([RemoteUserAction]) or make one a favourite or no longer one
 * ([LocalUserAction]).
 */
sealed class FavoriteLocationAction {

    /** Loads the user from the server and their favourite locations. */
    object RemoteUserAction : FavoriteLocationAction()

    /** Toggles [favoriteLocationId] among the favourites of the user stored on the device. */
    class LocalUserAction(@JvmField val favoriteLocationId: Long) : FavoriteLocationAction()
}
