/*
 * Performs fragment swaps inside one AppCompatActivity for the delivery address flow. showFragment
 * optionally sets parameters as the fragment's arguments, builds a transaction on the activity's
 * support FragmentManager, adds slide animations and a back stack entry when asked, then replaces
 * whatever sits in the content container. DeliveryAddressNavigator also reads the activity field
 * directly to pop the back stack, set a result, finish and get the view model.
 */
package app.deliveryaddress.screen;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.meldelia.levelup.ui.screen.deliveryaddress.view.edit.EditDeliveryAddressFragment;

import app.resources.strings.AnimRes;
import app.resources.strings.IdRes;
import app.mobile.android.ui.feature.deliveryaddress.DeliveryAddressParams;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** {@link FragmentNavigation} implementation using the AndroidX Fragment APIs. */
public final class FragmentNavigator implements FragmentNavigation {

    /** The containing {@link AppCompatActivity} which handles the transactions. */
    @NotNull
    public final AppCompatActivity activity;

    public FragmentNavigator(@NotNull AppCompatActivity activity) {
        if (activity == null) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            throw null;
        }

        this.activity = activity;
    }

    public void showFragment(@Nullable DeliveryAddressParams params, boolean addToBackStack, @NotNull Fragment fragment, boolean useTransitions, @Nullable String backStackName) {
        if (fragment == null) {
            Intrinsics.checkNotNullParameter(fragment, "fragment");
            throw null;
        }
        // Arguments are built by the edit fragment's createArguments whatever fragment is passed;
        // without params the fragment's arguments are left untouched.
        if (params != null) {
            fragment.setArguments(EditDeliveryAddressFragment.Companion.createArguments(params));
        }

        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        if (useTransitions) {
            // The order is enter, exit, pop enter, pop exit: forward moves slide in from the
            // right, and going back reverses this from the left.
            transaction.setCustomAnimations(AnimRes.levelup_enter_from_right, AnimRes.levelup_exit_to_left, AnimRes.levelup_enter_from_left, AnimRes.levelup_exit_to_right);
        }

        if (addToBackStack) {
            transaction.addToBackStack(backStackName);
        }

        // replace removes any fragment already in the container; commit schedules the transaction
        // rather than running it at once.
        transaction.replace(IdRes.levelup_delivery_address_content, fragment, (String) null);
        transaction.commit();
    }
}
