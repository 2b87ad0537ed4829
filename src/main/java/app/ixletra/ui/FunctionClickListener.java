/*
 * Adapts a Kotlin one-argument function into a click listener: each click calls the function with
 * the clicked view and throws if the function returns null.
 */
package app.ixletra.ui;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class FunctionClickListener implements View.OnClickListener {
    public final Function1 function;

    public FunctionClickListener(final Function1 function) {
        this.function = function;
    }

    @Override
    public final void onClick(final View view) {
        Intrinsics.checkNotNullExpressionValue(function.invoke(view), "invoke(...)");
    }
}
