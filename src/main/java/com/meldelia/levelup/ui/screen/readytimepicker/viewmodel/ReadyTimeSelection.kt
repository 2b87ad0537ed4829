package com.meldelia.levelup.ui.screen.readytimepicker.viewmodel

import java.util.Date

/**
 * The ready time the user chose: [readyTime], and [isAsap] when it is the soonest one.
 */
class ReadyTimeSelection(@JvmField val isAsap: Boolean, @JvmField val readyTime: Date)
