/*
 * Drives the delivery-address picker screen. onViewCreated gathers the inflated views into a
 * SelectDeliveryAddressViews bundle. It then asks the Koin root scope for a ViewBinding under a
 * screen-specific qualifier, passing the host activity and that bundle, and wires the binding both
 * ways. View-model state reaches the binding through StateObserver, and the binding's outgoing
 * actions come back through FragmentConsumer. Edit events from the activity-scoped
 * DeliveryAddressViewModel are handled by EditEventObserver. Every view lookup goes through an
 * id-keyed cache, which onDestroyView empties so that a recreated view hierarchy is searched
 * afresh.
 */
package com.meldelia.levelup.ui.screen.deliveryaddress.view.select;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.meldelia.levelup.di.Injectable;
import com.meldelia.levelup.injection.ArrayParametersDefinition;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.arch.view.ViewBinding;
import app.message.view.EmbeddedMessageViews;
import com.meldelia.levelup.ui.screen.deliveryaddress.di.DeliveryAddressModuleList;
import app.deliveryaddress.screen.DeliveryAddressViewModel;
import com.meldelia.levelup.ui.screen.deliveryaddress.viewmodel.select.SelectDeliveryAddressViewModel;
import com.meldelia.levelup.ui.view.ClearableEditText;

import org.koin.android.ext.android.ComponentCallbackExtKt;
import org.koin.core.qualifier.Qualifier;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

/**
 * Displays a list of delivery addresses.
 */
@Injectable(moduleListClass = DeliveryAddressModuleList.class)
public final class SelectDeliveryAddressFragment extends Fragment {
    /**
     * Maps view ids (boxed ints) to the views found for them. findCachedViewById creates it on
     * first use, and clearViewCache empties it when the view is destroyed.
     */
    public HashMap viewCache;

    /**
     * The view model that this fragment interacts with.
     */
    public final Lazy viewModel = LazyKt.lazy((Function0) new SelectViewModelInitializer(this, null, null));

    /**
     * Static accessor that exposes the query field. It returns null when the fragment currently
     * has no view.
     */
    public static final ClearableEditText queryEditTextOf(SelectDeliveryAddressFragment fragment) {
        return fragment.getQueryEditText();
    }

    /**
     * Static accessor that reads the lazy view model, creating it on the first call.
     */
    public static final SelectDeliveryAddressViewModel viewModelOf(SelectDeliveryAddressFragment fragment) {
        return (SelectDeliveryAddressViewModel) fragment.viewModel.getValue();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levelup_fragment_select_delivery_address, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The qualifier picks which ViewBinding definition Koin resolves. The parameter array is
        // filled in a fixed order: the activity at index 0 and the views bundle at index 1.
        Qualifier qualifier = DeliveryAddressModuleList.Companion.getSelectDeliveryAddressViewBindingQualifier();
        Object[] parameters = new Object[2];
        FragmentActivity activity = requireActivity();
        parameters[0] = activity;
        // These lookups work here because getView() is already set in onViewCreated;
        // findCachedViewById returns null without caching whenever there is no root view.
        ConstraintLayout messageContainer = (ConstraintLayout) findCachedViewById(R.id.levelup_embedded_message_container);
        TextView messageText = (TextView) findCachedViewById(R.id.levelup_embedded_message_text);
        Button messageButton = (Button) findCachedViewById(R.id.levelup_embedded_message_button);
        EmbeddedMessageViews messageViews = new EmbeddedMessageViews(messageContainer, messageText, messageButton);
        ClearableEditText queryEditText = (ClearableEditText) findCachedViewById(R.id.levelup_fragment_select_delivery_address_query_edittext);
        ConstraintLayout placesLayout = (ConstraintLayout) findCachedViewById(R.id.levelup_fragment_select_delivery_address_places_layout);
        RecyclerView placesList = (RecyclerView) findCachedViewById(R.id.levelup_fragment_select_delivery_address_places_list);
        View placesLoading = findCachedViewById(R.id.levelup_fragment_select_delivery_address_places_loading);
        ConstraintLayout addressesLayout = (ConstraintLayout) findCachedViewById(R.id.levelup_fragment_select_delivery_address_addresses_layout);
        RecyclerView addressesList = (RecyclerView) findCachedViewById(R.id.levelup_fragment_select_delivery_address_addresses_list);
        View addressesLoading = findCachedViewById(R.id.levelup_fragment_select_delivery_address_addresses_loading);
        parameters[1] = new SelectDeliveryAddressViews(messageViews, queryEditText, placesLayout, placesList,
                placesLoading, addressesLayout, addressesList, addressesLoading);
        ArrayParametersDefinition parametersDefinition = new ArrayParametersDefinition(parameters);
        ViewBinding viewBinding = (ViewBinding) ComponentCallbackExtKt.getKoin(this).getRootScope()
                .get(Reflection.getOrCreateKotlinClass(ViewBinding.class), qualifier, parametersDefinition);

        ((SelectDeliveryAddressViewModel) viewModel.getValue()).getViewState().observe(getViewLifecycleOwner(), new StateObserver(viewBinding));

        // The binding is hooked to the fragment first. The consumer, which receives the binding's
        // outgoing actions, is set right after.
        viewBinding.observeFragment(this);
        viewBinding.setConsumer(new FragmentConsumer(this));

        FragmentActivity hostActivity = requireActivity();
        // Scoping to the host activity makes every fragment in that activity share one
        // DeliveryAddressViewModel instance. The null factory falls back to the default factory.
        DeliveryAddressViewModel activityViewModel = ViewModelProviders.of(hostActivity, (ViewModelProvider.Factory) null)
                .get(DeliveryAddressViewModel.class);
        // Observing with the view lifecycle owner stops delivery after onDestroyView, and a new
        // observer is attached each time the view is recreated.
        activityViewModel.getEditEvent().observe(getViewLifecycleOwner(), new EditEventObserver(this));
    }

    public final ClearableEditText getQueryEditText() {
        return (ClearableEditText) findCachedViewById(R.id.levelup_fragment_select_delivery_address_query_edittext);
    }

    /**
     * Finds a view in the fragment's view by id, caching the result.
     */
    public View findCachedViewById(int id) {
        // On a miss, the id is resolved with findViewById and the result is stored. For example,
        // the first call for the query field searches the hierarchy, and a second call returns the
        // stored view. A null result is stored too, but it reads back as a miss, so that lookup is
        // repeated each time.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = getView();
            // With no view, nothing is cached, so a later call after the view exists still
            // searches.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Empties the map rather than discarding it, so the same map is reused for the next view.
     */
    public void clearViewCache() {
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }
}
