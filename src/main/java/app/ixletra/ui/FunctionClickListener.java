package app.ixletra.ui;

import android.view.View;

import g.c.a.b_2;
import g.c.b.i_2;

/**
 * Adapts a one-argument function to a click listener, passing the clicked view.
 */
public final class FunctionClickListener implements View.OnClickListener {
    public final b_2 function;

    public FunctionClickListener(final b_2 function) {
        this.function = function;
    }

    @Override
    public final void onClick(final View view) {
        i_2.a(function.a(view), "invoke(...)");
    }
}
