package app.di;

import d.m.a.c.intents.IntentLauncher;
import app.order.review.ReviewOrderNavigator;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class ResultSourceFactory extends Lambda<ReviewOrderNavigator> implements Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, ReviewOrderNavigator> {
    public static final ResultSourceFactory INSTANCE = new ResultSourceFactory();

    public ResultSourceFactory() {
        super(2);
    }

    @Override
    public final ReviewOrderNavigator invoke(org.koin.core.scope.Scope scope, org.koin.core.parameter.DefinitionParameters parametersHolder) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parametersHolder, "it");
        // The incoming parametersHolder is passed on unchanged through ParamsHolder.
        // ResultBindingFactory reads a androidx.appcompat.app.AppCompatActivity from it, so callers asking for ReviewOrderNavigator
        // must supply that value.
        return new ReviewOrderNavigator((IntentLauncher) scope.get(Reflection.getOrCreateKotlinClass(IntentLauncher.class), null, new ParamsHolder(parametersHolder)));
    }
}
