/*
 * Turns DeliveryAddressEvent values into screen changes for the delivery address flow. navigate
 * checks the event's type and either shows the select fragment, opens the edit fragment with
 * parameters built from a place or an address, clears the edit back stack and asks the shared view
 * model to show the edit UI again, hands a result back to the activity and finishes it, or shows
 * an error dialog. Fragments given to the constructor are reused; when absent, a new one is built
 * on each request. The add-address and finish branches cast fragmentNavigation to
 * FragmentNavigator, so it must be that class for those events.
 */
package app.deliveryaddress.screen;

import android.content.Intent;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModel;

import com.meldelia.levelup.core.model.UserAddress;
import com.meldelia.levelup.ui.screen.deliveryaddress.view.edit.EditDeliveryAddressFragment;
import com.meldelia.levelup.ui.screen.deliveryaddress.view.select.SelectDeliveryAddressFragment;

import app.kit.android.base.util.helper.AnalyticsHelper;
import com.example.app.ui.event.handler.EventHandler;
import app.mobile.android.ui.feature.deliveryaddress.DeliveryAddressParams;
import app.deliveryaddress.screen.DeliveryAddressEvent.AddAddressEvent;
import app.deliveryaddress.screen.DeliveryAddressEvent.EditAddressEvent;
import app.deliveryaddress.screen.DeliveryAddressEvent.ErrorEvent;
import app.deliveryaddress.screen.DeliveryAddressEvent.FinishWithResultEvent;
import app.deliveryaddress.screen.DeliveryAddressEvent.SelectAddressEvent;
import app.deliveryaddress.screen.DeliveryAddressEvent.SelectedPlaceEvent;
import app.mobile.android.ui.feature.deliveryaddress.util.dialog.DialogHelper;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DeliveryAddressNavigator implements EventHandler<DeliveryAddressEvent> {

    @NotNull
    public final FragmentNavigation fragmentNavigation;

    @NotNull
    public final DialogHelper dialogHelper;

    /**
     * When null, each edit request builds a new EditDeliveryAddressFragment in showEditAddress.
     */
    @Nullable
    public final EditDeliveryAddressFragment editFragment;

    @Nullable
    public final SelectDeliveryAddressFragment selectFragment;

    public DeliveryAddressNavigator(@NotNull FragmentNavigation fragmentNavigation,
                                      @NotNull DialogHelper dialogHelper,
                                      @Nullable EditDeliveryAddressFragment editFragment,
                                      @Nullable SelectDeliveryAddressFragment selectFragment,
                                      int defaultsMask) {
        // Bits 4 and 8 of defaultsMask drop the given fragments in favour of new ones.
        if ((defaultsMask & 4) != 0) {
            editFragment = null;
        }
        if ((defaultsMask & 8) != 0) {
            selectFragment = null;
        }
        if (fragmentNavigation == null) {
            Intrinsics.checkNotNullParameter(fragmentNavigation, "fragmentNavigation");
            throw null;
        }
        if (dialogHelper == null) {
            Intrinsics.checkNotNullParameter(dialogHelper, "dialogHelper");
            throw null;
        }

        this.fragmentNavigation = fragmentNavigation;
        this.dialogHelper = dialogHelper;
        this.editFragment = editFragment;
        this.selectFragment = selectFragment;
    }

    @Override
    public void navigate(DeliveryAddressEvent navigationEvent) {
        if (navigationEvent == null) {
            Intrinsics.checkNotNullParameter(navigationEvent, "navigationEvent");
            throw null;
        }
        if (navigationEvent instanceof SelectAddressEvent) {
            // The select screen goes through AnalyticsHelper.showFragment with no parameters, the
            // injected or a new select fragment, and the event's own transitions flag.
            AnalyticsHelper.showFragment(
                    fragmentNavigation,
                    null,
                    false,
                    (selectFragment == null) ?
                            new SelectDeliveryAddressFragment() :
                            selectFragment,
                    ((SelectAddressEvent) navigationEvent).useTransitions,
                    null,
                    19,
                    null);
        } else if (navigationEvent instanceof SelectedPlaceEvent) {
            // Only the prediction's place id reaches the edit screen; the address slot is left
            // null.
            DeliveryAddressParams params = new DeliveryAddressParams(((SelectedPlaceEvent) navigationEvent).place.getPlaceId(), null, 2);
            showEditAddress(params);
        } else if (navigationEvent instanceof EditAddressEvent) {
            // Editing an existing address passes the address and no place id.
            DeliveryAddressParams params = new DeliveryAddressParams(null, ((EditAddressEvent) navigationEvent).address, 1);
            showEditAddress(params);
        } else if (Intrinsics.areEqual(navigationEvent, AddAddressEvent.INSTANCE)) {
            // This branch needs fragmentNavigation to be a FragmentNavigator to reach its
            // activity; any other implementation throws ClassCastException here.
            FragmentNavigator navigator = (FragmentNavigator) fragmentNavigation;
            FragmentManager supportFragmentManager = navigator.activity.getSupportFragmentManager();
            // Flag 1 is POP_BACK_STACK_INCLUSIVE, so the entry named after the edit fragment, the
            // name showEditAddress records, is popped together with everything above it.
            supportFragmentManager.popBackStack(EditDeliveryAddressFragment.class.getName(), 1);
            supportFragmentManager.beginTransaction().commit();
            // ViewModelProviders.of(activity) returns the activity-scoped instance, the same one
            // other screens in this activity get, so fireEditEvent reaches whoever observes
            // getEditEvent there.
            ViewModel viewModel = androidx.lifecycle.ViewModelProviders.of(navigator.activity).get(DeliveryAddressViewModel.class);
            Intrinsics.checkNotNullExpressionValue(viewModel, "ViewModelProviders.of(this).get(T::class.java)");
            ((DeliveryAddressViewModel) viewModel).fireEditEvent();
        } else if (navigationEvent instanceof FinishWithResultEvent) {
            UserAddress userAddress = ((FinishWithResultEvent) navigationEvent).address;
            if (userAddress != null) {
                // The address goes into a bare Intent as an extra; with result code -1
                // (Activity.RESULT_OK) a caller that started this activity for a result receives
                // it once the activity finishes.
                Intent intent = (new Intent()).putExtra("com.meldelia.levelup.menulanding.extra.ADDRESS", userAddress);
                ((FragmentNavigator) fragmentNavigation).activity.setResult(-1, intent);
            }
            ((FragmentNavigator) fragmentNavigation).activity.finish();
        } else if (navigationEvent instanceof ErrorEvent) {
            // Errors only open a dialog and leave the current fragment in place.
            dialogHelper.show(((ErrorEvent) navigationEvent).message);
        }
    }

    /**
     * Shared by both edit paths: it reuses the injected edit fragment if there is one and passes
     * the given params along with the edit fragment's class name, which is the name the
     * add-address branch pops from the back stack.
     */
    public final void showEditAddress(DeliveryAddressParams params) {
        EditDeliveryAddressFragment fragment = (editFragment == null) ? new EditDeliveryAddressFragment() : editFragment;
        AnalyticsHelper.showFragment(fragmentNavigation, params, true, fragment, false, EditDeliveryAddressFragment.class.getName(), 8, null);
    }
}
