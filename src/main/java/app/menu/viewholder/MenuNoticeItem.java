/*
 * Immutable list row model that carries only a formatted notice text. Its equality and hash depend
 * on that text alone, and identity and content checks for list diffing go through AnalyticsHelper
 * like the other row models.
 */
package app.menu.viewholder;

import androidx.annotation.NonNull;

import app.common.kit.base.util.helper.AnalyticsHelper;
import app.mobile.sdk.common.adapter.ListItem;
import app.mobile.client.ui.text.FormattedText;
import kotlin.jvm.internal.Intrinsics;

public final class MenuNoticeItem implements ListItem {

    @NonNull
    public final FormattedText text;

    public MenuNoticeItem(@NonNull final FormattedText text) {
        this.text = text;
    }

    @Override
    public boolean isSameItem(@NonNull final ListItem otherItem) {
        // Shares the AnalyticsHelper diffing rules with the other row models, passing this notice
        // first.
        return AnalyticsHelper.isSameItem(this, otherItem);
    }

    @Override
    public boolean hasSameContent(@NonNull final ListItem otherItem) {
        return AnalyticsHelper.hasSameContent(this, otherItem);
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        } else if (other instanceof MenuNoticeItem) {
            final MenuNoticeItem that = (MenuNoticeItem) other;
            // Two notices are equal exactly when their texts are equal, compared null-safely.
            return Intrinsics.areEqual(this.text, that.text);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // A null text hashes to 0, which keeps this consistent with equals treating two null texts
        // as equal.
        return text != null ? text.hashCode() : 0;
    }

    @Override
    @NonNull
    public String toString() {
        return "MenuNoticeItem(text=" + text + ")";
    }
}
