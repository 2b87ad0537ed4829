package d.m.a.c.diff;

import b.t.a.o;

import java.util.List;

/**
 * Positions index straight into oldItems and newItems, so both lists must stay unchanged while a
 * diff runs. An out-of-range position throws from List.get.
 */
public final class DiffCallback extends o.a_2 {
   public final o.c_2 itemCallback;
   public final List newItems;
   public final List oldItems;

   public DiffCallback(o.c_2 itemCallback, List oldItems, List newItems) {
      this.itemCallback = itemCallback;
      this.oldItems = oldItems;
      this.newItems = newItems;
   }

   @Override
   public boolean areContentsTheSame(int oldPosition, int newPosition) {
      return this.itemCallback.a(this.oldItems.get(oldPosition), this.newItems.get(newPosition));
   }

   @Override
   public boolean areItemsTheSame(int oldPosition, int newPosition) {
      return this.itemCallback.b(this.oldItems.get(oldPosition), this.newItems.get(newPosition));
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
