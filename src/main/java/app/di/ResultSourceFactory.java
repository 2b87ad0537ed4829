package app.di;

import d.m.a.c.intents.IntentLauncher;
import app.order.review.ReviewOrderNavigator;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class ResultSourceFactory extends Lambda implements Function2<j.a.b.j.a_2, j.a.b.g.a_2, ReviewOrderNavigator> {
    public static final ResultSourceFactory INSTANCE = new ResultSourceFactory();

    public ResultSourceFactory() {
        super(2);
    }

    @Override
    public final ReviewOrderNavigator invoke(j.a.b.j.a_2 scope, j.a.b.g.a_2 parametersHolder) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parametersHolder, "it");
        // The incoming parametersHolder is passed on unchanged through ParamsHolder.
        // ResultBindingFactory reads a b.a.a.m from it, so callers asking for ReviewOrderNavigator
        // must supply that value.
        return new ReviewOrderNavigator((IntentLauncher) scope.a(Reflection.getOrCreateKotlinClass(IntentLauncher.class), null, new ParamsHolder(parametersHolder)));
    }
}
