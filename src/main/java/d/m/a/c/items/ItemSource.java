/*
 * Supplies a list of ListItem objects on request.
 */
package d.m.a.c.items;

import app.mobile.sdk.common.adapter.ListItem;

import java.util.List;

public interface ItemSource {
   List<ListItem> getItems();
}
