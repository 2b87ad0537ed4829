package app.order.pairing.model

import java.util.Date

/**
 * The ready times a user picks from ([dates], soonest first) and the time zone they are shown in
 * ([timeZone]; none for the device's).
 */
class DateSelection(val dates: List<Date>, val timeZone: String?)
