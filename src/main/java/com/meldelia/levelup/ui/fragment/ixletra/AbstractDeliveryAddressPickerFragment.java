/*
 * Shows the user's delivery addresses in a list and passes the chosen one to subclass hooks. On
 * first creation it starts a server refresh through a worker fragment. Separately, a loader reads
 * the addresses whose type is delivery from a content provider. When that list arrives, it fills
 * the adapter built in onViewCreated and reveals the list. The list starts hidden, so it appears
 * only after the loader delivers data while the view exists. Subclasses decide what adding or
 * choosing an address does.
 */
package com.meldelia.levelup.ui.fragment.ixletra;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.meldelia.levelup.core.model.UserAddress;
import com.meldelia.levelup.core.model.factory.cursor.UserAddressCursorFactory;
import com.meldelia.levelup.ui.callback.UserAddressListRefreshCallback;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import common.util.AnalyticsHelper;
import app.levelup.sdk.core.data.provider.UserAddressUriProvider;
import network.upload.ApiResponse;
import network.upload.CacheRetriever;
import app.levelup.sdk.core.net.request.factory.UserAddressManagerBuilder;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.location.list.AddressAdapter;
import app.location.list.DeliveryAddressItem;
import app.ixletra.ui.DeliveryAddressButtonListener;
import app.ixletra.ui.DeliveryAddressClickListener;
import app.loader.CursorLoader;
import app.util.IdGenerator;

import java.util.Collections;
import java.util.List;

/**
 * Fragment for allowing the user to select an address to be associated to a delivery.
 */
@Deprecated
public abstract class AbstractDeliveryAddressPickerFragment extends AbstractContentFragment {

    /**
     * The ID for the loader for this fragment events.
     */
    public static final int LOADER_ID = IdGenerator.nextId();

    /**
     * The address adapter to the address list view.
     */
    @Nullable
    public AddressAdapter<UserAddress> addressAdapter;

    /**
     * Adds a new address {@link UserAddress.AddressType#DELIVERY delivery address}.
     */
    public abstract void onAddAddressClicked();

    /**
     * Refreshes addresses from the server.
     *
     * @see UserAddressListRefreshCallback
     */
    public void refreshAddresses() {
        // Needs an attached fragment, because requireContext and requireFragmentManager throw
        // otherwise. The request and a callback tagged with the callback class name are handed
        // together to LevelUpWorkerFragment through the fragment manager.
        final ApiResponse apiResponse =
                new UserAddressManagerBuilder(requireContext(), new CacheRetriever()).build();

        final FragmentManager fragmentManager = requireFragmentManager();
        final UserAddressListRefreshCallback callback = new UserAddressListRefreshCallback(
                apiResponse, UserAddressListRefreshCallback.class.getName());

        LevelUpWorkerFragment.addFragment(fragmentManager, apiResponse, callback);
    }

    /**
     * Callback when this fragment should create the address adapter.
     */
    @NonNull
    public AddressAdapter<UserAddress> createAdapter() {
        // Each address the adapter reports as chosen is forwarded to onAddressChosen, so the
        // selection behaviour lives in the subclass.
        return new DeliveryAddressItem(address -> onAddressChosen(address));
    }

    /**
     * Called when an address is chosen in the adapter.
     *
     * @param address the address to choose.
     */
    public abstract void onAddressChosen(@NonNull UserAddress address);

    /**
     * Called when a delivery address is selected.
     *
     * @param address the address to set.
     */
    public abstract void onDeliveryAddressSelected(@NonNull UserAddress address);

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The activity title is set here because the activity is available by this point in the
        // lifecycle.
        requireActivity().setTitle(StringResourceIds.levelup_delivery_address_picker_title);

        // initLoader reuses an existing loader registered under LOADER_ID. After a configuration
        // change the earlier result is delivered again instead of the provider being queried anew.
        final LoaderManager.LoaderCallbacks<List<UserAddress>> callbacks = new AddressLoaderCallbacks();
        LoaderManager.getInstance(this).initLoader(LOADER_ID, null, callbacks);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh creation with no saved state triggers the server refresh. A recreated
        // fragment does not refetch.
        if (null == savedInstanceState) {
            refreshAddresses();
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(LayoutRes.levelup_fragment_delivery_address_picker, container,
                false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        // A new adapter is created for each view and stored in the field that onLoadFinished
        // reads. The loader's results therefore land in the adapter of the current view.
        addressAdapter = createAdapter();
        final ListView list = (ListView) AnalyticsHelper.requireView(view, android.R.id.list);
        list.setAdapter(addressAdapter);
        list.setOnItemClickListener(new DeliveryAddressClickListener(this));
        final View addAddressButton = AnalyticsHelper.requireView(view, android.R.id.button1);
        addAddressButton.setOnClickListener(new DeliveryAddressButtonListener(this));
        // The list stays hidden until onLoadFinished has set items on the adapter.
        setListShown(false);
    }

    /**
     * A {@link CursorLoader} that loads {@link UserAddress}.
     */
    private static class UserAddressCursorLoader extends CursorLoader {

        public UserAddressCursorLoader(final Context context, final Uri uri,
                                       final String[] projection, final String selection,
                                       final String[] selectionArgs, final String sortOrder) {
            super(context, uri, projection, selection, selectionArgs, sortOrder);
        }

        @NonNull
        @Override
        public Object parseCursor(@NonNull final Cursor cursor) {
            // Converts the query cursor into a list of UserAddress, which matches the List type
            // the loader callbacks expect.
            return new UserAddressCursorFactory(getContext()).fromList(cursor);
        }

        @NonNull
        @Override
        public Object emptyResult() {
            // An empty list rather than null, so onLoadFinished can hand it straight to setItems.
            return Collections.emptyList();
        }
    }

    /**
     * Loader callbacks for the user's list of addresses.
     */
    private final class AddressLoaderCallbacks
            implements LoaderManager.LoaderCallbacks<List<UserAddress>> {

        @NonNull
        @Override
        public Loader<List<UserAddress>> onCreateLoader(final int id, @Nullable final Bundle args) {
            // The selection "address_type = ?" with the DELIVERY enum name as its argument returns
            // only rows whose address_type equals "DELIVERY". A null projection requests all
            // columns, and a null sort order leaves ordering to the provider.
            return new UserAddressCursorLoader(requireContext(),
                    UserAddressUriProvider.getContentUri(requireContext()), null,
                    String.format("%s = ?",
                            "address_type"),
                    new String[] {UserAddress.AddressType.DELIVERY.name()}, null);
        }

        @Override
        public void onLoadFinished(@NonNull final Loader<List<UserAddress>> loader,
                                   final List<UserAddress> data) {
            // Reads the nullable field once into a local so that the check and the use see the
            // same adapter. If no adapter exists yet, the result is ignored and the list stays
            // hidden.
            final AddressAdapter<UserAddress> adapter = addressAdapter;

            if (null != adapter) {
                adapter.setItems(data);
                setListShown(true);
            }
        }

        @Override
        public void onLoaderReset(@NonNull final Loader<List<UserAddress>> loader) {
            // ignored
        }
    }
}
