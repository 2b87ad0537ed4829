/*
 * Holds one row of the subscriptions list: the title and checkbox state to show, the link and
 * whether to show it, and the backing Subscription. ListItem callers can tell rows apart through
 * isSameItem, which matches on the subscription's three ids, and compare their shown data through
 * isSameContent. equals, hashCode and toString cover all five fields, so the item behaves as a
 * value type.
 */
package app.subscriptions.list;

import com.meldelia.levelup.core.model.Subscription;

import app.mobile.sdk.common.adapter.ListItem;

import kotlin.jvm.internal.Intrinsics;

/**
 * Represents a single subscription item.
 */
public final class SubscriptionItem implements ListItem {

    public final String title;

    public final boolean checked;

    public final String url;

    /**
     * When false, the view holder hides the link view and attaches no click listener to it.
     */
    public final boolean showUrl;

    public final Subscription subscription;

    public SubscriptionItem(String title, boolean checked, String url, boolean showUrl, Subscription subscription) {
        this.title = title;
        this.checked = checked;
        this.url = url;
        this.showUrl = showUrl;
        this.subscription = subscription;
    }

    public final Subscription getSubscription() {
        return this.subscription;
    }

    /**
     * Content comparison is left to a shared helper that receives this item and the other one.
     */
    @Override // app.client.lib.common.list.ListItem
    public boolean isSameContent(ListItem listItem) {
        return d.k.a.a.f.g.i_2.a(this, listItem);
    }

    /**
     * Two rows count as the same entry when the other item is a SubscriptionItem and its
     * acquisition id, list id and provider id all match, each compared null-safely. Title,
     * checked, url and showUrl play no part, so a toggled row stays the same entry.
     */
    @Override // app.client.lib.common.list.ListItem
    public boolean isSameItem(ListItem listItem) {
        return listItem instanceof SubscriptionItem
                && Intrinsics.areEqual(this.subscription.getAcquisitionId(), ((SubscriptionItem) listItem).subscription.getAcquisitionId())
                && Intrinsics.areEqual(this.subscription.getListId(), ((SubscriptionItem) listItem).subscription.getListId())
                && Intrinsics.areEqual(this.subscription.getProviderId(), ((SubscriptionItem) listItem).subscription.getProviderId());
    }

    /**
     * Equal only to itself or to another SubscriptionItem whose five fields all match, with
     * strings and subscription compared null-safely so null matches null.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof SubscriptionItem) {
                SubscriptionItem subscriptionItem = (SubscriptionItem) obj;
                if (Intrinsics.areEqual(this.title, subscriptionItem.title) && this.checked == subscriptionItem.checked && Intrinsics.areEqual(this.url, subscriptionItem.url) && this.showUrl == subscriptionItem.showUrl && Intrinsics.areEqual(this.subscription, subscriptionItem.subscription)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Combines the five fields in order with the factor 31, null fields counting 0 and booleans 1
     * or 0. For example, null title, checked true, null url, showUrl false and null subscription
     * give (0·31+1)·31 = 31, then ((0+31)·31+0)·31 = 29791, plus 0 for the subscription.
     */
    @Override
    public final int hashCode() {
        int i = 0;
        String str = this.title;
        int hashCode = (((str != null ? str.hashCode() : 0) * 31) + (this.checked ? 1 : 0)) * 31;
        String str2 = this.url;
        int hashCode2 = ((((str2 != null ? str2.hashCode() : 0) + hashCode) * 31) + (this.showUrl ? 1 : 0)) * 31;
        Subscription subscription = this.subscription;
        if (subscription != null) {
            i = subscription.hashCode();
        }
        return hashCode2 + i;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("SubscriptionItem(title=");
        builder.append(this.title);
        builder.append(", checked=");
        builder.append(this.checked);
        builder.append(", url=");
        builder.append(this.url);
        builder.append(", showUrl=");
        builder.append(this.showUrl);
        builder.append(", subscription=");
        builder.append(this.subscription);
        builder.append(")");
        return builder.toString();
    }
}
