/*
 * Hosts the subscriptions screen. On first creation it adds a SubscriptionFragment, with its
 * use-default-state flag set to false, into the content container. On every creation it binds the
 * update button to a SubscriptionClickListener. Two PublishSubjects, created in the constructor
 * and exposed through SubscriptionsHandler, carry submit clicks and subscription completion. The
 * activity itself subscribes only to completion, and it disposes that subscription in onDestroy.
 */
package com.meldelia.levelup.ui.screen.subscriptions;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.meldelia.levelup.ui.R;
import app.sdk.lib.ui.base.LevelUpActivity;
import com.meldelia.levelup.ui.screen.subscriptions.handler.SubscriptionsHandler;
import com.meldelia.levelup.ui.screen.subscriptions.state.ErrorStates;
import com.meldelia.levelup.ui.screen.subscriptions.view.SubscriptionFragment;
import app.subscriptions.ui.SubscriptionClickListener;
import app.subscriptions.ui.SubscriptionFinishConsumer;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;

/**
 * Activity hosting the subscriptions screen.
 */
public class SubscriptionActivity extends LevelUpActivity implements SubscriptionsHandler {
    /**
     * Holds the completion subscription. It is replaced on each onCreate and disposed in
     * onDestroy, so SubscriptionFinishConsumer stops receiving once the activity is destroyed.
     */
    public Disposable submitDisposable;

    /**
     * Both subjects are final and created once per activity instance, so anyone holding them from
     * the getters keeps receiving later emissions. A PublishSubject only delivers items emitted
     * after a subscriber joins.
     */
    public final PublishSubject<ErrorStates> submitButtonClickSubject;
    public final PublishSubject<Object> subscriptionCompleteSubject;

    public SubscriptionActivity() {
        final PublishSubject<ErrorStates> create = PublishSubject.create();
        final PublishSubject<Object> create2 = PublishSubject.create();

        this.submitButtonClickSubject = create;
        this.subscriptionCompleteSubject = create2;
    }

    @Override
    public PublishSubject<ErrorStates> getSubmitButtonClickSubject() {
        return this.submitButtonClickSubject;
    }

    @Override
    public PublishSubject<Object> getSubscriptionCompleteSubject() {
        return this.subscriptionCompleteSubject;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        final Fragment fragment11;
        Bundle bundle11;
        FragmentTransaction fragmentTransaction11;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.levelup_activity_subscriptions);
        this.setTitle(R.string.levelup_subscriptions_title);
        // setContentView must run before this lookup. Otherwise findViewById returns null and
        // setOnClickListener throws.
        final Button update_button = (Button) this.findCachedViewById(R.id.levelup_subscriptions_update_button);
        update_button.setOnClickListener(new SubscriptionClickListener(this));
        // After recreation the fragment manager restores the fragment under its class-name tag, so
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            fragment11 = new SubscriptionFragment();
            bundle11 = new Bundle();
            bundle11.putBoolean(SubscriptionFragment.useDefaultStateKey, false);
            fragment11.setArguments(bundle11);
            fragmentTransaction11 = this.getSupportFragmentManager().beginTransaction();
            fragmentTransaction11.add(R.id.levelup_fragment_content_subscriptions, fragment11, SubscriptionFragment.class.getName());
            fragmentTransaction11.commit();
        }
        // Disposes any earlier subscription first, so at most one SubscriptionFinishConsumer
        // listens to completion at a time.
        final Disposable submitDisposable = this.submitDisposable;
        if (submitDisposable != null) {
            submitDisposable.dispose();
        }
        this.submitDisposable = this.getSubscriptionCompleteSubject().subscribe(new SubscriptionFinishConsumer(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        final Disposable submitDisposable = this.submitDisposable;
        if (submitDisposable != null) {
            submitDisposable.dispose();
        }
    }

    public HashMap viewCache;

    /**
     * Stores each lookup by id. A miss is stored as null and searched again on the next call, and
     * nothing clears the map during the activity's life.
     */
    public View findCachedViewById(int id) {
        if ( this.viewCache == null) this.viewCache = new HashMap();
        View view = (View ) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }
}
