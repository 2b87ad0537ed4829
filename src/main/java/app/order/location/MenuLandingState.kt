/*
 * Combines the latest address, location, ready-times, past-orders, device-location and hours
 * results into one menu landing state. create is the only entry point: it derives several flags
 * from its inputs and takes the first that holds in a fixed order: success, then error, loading,
 * empty address, empty delivery location and empty pickup location, with a final Error when none
 * hold. Device location and hours never decide the state; they only fill optional fields of a
 * success.
 */
package app.order.location

import android.location.Location as GeoLocation
import com.example.app.domain.interactor.GeoLocationUseCase
import com.example.app.domain.interactor.HoursUseCase
import com.example.app.domain.interactor.orderahead.PastOrdersUseCase
import app.rewards.Cart
import com.meldelia.levelup.core.model.Location
import com.meldelia.levelup.core.model.UserAddress
import com.meldelia.levelup.core.model.hours.OpenHours
import com.meldelia.levelup.core.model.ixletra.OrderConveyance
import com.meldelia.levelup.core.model.ixletra.ReadyTimes
import com.meldelia.levelup.core.model.ixletra.SuggestedOrderList

/**
 * The two success types differ only in that delivery carries the user's address and pickup carries
 * the optional device location.
 */
sealed class MenuLandingState {

    data class DeliverySuccess(
        @JvmField val cart: Cart,
        @JvmField val location: Location,
        @JvmField val openHours: OpenHours?,
        @JvmField val pastOrder: SuggestedOrderList,
        @JvmField val readyTimes: ReadyTimes,
        @JvmField val userAddress: UserAddress,
        @JvmField val validCart: Boolean,
    ) : MenuLandingState()

    data class PickUpSuccess(
        @JvmField val cart: Cart,
        @JvmField val geoLocation: GeoLocation?,
        @JvmField val location: Location,
        @JvmField val openHours: OpenHours?,
        @JvmField val pastOrder: SuggestedOrderList,
        @JvmField val readyTimes: ReadyTimes,
        @JvmField val validCart: Boolean,
    ) : MenuLandingState()

    /**
     * Holds the exception of the first failing lookup, or an IllegalArgumentException when the
     * inputs match no other state.
     */
    data class Error(
        @JvmField val exception: Throwable,
    ) : MenuLandingState()

    data class EmptyAddress(@JvmField val cart: Cart) : MenuLandingState()

    data class EmptyDeliveryLocation(
        @JvmField val address: UserAddress,
        @JvmField val cart: Cart,
    ) : MenuLandingState()

    data class EmptyPickupLocation(@JvmField val cart: Cart) : MenuLandingState()

    object Loading : MenuLandingState()

