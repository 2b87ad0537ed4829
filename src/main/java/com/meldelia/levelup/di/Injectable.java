package com.meldelia.levelup.di;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a screen class whose dependencies come from the Koin modules of the given
 * {@link ModuleList}; read at run time by {@code app.di.ModuleListResolver}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Injectable {

    /** The module list that provides this class's dependencies. */
    Class<? extends ModuleList> moduleListClass();
}
