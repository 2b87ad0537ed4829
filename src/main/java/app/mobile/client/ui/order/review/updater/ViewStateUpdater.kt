package app.mobile.client.ui.order.review.updater

import app.order.review.ReviewOrderViewState

/**
 * One change to the review screen's state: the view model folds the updaters its events give
 * into the state the screen shows.
 */
abstract class ViewStateUpdater {

    /**
     * @param state the state before the change.
     * @return the state after it (as it was, unless a subclass changes it).
     */
    open fun reduce(state: ReviewOrderViewState): ReviewOrderViewState = state
}
