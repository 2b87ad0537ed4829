/*
 * Click listener for a snackbar message: each click forwards the stored state's buttonArgument,
 * which may be null, to the snackbar binding's emit, and the clicked view is unused.
 */
package app.message.view;

import android.view.View;

import com.meldelia.levelup.ui.message.SnackbarMessageViewBinding;

public final class SnackbarMessageClickListener implements View.OnClickListener {
    public final SnackbarMessageViewBinding binding;
    public final MessageViewState state;

    @Override
    public final void onClick(View view) {
        binding.emit(state.buttonArgument);
    }

    public SnackbarMessageClickListener(final SnackbarMessageViewBinding binding,
                                        final MessageViewState state) {
        this.binding = binding;
        this.state = state;
    }
}
