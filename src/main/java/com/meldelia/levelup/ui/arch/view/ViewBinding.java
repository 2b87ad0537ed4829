package com.meldelia.levelup.ui.arch.view;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Renders view states of type VS and forwards view events of type VE to an optional consumer.
 */
public abstract class ViewBinding<VS, VE> implements LifecycleObserver {

    /**
     * Consumer for {@link VE} objects which can be chained in order to couple the view
     * and view model together.
     */
    @Nullable
    public Function1<? super VE, Unit> consumer;

    /**
     * Setter for the {@link #consumer}.
     *
     * @param consumer function that takes in the emitted view event and handles it
     */
    public final void setConsumer(Function1<? super VE, Unit> consumer) {
        this.consumer = consumer;
    }

    /**
     * Passes the {@link VE} to the {@link #consumer}, if one is set.
     *
     * @param viewEvent {@link VE} which was emitted
     */
    public final void emit(VE viewEvent) {
        // Events emitted while no consumer is set, or after it was set to null, are dropped.
        if (consumer != null) {
            consumer.invoke(viewEvent);
        }
    }

    /**
     * Method used to render the {@link VS}.
     *
     * @param viewState current state which needs to be rendered
     */
    public abstract void render(VS viewState);

    /**
     * Called to observe the lifecycle of the {@link LifecycleOwner} (typically a
     * {@link Fragment} or a {@code FragmentActivity}).
     *
     * @param lifecycleOwner lifecycle owner which should be associated to the component rendering the state
     */
    public final void observeLifecycle(LifecycleOwner lifecycleOwner) {
        // The observer is added before onLifecycleAttached, so the hook runs with this binding
        // already attached.
        lifecycleOwner.getLifecycle().addObserver(this);

        onLifecycleAttached(lifecycleOwner);
    }

    /**
     * Empty hook for subclasses, called once for each observeLifecycle call.
     */
    public void onLifecycleAttached(LifecycleOwner owner) {
    }

    /**
     * Method which is used to observe the view lifecycle of a {@link Fragment}.
     *
     * @param fragment fragment on which the ViewBinding is observed
     */
    public final void observeFragment(Fragment fragment) {
        // Follows the fragment's view lifecycle rather than the fragment's own;
        // getViewLifecycleOwner throws if the fragment's view does not exist yet.
        LifecycleOwner owner = fragment.getViewLifecycleOwner();

        observeLifecycle(owner);
    }
}
