package d.m.a.s.p.b;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldelia.levelup.core.model.ixletra.CompletedOrder;

import java.util.concurrent.TimeUnit;

import app.ixletra.usecase.CartUseCaseFactory;
import app.mobile.core.data.api.ResponseWrapper;
import d.m.a.k.a.DefaultResumableSubscription;
import d.m.a.k.a.ResumableSubscription;
import d.m.a.s.p.c.CompletedOrderView;
import network.upload.ApiResponse2;
import network.upload.ResponseStatus;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presents a completed order: the one the screen was given, or the one fetched from its
 * completion URL (asked again every 500 ms while the store is still processing it). It outlives
 * the screen's views, which attach and detach as {@link #view}.
 */
public final class CompletedOrderState {

    @NonNull
    public final CartUseCaseFactory useCaseFactory;

    /** The screen while it is shown, else null. */
    @Nullable
    public CompletedOrderView view;

    /** The fetch of the order, once started. */
    @Nullable
    public ResumableSubscription<ResponseWrapper<CompletedOrder>> subscription;

    /** The order the screen was given, if any. */
    @Nullable
    public CompletedOrder completedOrder;

    /** The order shown. */
    @Nullable
    public CompletedOrder order;

    /** What the location row's buttons do. */
    @NonNull
    public final Helper helper = new Helper();

    public CompletedOrderState(@NonNull final CartUseCaseFactory useCaseFactory) {
        this.useCaseFactory = useCaseFactory;
    }

    /**
     * Shows the given order, or starts fetching it from the screen's completion URL.
     */
    public void loadOrder() {
        if (completedOrder != null) {
            show(completedOrder);
            return;
        }
        final CompletedOrderView view = this.view;
        if (view == null || view.getCompletedOrderUrl() == null) {
            return;
        }
        view.showProgress();
        subscription = new DefaultResumableSubscription<>(
                useCaseFactory.repository.getCompletedOrder(view.getCompletedOrderUrl())
                        .repeatWhen(done -> done.delay(500, TimeUnit.MILLISECONDS))
                        .takeFirst(response -> response.status != ResponseStatus.PROCESSING)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                getOrderObservable());
    }

    /**
     * @return a subscriber that shows the fetched order, or the error, on the current view.
     */
    @NonNull
    public Subscriber<ResponseWrapper<CompletedOrder>> getOrderObservable() {
        return new Subscriber<ResponseWrapper<CompletedOrder>>() {
            @Override
            public void onNext(final ResponseWrapper<CompletedOrder> response) {
                final CompletedOrderView view = CompletedOrderState.this.view;
                if (view == null) {
                    return;
                }
                view.hideProgress();
                if (response.success) {
                    show(response.data);
                } else {
                    view.showError(response.apiResponse);
                }
            }

            @Override
            public void onError(final Throwable e) {
                if (view != null) {
                    view.hideProgress();
                    view.showError(new ApiResponse2(ResponseStatus.ERROR_UNKNOWN,
                            e instanceof Exception ? (Exception) e : null));
                }
            }

            @Override
            public void onCompleted() {
            }
        };
    }

    private void show(@NonNull final CompletedOrder completedOrder) {
        order = completedOrder;
        if (view != null) {
            view.showOrder(completedOrder);
        }
    }

    /**
     * Acts on the location row's buttons through the screen.
     */
    public final class Helper {

        /** Opens a map on the location. */
        public void openDirections(final double latitude, final double longitude) {
            if (view != null) {
                view.showLocation(latitude, longitude);
            }
        }

        /** Opens the dialer on the location's number. */
        public void callPhone(@NonNull final String phone) {
            if (view != null) {
                view.dialNumber(phone);
            }
        }
    }
}
