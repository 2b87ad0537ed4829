package app.mobile.android.ui.processorder.presenter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldelia.levelup.core.model.ixletra.CompletedOrder;
import com.meldelia.levelup.core.model.ixletra.OrderStatus;
import com.meldelia.levelup.ui.workflow.ProcessOrderStep;

import app.client.core.data.operation.AbstractLoadOperation;
import app.ixletra.usecase.CartUseCaseFactory;
import app.mobile.android.ui.processorder.view.ProcessOrderView;
import app.mobile.core.data.api.ResponseWrapper;
import app.mobile.core.domain.usecase.UseCase;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subjects.BehaviorSubject;

/**
 * Places the cart's order and waits for the store to take it, driving the process-order screen:
 * first the order is placed ({@link #orderUseCase}: the phone, the order, its completion), then its
 * completion URL is polled ({@link #statusUseCase}) until the order is completed; a completed order
 * resets the cart and opens the completed-order screen, a failure sends the customer back to
 * change the order. The step reached is kept in {@link #stateStore}, so a screen that pauses and
 * resumes (or is recreated) goes on from there.
 */
public class ProcessOrderPresenter {

    @NonNull
    public final CartUseCaseFactory cartUseCaseFactory;

    /** The phone number to save on the user before ordering, or null to keep the user's. */
    @Nullable
    public final String phoneNumber;

    /** Where the order was started from. */
    @Nullable
    public final ProcessOrderStep step;

    /** Places the order. */
    @NonNull
    public final UseCase<OrderStatus> orderUseCase;

    /** Polls the placed order until the store has taken it. */
    @NonNull
    public final UseCase<ResponseWrapper<CompletedOrder>> statusUseCase;

    /** The step the order has reached. */
    @NonNull
    public final StateStore stateStore = new StateStore();

    /** What the processing messages' buttons do. */
    @NonNull
    public final Callbacks callbacks = new Callbacks();

    /** The screen, while it is shown. */
    @Nullable
    public ProcessOrderView view;

    /** The screen's subscription to {@link #stateStore}, while it is resumed. */
    @Nullable
    public Subscription disposable;

    public ProcessOrderPresenter(@NonNull final CartUseCaseFactory cartUseCaseFactory,
            @Nullable final String phoneNumber, @Nullable final ProcessOrderStep step) {
        this.cartUseCaseFactory = cartUseCaseFactory;
        this.phoneNumber = phoneNumber;
        this.step = step;
        this.orderUseCase = cartUseCaseFactory.submitOrder(phoneNumber);
        this.statusUseCase = cartUseCaseFactory.pollCompletedOrder();
    }

    /**
     * Does what the step reached asks of the screen: go on placing or polling the order, or show
     * its outcome (once).
     */
    public void onStateChanged(@NonNull final State state) {
        final ProcessOrderView view = this.view;
        if (view == null) {
            return;
        }
        if (state instanceof State.Placing) {
            showProcessingMessages(view);
            orderUseCase.subscribe(new OrderPlacedSubscriber());
        } else if (state instanceof State.Polling) {
            showProcessingMessages(view);
            statusUseCase.subscribe(new OrderCompletedSubscriber());
        } else if (state instanceof State.Completed) {
            stateStore.setState(State.Done.INSTANCE);
            view.resetOrder();
            view.onOrderCompleted(((State.Completed) state).order);
        } else if (state instanceof State.Failed) {
            stateStore.setState(State.Done.INSTANCE);
            modifyOrder(((State.Failed) state).errorMessage);
        }
    }

    private void showProcessingMessages(@NonNull final ProcessOrderView view) {
        if (view.isProcessingFragmentShown()) {
            view.resumeProcessingMessages();
        } else if (step == ProcessOrderStep.PAY_SCREEN) {
            view.showPayProcessingMessages();
        } else {
            view.showIxleTraProcessingMessages();
        }
    }

    /** Sends the customer back to change the order, where it was started from. */
    private void modifyOrder(@Nullable final String errorMessage) {
        if (step == ProcessOrderStep.ORDER_AHEAD) {
            callbacks.onModifyIxleTra(errorMessage);
        } else {
            callbacks.onModifyOrder(errorMessage);
        }
    }

    /** What the buttons of the processing messages do. */
    public final class Callbacks {

        /** Leaves the order to finish in the background. */
        public void dismiss() {
            if (view != null) {
                view.dismiss();
            }
        }

        /** Goes back to the order-ahead screens to change the order. */
        public void onModifyIxleTra(@Nullable final String errorMessage) {
            if (view != null) {
                view.onOrderFailed(errorMessage);
            }
        }

        /** Returns to the screen the order was placed from, to change it. */
        public void onModifyOrder(@Nullable final String errorMessage) {
            if (view != null) {
                view.finishWithResult(errorMessage);
            }
        }
    }

    /**
     * Keeps the step reached and hands it to the screen on the main thread: the screen takes one
     * state each time it resumes, so each later step is handed on from here.
     */
    private void moveTo(@NonNull final State state) {
        stateStore.setState(state);
        disposable = stateStore.observeState().first().subscribe(this::onStateChanged);
    }

    /** Moves on to polling once the order is placed. */
    private final class OrderPlacedSubscriber extends Subscriber<OrderStatus> {

        @Override
        public void onNext(final OrderStatus status) {
            moveTo(State.Polling.INSTANCE);
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(final Throwable error) {
            moveTo(new State.Failed(error.getMessage()));
        }
    }

    /** Ends the wait once the store has taken the order, or failed it. */
    private final class OrderCompletedSubscriber extends Subscriber<ResponseWrapper<CompletedOrder>> {

        @Override
        public void onNext(final ResponseWrapper<CompletedOrder> response) {
            if (response.success && response.data != null) {
                moveTo(new State.Completed(response.data));
            } else {
                final String message = response.apiResponse != null
                        && response.apiResponse.hasErrors()
                        ? response.apiResponse.errors.get(0).getMessage() : null;
                moveTo(new State.Failed(message));
            }
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(final Throwable error) {
            moveTo(new State.Failed(error.getMessage()));
        }
    }

    /** Keeps the step the order has reached and tells it to the screen. */
    public static final class StateStore {

        private final BehaviorSubject<State> states =
                BehaviorSubject.create((State) State.Placing.INSTANCE);

        /** @return the step reached, then each next one, on the main thread. */
        @NonNull
        public Observable<State> observeState() {
            return states.observeOn(AbstractLoadOperation.MAIN_THREAD);
        }

        public void setState(@NonNull final State state) {
            states.onNext(state);
        }
    }

    /** The steps of placing an order. */
    public abstract static class State {

        private State() {
        }

        /** The order is being placed. */
        public static final class Placing extends State {
            public static final Placing INSTANCE = new Placing();

            private Placing() {
            }
        }

        /** The order is placed; the store is taking it. */
        public static final class Polling extends State {
            public static final Polling INSTANCE = new Polling();

            private Polling() {
            }
        }

        /** The store has taken the order. */
        public static final class Completed extends State {
            @NonNull
            public final CompletedOrder order;

            public Completed(@NonNull final CompletedOrder order) {
                this.order = order;
            }
        }

        /** The order could not be placed. */
        public static final class Failed extends State {
            @Nullable
            public final String errorMessage;

            public Failed(@Nullable final String errorMessage) {
                this.errorMessage = errorMessage;
            }
        }

        /** The outcome has been shown. */
        public static final class Done extends State {
            public static final Done INSTANCE = new Done();

            private Done() {
            }
        }
    }
}
