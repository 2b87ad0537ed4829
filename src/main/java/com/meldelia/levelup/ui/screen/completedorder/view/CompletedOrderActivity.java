/*
 * Hosts the completed order screen: the order travels as a Destination extra under
 * completedOrderExtra, written by Companion.createIntent, and on first creation onCreate copies it
 * into the arguments of a new CompletedOrderFragment placed in the levelup_activity_fragment
 * container.
 */
package com.meldelia.levelup.ui.screen.completedorder.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import app.client.common.ui.R;
import app.main.core.ui.activity.BaseActivity;
import app.ixletra.destination.Destination;

import d.k.a.a.f.g.i_2;

public final class CompletedOrderActivity extends BaseActivity {
    public static final CompletedOrderActivity.Companion Companion = null;
    public static final String completedOrderExtra;

    static {
        completedOrderExtra = i_2.b(CompletedOrderActivity.class, "completedOrder");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.levelup_activity_completed_order);
        setTitle(R.string.levelup_title_order_ahead_completed_order);
        // Only on first creation; after recreation the fragment manager restores the fragment, and
        // adding another would duplicate it.
        if (savedInstanceState == null) {
            CompletedOrderFragment fragment = new CompletedOrderFragment();
            Bundle arguments = new Bundle();
            Destination completedOrder =
                    (Destination) getIntent().getParcelableExtra(completedOrderExtra);
            if (completedOrder == null) {
                // An absent extra stops onCreate with an IllegalAccessException thrown unwrapped
                // by sneakyThrow; the outer throw only marks that onCreate cannot continue.
                throw sneakyThrow(new IllegalAccessException("Missing completed order argument"));
            }
            fragment.putCompletedOrder(arguments, completedOrder);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.levelup_activity_fragment, fragment);
            transaction.commit();
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class Companion {
        /**
         * putExtra returns the same intent, so the caller's intent comes back carrying the order.
         */
        public static final Intent createIntent(Intent intent, Destination completedOrder) {
            return intent.putExtra(CompletedOrderActivity.completedOrderExtra, completedOrder);
        }
    }
}
