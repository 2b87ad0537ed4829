/*
 * Supplies the Koin module for the completed order screen and the pieces it builds. getModules
 * wraps a single module declared by CompletedOrderModule, which keeps this instance and reaches
 * createComponent through access$createComponent; the string qualifiers, exposed through
 * Companion, let that module and the fragment name the same bindings.
 */
package com.meldelia.levelup.ui.screen.completedorder.di;

import androidx.lifecycle.LifecycleOwner;

import com.meldelia.levelup.di.ModuleList;
import app.client.common.recycler.adapter.ItemAdapter;
import app.client.common.recycler.adapter.ItemAdapterProvider;
import app.client.common.ui.screen.completedorder.data.CompletedOrderApi;
import app.client.common.ui.screen.completedorder.di.CompletedOrderFactory;
import app.client.common.ui.screen.completedorder.di.CompletedOrderModule;
import app.client.common.ui.screen.completedorder.di.CompletedOrderSource;

import d.k.a.a.f.g.i_2;

import org.koin.dsl.ModuleKt;

import org.koin.core.qualifier.StringQualifier;

import kotlin.jvm.functions.Function1;

import java.util.List;

/**
 * Implementation of {@link ModuleList} for the Completed Order module.
 */
public final class CompletedOrderModuleList implements ModuleList {
    public static final Companion Companion = new Companion();
    /**
     * Each key is the class name, an underscore and a suffix, e.g.
     * com.meldelia.levelup.ui.screen.completedorder.di.CompletedOrderModuleList_adapter, so the
     * four keys differ only in their suffix.
     */
    public static final StringQualifier adapterKey =
            new StringQualifier(CompletedOrderModuleList.class.getName() + '_' + "adapter");
    public static final StringQualifier navigationRouterKey =
            new StringQualifier(CompletedOrderModuleList.class.getName() + '_' + "navigationRouter");
    public static final StringQualifier reducerKey =
            new StringQualifier(CompletedOrderModuleList.class.getName() + '_' + "reducer");
    public static final StringQualifier viewBindingKey =
            new StringQualifier(CompletedOrderModuleList.class.getName() + '_' + "viewBinding");

    public static final ItemAdapter access$createComponent(CompletedOrderModuleList moduleList,
            CompletedOrderApi api, LifecycleOwner lifecycleOwner) {
        return moduleList.createComponent(api, lifecycleOwner);
    }

    @Override
    public List<org.koin.core.module.Module> getModules() {
        // The two false flags are Koin's createdAtStart and override options, so definitions are
        // created when first requested and may not replace existing ones.
        return i_2.c(ModuleKt.module(false, false, new CompletedOrderModule(this)));
    }

    /**
     * Builds the recycler adapter: a CompletedOrderSource over the API feeds a
     * CompletedOrderFactory tied to the lifecycle owner, whose provider backs the ItemAdapter.
     */
    public final ItemAdapter createComponent(CompletedOrderApi api, LifecycleOwner lifecycleOwner) {
        CompletedOrderSource reducer = new CompletedOrderSource(api);
        ItemAdapterProvider provider = ItemAdapterProvider.build(new CompletedOrderFactory(reducer, lifecycleOwner));
        return new ItemAdapter(provider);
    }

    public static final class Companion {
        /**
         * The private constructor leaves the static Companion field as the only instance.
         */
        private Companion() {}

        public final StringQualifier getAdapterKey() {
            return CompletedOrderModuleList.adapterKey;
        }

        public final StringQualifier getNavigationRouterKey() {
            return CompletedOrderModuleList.navigationRouterKey;
        }

        public final StringQualifier getReducerKey() {
            return CompletedOrderModuleList.reducerKey;
        }

        public final StringQualifier getViewBindingKey() {
            return CompletedOrderModuleList.viewBindingKey;
        }
    }
}
