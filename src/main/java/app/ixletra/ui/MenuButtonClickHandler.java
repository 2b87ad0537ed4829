/*
 * Kotlin one-argument function run on button clicks; it checks the clicked view's id and calls
 * back into the menu fragment. It returns Unit, which suits FunctionClickListener because that
 * listener rejects a null result.
 */
package app.ixletra.ui;

import android.view.View;

import com.meldelia.levelup.ui.fragment.ixletra.AbstractIxleTraMenuFragment;

import app.resources.strings.IdRes;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class MenuButtonClickHandler extends Lambda implements Function1 {
    public final AbstractIxleTraMenuFragment fragment;

    public MenuButtonClickHandler(AbstractIxleTraMenuFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object view) {
        View view1 = (View) view;
        if (view1 == null) {
            Intrinsics.checkNotNullParameter(view1, "view1");
            throw null;
        } else {
            int viewId = view1.getId();
            // The pickup button triggers onFulfillmentChanged and the delivery button triggers
            // onMenuReady; any other id does nothing but still returns Unit.
            if (IdRes.levelup_order_ahead_pickup_button == viewId) {
                fragment.onFulfillmentChanged();
            } else if (IdRes.levelup_order_ahead_delivery_button == viewId) {
                fragment.onMenuReady();
            }
            return Unit.INSTANCE;
        }
    }
}
