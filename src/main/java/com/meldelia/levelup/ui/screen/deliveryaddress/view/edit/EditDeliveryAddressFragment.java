/*
 * Edits one delivery address. It reads DeliveryAddressParams from the arguments and gets an
 * AddressDetailViewModel built by that model's Factory. It observes the model's states:
 * ResultsLoaded, Empty and Failed are mapped into navigator events, and every other state is
 * mapped into an AddressDetailViewState and rendered. The save button passes the four typed fields
 * to save, and the delete button calls delete only after a confirmation dialog. The filled flag
 * makes sure a saved address fills the fields once per view.
 */
package com.meldelia.levelup.ui.screen.deliveryaddress.view.edit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screen.deliveryaddress.viewmodel.edit.AddressDetailViewModel;

import app.deliveryaddress.screen.DeliveryAddressNavigator;
import app.deliveryaddress.screen.FragmentNavigator;
import app.mobile.android.ui.feature.deliveryaddress.DeliveryAddressParams;
import app.mobile.android.ui.feature.deliveryaddress.util.dialog.DialogHelper;
import app.mobile.client.ui.screens.deliveryaddress.domain.DeliverySelectionState;
import app.mobile.client.ui.screens.deliveryaddress.view.detail.AddressDetailViewState;
import app.mobile.client.ui.text.AmountFormatter;
import d.m.a.s.q.b.f.state.AddressDetailMapper;
import d.m.a.s.q.b.f.state.DeliverySelectionStateMapper;

/**
 * Shows the delivery address given in its arguments (a place picked from the search, fetched by
 * its id, or a saved address) with the details the user adds (unit, business, nickname,
 * instructions), and saves it; a saved address can also be deleted. A saved address is handed
 * back as the screen's result, a deletion goes back to the search, and a failure is shown in a
 * dialog.
 */
public final class EditDeliveryAddressFragment extends Fragment {

    /**
     * The single Companion instance, which builds the fragment's arguments.
     */
    public static final Companion Companion = new Companion();

    /** The arguments' key of the {@link DeliveryAddressParams}. */
    public static final String ARG_PARAMS = "params";

    /**
     * Turns states that are not navigated into the view state that render shows.
     */
    @NonNull
    private final AddressDetailMapper detailMapper = new AddressDetailMapper();

    /**
     * Turns ResultsLoaded, Empty and Failed states into the event the navigator acts on.
     */
    @NonNull
    private final DeliverySelectionStateMapper eventMapper = new DeliverySelectionStateMapper();

