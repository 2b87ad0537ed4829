package com.meldelia.levelup.ui.screen.subscriptions.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The view model of the subscription list: it shows the list and answers a submit once the
 * checked subscriptions are taken.
 */
public final class SubscriptionViewModel extends ViewModel {

    /** Whether the items start checked, as the host asked. */
    public final boolean useDefaultState;

    /** The items of the list. */
    public final List<Object> items = new ArrayList<>();

    private final MutableLiveData<ViewState> viewState = new MutableLiveData<>();

    private final MutableLiveData<ErrorStates> errorStates = new MutableLiveData<>();

    public SubscriptionViewModel(final boolean useDefaultState) {
        this.useDefaultState = useDefaultState;
    }

    @NonNull
    public LiveData<ViewState> getViewState() {
        return viewState;
    }

    @NonNull
    public LiveData<ErrorStates> getErrorStates() {
        return errorStates;
    }

    /**
     * @param action what the view asked: {@link ErrorStates.Default} shows the list,
     * {@link ErrorStates.Submit} submits it.
     */
    public void submitAction(@NonNull final ErrorStates action) {
        if (action instanceof ErrorStates.Default) {
            viewState.setValue(new ViewState(new ArrayList<>(items), false));
        } else if (action instanceof ErrorStates.Submit) {
            errorStates.setValue(ErrorStates.Submitted.INSTANCE);
        }
    }
}