    companion object {
        /**
         * Every result argument defaults to null, and null matches none of the type checks below,
         * so an omitted result counts as neither success, error, loading nor empty; with all of
         * them omitted the call returns Error(IllegalArgumentException).
         */
        fun create(
            cart: Cart,
            addressResult: MenuLandingAddressUseCase.Result? = null,
            locationUseCaseResult: GeoLocationUseCase? = null,
            locationResult: MenuLandingLocationUseCase.Result? = null,
            readyTimesResult: ReadyTimesUseCase.Result? = null,
            pastOrdersResult: PastOrdersUseCase.Result? = null,
            hoursResult: HoursUseCase? = null,
            validCart: Boolean = true
        ): MenuLandingState {
            // An empty address counts for either fulfillment type and outranks both empty-location
            // states below.
            val emptyAddress = addressResult is MenuLandingAddressUseCase.Result.Empty
            val fulfillmentType = cart.configuration.fulfillmentType

            // Requires a successful address so that the EmptyDeliveryLocation branch can read it
            // from addressResult.
            val emptyDeliveryLocation =
                locationResult is MenuLandingLocationUseCase.Result.Idle &&
                        fulfillmentType == OrderConveyance.FulfillmentType.DELIVERY &&
                        addressResult is MenuLandingAddressUseCase.Result.Success

            val emptyPickupLocation =
                locationResult is MenuLandingLocationUseCase.Result.Idle &&
                        fulfillmentType == OrderConveyance.FulfillmentType.PICKUP

            // Pickup success ignores the address: with location, ready times and past orders all
            // Success and an address Error, a pickup cart still yields PickUpSuccess, because
            // isSuccess is tested before isError.
            var isSuccess = locationResult is MenuLandingLocationUseCase.Result.Success &&
                    readyTimesResult is ReadyTimesUseCase.Result.Success &&
                    pastOrdersResult is PastOrdersUseCase.Result.Success

            // if we are dealing with delivery, require that the delivery address is not null.
            if (fulfillmentType == OrderConveyance.FulfillmentType.DELIVERY) {
                isSuccess = isSuccess && addressResult is MenuLandingAddressUseCase.Result.Success
            }

            // Error outranks loading: ready times Loading together with past orders Error gives
            // Error, not Loading.
            val isError = addressResult is MenuLandingAddressUseCase.Result.Error ||
                    locationResult is MenuLandingLocationUseCase.Result.Error ||
                    readyTimesResult is ReadyTimesUseCase.Result.Error ||
                    pastOrdersResult is PastOrdersUseCase.Result.Error

            val isLoading = addressResult is MenuLandingAddressUseCase.Result.Loading ||
                    locationResult is MenuLandingLocationUseCase.Result.Loading ||
                    readyTimesResult is ReadyTimesUseCase.Result.Loading ||
                    pastOrdersResult is PastOrdersUseCase.Result.Loading

            // Anything unmatched falls to the final Error, for example a delivery cart with an
            // Idle location and a null address result.
            return when {
                isSuccess -> {
                    // Device location and hours are optional: a result that is not Success leaves
                    // geoLocation or openHours null instead of failing.
                    val geoLocation =
                        (locationUseCaseResult as? GeoLocationUseCase.Success)?.location
                    // These casts cannot fail because isSuccess already required each of these
                    // results to be Success.
                    val location =
                        (locationResult as MenuLandingLocationUseCase.Result.Success).location
                    val openHours =
                        (hoursResult as? HoursUseCase.Success)?.openHours
                    val readyTimes =
                        (readyTimesResult as ReadyTimesUseCase.Result.Success).readyTimes
                    val pastOrderResult =
                        (pastOrdersResult as PastOrdersUseCase.Result.Success).suggestedOrderList

                    // For delivery, isSuccess also required an address Success, so the address
                    // cast below holds.
                    if (cart.configuration.fulfillmentType == OrderConveyance.FulfillmentType.DELIVERY) {
                        val userAddress =
                            (addressResult as MenuLandingAddressUseCase.Result.Success).address

                        DeliverySuccess(
                            cart,
                            location,
                            openHours,
                            pastOrderResult,
                            readyTimes,
                            userAddress,
                            validCart
                        )
                    } else {
                        PickUpSuccess(
                            cart,
                            geoLocation,
                            location,
                            openHours,
                            pastOrderResult,
                            readyTimes,
                            validCart
                        )
                    }
                }

                isError -> {
                    // When several lookups failed, only the first in this order (address,
                    // location, ready times, past orders) is reported.
                    when {
                        addressResult is MenuLandingAddressUseCase.Result.Error ->
                            Error(addressResult.exception)

                        locationResult is MenuLandingLocationUseCase.Result.Error ->
                            Error(locationResult.exception)

                        readyTimesResult is ReadyTimesUseCase.Result.Error ->
                            Error(readyTimesResult.exception)

                        pastOrdersResult is PastOrdersUseCase.Result.Error ->
                            Error(pastOrdersResult.exception)

                        else -> Error(IllegalStateException("unknown error in Menu Landing"))
                    }
                }

                // Reached only when nothing failed and not everything succeeded, so a pending
                // lookup keeps the state Loading even if another result is Idle or Empty.
                isLoading -> {
                    MenuLandingState.Loading
                }

                emptyAddress -> MenuLandingState.EmptyAddress(cart)

                // The address is Success here, as emptyDeliveryLocation demands.
                emptyDeliveryLocation -> {
                    val address =
                        (addressResult as MenuLandingAddressUseCase.Result.Success).address

                    MenuLandingState.EmptyDeliveryLocation(address, cart)
                }
                // A pickup cart with an Idle location lands here only if the address result was
                // not Empty, since emptyAddress is checked first.
                emptyPickupLocation -> MenuLandingState.EmptyPickupLocation(cart)

                else -> Error(IllegalArgumentException("invalid menu landing domain state"))
            }
        }
    }
}
