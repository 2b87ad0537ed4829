package app.client.common.ui.screen.completedorder.viewmodel;

/**
 * What the completed-order screen's views ask of its view model.
 */
public abstract class CompletedOrderEvent {

    private CompletedOrderEvent() {
    }

    /**
     * The embedded message's button was tapped after the order could not be loaded: load it
     * again.
     */
    public static final class Retry extends CompletedOrderEvent {

        public static final Retry INSTANCE = new Retry();

        private Retry() {
        }
    }
}
