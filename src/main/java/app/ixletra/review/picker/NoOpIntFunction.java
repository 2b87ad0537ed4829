package app.ixletra.review.picker;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * A function that does nothing when invoked with a position.
 */
public final class NoOpIntFunction extends Lambda implements Function1 {

    public static final NoOpIntFunction INSTANCE = new NoOpIntFunction();

    /**
     * It still unboxes the argument, so a non-Number throws. Otherwise the position is ignored.
     */
    @Override
    public Object invoke(Object p1) {
        ((Number) p1).intValue();
        return Unit.INSTANCE;
    }

    public NoOpIntFunction() {
        super(1);
    }
}
