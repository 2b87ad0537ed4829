/*
 * Builds a PaymentCardState for Koin from the address in the UserAddressParameter passed in, plus
 * one dependency taken from the scope.
 */
package app.di

import app.client.core.ui.screen.delivery.PaymentCardState
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val DeliveryAddressFactory: (Scope, DefinitionParameters) -> PaymentCardState = { scope, parameters ->
    val userAddress = (parameters.values.first { it is UserAddressParameter } as UserAddressParameter).userAddress
    PaymentCardState(
        userAddress,
        scope.get()
    )
}
