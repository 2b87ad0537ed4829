/*
 * Binds a ReadyTimePickerViewHolder as a one-argument Kotlin function reference to its
 * daySelectedEvent. The Kotlin runtime reads the name, owner and signature below for reflection
 * and equality.
 */
package app.ixletra.review.picker;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

/**
 * A function reference to {@link ReadyTimePickerViewHolder#daySelectedEvent(int)}.
 */
public final class DaySelectedFunction extends FunctionReference implements Function1 {

    @Override
    public Object invoke(Object p1) {
        // The position arrives boxed; any Number is narrowed to int.
        int intValue = ((Number) p1).intValue();
        ((ReadyTimePickerViewHolder) receiver).daySelectedEvent(intValue);
        return Unit.INSTANCE;
    }

    public DaySelectedFunction(ReadyTimePickerViewHolder viewHolder) {
        // Arity 1 and the bound receiver that invoke casts back.
        super(1, viewHolder);
    }

    @Override
    public final String getName() {
        return "daySelectedEvent";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(ReadyTimePickerViewHolder.class);
    }

    @Override
    public final String getSignature() {
        return "daySelectedEvent(I)V";
    }
}
