/*
 * Fills a Koin module with one Factory definition: the Manager key, backed by
 * ContextServiceFactory. Each Manager request therefore resolves a Context and builds a new object
 * from it. The options are made with the same arguments AppModule uses for its Factory entries.
 */
package app.di;

import app.levelup.repository.Manager;
import support.SqlTableFactory;

/** Declares the {@link Manager} factory definition in a module. */
public final class RegisterMDefinition extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    @Override
    public Object invoke(Object receiver) {
        org.koin.core.module.Module $receiver = (org.koin.core.module.Module) receiver;
        if ($receiver == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter($receiver, "$receiver");
            throw null;
        }
        ContextServiceFactory factory;
        org.koin.core.definition.BeanDefinition definition;
        org.koin.core.definition.Kind kind = org.koin.core.definition.Kind.Factory;
        definition = new org.koin.core.definition.BeanDefinition<>(null, null, kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(Manager.class));
        factory = ContextServiceFactory.INSTANCE;
        definition.definition = factory;
        // This uses declareDefinition where AppModule's blocks call a; the definition and its
        // options are built the same way.
        $receiver.declareDefinition(definition, SqlTableFactory.optionsWithDefaults(definition, kind, false, false, 1));
        return kotlin.Unit.INSTANCE;
    }

    public static final RegisterMDefinition INSTANCE = new RegisterMDefinition();

    public RegisterMDefinition() {
        // Arity 1, for the Module receiver.
        super(1);
    }
}
