/*
 * Shows a completed order in a RecyclerView and serves as the view for a CompletedOrderState
 * presenter, which loads the order and calls back to show progress, errors, the order, a map
 * location or the dialer. The order URL and an optional order object arrive in the arguments. A
 * given order is shown as soon as the view exists and is also passed to the presenter as its
 * starting order. A loader under loaderId is initialised when the activity is created. The
 * presenter must be set before onResume, which binds this view and either resumes a paused
 * subscription or starts a load; onPause unbinds the view and pauses the subscription.
 */
package com.meldelia.levelup.ui.fragment.ixletra;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.meldelia.levelup.core.model.ixletra.CompletedOrder;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;

import app.common.kit.base.util.helper.AnalyticsHelper;
import network.upload.ApiResponse2;
import app.mobile.core.data.api.ResponseWrapper;
import d.m.a.k.a.DefaultResumableSubscription;
import d.m.a.k.a.ResumableSubscription;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.location.list.IxleTraCompletedAdapter;
import app.ixletra.ui.CompletedOrderCallback;
import app.ixletra.ui.CompletedOrderLoader;
import d.m.a.s.p.b.CompletedOrderState;
import d.m.a.s.p.c.CompletedOrderView;
import app.util.ErrorHandler;
import app.util.GeoUris;
import app.util.IdGenerator;
import app.util.MapContextFactory;

import rx.Subscriber;

/**
 * Displays order information at the end of the order flow.
 */
