package app.di;

import d.m.a.c.intents.IntentLauncher;
import app.order.review.ReviewOrderNavigator;
import app.shared.definition.helper.DefinitionHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Declares IntentLauncher and ReviewOrderNavigator with null as the first constructor argument,
 * unlike MessageModuleDefinitions, which passes a UiModuleList value.
 */
public final class ResultsModuleDefinitions extends Lambda implements Function1<j.a.b.f.a_2, Unit> {
    public static final ResultsModuleDefinitions INSTANCE = new ResultsModuleDefinitions();

    public ResultsModuleDefinitions() {
        super(1);
    }

    @Override
    public final Unit invoke(j.a.b.f.a_2 module) {
        Intrinsics.checkParameterIsNotNull(module, "$receiver");
        j.a.b.b.c_2 beanDefinition = new j.a.b.b.c_2<>(null, null, Reflection.getOrCreateKotlinClass(IntentLauncher.class));
        beanDefinition.c = ResultBindingFactory.INSTANCE;
        // Uses module.a directly rather than DefinitionHelper.declareAndBind, so no second type is
        // given for this definition.
        module.a(beanDefinition, DefinitionHelper.createOptions(beanDefinition, j.a.b.b.d_2.Factory, false, false, 1));
        j.a.b.b.c_2 beanDefinition2 = new j.a.b.b.c_2<>(null, null, Reflection.getOrCreateKotlinClass(ReviewOrderNavigator.class));
        // ResultSourceFactory looks up IntentLauncher, so the definition above must stay
        // registered with it.
        beanDefinition2.c = ResultSourceFactory.INSTANCE;
        module.a(beanDefinition2, DefinitionHelper.createOptions(beanDefinition2, j.a.b.b.d_2.Factory, false, false, 1));
        return Unit.INSTANCE;
    }
}
