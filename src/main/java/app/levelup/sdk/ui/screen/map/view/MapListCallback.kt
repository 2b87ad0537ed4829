package app.levelup.sdk.ui.screen.map.view

import app.map.list.ListItems

/**
 * Told when a row of the map screen's list is chosen.
 */
fun interface MapListCallback {

    /** The row of [item] was chosen; true when it was handled. */
    fun onItemSelected(item: ListItems.Item): Boolean
}
