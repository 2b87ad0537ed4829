package d.m.a.s.p.c;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldelia.levelup.core.model.ixletra.CompletedOrder;

import network.upload.ApiResponse2;

/**
 * The screen that shows a completed order.
 */
public interface CompletedOrderView {

    /** Opens the dialer on the number. */
    void dialNumber(@NonNull String phoneNumber);

    void hideProgress();

    void showProgress();

    /** @return the URL to fetch the order from, when it was not given. */
    @Nullable
    String getCompletedOrderUrl();

    /** @return the order given to the screen, if any. */
    @Nullable
    CompletedOrder getCompletedOrder();

    /** Shows why the order could not be fetched. */
    void showError(@NonNull ApiResponse2 error);

    /** Opens a map on the location. */
    void showLocation(double latitude, double longitude);

    void showOrder(@NonNull CompletedOrder completedOrder);
}
