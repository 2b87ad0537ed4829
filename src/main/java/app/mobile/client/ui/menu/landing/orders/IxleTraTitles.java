package app.mobile.client.ui.menu.landing.orders;

import app.mobile.sdk.common.adapter.ListItem;

/**
 * The titles entry that heads the menu landing's past orders; acting on it opens the menu.
 */
public final class IxleTraTitles implements ListItem {

    public static final IxleTraTitles INSTANCE = new IxleTraTitles();

    private IxleTraTitles() {
    }

    @Override
    public boolean isSameItem(final ListItem otherItem) {
        return otherItem == this;
    }
}
