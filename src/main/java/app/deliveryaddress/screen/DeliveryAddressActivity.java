package app.deliveryaddress.screen;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.main.core.ui.activity.BaseActivity;
import app.mobile.android.ui.feature.deliveryaddress.util.dialog.DialogHelper;
import app.resources.strings.LayoutRes;

/**
 * Hosts the delivery address screens: it opens on the address search
 * ({@code SelectDeliveryAddressFragment}), whose rows move on through the
 * {@link DeliveryAddressNavigator}; a chosen address is returned as the result.
 */
public final class DeliveryAddressActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.levelup_activity_delivery_address_search);
        // After recreation the fragment manager restores the shown fragment.
        if (savedInstanceState == null) {
            new DeliveryAddressNavigator(new FragmentNavigator(this), new DialogHelper(this), null,
                    null, 0).navigate(new DeliveryAddressEvent.SelectAddressEvent(false));
        }
    }
}
