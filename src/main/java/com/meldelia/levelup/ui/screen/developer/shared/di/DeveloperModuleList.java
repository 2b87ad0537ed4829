/*
 * Registers one Koin factory for the configuration editor's binding, keyed by a string qualifier
 * built from this class's name. A lookup must pass a Context and then a RecyclerView as its
 * parameters. Each lookup runs createViewBinding, which makes one router and gives it both to the
 * binding and to every row holder the adapter creates, so edits made in the rows reach the router
 * the binding holds.
 */
package com.meldelia.levelup.ui.screen.developer.shared.di;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.client.common.recycler.adapter.ItemAdapter;
import app.client.common.recycler.adapter.ItemAdapterProvider;
import app.devmenu.config.items.StringOrLongConfigItem;
import app.devmenu.config.items.StringOrLongViewHolder;
import app.shared.definition.helper.DefinitionHelper;

import com.meldelia.levelup.di.ModuleList;
import com.meldelia.levelup.ui.screen.developer.configuration.adapter.ActionRouter;
import com.meldelia.levelup.ui.screen.developer.configuration.view.ConfigurationEditorViewBinding;

import d.k.a.a.f.g.i_2;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.module.Module;
import org.koin.core.qualifier.StringQualifier;
import org.koin.dsl.ModuleKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.Reflection;

/**
 * The definitions of the developer screens: the configuration editor's binding, made from the
 * fragment's context and list.
 */
public final class DeveloperModuleList implements ModuleList {

    public static final Companion Companion = new Companion();

    /** The key of the configuration editor's binding. */
    public static final StringQualifier configurationEditorViewBindingQualifier =
            new StringQualifier(DeveloperModuleList.class.getName() + '_'
                    + "configurationEditorViewBinding");

    @Override
    public List<Module> getModules() {
        // ModuleKt.module runs this lambda right away with the new module; both flags are false,
        // so the definition is not created at start and does not override another.
        return i_2.c(ModuleKt.module(false, false, module -> {
            // The definition is keyed by the qualifier and the binding's class together, so a
            // lookup has to name the qualifier to reach it.
            final BeanDefinition<ConfigurationEditorViewBinding> definition = new BeanDefinition<>(
                    configurationEditorViewBindingQualifier, null,
                    Reflection.getOrCreateKotlinClass(ConfigurationEditorViewBinding.class));
            // The parameters are read by position: a lookup that passes them in another order
            // fails with a ClassCastException here.
            definition.setDefinition((scope, parameters) -> createViewBinding(
                    (Context) parameters.component1(), (RecyclerView) parameters.component2()));
            // Kind.Factory makes every lookup build a new binding with its own router and adapter.
            module.declareDefinition(definition,
                    DefinitionHelper.createOptions(definition, Kind.Factory, false, false, 0));
            return Unit.INSTANCE;
        }));
    }

    /**
     * @return a binding whose rows (string or long properties) send their edits through its
     * router.
     */
    private static ConfigurationEditorViewBinding createViewBinding(final Context context,
            final RecyclerView recyclerView) {
        // There is one router per binding; the holder lambda below captures this same instance.
        final ActionRouter router = new ActionRouter();
        final ItemAdapter adapter = new ItemAdapter(ItemAdapterProvider.build(provider -> {
            provider.register(StringOrLongConfigItem.class,
                    parent -> new StringOrLongViewHolder(parent, router));
            return Unit.INSTANCE;
        }));
        return new ConfigurationEditorViewBinding(adapter, context, recyclerView, router);
    }

    public static final class Companion {

        private Companion() {
        }

        /** @return the key of the configuration editor's binding. */
        public final StringQualifier getConfigurationEditorViewBindingQualifier() {
            return configurationEditorViewBindingQualifier;
        }
    }
}
