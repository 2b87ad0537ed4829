/*
 * Cart entry holding one fixed text string alongside its int type.
 */
package app.rewards.item;

public final class TextItem extends CartItem {
    public final String text;

    public TextItem(int i, String str) {
        super(i);
        this.text = str;
    }
}
