package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import d.k.a.a.f.g.i_2;
import app.location.list.ParcelableListAdapter;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.location.listeners.LocationListItemClickListener;
import app.common.base.ui.listener.MerchantLocationItemClickListener;
import app.location.listeners.MenuLandingLocationUseCase;
import app.location.model.LocationDistance;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link LevelUpLocationsListFragment} that only displays the locations of
 * the merchant whose order is currently in progress - this is meant to be
 * used in Cafeteria Mode.
 */
public class CafeteriaModeLocationsListFragment extends LevelUpLocationsListFragment {

    /**
     * Key for saving the merchant ID in the state bundle.
     */
    public static final String merchantIdKey =
            i_2.c(CafeteriaModeLocationsListFragment.class, "mMerchantId");
    /**
     * The merchant ID to filter on, or -1 when no order is in progress.
     */
    public long merchantId = -1;

    /**
     * Intentionally empty, so the loading footer added in onViewCreated is never toggled by the
     * base class.
     */
    @Override
    public void setFooterShown(boolean shown) {}

    @Override
    public void onLocationsLoaded(List<LocationDistance> list) {

        // Make sure we have a merchant ID to filter on.
        if (merchantId != -1) {
            // A filtered copy is shown, so the passed list itself is left unchanged.
            List<LocationDistance> copy = new ArrayList<LocationDistance>();

            // Copy only the items whose merchant ID matches the current merchant.
            for (LocationDistance distance : list) {
                if (distance.location.getMerchantId() == this.merchantId) {
                    copy.add(distance);
                }
            }

            // With merchantId at -1, loaded results are dropped and the current layout stays as it
            // is.
            showLocations();
            final ListView listView = (ListView) i_2.a(getView(), android.R.id.list);
            final HeaderViewListAdapter headerViewListAdapter =
                    (HeaderViewListAdapter) listView.getAdapter();
            // The first load has no adapter. After that, ListView wraps the adapter in a
            // HeaderViewListAdapter because a footer was added, so the inner adapter's items are
            // replaced in place.
            if (headerViewListAdapter == null) {
                listView.setAdapter(createListAdapter(copy));
            } else {
                final ParcelableListAdapter parcelableListAdapter =
                        (ParcelableListAdapter) headerViewListAdapter.getWrappedAdapter();
                parcelableListAdapter.setItems(copy);
            }
        }
    }

    @Override
    public View onCreateView(
            final LayoutInflater layoutInflater,
            final ViewGroup viewGroup,
            final Bundle bundle) {
        return layoutInflater.inflate(LayoutRes.levelup_fragment_cafeteria_mode_locations_list, viewGroup, false);
    }

    @Override
    public void onSaveInstanceState(final Bundle bundle) {
        bundle.putParcelable(AbstractNearbyLocationsListFragment.LOCATION_KEY, mLocation);
        bundle.putInt(AbstractNearbyLocationsListFragment.PAGE_LIMIT_KEY, mPageLimit);
        // Read back in onViewCreated to choose between the list and the no-order layout.
        bundle.putLong(merchantIdKey, merchantId);
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        ListView listView = (ListView) view.findViewById(android.R.id.list);
        this.mLoadingFooter = LayoutInflater.from(getActivity()).inflate(LayoutRes.levelup_places_list_loading_footer, (ViewGroup)listView, false);
        // The footer is not selectable, so taps on it never reach the item click listener.
        listView.addFooterView(mLoadingFooter, (Object)null, false);
        listView.setEmptyView(i_2.a(view, android.R.id.empty));
        listView.setOnScrollListener(new NearbyScrollListener());
        listView.setOnItemClickListener(new LocationListItemClickListener(this));

        this.setContentShown(false);
        this.loadLocations();

        String format = getString(StringResourceIds.levelup_cafeteria_mode_locations_list_no_order_text_format, getString(StringResourceIds.app_name));
        ((TextView)i_2.a(view, IdRes.levelup_locations_list_no_order_text)).setText((CharSequence)format);

        final Button button = (Button)i_2.a(view, IdRes.levelup_locations_list_no_order_button);
        button.setText((CharSequence)this.getString(StringResourceIds.levelup_cafeteria_mode_no_order_button_text, getString(StringResourceIds.app_name)));
        button.setOnClickListener(new MenuLandingLocationUseCase(this));
        ((ListView)i_2.a(view, android.R.id.list)).setOnItemClickListener(new MerchantLocationItemClickListener(this));

        if (bundle != null) {
            // -1 is the same "no order" sentinel that setMerchantId uses for null. With no bundle,
            // the layouts stay as inflated until setMerchantId is called.
            merchantId = bundle.getLong(merchantIdKey, -1);

            if (merchantId != -1) {
                showLocations();
            } else {
                showNoOrders();
            }
        }
    }

    /**
     * Shows the locations list view and hides the No Order in Progress layout.
     */
    public final void showLocations() {
        setContentShown(true);
        i_2.a(getView(), IdRes.levelup_cafeteria_mode_locations_list_no_orders).setVisibility(View.GONE);
        i_2.a(getView(), IdRes.levelup_cafeteria_mode_locations_list_view).setVisibility(View.VISIBLE);
    }

    /**
     * Shows the No Order in Progress layout and hides the locations list view.
     */
    public final void showNoOrders() {
        setContentShown(true);
        i_2.a(getView(), IdRes.levelup_cafeteria_mode_locations_list_no_orders).setVisibility(View.VISIBLE);
        i_2.a(getView(), IdRes.levelup_cafeteria_mode_locations_list_view).setVisibility(View.GONE);
    }

    /**
     * Sets the merchant ID for the purpose of filtering the locations list.
     *
     * @param merchantId the merchant ID for which to filter the locations list.
     */
    public void setMerchantId(Long merchantId) {

        // Check for a null ID.
        if (null == merchantId) {
            // A null ID resets the sentinel and shows the no-order layout without loading.
            this.merchantId = -1;
            showNoOrders();
        } else {
            this.merchantId = merchantId;
            // Content is hidden until onLocationsLoaded shows the filtered list.
            setContentShown(false);
            loadLocations();
        }
    }
}
