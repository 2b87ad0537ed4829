/*
 * Click handler that toggles the option group of its owning OptionGroupViewHolder, passing that
 * holder's item id.
 */
package app.location.list.item;

import android.view.View;

public class FooterClickListener implements View.OnClickListener
{
    public final OptionGroupViewHolder owner;

    public FooterClickListener(OptionGroupViewHolder owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View view)
    {
        // An item id of -1 is skipped, so no toggle fires for it.
        if (OptionGroupViewHolder.getItemId(this.owner) != -1)
        {
            OptionGroupViewHolder.getGroupListener(this.owner).onOptionGroupToggle(OptionGroupViewHolder.getItemId(this.owner));
        }
    }
}
