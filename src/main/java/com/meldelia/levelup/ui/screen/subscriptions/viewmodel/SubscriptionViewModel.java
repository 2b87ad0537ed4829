package com.meldelia.levelup.ui.screen.subscriptions.viewmodel;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.meldelia.levelup.core.model.AppConstants;
import com.meldelia.levelup.core.model.Provider;
import com.meldelia.levelup.core.model.ProviderList;
import com.meldelia.levelup.core.model.Subscription;
import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.model.util.SubscriptionUtil;
import com.meldelia.levelup.ui.R;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.client.lib.ui.feature.subscriptions.domain.DomainState;
import app.subscriptions.list.SubscriptionItem;
import app.subscriptions.mapping.SubscriptionViewStateMapper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import network.upload.CacheRetriever;
import network.upload.RequestUtils;
import network.upload.ApiCacheRetriever;
import network.upload.api.ApiDataSourceFactory;
import network.upload.api.ApiFactory;
import network.upload.api.AppConstantsApi;
import network.upload.api.LevelUpDataSource;
import network.upload.api.UserApi;
import network.upload.request.factory.UserInfoRequest;

/**
 * The view model of the subscription list: it loads the mailing lists that the app's constants
 * offer (checked as the user chose them, else as the list's default state when the host asks
 * for it), keeps the user's changes and, on submit, saves the choices on the user: the list's
 * acquisition id under its {@link SubscriptionUtil#ACQUISITION_ID} key when subscribed, empty
 * when not. A failed load or save can be retried.
 */
public final class SubscriptionViewModel extends ViewModel {

    /** Whether the items start checked, as the host asked. */
    public final boolean useDefaultState;

    /** The items of the list. */
    public final List<Object> items = new ArrayList<>();

    private final MutableLiveData<ViewState> viewState = new MutableLiveData<>();

    private final MutableLiveData<ErrorStates> errorStates = new MutableLiveData<>();

    @NonNull
    private final Context context;

    @NonNull
    private final ApiFactory api;

    /** Maps the loading and failed states to what the list shows. */
    private final SubscriptionViewStateMapper viewStates = new SubscriptionViewStateMapper();

    private final CompositeDisposable work = new CompositeDisposable();

    /** The action that failed, which a retry runs again. */
    private ErrorStates failed = ErrorStates.Default.INSTANCE;

    public SubscriptionViewModel(final boolean useDefaultState, @NonNull final Context context) {
        this.useDefaultState = useDefaultState;
        this.context = context.getApplicationContext();
        api = ((LevelUpDataSource) ApiDataSourceFactory.dataSource(this.context,
                new ApiCacheRetriever(this.context, new CacheRetriever()))).apiFactory;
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
     * @param action what the view asked: {@link ErrorStates.Default} loads the list,
     * {@link ErrorStates.Toggle} flips an item, {@link ErrorStates.Submit} saves the choices, and
     * {@link ErrorStates.MessageViewStateBehavior} (the error's retry) runs the failed action
     * again.
     */
    public void submitAction(@NonNull final ErrorStates action) {
        if (action instanceof ErrorStates.MessageViewStateBehavior) {
            submitAction(failed);
        } else if (action instanceof ErrorStates.Default) {
            load();
        } else if (action instanceof ErrorStates.Toggle) {
            final int position = ((ErrorStates.Toggle) action).position;
            final SubscriptionItem item = (SubscriptionItem) items.get(position);
            items.set(position, new SubscriptionItem(item.title, !item.checked, item.url,
                    item.showUrl, item.subscription));
            viewState.setValue(new ViewState(new ArrayList<>(items), false));
        } else if (action instanceof ErrorStates.Submit) {
            save();
        }
    }

    private void load() {
        viewState.setValue((ViewState) viewStates.convertToViewState(new DomainState.Loading()));
        work.add(api.create(AppConstantsApi.class).getAppConstants(
                context.getResources().getInteger(R.integer.levelup_app_id),
                RequestUtils.getApiKey(context))
                .zipWith(api.create(UserApi.class).getUser(), this::itemsOf)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loaded -> {
                    items.clear();
                    items.addAll(loaded);
                    viewState.setValue(new ViewState(new ArrayList<>(items), false));
                }, error -> fail(ErrorStates.Default.INSTANCE, error)));
    }

    @NonNull
    private List<SubscriptionItem> itemsOf(@NonNull final AppConstants constants,
            @NonNull final User user) {
        final Map<String, String> saved = user.getCustomAttributes() != null
                ? user.getCustomAttributes() : Collections.emptyMap();
        final List<SubscriptionItem> loaded = new ArrayList<>();
        for (final Provider provider : SubscriptionUtil.INSTANCE.getSubscriptionProviders(
                constants.getCustomAttributes() != null
                        ? constants.getCustomAttributes() : Collections.emptyMap())) {
            for (final ProviderList list : provider.getLists()) {
                final String choice = saved.get(key(provider.getName(), list.getListId()));
                loaded.add(new SubscriptionItem(null, choice != null ? !choice.isEmpty()
                        : useDefaultState && list.getDefaultState(), list.getTermsUrl(),
                        !list.getTermsUrl().isEmpty(), new Subscription(list.getAcquisitionId(),
                        list.getCheckboxCopy(), list.getListId(), provider.getName())));
            }
        }
        return loaded;
    }

    private void save() {
        if (items.isEmpty()) {
            // No list is offered: there is nothing to save.
            errorStates.setValue(ErrorStates.Submitted.INSTANCE);
            return;
        }
        viewState.setValue(new ViewState(new ArrayList<>(items), true));
        final UserInfoRequest.Builder request =
                new UserInfoRequest.Builder(context, new CacheRetriever());
        try {
            for (final Object entry : items) {
                final SubscriptionItem item = (SubscriptionItem) entry;
                request.customAttributes.put(key(item.subscription.getProviderId(),
                        item.subscription.getListId()),
                        item.checked ? item.subscription.getAcquisitionId() : "");
            }
        } catch (final JSONException e) {
            throw new IllegalStateException(e);
        }
        work.add(api.call(request.build(), response -> response)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> errorStates.setValue(ErrorStates.Submitted.INSTANCE),
                        error -> fail(ErrorStates.Submit.INSTANCE, error)));
    }

    /** Shows the failure (the list as it was, or the error state of a load) for a retry. */
    private void fail(@NonNull final ErrorStates action, @NonNull final Throwable error) {
        failed = action;
        viewState.setValue(items.isEmpty()
                ? (ViewState) viewStates.convertToViewState(new DomainState.ErrorWithRetry(error))
                : new ViewState(new ArrayList<>(items), false));
        errorStates.setValue(new ErrorStates.Failed(error));
    }

    @NonNull
    private static String key(@NonNull final String provider, @NonNull final String listId) {
        return String.format(SubscriptionUtil.ACQUISITION_ID, provider, listId);
    }

    @Override
    protected void onCleared() {
        work.dispose();
    }
}
