package d.m.a.c.items;

import app.ui.list.ListItem;

import java.util.List;

/**
 * Supplies the list items to display, read through getItems.
 */
public interface ItemSource {
   List<ListItem> getItems();
}
