package com.meldelia.levelup.ui.screen.subscriptions.di;

import com.meldelia.levelup.core.adapter.AdapterDelegate;
import com.meldelia.levelup.core.adapter.DelegateAdapter;
import com.meldelia.levelup.di.ModuleList;
import com.meldelia.levelup.ui.screen.subscriptions.adapter.SubscriptionItemConsumer;

import d.k.a.a.f.g.i_2;

import g.a.p;

import j.a.b.f.a_2;
import j.a.b.h.b_2;

import kotlin.jvm.functions.Function1;

import java.util.List;

public final class SubscriptionModuleList implements ModuleList {

    public static final Companion Companion = new Companion();

    // Keys for the definitions in this module list.
    public static final b_2 adapterKey = d.b.a.a.a_2.a(SubscriptionModuleList.class, new StringBuilder(), '_', "adapter");

    public static final b_2 navigationReducerKey = d.b.a.a.a_2.a(SubscriptionModuleList.class, new StringBuilder(), '_',
            "navigationReducer");

    public static final b_2 activityNavigationRouterKey = d.b.a.a.a_2.a(SubscriptionModuleList.class, new StringBuilder(), '_',
            "activityNavigationRouter");

    public static final b_2 viewStateReducerKey = d.b.a.a.a_2.a(SubscriptionModuleList.class, new StringBuilder(), '_',
            "viewStateReducer");

    public static final b_2 viewBindingKey = d.b.a.a.a_2.a(SubscriptionModuleList.class, new StringBuilder(), '_', "viewBinding");

    /**
     * Static bridge to createAdapter for callers that hold a SubscriptionModuleList.
     */
    public static final DelegateAdapter access$createAdapter(SubscriptionModuleList moduleList, SubscriptionItemConsumer consumer) {
        return moduleList.createAdapter(consumer);
    }

    @Override
    public List<a_2> getModules() {
        // Unlike ReadyTimePickerModuleList, this builds a new list on every call, and the
        // definition receives this instance.
        return i_2.c(p.a(false, false, new SubscriptionModuleDefinition(this), 3));
    }

    public final DelegateAdapter createAdapter(SubscriptionItemConsumer consumer) {
        // Each adapter gets its own handler wrapping the given consumer, so item events from that
        // adapter go to that consumer.
        final AdapterDelegate list = i_2.a((Function1) new SubscriptionDelegateInitializer(new SubscriptionItemHandler(consumer)));
        return new DelegateAdapter(list);
    }

    /**
     * Exposes the same key instances as the static fields, for callers that reach them through
     * Companion.
     */
    public static final class Companion
    {
        private Companion() {}

        public final b_2 adapterKey() {
            return SubscriptionModuleList.adapterKey;
        }

        public final b_2 navigationReducerKey() {
            return SubscriptionModuleList.navigationReducerKey;
        }

        public final b_2 activityNavigationRouterKey() {
            return SubscriptionModuleList.activityNavigationRouterKey;
        }

        public final b_2 viewBindingKey() {
            return SubscriptionModuleList.viewBindingKey;
        }

        public final b_2 viewStateReducerKey() {
            return SubscriptionModuleList.viewStateReducerKey;
        }
    }
}
