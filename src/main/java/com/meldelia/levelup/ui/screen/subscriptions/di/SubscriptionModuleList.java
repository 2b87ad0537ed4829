/*
 * Builds the subscriptions screen's Koin module list, the string qualifiers that name its
 * definitions, and the adapter those definitions can use. Each qualifier joins the fully qualified
 * class name, an underscore and a role name. getModules wraps a SubscriptionModuleDefinition
 * holding this instance, and access$createAdapter forwards to createAdapter. Companion returns the
 * same static qualifier objects.
 */
package com.meldelia.levelup.ui.screen.subscriptions.di;

import com.meldelia.levelup.core.adapter.AdapterDelegate;
import com.meldelia.levelup.core.adapter.DelegateAdapter;
import com.meldelia.levelup.di.ModuleList;
import com.meldelia.levelup.ui.screen.subscriptions.adapter.SubscriptionItemConsumer;

import d.k.a.a.f.g.i_2;

import org.koin.dsl.ModuleKt;

import org.koin.core.module.Module;
import org.koin.core.qualifier.StringQualifier;

import kotlin.jvm.functions.Function1;

import java.util.List;

public final class SubscriptionModuleList implements ModuleList {

    public static final Companion Companion = new Companion();

    // Keys for the definitions in this module list.
    public static final StringQualifier adapterKey = new StringQualifier(SubscriptionModuleList.class.getName() + '_' + "adapter");

    public static final StringQualifier navigationReducerKey = new StringQualifier(SubscriptionModuleList.class.getName() + '_' +
            "navigationReducer");

    public static final StringQualifier activityNavigationRouterKey = new StringQualifier(SubscriptionModuleList.class.getName() + '_' +
            "activityNavigationRouter");

    public static final StringQualifier viewStateReducerKey = new StringQualifier(SubscriptionModuleList.class.getName() + '_' +
            "viewStateReducer");

    public static final StringQualifier viewBindingKey = new StringQualifier(SubscriptionModuleList.class.getName() + '_' + "viewBinding");

    /**
     * A static bridge that forwards to createAdapter on the given instance with the given
     * consumer.
     */
    public static final DelegateAdapter access$createAdapter(SubscriptionModuleList moduleList, SubscriptionItemConsumer consumer) {
        return moduleList.createAdapter(consumer);
    }

    @Override
    public List<Module> getModules() {
        // A new module, with a new SubscriptionModuleDefinition referencing this instance, is
        // built on every call rather than being stored in a field.
        return i_2.c(ModuleKt.module(false, false, new SubscriptionModuleDefinition(this)));
    }

    public final DelegateAdapter createAdapter(SubscriptionItemConsumer consumer) {
        // The consumer is wrapped in a SubscriptionItemHandler, that handler goes into a
        // SubscriptionDelegateInitializer, and the result of i_2.a is the delegate that the
        // DelegateAdapter is built around.
        final AdapterDelegate list = i_2.a((Function1) new SubscriptionDelegateInitializer(new SubscriptionItemHandler(consumer)));
        return new DelegateAdapter(list);
    }

    public static final class Companion
    {
        private Companion() {}

        /**
         * Each accessor returns the shared static instance rather than creating a new qualifier,
         * so all callers use identical key objects.
         */
        public final StringQualifier adapterKey() {
            return SubscriptionModuleList.adapterKey;
        }

        public final StringQualifier navigationReducerKey() {
            return SubscriptionModuleList.navigationReducerKey;
        }

        public final StringQualifier activityNavigationRouterKey() {
            return SubscriptionModuleList.activityNavigationRouterKey;
        }

        public final StringQualifier viewBindingKey() {
            return SubscriptionModuleList.viewBindingKey;
        }

        public final StringQualifier viewStateReducerKey() {
            return SubscriptionModuleList.viewStateReducerKey;
        }
    }
}
