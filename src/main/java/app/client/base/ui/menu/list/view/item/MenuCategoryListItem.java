package app.client.base.ui.menu.list.view.item;

import app.location.list.GenericListAdapter;

/**
 * A menu category or category group card of the menu list: its ID, title and image.
 */
public final class MenuCategoryListItem implements GenericListAdapter.TypedListItem {

    /**
     * The ID of the category or category group.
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
     * The view type the card is shown with.
     */
    public final int viewType;

    /**
     * @param id the ID of the category or category group.
     * @param title the title shown on the card.
     * @param imageUrl the image URL, or an empty string for none.
     * @param viewType the view type the card is shown with.
     */
    public MenuCategoryListItem(final long id, final String title, final String imageUrl,
            final int viewType) {
        this.id = Long.valueOf(id);
        this.title = title;
        this.imageUrl = imageUrl;
        this.viewType = viewType;
    }

    @Override
    public int getViewType() {
        return viewType;
    }
}
