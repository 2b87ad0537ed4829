/*
 * Cart entry with a fixed count and a note string that can be reassigned.
 */
package app.rewards.item;

public final class NoteItem extends CartItem {
    public final int count;
    public String note;

    public NoteItem(int i, String str, int i2) {
        super(i);
        this.note = str;
        this.count = i2;
    }
}
