/*
 * Hosts the horizontal row of upsell cards inside the review-order list. The holder owns one
 * UpsellAdapter created with the same eventSender. bind puts a horizontal LinearLayoutManager, a
 * single UpsellItemDecoration and that adapter on the RecyclerView found in the layout, then hands
 * the list's items to the adapter. dpToPx is shared with the decoration, which calls it with this
 * holder to size its gap.
 */
package levelup.review.upsell;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rewards.app.ui.R;
import app.ixletra.menuitem.adapter.ListAdapterBase;
import com.rewards.app.ui.screen.common.list.ViewHolderBase;
import app.order.review.IxleTraItem;
import app.order.review.ReviewOrderEvents;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class UpsellListViewHolder extends ViewHolderBase {
    /**
     * Created once per holder and reused across binds, so a rebind only replaces its items.
     */
    public final UpsellAdapter adapter;
    public RecyclerView recyclerView;

    public UpsellListViewHolder(ViewGroup viewGroup, Function1<? super ReviewOrderEvents, Unit> eventSender) {
        super(viewGroup, R.layout.levelup_review_order_upsell_list, eventSender);
        if (viewGroup == null) {
            Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
            throw null;
        } else if (eventSender == null) {
            Intrinsics.checkNotNullParameter(eventSender, "eventSender");
            throw null;
        } else {
            this.adapter = new UpsellAdapter(eventSender);
        }
    }

    /**
     * Unit 1 in TypedValue.applyDimension is COMPLEX_UNIT_DIP, so the value is multiplied by the
     * display density and truncated by the int cast. For example, 15 dp at density 2.625 gives
     * 39.375 and returns 39 px.
     */
    public static final int dpToPx(UpsellListViewHolder upsellListViewHolder, float f) {
        View view = upsellListViewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
        Resources resources = view.getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "itemView.resources");
        return (int) TypedValue.applyDimension(1, f, resources.getDisplayMetrics());
    }

    @Override
    public void bind(Object obj) {
        IxleTraItem.UpsellList upsellList = (IxleTraItem.UpsellList) obj;
        if (upsellList != null) {
            View findViewById = this.itemView.findViewById(R.id.levelup_review_order_upsell_list);
            Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.…review_order_upsell_list)");
            this.recyclerView = (RecyclerView) findViewById;
            View view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            Context context = view.getContext();
            // Orientation 0 is LinearLayoutManager.HORIZONTAL, and false keeps items in list
            // order, so cards scroll sideways. A new layout manager is set on every bind.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, 0, false);
            RecyclerView recyclerView2 = this.recyclerView;
            if (recyclerView2 != null) {
                recyclerView2.setLayoutManager(linearLayoutManager);
                RecyclerView recyclerView3 = this.recyclerView;
                if (recyclerView3 != null) {
                    int orientation = linearLayoutManager.getOrientation();
                    View view2 = this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(view2, "itemView");
                    Context context2 = view2.getContext();
                    // The decoration is added only when the RecyclerView has none, so repeated
                    // binds do not stack extra 15 dp gaps.
                    if (recyclerView3.getItemDecorationCount() == 0) {
                        // The layout manager's orientation is passed in both int positions. The
                        // last one reaches DividerItemDecoration as its orientation.
                        recyclerView3.addItemDecoration(new UpsellItemDecoration(this, orientation, context2, orientation));
                    }
                    RecyclerView recyclerView4 = this.recyclerView;
                    if (recyclerView4 != null) {
                        // The same adapter is set again on each bind, and replace then swaps in
                        // upsellList.items for this row.
                        recyclerView4.setAdapter(this.adapter);
                        UpsellAdapter upsellAdapter = this.adapter;
                        upsellAdapter.replace(upsellList.items);
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        }
        // Reached for a null item, and the Kotlin check throws NullPointerException.
        Intrinsics.checkNotNullParameter(upsellList, "item");
        throw null;
    }
}
