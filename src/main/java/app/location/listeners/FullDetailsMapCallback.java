package app.location.listeners;

import com.meldelia.levelup.ui.fragment.LocationFullDetailsFragment;

import d.k.a.a.k.b_2;
import d.k.a.a.k.d_2;

/**
 * Map callback for {@link LocationFullDetailsFragment}.
 */
public class FullDetailsMapCallback implements d_2 {

    /**
     * @param owner our owning fragment
     */
    public FullDetailsMapCallback(final LocationFullDetailsFragment owner) {

    }

    /**
     * Undoes the listener types that LocationMapReadyCallback installs on the map.
     */
    @Override
    public void a(final b_2 map) {
        /* Clear the listeners. */
        map.a((b_2.d_2) null);
        // The casts pick the overload; a bare null would be ambiguous.
        map.a((b_2.e_2) null);
    }
}
