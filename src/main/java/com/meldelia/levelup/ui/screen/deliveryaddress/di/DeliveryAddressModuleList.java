/*
 * Declares one Koin module with a single factory definition of the address search's ViewBinding,
 * registered under a string qualifier. Each time it is resolved, the definition takes the activity
 * and the views from the call's parameters and builds the binding through createSelectViewBinding.
 * That binding gets two adapters, saved addresses and places, whose clickable rows share one
 * listener. The listener passes each row action to an AddressActionRouter around a navigator built
 * on the same activity. The nested Companion gives the qualifier to callers that resolve the
 * binding.
 */
package com.meldelia.levelup.ui.screen.deliveryaddress.di;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.meldelia.levelup.di.ModuleList;
import com.meldelia.levelup.ui.arch.view.ViewBinding;
import com.meldelia.levelup.ui.message.EmbeddedMessageViewBinding;
import com.meldelia.levelup.ui.screen.deliveryaddress.view.select.SelectDeliveryAddressViewBinding;
import com.meldelia.levelup.ui.screen.deliveryaddress.view.select.SelectDeliveryAddressViews;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;
import org.koin.dsl.ModuleKt;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.qualifier.StringQualifier;

import java.util.Collections;
import java.util.List;

import app.client.common.recycler.adapter.ItemAdapter;
import app.client.common.recycler.adapter.ItemAdapterProvider;
import app.deliveryaddress.item.AddressItem;
import app.deliveryaddress.item.AddressViewHolder;
import app.deliveryaddress.item.GoogleAttributionHolder;
import app.deliveryaddress.item.PlaceErrorItem;
import app.deliveryaddress.item.PlaceErrorViewHolder;
import app.deliveryaddress.item.PlaceItem;
import app.deliveryaddress.item.PlaceViewHolder;
import app.deliveryaddress.router.AddressActionRouter;
import app.deliveryaddress.screen.DeliveryAddressNavigator;
import app.deliveryaddress.screen.FragmentNavigator;
import app.mobile.android.ui.feature.deliveryaddress.util.dialog.DialogHelper;
import app.mobile.sdk.common.adapter.ActionEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;

/**
 * The Koin modules of the delivery address screens: the address search's view binding, made for
 * the screen (its activity and views as parameters), whose rows navigate through the screen's
 * {@link DeliveryAddressNavigator}.
 */
public final class DeliveryAddressModuleList implements ModuleList {

    /**
     * The single Companion instance; its constructor is private, so this is the only one.
     */
    public static final Companion Companion = new Companion();

    /** The qualifier of the address search's {@link ViewBinding}. */
    public static final StringQualifier selectDeliveryAddressViewBindingQualifier =
            new StringQualifier(DeliveryAddressModuleList.class.getName() + '_' + "selectViewBinding");

    /**
     * A new module object is built on each call and returned as a one-element list.
     */
    @Override
    public List<org.koin.core.module.Module> getModules() {
        // Both flags are false, so the module is neither created at start nor allowed to override
        // other definitions.
        return Collections.singletonList(ModuleKt.module(false, false, module -> {
            final BeanDefinition<ViewBinding> bean = new BeanDefinition<>(
                    selectDeliveryAddressViewBindingQualifier, null,
                    Reflection.getOrCreateKotlinClass(ViewBinding.class));
            // The parameters are read by position: the first must be the AppCompatActivity and the
            // second the SelectDeliveryAddressViews. Passing them in another order fails the casts
            // with a ClassCastException.
            bean.setDefinition((scope, parameters) -> createSelectViewBinding(
                    (AppCompatActivity) parameters.component1(),
                    (SelectDeliveryAddressViews) parameters.component2()));
            // Factory kind makes a fresh binding on every resolution, so a binding is never shared
            // between activities.
            bean.setKind(Kind.Factory);
            module.declareDefinition(bean, new Options(false, false));
            return Unit.INSTANCE;
        }));
    }

    /**
     * The rows' actions go to the router, which turns them into navigation events.
     */
    @NonNull
    public static SelectDeliveryAddressViewBinding createSelectViewBinding(
            @NonNull final AppCompatActivity activity, @NonNull final SelectDeliveryAddressViews views) {
        // The router takes the rows' action events and turns them into navigation events through
        // this navigator.
        final AddressActionRouter router = new AddressActionRouter(new DeliveryAddressNavigator(
                new FragmentNavigator(activity), new DialogHelper(activity), null, null, 0));
        // One listener serves both adapters, so address rows and place rows route their actions
        // the same way.
        final Function1<ActionEvent, Unit> listener = event -> {
            router.handleAction(event);
            return Unit.INSTANCE;
        };
        // The saved-addresses adapter registers only AddressItem; no other item type has a view
        // holder here.
        final ItemAdapter addresses = new ItemAdapter(ItemAdapterProvider.build(provider -> {
            provider.register(AddressItem.class, parent -> new AddressViewHolder(parent, listener));
            return Unit.INSTANCE;
        }));
        // In the places adapter, only place rows get the listener. Error rows and attribution rows
        // are built from the parent alone and so emit no actions.
        final ItemAdapter places = new ItemAdapter(ItemAdapterProvider.build(provider -> {
            provider.register(PlaceItem.class, parent -> new PlaceViewHolder(parent, listener));
            provider.register(PlaceErrorItem.class, PlaceErrorViewHolder::new);
            provider.register(GoogleAttributionHolder.GoogleAttributionItem.class,
                    GoogleAttributionHolder::new);
            return Unit.INSTANCE;
        }));
        // The message part of the views gets its own EmbeddedMessageViewBinding, which is nested
        // inside the screen binding.
        return new SelectDeliveryAddressViewBinding(views,
                new EmbeddedMessageViewBinding(views.messageViews), addresses, places);
    }

    /** Gives the qualifiers. */
    public static final class Companion {
        private Companion() {
        }

        @NonNull
        public Qualifier getSelectDeliveryAddressViewBindingQualifier() {
            // Returns the same static qualifier that getModules registers, so a lookup with it
            // finds that definition.
            return selectDeliveryAddressViewBindingQualifier;
        }
    }
}
