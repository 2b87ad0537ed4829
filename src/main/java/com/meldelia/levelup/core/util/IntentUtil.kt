package com.meldelia.levelup.core.util

import android.content.Context
import android.content.Intent

/**
 * Builds intents for the app's own screens, which are started by action (each activity is
 * declared under the action its `levelup_activity_*` string holds).
 */
object IntentUtil {

    /**
     * @param context the app's context.
     * @param action the activity's action, from its `levelup_activity_*` string.
     * @return an intent that starts that activity of this app only.
     */
    @JvmStatic
    fun getActivityStartIntent(context: Context, action: String): Intent =
        Intent(action).setPackage(context.packageName)
}
