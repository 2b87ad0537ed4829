/*
 * Cart entry holding an int type with label, detail and note strings stored as given.
 */
package app.rewards.item;

public final class LabelItem extends CartItem {
    public final String detail;
    public final String label;
    public final String note;

    public LabelItem(int i, String str, String str2, String str3) {
        super(i);
        this.label = str;
        this.detail = str2;
        this.note = str3;
    }
}
