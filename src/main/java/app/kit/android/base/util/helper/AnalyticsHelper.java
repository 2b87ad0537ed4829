package app.kit.android.base.util.helper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.deliveryaddress.screen.FragmentNavigation;
import app.deliveryaddress.screen.FragmentNavigator;
import app.mobile.android.ui.feature.deliveryaddress.DeliveryAddressParams;

/**
 * The general helpers, plus showing the fragments of the delivery address screens.
 */
public class AnalyticsHelper extends app.common.kit.base.util.helper.AnalyticsHelper {

    private static final int PARAMS_DEFAULT = 1;
    private static final int ADD_TO_BACK_STACK_DEFAULT = 2;
    private static final int USE_TRANSITIONS_DEFAULT = 8;
    private static final int BACK_STACK_NAME_DEFAULT = 16;

    protected AnalyticsHelper() {
    }

    /**
     * Shows the fragment in the delivery address screen. A bit set in the mask takes the default
     * of that argument: 1 no params, 2 not added to the back stack, 8 no transition animations,
     * 16 no back stack name.
     */
    public static void showFragment(@NonNull final FragmentNavigation navigation,
            @Nullable final DeliveryAddressParams params, final boolean addToBackStack,
            @NonNull final Fragment fragment, final boolean useTransitions,
            @Nullable final String backStackName, final int defaults,
            @Nullable final Object unused) {
        ((FragmentNavigator) navigation).showFragment(
                (defaults & PARAMS_DEFAULT) != 0 ? null : params,
                (defaults & ADD_TO_BACK_STACK_DEFAULT) == 0 && addToBackStack,
                fragment,
                (defaults & USE_TRANSITIONS_DEFAULT) == 0 && useTransitions,
                (defaults & BACK_STACK_NAME_DEFAULT) != 0 ? null : backStackName);
    }
}
