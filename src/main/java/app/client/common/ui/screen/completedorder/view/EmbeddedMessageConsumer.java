package app.client.common.ui.screen.completedorder.view;

import com.meldelia.levelup.ui.screen.completedorder.view.CompletedOrderViewBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.client.common.ui.screen.completedorder.viewmodel.CompletedOrderEvent;

/**
 * Sends the embedded message's button taps on as the screen's events: the button carries the
 * event it stands for.
 */
public final class EmbeddedMessageConsumer implements Function1<Object, Unit> {

    public final CompletedOrderViewBinding binding;

    public EmbeddedMessageConsumer(final CompletedOrderViewBinding binding) {
        this.binding = binding;
    }

    @Override
    public Unit invoke(final Object argument) {
        if (argument instanceof CompletedOrderEvent) {
            binding.emit((CompletedOrderEvent) argument);
        }
        return Unit.INSTANCE;
    }
}
