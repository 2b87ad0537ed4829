package app.ui.widget;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.res.ResourcesCompat;

import app.ixletra.menuitem.MenuRow;
import app.ixletra.menuitem.adapter.ListAdapterBase;
import app.mobile.client.ui.ixletra.list.adapter.ListRow;
import app.resources.strings.DrawableRes;

import kotlin.jvm.internal.Intrinsics;

/**
 * Selectively add dividers between items.
 */
public final class SelectiveDividerDecoration extends RecyclerView.ItemDecoration {

    /** The only supported orientation. */
    private static final int ORIENTATION_VERTICAL = 1;

    /** The recycler view adapter. */
    public final ListAdapterBase<MenuRow, ?> adapter;

    /** The orientation for the decoration. */
    public final int orientation;

    /** The drawable for the divider. */
    public Drawable divider;

    /** The bounds for the divider. */
    public final Rect dividerBounds;

    /** The [Resources] for the device. */
    public final Resources resources;

    /**
     * Constructor for a decoration divider.
     * @param adapter An adapter interface that provides useful functionality to the recycler view.
     * @param orientation An integer that represents the direction calculated divider.
     * @param resources The [Resources] for the device.
     */
    public SelectiveDividerDecoration(
            @NonNull final ListAdapterBase<MenuRow, ?> adapter,
            final int orientation,
            @NonNull final Resources resources) {
        super();
        // If Intrinsics.a returns, throw null still raises NullPointerException, so a null argument
        // cannot get past this check.
        if (adapter == null) {
            Intrinsics.checkNotNullParameter(adapter, "adapter");
            throw null;
        }
        if (resources == null) {
            Intrinsics.checkNotNullParameter(resources, "resources");
            throw null;
        }
        this.adapter = adapter;
        this.orientation = orientation;
        this.resources = resources;
        this.dividerBounds = new Rect();

        // Any orientation other than 1 fails construction, so later code may assume vertical.
        if (!(this.orientation == ORIENTATION_VERTICAL)) {
            throw new IllegalArgumentException("Invalid orientation. "
                    + "It can only be VERTICAL");
        }
    }

    /**
     * Helper to determine whether this recyclerView
     * should draw a divider on this item.
     * @param recyclerView Recyclerview Kotlin class
     * @param position The current position
     * @return True if place a divider
     */
    public final boolean shouldDrawDivider(final RecyclerView recyclerView, final int position) {
        // Besides answering, this sets divider to the drawable for the matched case. Callers read
        // divider right after the call, so it must run before divider is used.
        final RecyclerView.Adapter adapter = recyclerView.getAdapter();
        boolean shouldDightView = false;

        if (adapter != null) {
            Intrinsics.checkNotNullExpressionValue(adapter, "it");
            // The last item never gets a divider, and an empty adapter gives false for every
            // position.
            if (position < adapter.getItemCount() - 1) {
                // If the current item and the next one are both of view type 2,
                // we want the special bigger header separator
                final int viewType = ((ListRow) this.adapter.items.get(position)).getType();
                final int nextViewType = this.adapter.getItemViewType(position + 1);
                // Two consecutive type-2 rows get the header divider, e.g. positions 4 and 5 both
                // of type 2.
                final boolean isHeaderItem = viewType == 2 && nextViewType == 2;
                if (isHeaderItem) {
                    @Nullable final Drawable headerDraw =
                            ResourcesCompat.getDrawable(
                                    resources,
                                    DrawableRes.levelup_menu_item_header_divider,
                                    null
                            );
                    if (headerDraw == null) {
                        // sneakyThrow raises the checked Exception itself; the throw statement is
                        // never reached but lets the expression end the branch.
                        throw sneakyThrow(new Exception("SelectiveDivider: Missing header"
                                + " divider drawable Resource"));
                    }
                    divider = headerDraw;
                }
                if (!isHeaderItem) {
                    final int currentViewType =
                            ((ListRow) this.adapter.items.get(position)).getType();
                    final int nextType = this.adapter.getItemViewType(position + 1);
                    // A divider goes under a row of type 3-5 that is followed by type 3-5 or 6.
                    // E.g. 3 then 6 gets one, but 6 then 3 does not.
                    final boolean hasItemDivider = isDividableType(currentViewType)
                            && (isDividableType(nextType)
                            || nextType == 6);
                    if (hasItemDivider){
                        @Nullable final Drawable itemDivider =
                                ResourcesCompat.getDrawable(
                                        resources,
                                        DrawableRes.levelup_menu_item_options_divider,
                                        null
                                );
                        if (itemDivider == null) {
                            throw sneakyThrow(new Exception("SelectiveDivider: Missing item "
                                    + "divider drawable Resource"));
                        }
                        divider = itemDivider;
                    }
                    shouldDightView = hasItemDivider;
                } else {
                    shouldDightView = true;
                }
            }
        }

        return shouldDightView;
    }

