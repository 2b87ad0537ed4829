/*
 * Opens the welcome screen by its action and checks that its content view exists. It then resolves
 * from Koin's global container to check that CartInteractor's repository field holds an EmptyCart
 * and that RegistrationFlags can be resolved, both loaded when the screen opens.
 */
package com.meldelia.levelup.ui.screen.welcome;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.meldelia.levelup.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.mobile.core.domain.cart.CartInteractor;
import registration.cart.EmptyCart;
import registration.flags.RegistrationFlags;

/**
 * Welcome screen: opened by its action, it shows its layout and loads the registration module,
 * whose logged-out cart work runs over the empty cart.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeScreenTest {

    @Test
    public void opensWithTheRegistrationModule() {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication().getString(
                R.string.levelup_activity_welcome))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        final Activity activity =
                Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();

        assertNotNull(activity.findViewById(R.id.levelup_activity_content));
        // KoinJavaComponent.get looks the type up in the global container, which opening the
        // screen has filled.
        assertTrue(KoinJavaComponent.get(CartInteractor.class).repository instanceof EmptyCart);
        assertNotNull(KoinJavaComponent.get(RegistrationFlags.class));
    }
}
