package app.levelup.sdk.ui.screen.map

import app.map.list.ListItems

/**
 * What the map screen's list shows: its rows, and the row to scroll to once they show (null to
 * stay).
 */
data class MapListState(val items: List<ListItems>, val scrollPosition: Int?)
