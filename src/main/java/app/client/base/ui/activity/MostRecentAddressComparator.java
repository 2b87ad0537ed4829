package app.client.base.ui.activity;

import com.meldelia.levelup.core.model.UserAddress;
import com.meldelia.levelup.ui.activity.IxleTraActivity;

import java.util.Comparator;

/**
 * Orders the user's addresses from the most recently added, the one with the highest ID, to the
 * oldest.
 */
public final class MostRecentAddressComparator implements Comparator<UserAddress> {

    /**
     * The callback that sorts the addresses.
     */
    public final IxleTraActivity.MostRecentDeliveryAddressRefreshCallback callback;

    /**
     * @param callback the callback that sorts the addresses.
     */
    public MostRecentAddressComparator(
            final IxleTraActivity.MostRecentDeliveryAddressRefreshCallback callback) {
        this.callback = callback;
    }

    @Override
    public int compare(final UserAddress first, final UserAddress second) {
        return Long.compare(second.getId(), first.getId());
    }
}
