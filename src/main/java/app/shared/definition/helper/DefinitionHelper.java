package app.shared.definition.helper;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Reflection;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;
import org.koin.core.module.Module;

/**
 * Helpers of the modules that declare definitions by hand: the options of a definition (with its
 * kind) and declaring a definition that is also bound to a second type.
 */
public class DefinitionHelper {

    /**
     * Bit of the defaults mask: the definition is created at start.
     */
    private static final int CREATED_AT_START_DEFAULT = 1;

    /**
     * Bit of the defaults mask: the definition may override another.
     */
    private static final int OVERRIDE_DEFAULT = 2;

    protected DefinitionHelper() {
    }

    /**
     * Sets the definition's kind and returns its options. A bit set in the mask takes the default
     * (false) for that option instead of the value given.
     */
    @NonNull
    public static Options createOptions(@NonNull final BeanDefinition<?> definition,
            @NonNull final Kind kind, final boolean createdAtStart, final boolean override,
            final int defaults) {
        definition.setKind(kind);
        return new Options((defaults & CREATED_AT_START_DEFAULT) == 0 && createdAtStart,
                (defaults & OVERRIDE_DEFAULT) == 0 && override);
    }

    /**
     * Same as {@link #createOptions(BeanDefinition, Kind, boolean, boolean, int)}.
     */
    @NonNull
    public static Options makeOptions(@NonNull final BeanDefinition<?> definition,
            @NonNull final Kind kind, final boolean createdAtStart, final boolean override,
            final int defaults) {
        return createOptions(definition, kind, createdAtStart, override, defaults);
    }

    /**
     * Same as {@link #createOptions(BeanDefinition, Kind, boolean, boolean, int)}.
     */
    @NonNull
    public static Options optionsWithDefaults(@NonNull final BeanDefinition<?> definition,
            @NonNull final Kind kind, final boolean createdAtStart, final boolean override,
            final int defaults) {
        return createOptions(definition, kind, createdAtStart, override, defaults);
    }

    /**
     * Sets the definition's kind and returns its options, as given.
     */
    @NonNull
    public static Options options(@NonNull final BeanDefinition<?> definition,
            @NonNull final Kind kind, final boolean createdAtStart, final boolean override) {
        return createOptions(definition, kind, createdAtStart, override, 0);
    }

    /**
     * Declares the definition in the module and binds it to a second type, so lookups of that
     * type find it too.
     */
    @SuppressWarnings("unchecked")
    public static <T> void declareAndBind(@NonNull final Module module,
            @NonNull final BeanDefinition<T> definition, @NonNull final Options options,
            @NonNull final Class<?> secondaryType, @NonNull final BeanDefinition<?> bound) {
        module.declareDefinition(definition, options);
        bound.getSecondaryTypes().add(Reflection.getOrCreateKotlinClass(secondaryType));
    }
}
