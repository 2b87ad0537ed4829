package com.meldelia.levelup.core.model

import com.meldelia.levelup.core.util.formatDate
import java.util.Date

/**
 * A photographed receipt sent for missed loyalty (`receipt_scan`).
 *
 * @property campaignIds the campaigns the purchase should count for.
 * @property checkIdentifier the order or check number printed on the receipt.
 * @property scanReason why the purchase was missed.
 * @property receiptAt when the purchase was made.
 * @property subtotal the receipt's subtotal in cents, as the user typed it (digits only).
 * @property imageUrl where the uploaded photo is.
 */
data class ScanReceipt(
    val campaignIds: List<Int>,
    val locationId: Int,
    val checkIdentifier: String,
    val scanReason: String,
    val receiptAt: Date,
    val subtotal: String,
    val imageUrl: String
) {

    /** [receiptAt] in the API's ISO 8601 form. */
    val receiptDate: String
        get() = formatDate(receiptAt)

    /** [subtotal] as a number of cents; 0 when it is not a number. */
    val subtotalInt: Int
        get() = subtotal.toIntOrNull() ?: 0
}
