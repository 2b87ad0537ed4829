/*
 * Shows a PlaceItem as a single text row. The constructor inflates the place layout, hands the
 * action listener to ItemViewHolder and caches the text view; bind writes the prediction's text
 * and sets a PlaceClickListener on the whole row, which is how a tap on a place reaches
 * fireAction.
 */
package app.deliveryaddress.item;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.mobile.sdk.common.adapter.ActionEvent;
import app.mobile.sdk.common.adapter.ItemViewHolder;
import app.mobile.sdk.common.adapter.ListItem;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/** ViewHolder for the place item */
public final class PlaceViewHolder extends ItemViewHolder {

    @NotNull
    public final TextView textView;

    /**
     * Constructor
     *
     * @param parent A view group for the view holder
     * @param actionListener A listener for clicks on the text item
     */
    public PlaceViewHolder(
            @NotNull ViewGroup parent,
            @NotNull Function1<? super ActionEvent, Unit> actionListener) {
        super(parent, LayoutRes.levelup_select_delivery_place_item, actionListener);
        if (parent == null) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            throw null;
        }
        if (actionListener == null) {
            Intrinsics.checkNotNullParameter(actionListener, "actionListener");
            throw null;
        }

        View view = this.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "itemView");
        this.textView = view.findViewById(IdRes.levelup_select_delivery_place_text);
    }

    /** {@inheritDoc} */
    @Override
    public void bind(ListItem item) {
        PlaceItem itemEx = (PlaceItem) item;
        if (itemEx == null) {
            Intrinsics.checkNotNullParameter(itemEx, "item");
            throw null;
        }

        TextView title = this.textView;
        Intrinsics.checkNotNullExpressionValue(title, "title");
        // Only the prediction's text is shown; the rest of the prediction travels with the item to
        // the click listener.
        title.setText(itemEx.getPrediction().getText());
        // A new listener on each bind keeps the click tied to the item now shown, since recycled
        // holders get rebound to other places.
        this.itemView.setOnClickListener(new PlaceClickListener(this, itemEx));
    }

}
