/*
 * Adapts a per-item DiffUtil.ItemCallback to DiffUtil.Callback over two fixed lists, so DiffUtil
 * can compute the changes from the old list to the new one. Sizes come straight from the lists,
 * and each comparison fetches the items at the given positions.
 */
package d.m.a.c.diff;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public final class DiffCallback extends DiffUtil.Callback {
   public final DiffUtil.ItemCallback itemCallback;
   public final List newItems;
   public final List oldItems;

   public DiffCallback(DiffUtil.ItemCallback itemCallback, List oldItems, List newItems) {
      this.itemCallback = itemCallback;
      this.oldItems = oldItems;
      this.newItems = newItems;
   }

   @Override
   public boolean areContentsTheSame(int oldPosition, int newPosition) {
      return this.itemCallback.areContentsTheSame(this.oldItems.get(oldPosition), this.newItems.get(newPosition));
   }

   @Override
   public boolean areItemsTheSame(int oldPosition, int newPosition) {
      return this.itemCallback.areItemsTheSame(this.oldItems.get(oldPosition), this.newItems.get(newPosition));
   }

   @Override
   public int getNewListSize() {
      return this.newItems.size();
   }

   @Override
   public int getOldListSize() {
      return this.oldItems.size();
   }
}