@Deprecated
public final class IxleTraCompletedOrderFragment extends AbstractContentFragment implements
        CompletedOrderView {

    /**
     * mCompletedOrder extra.
     */
    @NonNull
    public static final String KEY_COMPLETED_ORDER =
            AnalyticsHelper.getExtraKey(IxleTraCompletedOrderFragment.class, "completedOrder");

    /**
     * mCompletedOrderUri extra.
     */
    @NonNull
    public static final String KEY_COMPLETED_ORDER_URL =
            AnalyticsHelper.getExtraKey(IxleTraCompletedOrderFragment.class,
                    "completedOrderUrl");

    /**
     * Loader ID that this fragment uses.
     */
    public static final int loaderId = IdGenerator.nextId();

    /**
     * Controls the view for this fragment.
     */
    @Nullable
    public CompletedOrderState presenter;

    /**
     * Progress indictor that's displayed inline inside the fragment.
     */
    @Nullable
    public View progressView;

    /**
     * The adapter populating the recycler view.
     */
    @Nullable
    public IxleTraCompletedAdapter adapter;

    /**
     * The full {@link CompletedOrder} object. Used as a fallback if the loader can't be used.
     */
    @Nullable
    public CompletedOrder completedOrder;

    /**
     * The URL to the {@link CompletedOrder}.
     */
    public String completedOrderUrl;

    /**
     * Static accessor for the presenter; null until one is set.
     */
    @Nullable
    public static CompletedOrderState getPresenter(
            @NonNull final IxleTraCompletedOrderFragment fragment) {
        return fragment.presenter;
    }

    /**
     * Stores the presenter on the fragment and returns the same object.
     */
    public static CompletedOrderState setPresenter(
            @NonNull final IxleTraCompletedOrderFragment fragment,
            final CompletedOrderState presenter) {
        fragment.presenter = presenter;
        return presenter;
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in; it does not place the call. Example:
     * "(555) 123-4567" becomes tel:5551234567 after separators are stripped.
     */
    @Override
    public void dialNumber(@NonNull final String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse(
                new StringBuilder("tel:").append(PhoneNumberUtils.stripSeparators(phoneNumber))
                        .toString()));
        startActivity(intent);
    }

    @Override
    public void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public String getCompletedOrderUrl() {
        return this.completedOrderUrl;
    }

    @Override
    @Nullable
    public CompletedOrder getCompletedOrder() {
        return this.completedOrder;
    }

    @Override
    public void showError(@NonNull final ApiResponse2 error) {
        new ErrorHandler(requireActivity(), error).show(false);
    }

    @Override
    public void showLocation(final double latitude, final double longitude) {
        // Opens any map app for the coordinates, with a map context built from this fragment's
        // context.
        startActivity(new Intent(Intent.ACTION_VIEW, GeoUris.buildMapUri(latitude, longitude,
                MapContextFactory.create(requireContext()))));
    }

    @Override
    public void showOrder(@NonNull final CompletedOrder completedOrder) {
        // The adapter exists only from onViewCreated onwards.
        adapter.setOrder(completedOrder);
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //Initialize the loader
        LoaderManager.getInstance(this)
                .initLoader(loaderId, null, new CompletedOrderLoader(this, requireActivity()));
        requireActivity().setTitle(StringResourceIds.levelup_title_order_ahead_completed_order);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments come from setCompletedOrderArgs or setCompletedOrderUrlArgs; a key that
        // was never put reads as null.
        Bundle extras = this.getArguments();
        completedOrderUrl = extras.getString(KEY_COMPLETED_ORDER_URL);
        completedOrder = extras.getParcelable(KEY_COMPLETED_ORDER);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.levelup_fragment_order_ahead_completed_order,
                container, false);
    }

    @Override
    public void onPause() {
        super.onPause();

        CompletedOrderState presenter = this.presenter;
        // Clearing the view detaches this fragment from the presenter while paused.
        presenter.view = null;
        ResumableSubscription<ResponseWrapper<CompletedOrder>> subscription =
                presenter.subscription;
        if (subscription != null) {
            ((DefaultResumableSubscription) subscription).pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        CompletedOrderState presenter = this.presenter;
        presenter.view = this;
        ResumableSubscription<ResponseWrapper<CompletedOrder>> subscription =
                presenter.subscription;
        // A surviving subscription is resumed with the presenter's subscriber. Otherwise this is a
        // first load, seeded with the argument order when the presenter has none.
        if (subscription != null) {
            Subscriber<ResponseWrapper<CompletedOrder>> orderObservable =
                    presenter.getOrderObservable();
            ((DefaultResumableSubscription) subscription).resume(orderObservable);
        } else {
            if (presenter.completedOrder == null) {
                presenter.completedOrder = getCompletedOrder();
            }
            presenter.loadOrder();
        }
    }

    @Override
    public void onViewCreated(@NonNull final View view,
            @Nullable final Bundle savedInstanceState) {

        progressView = AnalyticsHelper.requireViewById(view, android.R.id.progress);

        // The layout must contain both the progress view and this recycler, or requireViewById
        // fails.
        RecyclerView recyclerView = (RecyclerView) AnalyticsHelper.requireViewById(view,
                IdRes.levelup_order_ahead_completed_order_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration itemDecoration =
                new DividerItemDecoration(requireActivity(), layoutManager.getOrientation());
        recyclerView.addItemDecoration(itemDecoration);

        adapter = new IxleTraCompletedAdapter(requireActivity());
        // Adapter actions are routed back to this fragment through CompletedOrderCallback.
        adapter.host = new CompletedOrderCallback(this);
        recyclerView.setAdapter(adapter);

        // The order is null when only a URL was passed.
        adapter.setOrder(completedOrder);
    }

    public void setCompletedOrderArgs(@NonNull final Bundle bundle,
            @NonNull CompletedOrder completedOrder) {
        // The fragment keeps the same Bundle object, so the put after setArguments is still seen
        // by onCreate. Calling both setters with different bundles keeps only the last one.
        super.setArguments(bundle);
        bundle.putParcelable(KEY_COMPLETED_ORDER, completedOrder);
    }

    public void setCompletedOrderUrlArgs(@NonNull final Bundle bundle,
            @NonNull String completedOrderUrl) {
        super.setArguments(bundle);
        bundle.putString(KEY_COMPLETED_ORDER_URL, completedOrderUrl);
    }
}
