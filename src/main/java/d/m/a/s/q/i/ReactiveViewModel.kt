package d.m.a.s.q.i

import androidx.lifecycle.ViewModel

/**
 * A screen's view model that takes the screen's actions ([A]) through [dispatch].
 */
abstract class ReactiveViewModel<A> : ViewModel() {

    /** Hands an action of the screen to the view model. */
    abstract fun dispatch(action: A)
}
