package app.order.location

import io.reactivex.Observable

/**
 * Loads the menu landing's first state: the cart, the delivery address, the store, its ready
 * times, past orders and hours, combined by [MenuLandingState.create].
 */
interface InitializationUseCase {

    operator fun invoke(): Observable<MenuLandingState>
}
