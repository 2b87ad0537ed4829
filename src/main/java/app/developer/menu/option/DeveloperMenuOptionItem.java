/*
 * Holds the immutable display state of one developer-menu row: enabled flag, title, check state
 * and visibility, divider visibility, and an argument object that the mapper fills with a
 * DeveloperMenuAction. The mapper builds these, OptionViewHolder binds them to views, and
 * OptionClickListener hands the bound item back on click. equals, hashCode and toString all cover
 * the six fields in declaration order.
 */
package app.developer.menu.option;

import app.mobile.sdk.common.adapter.ListItem;
import app.mobile.client.ui.text.AmountFormatter;
import app.mobile.client.ui.text.FormattedText;

import d.k.a.a.f.g.i_2;

import kotlin.jvm.internal.Intrinsics;

/** An option in the developer menu. */
public final class DeveloperMenuOptionItem implements ListItem {

    /** The item's enabled state. `true` if enabled; `false` if disabled. */
    public final boolean enabled;

    /** The option's title. */
    public final FormattedText title;

    /** The option's check. `true` if checked; `false` otherwise. */
    public final boolean selected;

    /** The option's check visibility. `true` if visible; `false` otherwise. */
    public final boolean showCheck;

    /** The item's divider visibility. `true` if visible; `false` otherwise. */
    public final boolean showDivider;

    /** The option's argument. */
    public final Object argument;

    /**
     * Mask 63 sets all six bits, so every field takes its default: the four flags false, title
     * AmountFormatter.EMPTY and argument null.
     */
    public DeveloperMenuOptionItem() {
        this(false, null, false, false, false, null, 63);
    }

    public DeveloperMenuOptionItem(boolean enabled, FormattedText title, boolean selected, boolean showCheck,
                                   boolean showDivider, Object argument) {
        // A null title fails with an exception; the flags and argument are stored as given, and
        // argument may be null.
        if (title == null) {
            Intrinsics.checkNotNullParameter(title, "title");
            throw null;
        }
        this.enabled = enabled;
        this.title = title;
        this.selected = selected;
        this.showCheck = showCheck;
        this.showDivider = showDivider;
        this.argument = argument;
    }

    /**
     * Both comparison methods reject a null otherItem with an exception naming it; otherwise they
     * return what i_2.b and i_2.a compute for the pair.
     */
    @Override
    public boolean isSameItem(ListItem listItem) {
        if (listItem != null) {
            return i_2.b(this, listItem);
        }
        Intrinsics.checkNotNullParameter(listItem, "otherItem");
        throw null;
    }

    @Override
    public boolean isSameContent(ListItem listItem) {
        if (listItem != null) {
            return i_2.a(this, listItem);
        }
        Intrinsics.checkNotNullParameter(listItem, "otherItem");
        throw null;
    }

    /** Each set bit of [mask] replaces the matching argument with its default. */
    public DeveloperMenuOptionItem(boolean enabled, FormattedText title, boolean selected, boolean showCheck,
                                   boolean showDivider, Object argument, int mask) {
        // Bits follow parameter order: 1 enabled, 2 title, 4 selected, 8 showCheck, 16
        // showDivider, 32 argument. The mapper passes 28 (4 + 8 + 16), forcing selected, showCheck
        // and showDivider to false while keeping enabled, title and argument.
        this((mask & 1) != 0 ? false : enabled,
                (mask & 2) != 0 ? AmountFormatter.EMPTY : title,
                (mask & 4) != 0 ? false : selected,
                (mask & 8) != 0 ? false : showCheck, (mask & 16) == 0 ? showDivider : false,
                (mask & 32) != 0 ? null : argument);
    }

    /**
     * In the mapper's items this is a DeveloperMenuAction, either SelectEnvironment or
     * ShowConfiguration.
     */
    public final Object getArgument() {
        return this.argument;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DeveloperMenuOptionItem)) {
            return false;
        }
        DeveloperMenuOptionItem developerMenuOptionItem = (DeveloperMenuOptionItem) other;
        // Flags compare by value, and title and argument compare with null-tolerant equals, so two
        // items with null arguments, equal titles and equal flags are equal.
        return this.enabled == developerMenuOptionItem.enabled
                && Intrinsics.areEqual(this.title, developerMenuOptionItem.title)
                && this.selected == developerMenuOptionItem.selected
                && this.showCheck == developerMenuOptionItem.showCheck
                && this.showDivider == developerMenuOptionItem.showDivider
                && Intrinsics.areEqual(this.argument, developerMenuOptionItem.argument);
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order as h = h * 31 + fieldHash, with flags as 1 or 0
        // and a null title or argument as 0, so equal items hash alike. Example: all flags false,
        // null argument and title hash t give 31^4 * t = 923521 * t.
        boolean enabledValue = this.enabled;
        int showDividerHash = 1;
        if (enabledValue) {
            enabledValue = true;
        }
        int enabledHash = enabledValue ? 1 : 0;
        int result = enabledHash * 31;
        FormattedText formattedText = this.title;
        int titleHash = formattedText != null ? formattedText.hashCode() : 0;
        boolean selectedValue = this.selected;
        if (selectedValue) {
            selectedValue = true;
        }
        int selectedHash = selectedValue ? 1 : 0;
        int result2 = (((result + titleHash) * 31) + selectedHash) * 31;
        boolean showCheckValue = this.showCheck;
        if (showCheckValue) {
            showCheckValue = true;
        }
        int showCheckHash = showCheckValue ? 1 : 0;
        int result3 = (result2 + showCheckHash) * 31;
        boolean showDividerValue = this.showDivider;
        if (!showDividerValue) {
            showDividerHash = 0;
        }
        int result4 = (result3 + showDividerHash) * 31;
        Object argumentValue = this.argument;
        return result4 + (argumentValue != null ? argumentValue.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Produces DeveloperMenuOptionItem(enabled=..., title=..., selected=..., showCheck=...,
        // showDivider=..., argument=...), with title and argument printed by their own toString.
        StringBuilder sb2 = new StringBuilder();
        sb2.append("DeveloperMenuOptionItem(enabled=");
        sb2.append(this.enabled);
        sb2.append(", title=");
        sb2.append(this.title);
        sb2.append(", selected=");
        sb2.append(this.selected);
        sb2.append(", showCheck=");
        sb2.append(this.showCheck);
        sb2.append(", showDivider=");
        sb2.append(this.showDivider);
        sb2.append(", argument=");
        return sb2.append(this.argument).append(")").toString();
    }
}
