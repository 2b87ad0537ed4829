/*
 * Immutable view state of the menu screen: list items, a loading flag, a banner and a message
 * state. The factories loadingState, ofItems and ofMessage each set some fields and let the
 * default bits fill in the rest. Equality and hashing cover all four fields.
 */
package menuscreen.viewmodel;

import app.mobile.sdk.common.adapter.ListItem;
import app.menu.banner.MenuScreenBanner;
import app.message.view.MessageViewState;
import app.text.SqlTableFactory;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * The view state of the menu screen.
 */
public final class MenuScreenViewState {

    public final boolean loading;

    public final MenuScreenBanner menuBanner;

    public final MessageViewState messageViewState;

    public final List<ListItem> items;

    /**
     * Bits of {@code defaults} select the default value for the matching argument.
     */
    public MenuScreenViewState(List list, boolean loading, MenuScreenBanner menuScreenBanner, MessageViewState messageViewState, int defaults) {
        // Defaults are applied before the null checks. Bit 1 gives an empty list, bit 2 gives
        // false, bit 4 a new banner and bit 8 a new message state. A null argument is accepted
        // when its bit is set and throws when it is clear.
        list = (defaults & 1) != 0 ? EmptyList.INSTANCE : list;
        loading = (defaults & 2) != 0 ? false : loading;
        menuScreenBanner = (defaults & 4) != 0 ? new MenuScreenBanner(false, null, null, 7) : menuScreenBanner;
        messageViewState = (defaults & 8) != 0 ? new MessageViewState(null, null, null, false, false, 0, 63) : messageViewState;
        if (list == null) {
            Intrinsics.checkNotNullParameter(list, "items");
            throw null;
        } else if (menuScreenBanner == null) {
            Intrinsics.checkNotNullParameter(menuScreenBanner, "menuBanner");
            throw null;
        } else if (messageViewState != null) {
            this.items = list;
            this.loading = loading;
            this.menuBanner = menuScreenBanner;
            this.messageViewState = messageViewState;
        } else {
            Intrinsics.checkNotNullParameter(messageViewState, "messageViewState");
            throw null;
        }
    }

    public static final MenuScreenViewState loadingState() {
        // 13 is 1+4+8, so the items, banner and message state take their defaults while loading
        // keeps the passed true.
        return new MenuScreenViewState(null, true, null, null, 13);
    }

    public static final MenuScreenViewState ofItems(List<? extends ListItem> items2, MenuScreenBanner menuScreenBanner) {
        if (items2 == null) {
            Intrinsics.checkNotNullParameter(items2, "items");
            throw null;
        } else if (menuScreenBanner != null) {
            // 10 is 2+8, so loading becomes false and the message state takes its default, while
            // the given items and banner are kept.
            return new MenuScreenViewState(items2, false, menuScreenBanner, null, 10);
        } else {
            Intrinsics.checkNotNullParameter(menuScreenBanner, "banner");
            throw null;
        }
    }

    public static final MenuScreenViewState ofMessage(MessageViewState messageViewState2) {
        if (messageViewState2 != null) {
            // 7 is 1+2+4, giving empty items, not loading and a default banner, while the given
            // message state is kept.
            return new MenuScreenViewState(null, false, null, messageViewState2, 7);
        }
        Intrinsics.checkNotNullParameter(messageViewState2, "messageState");
        throw null;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof MenuScreenViewState) {
              MenuScreenViewState state = (MenuScreenViewState) other;
              if (Intrinsics.areEqual(this.items, state.items) && this.loading == state.loading && Intrinsics.areEqual(this.menuBanner, state.menuBanner) && Intrinsics.areEqual(this.messageViewState, state.messageViewState)) {
                return true;
              }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        List<ListItem> list = this.items;
        int hashCode = list != null ? list.hashCode() : 0;
        boolean z = this.loading;
        if (z) {
            z = true;
        }
        MenuScreenBanner menuScreenBanner = this.menuBanner;
        int hashCode2 = menuScreenBanner != null ? menuScreenBanner.hashCode() : 0;
        MessageViewState messageViewState2 = this.messageViewState;
        // The loading flag adds 1 for true and 0 for false between the items hash and the banner
        // hash.
        return ((((((hashCode * 31) + (z ? 1 : 0)) * 31) + hashCode2) * 31) + (messageViewState2 != null ? messageViewState2.hashCode() : 0));
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = SqlTableFactory.newToStringBuilder("MenuScreenViewState(items=");
        stringBuilder.append(this.items);
        stringBuilder.append(", loading=");
        stringBuilder.append(this.loading);
        stringBuilder.append(", menuBanner=");
        stringBuilder.append(this.menuBanner);
        stringBuilder.append(", messageViewState=");
        return SqlTableFactory.finishToString(stringBuilder, this.messageViewState, ")");
    }

    public MenuScreenViewState() {
        // 15 sets all four bits, so the no-argument state is an empty screen that is not loading,
        // with the default banner and message state.
        this(null, false, (MenuScreenBanner) null, (MessageViewState) null, 15);
    }
}
