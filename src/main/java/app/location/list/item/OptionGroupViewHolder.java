/*
 * Binds one header row in the option list. The row is either an option group, with a title, a
 * subtitle for the choice rules, a dropdown arrow and an error style, or a plain text header. The
 * constructor finds the views and sends taps on the whole row to a FooterClickListener built with
 * this holder. bind picks the branch from the item's runtime type. Both branches set visibility
 * and style in full, so a holder that was reused from the other kind of row still shows correctly.
 * Selection state is not kept here: each bind asks the cart callbacks for it.
 */
package app.location.list.item;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelia.levelup.core.model.ixletra.MenuOption;
import com.meldelia.levelup.core.model.ixletra.MenuOptionGroup;

import app.analytics.AnalyticsHelper;
import app.text.SqlTableFactory;
import app.location.list.MenuItemAdapter;
import app.location.list.IxleTraCartCallbacks;
import app.resources.strings.ColorResourceIds;
import app.resources.strings.DrawableResourceIds;
import app.resources.strings.LayoutResourceIds;
import app.resources.strings.PluralResources;
import app.resources.strings.StringResourceIds;
import app.resources.strings.StyleResourceIds;
import app.resources.strings.ViewResourceIds;
import app.rewards.item.CartItem;
import app.rewards.item.MenuOptionGroupItem;
import app.rewards.item.TextItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Item View Holder for a {@link MenuOptionGroup}.
 */
public final class OptionGroupViewHolder extends IxleTraViewHolder {

    @NonNull
    public final View mContentView;
    @NonNull
    public final ImageView mDropdownView;
    @NonNull
    public final TextView mNameView;
    @NonNull
    public final TextView mSubtitleView;

    /**
     * The cart callbacks. bind asks them which options are selected and whether a group has any
     * selected child.
     */
    @NonNull
    public final IxleTraCartCallbacks mSelectionListener;

    /**
     * Not used inside this class. It is exposed through getGroupListener.
     */
    @NonNull
    public final MenuItemAdapter.OptionGroupToggleListener mGroupListener;

    /**
     * Taken from itemView, which the super constructor has already set by the time field
     * initializers run.
     */
    public final Resources mResources = itemView.getResources();
    /**
     * Id of the last bound item. It is set for any CartItem type, including types that neither
     * branch handles.
     */
    public long mItemId;

