package app.common.base.ui.listener;

import androidx.annotation.NonNull;

import com.meldelia.levelup.ui.fragment.CafeteriaModeLocationsListFragment;

import app.location.listeners.LocationListItemClickListener;

/**
 * Opens the details of a location clicked in the list of the locations of the merchant of the
 * user's newest order (cafeteria mode), as any location list does.
 */
public final class MerchantLocationItemClickListener extends LocationListItemClickListener {

    /**
     * @param fragment the fragment whose list this is a listener for.
     */
    public MerchantLocationItemClickListener(
            @NonNull final CafeteriaModeLocationsListFragment fragment) {
        super(fragment);
    }
}