    @Override
    public void getItemOffsets(final Rect outRect,
                               final View view,
                               final RecyclerView parent,
                               final RecyclerView.State state) {
        if (outRect == null) {
            Intrinsics.checkNotNullParameter(outRect, "outRect");
            throw null;
        }
        if (view == null) {
            Intrinsics.checkNotNullParameter(view, "view");
            throw null;
        }
        if (parent == null) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            throw null;
        }
        if (state == null) {
            Intrinsics.checkNotNullParameter(state, "state");
            throw null;
        }
        // Reserves space below a row equal to the divider's height.
        final int position = parent.getChildAdapterPosition(view);

        // Set an empty outRect if the view gets no divider
        if (position == RecyclerView.NO_POSITION
                || !shouldDrawDivider(parent, position)) {
            outRect.set(0, 0, 0, 0);
        } else {
            if (orientation == ORIENTATION_VERTICAL) {
                // divider here is the drawable just chosen by shouldDrawDivider for this position.
                outRect.set(0, 0, 0, divider.getIntrinsicHeight());
            } else {
                outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
            }
        }
    }

    @Override
    public void onDraw(final Canvas c,
                       final RecyclerView parent,
                       final RecyclerView.State state) {
        if (c == null) {
            Intrinsics.checkNotNullParameter(c, "c");
            throw null;
        }
        if (parent == null) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            throw null;
        }
        if (state == null) {
            Intrinsics.checkNotNullParameter(state, "state");
            throw null;
        }
        // Returns without drawing when no layout manager is set.
        if (parent.getLayoutManager() == null) {
            return;
        }

        if (this.orientation == ORIENTATION_VERTICAL) {
            // save and restore bracket the clip so it does not affect later drawing on this
            // canvas.
            c.save();

            int left;
            int right;
            // With clipToPadding, dividers span only the padded content area and are clipped to
            // it. Otherwise they span the full width.
            if (parent.getClipToPadding()) {
                left = parent.getPaddingLeft();
                right = parent.getWidth() - parent.getPaddingRight();
                c.clipRect(left,
                        parent.getPaddingTop(),
                        right,
                        parent.getHeight() - parent.getPaddingBottom());
            } else {
                left = 0;
                right = parent.getWidth();
            }

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final int index = parent.getChildAdapterPosition(child);
                // Only draw a divider below items that should have one
                if (index != RecyclerView.NO_POSITION
                        && shouldDrawDivider(parent, index)) {
                    parent.getDecoratedBoundsWithMargins(child, this.dividerBounds);
                    // Adding translationY makes dividers follow rows that are being moved. E.g. a
                    // bounds bottom of 200 with translation 12.4 gives 212.
                    final int bottom = this.dividerBounds.bottom
                        + Math.round(child.getTranslationY());
                    // The top sits one divider height above the bottom, e.g. a height of 2 gives
                    // 210 to 212.
                    final int top = bottom - divider.getIntrinsicHeight();
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
            }

            c.restore();
        }
    }

    /**
     * Determine if this view type gets item dividers.
     * @param viewType The section or menuItems viewType
     * @return True if the view type is 3, 4 or 5
     */
    public final boolean isDividableType(final int viewType) {
        return viewType == 3
            || viewType == 4
            || viewType == 5;
    }

    /**
     * Throws a checked exception without declaring it.
     * @param thrown the exception to throw
     * @return never returns normally
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown)
            throws T {
        // T is erased, so the cast never fails and any Throwable, checked or not, propagates
        // unchanged.
        throw (T) thrown;
    }

}