    /** Whether the fields were filled from the saved address. */
    private boolean filled;

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levelup_fragment_edit_delivery_address, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        // Reset for each new view so that a recreated view is filled again from the saved address.
        // This is needed even when the view model survived.
        filled = false;
        final DeliveryAddressParams params = requireArguments().getParcelable(ARG_PARAMS);
        // The factory runs only when no model is yet stored for this fragment. The place fetch in
        // the model's constructor therefore happens once, not on every new view.
        final AddressDetailViewModel viewModel = ViewModelProviders.of(this,
                new AddressDetailViewModel.Factory(requireContext(), params))
                .get(AddressDetailViewModel.class);
        final DeliveryAddressNavigator navigator = new DeliveryAddressNavigator(
                new FragmentNavigator((AppCompatActivity) requireActivity()),
                new DialogHelper(requireActivity()), null, null, 0);
        // Observing with the view's lifecycle drops the observer when the view is destroyed. A new
        // view then receives the latest state again.
        viewModel.getState().observe(getViewLifecycleOwner(), state -> {
            // A Failed state goes to the navigator. Because the view model follows a Failed with
            // the selection again, the form is rendered right after.
            if (state instanceof DeliverySelectionState.ResultsLoaded
                    || state instanceof DeliverySelectionState.Empty
                    || state instanceof DeliverySelectionState.Failed) {
                navigator.navigate(eventMapper.convertToNewEntity(state));
            } else {
                render(view, detailMapper.convertToViewState(state));
            }
        });
        // The raw texts are sent as typed; the view model trims them and turns blank ones into
        // nulls.
        view.findViewById(R.id.levelup_fragment_edit_delivery_address_save).setOnClickListener(
                button -> viewModel.save(text(view, R.id.levelup_fragment_edit_delivery_address_unit),
                        text(view, R.id.levelup_fragment_edit_delivery_address_business_name),
                        text(view, R.id.levelup_fragment_edit_delivery_address_nickname),
                        text(view, R.id.levelup_fragment_edit_delivery_address_instructions)));
        // Deletion runs only from the positive button. The negative button has no listener, so it
        // just closes the dialog.
        view.findViewById(R.id.levelup_fragment_edit_delivery_address_delete).setOnClickListener(
                button -> new AlertDialog.Builder(requireContext())
                        .setTitle(R.string.levelup_delivery_address_delete_confirmation_title)
                        .setMessage(R.string.levelup_delivery_address_delete_confirmation_text)
                        .setNegativeButton(R.string.levelup_generic_cancel, null)
                        .setPositiveButton(R.string.levelup_delivery_address_delete_confirmation_button,
                                (dialog, which) -> viewModel.delete())
                        .show());
    }

    /**
     * Shows the address, or the progress while it loads or is saved; only a saved address can be
     * deleted.
     */
    private void render(@NonNull final View view, @NonNull final AddressDetailViewState state) {
        // Busy while a save or delete is in flight, or while neither a place nor a saved address
        // is known yet, such as during the place fetch.
        final boolean busy = state.saving || (state.address == null && state.place == null);
        view.findViewById(R.id.levelup_fragment_edit_delivery_address_loading)
                .setVisibility(busy ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.levelup_fragment_edit_delivery_address_form)
                .setVisibility(busy ? View.GONE : View.VISIBLE);
        // While busy, the title and fields are left as they are, since the form is hidden.
        if (busy) {
            return;
        }
        AmountFormatter.setText((TextView) view.findViewById(
                R.id.levelup_fragment_edit_delivery_address_title), state.title);
        AmountFormatter.setTextOrHide((TextView) view.findViewById(
                R.id.levelup_fragment_edit_delivery_address_subtitle), state.subtitle);
        // Only a saved address can be deleted; a picked place has no saved address to remove.
        view.findViewById(R.id.levelup_fragment_edit_delivery_address_delete)
                .setVisibility(state.address != null ? View.VISIBLE : View.GONE);
        // The guard keeps later states, such as the selection re-sent after a failure, from
        // overwriting what the user has typed.
        if (state.address != null && !filled) {
            filled = true;
            setText(view, R.id.levelup_fragment_edit_delivery_address_unit,
                    state.address.getExtendedAddress());
            setText(view, R.id.levelup_fragment_edit_delivery_address_business_name,
                    state.address.getBusinessInformation());
            setText(view, R.id.levelup_fragment_edit_delivery_address_nickname,
                    state.address.getNickname());
            setText(view, R.id.levelup_fragment_edit_delivery_address_instructions,
                    state.address.getDeliveryInstructions());
        }
    }

    @NonNull
    private static String text(@NonNull final View view, final int id) {
        // An empty field gives "", never null.
        return ((EditText) view.findViewById(id)).getText().toString();
    }

    /**
     * A null value clears the field instead of leaving old text in it.
     */
    private static void setText(@NonNull final View view, final int id,
            @Nullable final String text) {
        ((EditText) view.findViewById(id)).setText(text == null ? "" : text);
    }

    /** Builds the fragment's arguments. */
    public static final class Companion {
        /**
         * @return arguments holding params.
         */
        @NonNull
        public Bundle createArguments(@NonNull final DeliveryAddressParams params) {
            // The params are stored under ARG_PARAMS, the key onViewCreated reads them from.
            final Bundle bundle = new Bundle();
            bundle.putParcelable(ARG_PARAMS, params);
            return bundle;
        }
    }
}
