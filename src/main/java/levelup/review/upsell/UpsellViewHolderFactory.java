/*
 * Creates the view holders for the upsell adapter and passes its eventSender on to each one. Only
 * view type 17 is supported, and it yields an UpsellItemViewHolder.
 */
package levelup.review.upsell;

import android.view.ViewGroup;

import com.rewards.app.ui.screen.common.list.ViewHolderBase;
import com.rewards.app.ui.screen.common.list.ViewHolderFactoryBase;
import app.order.review.IxleTraItem;
import app.order.review.ReviewOrderEvents;

import com.shared.text.util.StringConcat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class UpsellViewHolderFactory extends ViewHolderFactoryBase<IxleTraItem, ReviewOrderEvents> {
    public UpsellViewHolderFactory(Function1<? super ReviewOrderEvents, Unit> eventSender) {
        super(eventSender);
        // The base constructor runs first, and a null sender then makes the Kotlin check throw
        // NullPointerException.
        if (eventSender == null) {
            Intrinsics.checkNotNullParameter(eventSender, "eventSender");
            throw null;
        }
    }

    @Override
    public ViewHolderBase<IxleTraItem, ReviewOrderEvents> createViewHolder(ViewGroup viewGroup, int i) {
        if (viewGroup == null) {
            Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
            throw null;
        } else if (i == 17) {
            return new UpsellItemViewHolder(viewGroup, eventSender);
        } else {
            throw new Error(StringConcat.concat("Could not create view holder for unknown item type ", i));
        }
    }
}
