/*
 * Item decoration for the upsell list that sets a fixed 15 dp gap on the right of each card. It
 * converts that gap through the owning UpsellListViewHolder's dpToPx, so the gap follows screen
 * density.
 */
package levelup.review.upsell;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class UpsellItemDecoration extends DividerItemDecoration {
    public final UpsellListViewHolder listViewHolder;

    public UpsellItemDecoration(UpsellListViewHolder upsellListViewHolder, int i, Context context, int i2) {
        super(context, i2);
        this.listViewHolder = upsellListViewHolder;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        if (rect == null) {
            Intrinsics.checkNotNullParameter(rect, "outRect");
            throw null;
        } else if (view == null) {
            Intrinsics.checkNotNullParameter(view, "view");
            throw null;
        } else if (recyclerView == null) {
            Intrinsics.checkNotNullParameter(recyclerView, "parent");
            throw null;
        } else if (state != null) {
            rect.set(0, 0, UpsellListViewHolder.dpToPx(this.listViewHolder, 15.0f), 0);
        } else {
            Intrinsics.checkNotNullParameter(state, "state");
            throw null;
        }
    }
}
