/*
 * Requests the next page of pickup locations when the end of the list is reached.
 */
package app.ixletra.ui;

import com.meldelia.levelup.ui.fragment.ixletra.AbstractPickupLocationPickerFragment;

import app.util.PickupCallback;

public class PickupLocationCallback implements PickupCallback {
    public final AbstractPickupLocationPickerFragment fragment;

    public PickupLocationCallback(AbstractPickupLocationPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEndReached() {
        // A page is loaded only when a paging callback exists and is not already loading, so
        // repeated end-reached events during a load start no second request.
        if (AbstractPickupLocationPickerFragment.getPagingCallback(fragment) != null
                && !AbstractPickupLocationPickerFragment.getPagingCallback(fragment).isLoading()) {
            AbstractPickupLocationPickerFragment.loadPage(fragment);
        }
    }
}
