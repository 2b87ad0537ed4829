package com.meldelia.levelup.ui.screen.subscriptions.handler;

import androidx.annotation.NonNull;

import com.meldelia.levelup.ui.screen.subscriptions.state.ErrorStates;

import io.reactivex.subjects.PublishSubject;

/**
 * A screen that hosts the subscriptions list: it sends the list its events and hears when the
 * subscriptions were saved.
 */
public interface SubscriptionsHandler {

    /**
     * @return the events sent to the subscriptions list.
     */
    @NonNull
    PublishSubject<ErrorStates> getSubmitButtonClickSubject();

    /**
     * @return emits once the subscriptions were saved.
     */
    @NonNull
    PublishSubject<Object> getSubscriptionCompleteSubject();

    /**
     * @return the events sent to the subscriptions list, for a sender.
     */
    @NonNull
    default PublishSubject<ErrorStates> subscriptionEvents() {
        return getSubmitButtonClickSubject();
    }

    /**
     * @return the events sent to the subscriptions list, for the list.
     */
    @NonNull
    default PublishSubject<ErrorStates> subscriptions() {
        return getSubmitButtonClickSubject();
    }

    /**
     * @return emits once the subscriptions were saved, for the form that waits on them.
     */
    @NonNull
    default PublishSubject<Object> submitEvents() {
        return getSubscriptionCompleteSubject();
    }
}
