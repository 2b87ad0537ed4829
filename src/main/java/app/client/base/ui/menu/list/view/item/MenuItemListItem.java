package app.client.base.ui.menu.list.view.item;

import app.location.list.GenericListAdapter;

/**
 * A menu item card of the menu list: its ID, title, image, description and price.
 */
public final class MenuItemListItem implements GenericListAdapter.TypedListItem {

    /**
     * The ID of the menu item.
     */
    public final Long id;

    /**
     * The title shown on the card.
     */
    public final String title;

    /**
     * The image URL, or an empty string for none.
     */
    public final String imageUrl;

    /**
     * The description (calories and the like) shown under the title.
     */
    public final String calories;

    /**
     * The formatted price.
     */
    public final String price;

    /**
     * The view type the card is shown with.
     */
    public final int viewType;

    /**
     * Whether the price is hidden, as it is for a free item.
     */
    public final boolean hidePrice;

    /**
     * @param id the ID of the menu item.
     * @param title the title shown on the card.
     * @param imageUrl the image URL, or an empty string for none.
     * @param calories the description shown under the title.
     * @param price the formatted price.
     * @param viewType the view type the card is shown with.
     * @param hidePrice whether the price is hidden.
     */
    public MenuItemListItem(final long id, final String title, final String imageUrl,
            final String calories, final String price, final int viewType,
            final boolean hidePrice) {
        this.id = Long.valueOf(id);
        this.title = title;
        this.imageUrl = imageUrl;
        this.calories = calories;
        this.price = price;
        this.viewType = viewType;
        this.hidePrice = hidePrice;
    }

    @Override
    public int getViewType() {
        return viewType;
    }
}
