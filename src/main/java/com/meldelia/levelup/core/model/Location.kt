package com.meldelia.levelup.core.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import levelup.resources.annotation.KeyAnnotation

@KeyAnnotation
data class Location(
    /** true if this location accepts tips at pickup. */
    @get:JvmName("acceptsTipsOnPickup")
    val acceptsTipsOnPickup: Boolean = false,

    /** The categories of this location. */
    val categories: Set<Int> = emptySet(),

    /** URL to the delivery menu for this location. */
    val deliveryMenuUrl: String? = null,

    /** The minimum order amount for delivery from this location. */
    val deliveryMinimumAmount: MonetaryValue? = null,

    /** extended street address (ex. PO Box, BLDG 12) */
    val extendedAddress: String? = null,

    /** Opening hours of the location. */
    val hours: String? = null,

    /** id of the location */
    val id: Long = 0L,

    /** URL to the in-store menu for this location. */
    @SerializedName("instore_menu_url")
    val inStoreMenuUrl: String? = null,

    /** latitude of the location */
    val latitude: Double = 0.0,

    /** locality (city) */
    val locality: String? = null,

    /** location attributes. */
    val locationAttributes: Map<String, String>? = null,

    /** longitude of the location */
    val longitude: Double = 0.0,

    /** description of the merchant */
    val merchantDescription: String? = null,

    /** id of the merchant that this location belongs to */
    val merchantId: Long = 0L,

    /** name of the merchant */
    val merchantName: String? = null,

    /** name of the location */
    val name: String? = null,

    /** number of nearby locations */
    val nearbyLocationCount: Int = 0,

    @SerializedName("open_hours")
    val rawOpenHours: Map<String, List<Map<String, String>>>? = null,

    /**
     * The current open state of the location.
     */
    val openState: OpenState = OpenState.OPEN,

    /** phone number of the location */
    val phone: String? = null,

    /** URL to the pickup menu for this location. */
    val pickupMenuUrl: String? = null,

    /** postal code (eg. ZIP) */
    val postalCode: String? = null,

    /** The estimated time in minutes for the order to be ready. */
    val readyTimeEstimateInMinutes: Int = 0,

    /** region */
    val region: String? = null,

    /** true if the location is to be shown. */
    @SerializedName("shown")
    val isShown: Boolean = false,

    /** street address */
    val streetAddress: String? = null,

    /** time zone of the location */
    val timeZone: String? = null,

    val deliveryFeeAmount: MonetaryValue? = null,

    val deliveryTimeEstimateInMinutes: Int? = null

) : Parcelable {

    enum class OpenState {
        OPEN,
        CLOSING_SOON,
        OPENING_SOON,
        CLOSED
    }

    companion object {
        /**
         * Android looks up a static field named CREATOR; without JvmField it would only exist on
         * the Companion object.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Location> = object : Parcelable.Creator<Location> {
            // Fields are read in exactly the order writeToParcel writes them, so any field added,
            // removed or moved must change both methods in the same position, or every later read
            // lands on the wrong bytes.
            override fun createFromParcel(source: Parcel): Location {
                return Location(
                    acceptsTipsOnPickup = source.readInt() != 0,
                    categories = mutableSetOf<Int>().apply {
                        // The count comes first so the loop knows how many ints to read; a set has
                        // no duplicates, so the count matches the elements written.
                        repeat(source.readInt()) {
                            add(source.readInt())
                        }
                    },
                    deliveryMenuUrl = source.readString(),
                    deliveryMinimumAmount = if (source.readInt() != 0) MonetaryValue.CREATOR.createFromParcel(source) else null,
                    extendedAddress = source.readString(),
                    hours = source.readString(),
                    id = source.readLong(),
                    inStoreMenuUrl = source.readString(),
                    latitude = source.readDouble(),
                    locality = source.readString(),
                    locationAttributes = if (source.readInt() != 0) {
                        mutableMapOf<String, String>().apply {
                            repeat(source.readInt()) {
                                put(source.readString(), source.readString())
                            }
                        }
                    } else {
                        null
                    },
                    longitude = source.readDouble(),
                    merchantDescription = source.readString(),
                    merchantId = source.readLong(),
                    merchantName = source.readString(),
                    name = source.readString(),
                    nearbyLocationCount = source.readInt(),
                    rawOpenHours = if (source.readInt() != 0) {
                        // Rebuilds the nested structure in the same order it was written: key,
                        // list size, then each map's entry count and pairs.
                        val map = mutableMapOf<String, List<Map<String, String>>>()
                        repeat(source.readInt()) {
                            map[source.readString()] = mutableListOf<Map<String, String>>().apply {
                                repeat(source.readInt()) {
                                    add(mutableMapOf<String, String>().apply {
                                        repeat(source.readInt()) {
                                            put(source.readString(), source.readString())
                                        }
                                    })
                                }
                            }
                        }
                        map
                    } else {
                        null
                    },
                    openState = OpenState.valueOf(source.readString()),
                    phone = source.readString(),
                    pickupMenuUrl = source.readString(),
                    postalCode = source.readString(),
                    readyTimeEstimateInMinutes = source.readInt(),
                    region = source.readString(),
                    isShown = source.readInt() != 0,
                    streetAddress = source.readString(),
                    timeZone = source.readString(),
                    deliveryFeeAmount = if (source.readInt() != 0) MonetaryValue.CREATOR.createFromParcel(source) else null,
                    deliveryTimeEstimateInMinutes = if (source.readInt() != 0) source.readInt() else null
                )
            }

            // Required by Parcelable; the slots start null and are filled by the caller.
            override fun newArray(size: Int): Array<Location?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each nullable object, map or Int is preceded by a 1/0 presence flag; a null String is left
     * to Parcel's own string encoding.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Booleans go out as 1 or 0 and are read back as any non-zero value meaning true.
        parcel.writeInt(if (acceptsTipsOnPickup) 1 else 0)
        parcel.writeInt(categories.size)
        categories.forEach { parcel.writeInt(it) }
        parcel.writeString(deliveryMenuUrl)
        // The nested value writes its own fields with flags 0, and createFromParcel reads them
        // through MonetaryValue.CREATOR at the matching spot.
        if (deliveryMinimumAmount != null) {
            parcel.writeInt(1)
            deliveryMinimumAmount.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(extendedAddress)
        parcel.writeString(hours)
        parcel.writeLong(id)
        parcel.writeString(inStoreMenuUrl)
        parcel.writeDouble(latitude)
        parcel.writeString(locality)
        // A present but empty map writes flag 1 and size 0, so it reads back as an empty map, not
        // as null.
        if (locationAttributes != null) {
            parcel.writeInt(1)
            parcel.writeInt(locationAttributes.size)
            locationAttributes.forEach {
                parcel.writeString(it.key)
                parcel.writeString(it.value)
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeDouble(longitude)
        parcel.writeString(merchantDescription)
        parcel.writeLong(merchantId)
        parcel.writeString(merchantName)
        parcel.writeString(name)
        parcel.writeInt(nearbyLocationCount)
        // Layout is flag, outer key count, then per key: key, list size, and for each map its
        // entry count and key/value pairs. For one key holding two single-entry maps this writes
        // 1, 1, key, 2, 1, k, v, 1, k, v.
        if (rawOpenHours != null) {
            parcel.writeInt(1)
            parcel.writeInt(rawOpenHours.size)
            rawOpenHours.forEach { (key, list) ->
                parcel.writeString(key)
                parcel.writeInt(list.size)
                list.forEach { map ->
                    parcel.writeInt(map.size)
                    map.forEach { (key, value) ->
                        parcel.writeString(key)
                        parcel.writeString(value)
                    }
                }
            }
        } else {
            parcel.writeInt(0)
        }
        // Written by name, so reordering OpenState constants keeps old parcels readable, but
        // renaming one makes valueOf throw IllegalArgumentException when reading.
        parcel.writeString(openState.name)
        parcel.writeString(phone)
        parcel.writeString(pickupMenuUrl)
        parcel.writeString(postalCode)
        parcel.writeInt(readyTimeEstimateInMinutes)
        parcel.writeString(region)
        parcel.writeInt(if (isShown) 1 else 0)
        parcel.writeString(streetAddress)
        parcel.writeString(timeZone)
        if (deliveryFeeAmount != null) {
            parcel.writeInt(1)
            deliveryFeeAmount.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // The flag keeps a null estimate apart from a real estimate of 0 minutes.
        if (deliveryTimeEstimateInMinutes != null) {
            parcel.writeInt(1)
            parcel.writeInt(deliveryTimeEstimateInMinutes)
        } else {
            parcel.writeInt(0)
        }
    }
}
