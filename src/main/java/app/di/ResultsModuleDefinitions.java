/*
 * Koin module body that declares two factories without a scope name or qualifier: IntentLauncher
 * from ResultBindingFactory and ReviewOrderNavigator from ResultSourceFactory. The navigator's
 * factory looks IntentLauncher up in the scope and forwards its own parameters, so the two
 * definitions work as a pair.
 */
package app.di;

import d.m.a.c.intents.IntentLauncher;
import app.order.review.ReviewOrderNavigator;
import app.shared.definition.helper.DefinitionHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class ResultsModuleDefinitions extends Lambda<Unit> implements Function1<org.koin.core.module.Module, Unit> {
    public static final ResultsModuleDefinitions INSTANCE = new ResultsModuleDefinitions();

    public ResultsModuleDefinitions() {
        super(1);
    }

    @Override
    public final Unit invoke(org.koin.core.module.Module module) {
        Intrinsics.checkParameterIsNotNull(module, "$receiver");
        // Both leading constructor arguments are null, so no scope name or qualifier restricts
        // this definition.
        org.koin.core.definition.BeanDefinition beanDefinition = new org.koin.core.definition.BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(IntentLauncher.class));
        beanDefinition.definition = ResultBindingFactory.INSTANCE;
        // Uses module.declareDefinition directly rather than DefinitionHelper.declareAndBind, so no second type is
        // given for this definition.
        module.declareDefinition(beanDefinition, DefinitionHelper.createOptions(beanDefinition, org.koin.core.definition.Kind.Factory, false, false, 1));
        org.koin.core.definition.BeanDefinition beanDefinition2 = new org.koin.core.definition.BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(ReviewOrderNavigator.class));
        beanDefinition2.definition = ResultSourceFactory.INSTANCE;
        // As a factory, each ReviewOrderNavigator request builds a new navigator and, through it,
        // a new IntentLauncher from the caller's parameters.
        module.declareDefinition(beanDefinition2, DefinitionHelper.createOptions(beanDefinition2, org.koin.core.definition.Kind.Factory, false, false, 1));
        return Unit.INSTANCE;
    }
}
