package com.meldelia.levelup.ui.workflow;

/**
 * Where the process-order screen was started from, passed in its launch intent: the order-ahead
 * flow (its hub or the review screen), or the pay screen's order banner. The processing screen
 * returns to the order-ahead flow on an error only when it came from there.
 */
public enum ProcessOrderStep {
    /** Started from the order-ahead hub or the review-order screen. */
    ORDER_AHEAD,
    /** Started from the order banner of the pay screen. */
    PAY_SCREEN
}
