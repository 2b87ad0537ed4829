/*
 * Shows a completed order: the order comes in through the fragment arguments, a view binding and a
 * view model are created lazily from factories, and onViewCreated wires them together. The binding
 * is registered as a lifecycle observer and given a ViewBindingConsumer, while the view model's
 * events feed a CompletedOrderEventObserver. Views are looked up through a per-id cache that
 * onDestroyView empties, and the static access$ methods give the factories and listeners the
 * order, the views, the binding and the view model.
 */
package com.meldelia.levelup.ui.screen.completedorder.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.client.common.ui.R;
import app.message.view.EmbeddedMessageViews;
import app.ixletra.destination.Destination;
import app.client.common.ui.screen.completedorder.view.CompletedOrderBindingFactory;
import app.client.common.ui.screen.completedorder.view.CompletedOrderEventObserver;
import app.client.common.ui.screen.completedorder.view.CompletedOrderViewModelFactory;
import app.client.common.ui.screen.completedorder.view.CompletedOrderViews;
import app.client.common.ui.screen.completedorder.view.ViewBindingConsumer;
import app.client.common.ui.screen.completedorder.viewmodel.CompletedOrderEvent;
import app.client.common.ui.screen.completedorder.viewmodel.CompletedOrderViewModel;
import app.client.common.ui.screen.completedorder.viewmodel.CompletedOrderViewState;

import com.meldelia.levelup.di.Injectable;
import com.meldelia.levelup.ui.arch.view.ViewBinding;
import com.meldelia.levelup.ui.screen.completedorder.di.CompletedOrderModuleList;

import d.k.a.a.f.g.i_2;

import org.koin.core.qualifier.StringQualifier;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

import java.util.HashMap;

import unnamed.CompletedOrderArgs;

@Injectable(moduleListClass = CompletedOrderModuleList.class)
public final class CompletedOrderFragment extends Fragment {
    public static final String argKey;
    /**
     * Maps view ids to views found under the current root; created on first lookup.
     */
    public HashMap viewCache;
    public final Lazy viewBinding;
    public final Lazy viewModel;

    static {
        argKey = i_2.a(CompletedOrderFragment.class, "completedOrder");
    }

    public CompletedOrderFragment() {
        // Both delegates are Lazy, so nothing is built until first read; the binding factory gets
        // the qualifier shared with CompletedOrderModuleList, the view model factory none.
        StringQualifier viewBindingKey = CompletedOrderModuleList.Companion.getViewBindingKey();
        CompletedOrderArgs viewBindingParameters = new CompletedOrderArgs(0, this);
        viewBinding = i_2.a((Function0) new CompletedOrderBindingFactory(this, viewBindingKey, viewBindingParameters));
        CompletedOrderArgs viewModelParameters = new CompletedOrderArgs(1, this);
        viewModel = i_2.a((Function0) new CompletedOrderViewModelFactory(this, null, viewModelParameters));
    }

    // Accessors used by the lazily created delegates and listeners.
    public static final Destination access$getCompletedOrder(CompletedOrderFragment fragment) {
        // Returns the stored order, throwing when arguments are absent or lack the argKey entry.
        Bundle arguments = fragment.getArguments();
        if (arguments != null) {
            Destination completedOrder = (Destination) arguments.getParcelable(argKey);
            if (completedOrder != null) {
                return completedOrder;
            }
        }
        throw sneakyThrow(new IllegalAccessException("Missing completed order argument"));
    }

    public static final CompletedOrderViews access$findViews(CompletedOrderFragment fragment) {
        return fragment.findViews();
    }

    public static final ViewBinding access$getViewBinding(CompletedOrderFragment fragment) {
        return fragment.getViewBinding();
    }

    public static final CompletedOrderViewModel access$getViewModel(CompletedOrderFragment fragment) {
        return (CompletedOrderViewModel) fragment.viewModel.getValue();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levelup_fragment_completed_order, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache here keeps views of a destroyed layout from being returned after the
        // view is recreated.
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Adding the binding as an observer replays the ON_CREATE event, so any ON_CREATE handlers
        // on it run immediately, after the view exists.
        getLifecycle().addObserver(getViewBinding());
        getViewBinding().setConsumer(new ViewBindingConsumer(this));
        ((CompletedOrderViewModel) viewModel.getValue()).getEvents()
                .observe(this, new CompletedOrderEventObserver(this));
    }

    public final CompletedOrderViews findViews() {
        FrameLayout progress = (FrameLayout) findCachedViewById(android.R.id.progress);
        ConstraintLayout messageContainer =
                (ConstraintLayout) findCachedViewById(R.id.levelup_embedded_message_container);
        TextView messageText = (TextView) findCachedViewById(R.id.levelup_embedded_message_text);
        Button button = (Button) findCachedViewById(R.id.levelup_embedded_message_button);
        EmbeddedMessageViews embeddedMessageViews = new EmbeddedMessageViews(messageContainer, messageText, button);
        RecyclerView recyclerView = (RecyclerView) findCachedViewById(R.id.levelup_completed_order_recycler_view);
        return new CompletedOrderViews(progress, embeddedMessageViews, recyclerView);
    }

    /**
     * Attaches the bundle as arguments and then writes into it; since the same Bundle object is
     * stored, the order still reaches the arguments. Call it before the fragment is added, as the
     * activity does.
     */
    public final void putCompletedOrder(Bundle bundle, Destination completedOrder) {
        super.setArguments(bundle);
        bundle.putParcelable(argKey, completedOrder);
    }

    public final ViewBinding<CompletedOrderViewState, CompletedOrderEvent> getViewBinding() {
        return (ViewBinding) viewBinding.getValue();
    }

    @SuppressWarnings("unchecked")
    public View findCachedViewById(int id) {
        // The cache is created on first lookup and keyed by the boxed id.
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = getView();
            // Before onCreateView or after the view is gone there is no root; null is returned
            // without caching.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            // A missing id is cached as null, but a null hit falls through to a fresh search next
            // time.
            viewCache.put(id, view);
        }
        return view;
    }

    public void clearViewCache() {
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