    public OptionGroupViewHolder(@NonNull final ViewGroup parent,
            @NonNull final IxleTraCartCallbacks selectionListener,
            @NonNull final MenuItemAdapter.OptionGroupToggleListener groupListener) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(LayoutResourceIds.levelup_order_ahead_option_group, parent, false));

        mSelectionListener = selectionListener;
        mGroupListener = groupListener;

        mContentView = AnalyticsHelper.findView(itemView,
                ViewResourceIds.levelup_order_ahead_option_group_content);
        mDropdownView = AnalyticsHelper.findView(itemView,
                ViewResourceIds.levelup_order_ahead_option_group_dropdown);
        mNameView = AnalyticsHelper.findView(itemView, ViewResourceIds.levelup_order_ahead_option_group_name);
        mSubtitleView = AnalyticsHelper.findView(itemView,
                ViewResourceIds.levelup_order_ahead_option_group_subtitle);

        // The whole row is the click target, not only the dropdown arrow.
        itemView.setOnClickListener(new FooterClickListener(this));
    }

    @Override
    public void bind(@NonNull final CartItem item, final int position) {
        mItemId = item.getId();
        if (item instanceof MenuOptionGroupItem) {
            final MenuOptionGroupItem groupItem = (MenuOptionGroupItem) item;
            final MenuOptionGroup group = groupItem.group;

            // Determine what the name text should be.
            List<String> selectedChildren = new ArrayList<>();
            // Collects the names of the group's selected options, in the group's own order, for
            // the title.
            for (MenuOption child : group.getOptions()) {
                if (mSelectionListener.isOptionSelected(child.getId())) {
                    selectedChildren.add(child.getName());
                }
            }
            // The plural form follows the number selected. For example, "Toppings" with "Cheese"
            // and "Onion" selected gets the quantity 2 and the joined text "Cheese, Onion". With
            // none selected it gets 0 and an empty list text.
            mNameView.setText(mResources.getQuantityString(
                    PluralResources.levelup_order_ahead_option_group_title_format,
                    selectedChildren.size(),
                    group.getName(),
                    TextUtils.join(", ", selectedChildren)
            ));

            // Determine what the subtitle text should be.
            final String subtitleText;
            final long min = group.getMinimumChoices();
            // A maximum of 0 or less means no upper limit, shown here as a null max.
            final Long max = group.getMaximumChoices() > 0 ? Long.valueOf(group.getMaximumChoices()) : null;
            final long free = group.getFreeChoices();

            // Subtitle examples. With min 2 and max 2 the "exact" text is used. With min 1 and no
            // max, the "at least" text. With min 0 and no max, the "any" text. With min 0 and max
            // 3, the "at most" text. With min 1 and max 3, the "between" text.
            if ((max != null) && (max == min)) {
                subtitleText = mResources.getString(
                        StringResourceIds.levelup_order_ahead_group_select_exact_format,
                        max);
            } else if ((max == null) && (min != 0)) {
                subtitleText = mResources.getString(
                        StringResourceIds.levelup_order_ahead_group_select_at_least_format,
                        min);
            } else if (max == null) {
                subtitleText = mResources.getString(
                        StringResourceIds.levelup_order_ahead_group_select_any);
            } else if (min == 0) {
                subtitleText = mResources.getString(
                        StringResourceIds.levelup_order_ahead_group_select_at_most_format,
                        max);
            } else if (max != min) {
                subtitleText = mResources.getString(
                        StringResourceIds.levelup_order_ahead_group_select_between_format,
                        min,
                        max);
            } else {
                subtitleText = "";
            }

            // When free choices exist, a suffix is added to the rule text. For example, free 1
            // adds the formatted free suffix after the "between" text.
            mSubtitleView.setText(free > 0
                    ? SqlTableFactory.builder(subtitleText).append(mResources.getString(
                            StringResourceIds.levelup_order_ahead_group_select_free_suffix_format,
                            free
                    )).toString()
                    : subtitleText);
            // Set again on each bind because the TextItem branch hides it.
            mSubtitleView.setVisibility(View.VISIBLE);

            // Setup the dropdown.
            mDropdownView.setImageResource(groupItem.selected
                    ? DrawableResourceIds.levelup_option_group_dropdown_expanded
                    : DrawableResourceIds.levelup_option_group_dropdown_collapsed);
            mDropdownView.setVisibility(View.VISIBLE);

            // Setup the background.
            if (mSelectionListener.hasSelectedChildren(groupItem.getId())) {
                applyDefaultStyle();
            } else {
                mContentView.setBackgroundResource(
                        DrawableResourceIds.levelup_order_ahead_option_group_error_background);
                // The tag stores the same drawable id as the background, so the applied style can
                // be read from the view.
                mContentView.setTag(
                        DrawableResourceIds.levelup_order_ahead_option_group_error_background);

                androidx.core.widget.TextViewCompat.setTextAppearance(
                        mNameView,
                        StyleResourceIds.levelup_order_ahead_menu_item_option_group_name_appearance_error);

                androidx.core.widget.TextViewCompat.setTextAppearance(
                        mSubtitleView,
                        StyleResourceIds
                                .levelup_order_ahead_menu_item_option_group_subtitle_appearance_error);

                // This tint is cleared again in applyDefaultStyle, so a reused holder does not
                // keep the error colour.
                mDropdownView.setColorFilter(ContextCompat.getColor(itemView.getContext(),
                        ColorResourceIds.levelup_order_ahead_option_group_error));
            }
        } else if (item instanceof TextItem) {
            final TextItem textItem = (TextItem) item;

            // A text header shows only its text. The subtitle and arrow are hidden.
            mNameView.setText(textItem.text);
            mSubtitleView.setVisibility(View.GONE);
            mDropdownView.setVisibility(View.GONE);

            applyDefaultStyle();
        }
    }

    /**
     * Restores the normal background, tag, text styles and untinted arrow. This undoes the error
     * style that an earlier bind may have set on the same holder.
     */
    public final void applyDefaultStyle() {
        mContentView.setBackgroundResource(DrawableResourceIds.levelup_section_header_bg);
        mContentView.setTag(DrawableResourceIds.levelup_section_header_bg);

        androidx.core.widget.TextViewCompat.setTextAppearance(
                mNameView,
                StyleResourceIds.levelup_order_ahead_menu_item_option_group_name_appearance);

        androidx.core.widget.TextViewCompat.setTextAppearance(
                mSubtitleView,
                StyleResourceIds.levelup_order_ahead_menu_item_option_group_subtitle_appearance);

        // A filter of 0 clears the arrow's error tint.
        mDropdownView.setColorFilter(0);
    }

    /**
     * Static accessors used by code outside this class, such as the row's click listener.
     */
    public static long getItemId(@NonNull final OptionGroupViewHolder holder) {
        return holder.mItemId;
    }

    public static MenuItemAdapter.OptionGroupToggleListener getGroupListener(
            @NonNull final OptionGroupViewHolder holder) {
        return holder.mGroupListener;
    }

}
