package app.mobile.client.ui.order.review.updater

import app.order.review.ReviewOrderViewState

/**
 * One change to the review screen's state: the view model folds the updaters its events give
 * into the state the screen shows.
 */
abstract class ViewStateUpdater {

    /**
     * @param state the state before the change.
     * @return the state after it.
     */
    abstract fun reduce(state: ReviewOrderViewState): ReviewOrderViewState
}
