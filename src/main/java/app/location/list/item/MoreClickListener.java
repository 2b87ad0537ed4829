/*
 * Click handler that asks the owning MoreItemViewHolder's RowExpandListener to expand the row at
 * that holder's last bound position.
 */
package app.location.list.item;

import android.view.View;

public class MoreClickListener implements View.OnClickListener
{
    public final MoreItemViewHolder owner;

    public MoreClickListener(MoreItemViewHolder owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View view)
    {
        MoreItemViewHolder.getListener(this.owner).onRowExpand(MoreItemViewHolder.getPosition(this.owner));
    }
}
