package app.di;

import app.message.view.EmbeddedMessageViews;
import com.meldelia.levelup.ui.message.EmbeddedMessageViewBinding;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Makes the embedded message binding from the EmbeddedMessageViews that the caller passes as its
 * first parameter.
 */
public final class EmbeddedBindingFactory extends Lambda<EmbeddedMessageViewBinding> implements Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, EmbeddedMessageViewBinding> {

    /** The one instance; it keeps no state. */
    public static final EmbeddedBindingFactory INSTANCE = new EmbeddedBindingFactory();

    public EmbeddedBindingFactory() {
        super(2);
    }

    @Override
    public final EmbeddedMessageViewBinding invoke(final org.koin.core.scope.Scope scope,
            final org.koin.core.parameter.DefinitionParameters parametersHolder) {
        return new EmbeddedMessageViewBinding((EmbeddedMessageViews) parametersHolder.component1());
    }
}
