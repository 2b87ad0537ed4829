/*
 * Koin module body that declares two factory definitions, EmbeddedMessageViewBinding built by
 * EmbeddedBindingFactory and SnackbarMessageViewBinding built by SnackbarBindingFactory. Each is
 * tied to its own scope from UiModuleList and is also bound to MessageViewBinding through
 * DefinitionHelper.declareAndBind.
 */
package app.di;

import app.shared.definition.helper.DefinitionHelper;
import com.meldelia.levelup.di.UiModuleList;
import com.meldelia.levelup.ui.message.EmbeddedMessageViewBinding;
import com.meldelia.levelup.ui.message.MessageViewBinding;
import com.meldelia.levelup.ui.message.SnackbarMessageViewBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class MessageModuleDefinitions extends Lambda<Unit> implements Function1<org.koin.core.module.Module, Unit> {
    public static final MessageModuleDefinitions INSTANCE = new MessageModuleDefinitions();

    public MessageModuleDefinitions() {
        super(1);
    }

    @Override
    public final Unit invoke(org.koin.core.module.Module module) {
        Intrinsics.checkParameterIsNotNull(module, "$receiver");
        // The first constructor argument is the scope, so this definition belongs to the embedded
        // scope; the qualifier is null.
        org.koin.core.definition.BeanDefinition beanDefinition = new org.koin.core.definition.BeanDefinition<>(UiModuleList.INSTANCE.embeddedScope(), null, Reflection.getOrCreateKotlinClass(EmbeddedMessageViewBinding.class));
        beanDefinition.definition = EmbeddedBindingFactory.INSTANCE;
        // Kind.Factory makes every request build a new binding, and the extra MessageViewBinding
        // class lets the definition be found under that type too.
        DefinitionHelper.declareAndBind(module, beanDefinition, DefinitionHelper.createOptions(beanDefinition, org.koin.core.definition.Kind.Factory, false, false, 1), MessageViewBinding.class, beanDefinition);
        org.koin.core.definition.BeanDefinition beanDefinition2 = new org.koin.core.definition.BeanDefinition<>(UiModuleList.INSTANCE.snackbarScope(), null, Reflection.getOrCreateKotlinClass(SnackbarMessageViewBinding.class));
        // SnackbarBindingFactory takes its SnackbarMessageViews from the first definition
        // parameter, so requests for this binding must supply it.
        beanDefinition2.definition = SnackbarBindingFactory.INSTANCE;
        DefinitionHelper.declareAndBind(module, beanDefinition2, DefinitionHelper.createOptions(beanDefinition2, org.koin.core.definition.Kind.Factory, false, false, 1), MessageViewBinding.class, beanDefinition2);
        return Unit.INSTANCE;
    }
}
