package com.meldelia.levelup.ui.screen.map.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.levelup.sdk.ui.R

/** How much larger the selected location's marker is drawn. */
const val SELECTED_MARKER_SCALE = 1.5f

/**
 * The map marker's icon scaled by [SELECTED_MARKER_SCALE], for the selected location.
 */
fun createScaledMarkerIcon(context: Context): Bitmap {
    val icon = BitmapFactory.decodeResource(context.resources, R.drawable.levelup_locations_map_marker)
            ?: Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
    return Bitmap.createScaledBitmap(icon, (icon.width * SELECTED_MARKER_SCALE).toInt(),
            (icon.height * SELECTED_MARKER_SCALE).toInt(), true)
}
