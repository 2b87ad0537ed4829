package app.ixletra.review.spinner;

import app.platform.core.ui.text.SimpleTextWatcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A helper class to wrap a function for a {@link android.text.TextWatcher}.
 */
public final class TextChangeListener extends SimpleTextWatcher {

    /**
     * Indicates whether the initial text has been skipped to ignore previous input completions.
     */
    public boolean initialTextSkipped;

    /**
     * Called with the changed text once the initial text has been skipped.
     */
    public final Function1<String, Unit> sendEvent;

    public TextChangeListener(Function1<? super String, Unit> sendEvent) {
        super();
        this.sendEvent = (Function1<String, Unit>) sendEvent;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The first change only sets the flag and is dropped. Each later change is sent as a
        // String. The flag never resets.
        if (initialTextSkipped) {
            String dateStr = String.valueOf(s);

            sendEvent.invoke(dateStr);

        } else {
            initialTextSkipped = true;
        }
    }
}
