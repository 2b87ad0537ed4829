/*
 * Base holder for cart and menu rows. Subclasses inflate their own layout and fill it in bind from
 * a CartItem and its adapter position.
 */
package app.location.list.item;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.rewards.item.CartItem;

public abstract class IxleTraViewHolder extends RecyclerView.ViewHolder {
    public IxleTraViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(@NonNull CartItem item, int position);
}
