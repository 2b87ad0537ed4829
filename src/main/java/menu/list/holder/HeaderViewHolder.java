/*
 * Binds a map-list header row. The base class receives the header layout id and the event sender.
 * Each bind casts the item to ListItems.HeaderItem, looks up the title and icon views in itemView,
 * sets the title, and sets or clears the icon.
 */
package menu.list.holder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import com.rewards.app.ui.screen.common.list.ViewHolderBase;
import app.map.locations.MapEvent;
import app.map.list.ListItems;
import app.analytics.AnalyticsHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class HeaderViewHolder extends ViewHolderBase {
    public TextView title;
    public ImageView icon;

    public HeaderViewHolder(final ViewGroup viewGroup, final Function1<? super MapEvent, Unit> eventSender) {
        super(viewGroup, LayoutRes.levelup_map_item_header, eventSender);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void bind(final Object item) {
        final ListItems.HeaderItem headerItem = (ListItems.HeaderItem) item;

        title            = (TextView) AnalyticsHelper.getRequiredView(itemView, IdRes.levelup_map_item_header_title);
        icon             = (ImageView) AnalyticsHelper.getRequiredView(itemView, IdRes.levelup_map_item_header_icon);

        title.setText(headerItem.title);
        // Clearing the drawable when the item has no icon keeps an image from an earlier bind of
        // this holder from staying visible.
        if (headerItem.getIcon() == null) {
            icon.setImageDrawable(null);
        }
        else {
            icon.setImageResource(headerItem.getIcon());
        }
    }
}
