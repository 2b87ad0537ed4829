package com.meldelia.levelup.ui.lifecycle;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import app.client.common.ui.lifecycle.ConfigurationChangeSource;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * May be used to determine when destruction of a particular {@link LifecycleOwner} is due to a
 * configuration change.
 */
public final class DestroyObserver implements LifecycleObserver {
    public final LifecycleOwner owner;
    public final Function1<Boolean, Unit> destroyListener;

    /**
     * @param owner Should be a {@link Fragment}, a {@link FragmentActivity} or a
     *     {@link ConfigurationChangeSource}.
     * @param destroyListener After ON_DESTROY will be called with a value determining whether the
     *     destruction is due to a configuration change.
     */
    @SuppressWarnings("unchecked")
    public DestroyObserver(LifecycleOwner owner, Function1<? super Boolean, Unit> destroyListener) {
        this.owner = owner;
        this.destroyListener = (Function1<Boolean, Unit>) destroyListener;
    }

    /**
     * Runs at most once per observer: it removes itself after notifying, so a later ON_DESTROY
     * never reaches it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
        LifecycleOwner owner = this.owner;
        boolean changingConfigurations;
        // A fragment asks its host activity, because configuration changes are reported per
        // activity; requireActivity throws if the fragment is detached.
        if (owner instanceof Fragment) {
            Activity activity = ((Fragment) owner).requireActivity();
            changingConfigurations = activity.isChangingConfigurations();
        } else if (owner instanceof FragmentActivity) {
            changingConfigurations = ((FragmentActivity) owner).isChangingConfigurations();
        } else {
            // Any other owner type fails here at destroy time, not in the constructor.
            if (!(owner instanceof ConfigurationChangeSource)) {
                throw new IllegalArgumentException(
                        this.owner + " does not indicate when a configuration change is occurring.");
            }
            changingConfigurations = ((ConfigurationChangeSource) owner).isChangingConfigurations();
        }
        destroyListener.invoke(changingConfigurations);
        // Removal comes after the listener, so the listener runs while still registered.
        this.owner.getLifecycle().removeObserver(this);
    }
}
