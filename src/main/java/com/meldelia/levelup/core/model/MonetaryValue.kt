package com.meldelia.levelup.core.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import app.R
import app.mobile.client.ui.text.FormattedText
import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.util.Locale

/**
 * An amount of money in the smallest unit of its currency (cents). In the API's JSON an amount
 * is a bare number of cents, e.g. `"total_amount": 1250`.
 *
 * @property amount the amount in cents.
 * @property currencyCode the ISO 4217 code of the currency.
 * @property currencySymbol the symbol shown before the amount.
 */
@JsonAdapter(MonetaryValue.GsonAdapter::class)
data class MonetaryValue @JvmOverloads constructor(
    val amount: Long = 0L,
    val currencyCode: String = DEFAULT_CURRENCY_CODE,
    val currencySymbol: String = DEFAULT_CURRENCY_SYMBOL
) : Parcelable, java.io.Serializable {

    /**
     * @param context used for the format strings.
     * @return the amount with its symbol and two decimals, e.g. "$12.50" or "-$3.00".
     */
    fun getFormattedAmountWithCurrencySymbol(context: Context): String =
        getFormattedMoney(context, currencySymbol, amount)

    /**
     * @return the amount with its symbol and two decimals, as text formatted when it is shown
     * (the same text as [getFormattedAmountWithCurrencySymbol]).
     */
    fun getValue(): FormattedText {
        val abs = Math.abs(amount)
        val text = String.format(Locale.US, "%,d.%02d", abs / CENTS_PER_UNIT, abs % CENTS_PER_UNIT)
        return FormattedText.of(if (amount < 0) R.string.levelup_monetary_value_negative_format
        else R.string.levelup_monetary_value_format, currencySymbol, text)
    }

    /**
     * @param context used for the format strings.
     * @return the amount with its symbol, without decimals when there are no cents: "$12" for
     * 1200, "$12.50" for 1250.
     */
    fun getFormattedCentStrippedAmountWithCurrencySymbol(context: Context): String {
        if (amount % CENTS_PER_UNIT != 0L) {
            return getFormattedAmountWithCurrencySymbol(context)
        }
        val units = String.format(Locale.US, "%,d", Math.abs(amount / CENTS_PER_UNIT))
        val format = if (amount < 0) R.string.levelup_monetary_value_no_decimal_negative_format
        else R.string.levelup_monetary_value_no_decimal_format
        return context.getString(format, currencySymbol, units)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(amount)
        dest.writeString(currencyCode)
        dest.writeString(currencySymbol)
    }

    /**
     * Reads and writes a [MonetaryValue] as its number of cents; an object with an `amount`
     * (and optional `currency_code`, `currency_symbol`) is read too.
     */
    class GsonAdapter : TypeAdapter<MonetaryValue>() {
        override fun write(out: JsonWriter, value: MonetaryValue?) {
            if (value == null) {
                out.nullValue()
            } else {
                out.value(value.amount)
            }
        }

        override fun read(reader: JsonReader): MonetaryValue? {
            return when (reader.peek()) {
                JsonToken.NULL -> {
                    reader.nextNull()
                    null
                }
                JsonToken.BEGIN_OBJECT -> {
                    var amount = 0L
                    var code = DEFAULT_CURRENCY_CODE
                    var symbol = DEFAULT_CURRENCY_SYMBOL
                    reader.beginObject()
                    while (reader.hasNext()) {
                        when (reader.nextName()) {
                            "amount" -> amount = reader.nextLong()
                            "currency_code" -> code = reader.nextString()
                            "currency_symbol" -> symbol = reader.nextString()
                            else -> reader.skipValue()
                        }
                    }
                    reader.endObject()
                    MonetaryValue(amount, code, symbol)
                }
                else -> MonetaryValue(reader.nextLong())
            }
        }
    }

    companion object {
        /** Cents in one unit of the currency. */
        const val CENTS_PER_UNIT = 100L

        /** The currency of amounts that name none. */
        const val DEFAULT_CURRENCY_CODE = "USD"

        /** The symbol of [DEFAULT_CURRENCY_CODE]. */
        const val DEFAULT_CURRENCY_SYMBOL = "$"

        /**
         * Formats an amount with two decimals and the given symbol, e.g. "$12.50".
         *
         * @param context used for the format strings.
         * @param currencySymbol the symbol to show.
         * @param amount the amount in cents.
         */
        @JvmStatic
        fun getFormattedMoney(context: Context, currencySymbol: String, amount: Long): String {
            val abs = Math.abs(amount)
            val text = String.format(Locale.US, "%,d.%02d", abs / CENTS_PER_UNIT, abs % CENTS_PER_UNIT)
            val format = if (amount < 0) R.string.levelup_monetary_value_negative_format
            else R.string.levelup_monetary_value_format
            return context.getString(format, currencySymbol, text)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<MonetaryValue> = object : Parcelable.Creator<MonetaryValue> {
            override fun createFromParcel(source: Parcel): MonetaryValue =
                MonetaryValue(source.readLong(), source.readString()!!, source.readString()!!)

            override fun newArray(size: Int): Array<MonetaryValue?> = arrayOfNulls(size)
        }
    }
}
