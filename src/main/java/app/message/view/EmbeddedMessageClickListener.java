/*
 * Click listener for an embedded message: each click passes the stored state's buttonArgument,
 * which may be null, to the binding's emit, and the clicked view is ignored.
 */
package app.message.view;

import android.view.View;

import com.meldelia.levelup.ui.message.EmbeddedMessageViewBinding;

public final class EmbeddedMessageClickListener implements View.OnClickListener {
    public final EmbeddedMessageViewBinding binding;
    public final MessageViewState state;

    @Override
    public final void onClick(View view) {
        binding.emit(state.buttonArgument);
    }

    public EmbeddedMessageClickListener(final EmbeddedMessageViewBinding binding,
                                        final MessageViewState state) {
        this.binding = binding;
        this.state = state;
    }
}
