package lambdas;

import android.view.View;

import app.ixletra.summary.LocationAction;
import app.ixletra.summary.LocationItem;
import app.ixletra.summary.LocationViewHolder;

/**
 * The completed order location row's buttons: 0 is the phone button, 1 the directions button;
 * each fires its {@link LocationAction} for the row's item.
 */
public final class ViewClickListener implements View.OnClickListener {

    public final int which;
    public final LocationViewHolder holder;
    public final LocationItem item;

    public ViewClickListener(final int which, final LocationViewHolder holder,
            final LocationItem item) {
        this.which = which;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(final View view) {
        holder.fireAction(item, which == 0 ? LocationAction.PHONE_CLICKED
                : LocationAction.DIRECTIONS_CLICKED);
    }
}
