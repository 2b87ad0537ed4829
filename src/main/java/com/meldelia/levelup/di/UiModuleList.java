package com.meldelia.levelup.di;

import androidx.annotation.NonNull;

import org.koin.core.module.Module;
import org.koin.core.qualifier.QualifierKt;
import org.koin.core.qualifier.StringQualifier;
import org.koin.dsl.ModuleKt;

import java.util.Collections;
import java.util.List;

import app.di.MessageModuleDefinitions;

/**
 * The shared UI module: the two message view bindings of {@link MessageModuleDefinitions}, told
 * apart by qualifier: the embedded one (a message shown in the screen's layout) and the snackbar
 * one.
 */
public final class UiModuleList implements ModuleList {

    /** The one instance. */
    public static final UiModuleList INSTANCE = new UiModuleList();

    /** Reaches the qualifiers, for callers that name them through the companion. */
    public static final Companion Companion = new Companion();

    /** Qualifies the message binding embedded in the screen's layout. */
    private static final StringQualifier EMBEDDED = QualifierKt.named("UiModuleList_embeddedMessage");

    /** Qualifies the message binding that shows a snackbar. */
    private static final StringQualifier SNACKBAR = QualifierKt.named("UiModuleList_snackbarMessage");

    @SuppressWarnings("unchecked")
    @Override
    public List<Module> getModules() {
        return Collections.singletonList(ModuleKt.module(false, false, MessageModuleDefinitions.INSTANCE));
    }

    /** @return the qualifier of the embedded message binding. */
    @NonNull
    public StringQualifier embeddedScope() {
        return EMBEDDED;
    }

    /** @return the qualifier of the snackbar message binding. */
    @NonNull
    public StringQualifier snackbarScope() {
        return SNACKBAR;
    }

    /** The qualifiers, under the names the screens use. */
    public static final class Companion {

        private Companion() {
        }

        /** @return the qualifier of the message binding embedded in a screen's layout. */
        @NonNull
        public StringQualifier messageQualifier() {
            return EMBEDDED;
        }

        /** @return the qualifier of the snackbar message binding. */
        @NonNull
        public StringQualifier getScope() {
            return SNACKBAR;
        }
    }
}
