/*
 * Wraps the instructions text fixed at construction in a new InstructionsUpdated on each call and
 * never reads the configuration argument; a null text is passed through unchanged.
 */
package app.ixletra.configuration;

import com.meldelia.levelup.core.model.ixletra.IxleTraConfiguration;
import rx.functions.Func1;

/** Maps the entered instruction to an {@link IxleTraUpdate.InstructionsUpdated}. */
public final class InstructionsMapper<T, R> implements Func1<IxleTraConfiguration, IxleTraUpdate> {

    private final String instructions;

    public InstructionsMapper(final String instructions) {
        this.instructions = instructions;
    }

    @Override
    public IxleTraUpdate call(IxleTraConfiguration unused) {
        return new IxleTraUpdate.InstructionsUpdated(instructions);
    }
}
