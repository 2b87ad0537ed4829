package app.location.list;

import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.meldelia.levelup.core.model.ixletra.MenuItem;
import com.meldelia.levelup.core.model.ixletra.MenuOption;
import com.meldelia.levelup.core.model.ixletra.MenuOptionGroup;
import com.meldelia.levelup.core.model.ixletra.IxleTraCartItem;

import app.location.list.item.FdaCalorieNoticeViewHolder;
import app.location.list.item.ItemDetailQuantityViewHolder;
import app.location.list.item.MoreItemViewHolder;
import app.location.list.item.OptionGroupViewHolder;
import app.location.list.item.OptionMultipleViewHolder;
import app.location.list.item.OptionQuantityViewHolder;
import app.location.list.item.IxleTraMenuItemViewHolder;
import app.location.list.item.IxleTraViewHolder;
import app.location.list.item.SingleOptionViewHolder;
import app.location.list.item.SpecialInstructionsViewHolder;

import app.rewards.item.CartItem;
import app.rewards.item.GenericItem;
import app.rewards.item.LabelItem;
import app.rewards.item.MenuOptionGroupItem;
import app.rewards.item.MenuOptionItem;
import app.rewards.item.MenuOptionsItem;
import app.rewards.item.NoteItem;
import app.rewards.item.QuantityItem;
import app.rewards.item.TextItem;

import app.resources.strings.BoolRes;
import app.resources.strings.StringResourceIds;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Adapter for the rows of the Menu Item detail screen.
 */
public class MenuItemAdapter extends RecyclerView.Adapter {
    private static final int TYPE_MENU_ITEM = 0;
    private static final int TYPE_OPTION_GROUP = 1;
    private static final int TYPE_OPTION_MULTIPLE = 2;
    private static final int TYPE_OPTION_QUANTITY = 3;
    private static final int TYPE_OPTION_SINGLE = 4;
    private static final int TYPE_SPECIAL_INSTRUCTIONS = 5;
    private static final int TYPE_ITEM_DETAIL_QUANTITY = 6;
    private static final int TYPE_MORE_ITEMS = 7;
    private static final int TYPE_FDA_CALORIE_NOTICE = 8;

    /**
     * Number of options shown for an expanded group while the options are limited.
     */
    private static final int LIMITED_OPTIONS_COUNT = 6;

    /**
     * Flag to determine whether this adapter should show all options or the "limited" subset.
     */
    public boolean limitedOptions;

    /**
     * Parent cart item.
     */
    public IxleTraCartItem cartItem;

    /**
     * The menu item object.
     */
    public final MenuItem item;

    /**
     * Callback for modifying the Menu Item.
     */
    public final IxleTraCartCallbacks callbacks;

    /**
     * Rows in display order: menu item label, option groups (sub-groups follow their parent),
     * optional instruction header and note, quantity header and quantity, optional calorie notice.
     * Option rows sit right after the group they belong to.
     */
    public final List<CartItem> rows;

    /**
     * This single map is passed to every SingleOptionViewHolder, so they all share it.
     */
    public final Map<Long, SingleOptionViewHolder> expandedGroups;

    /**
     * Null when no group is open. At most one group is open at a time. toggleOptionGroup closes
     * the old group before it opens another.
     */
    public Long expandedGroupId;

    public final String quantityHeader;
    public final String instructionsHeader;

    public final String fdaCalorieNotice;
    public final boolean showCalories;

    /**
     * Construct an IxleTraCartItemAdapter.
     *
     * @param context        context to use for string resources
     * @param ixleTraItem the MenuItem associated with this adapter
     * @param cartItem       the current IxleTraCartItem data
     * @param expandOptions  a menu opiton group in the cart to expand (or collapse)
     * @param limitOptions   flag for whether to show all options or limit the amount shown
     * @param callbacks      a callback object for performing tasks on the Menu Item
     */
    public MenuItemAdapter(final Context context,
                           @NonNull final MenuItem ixleTraItem,
                           @Nullable final IxleTraCartItem cartItem,
                           @Nullable final Long expandOptions,
                           final boolean limitOptions,
                           @NonNull final IxleTraCartCallbacks callbacks, final String notes) {

        // bindMenuItem runs last because it reads the headers, callbacks, showCalories and
        // expandedGroupId set here.
        this.rows = new LinkedList<>();
        this.expandedGroups = new androidx.collection.ArrayMap<>();
        this.cartItem = cartItem;
        this.showCalories = context.getResources().getBoolean(BoolRes.levelup_enable_item_and_all_selected_options_calories);
        this.fdaCalorieNotice = context.getString(StringResourceIds.levelup_fda_calorie_notice);
        this.expandedGroupId = expandOptions;
        this.limitedOptions = limitOptions;
        this.callbacks = callbacks;
        this.item = ixleTraItem;

        final Resources res = context.getResources();
        this.quantityHeader = res.getString(StringResourceIds.levelup_order_ahead_quantity_header);
        this.instructionsHeader = res.getString(StringResourceIds.levelup_order_ahead_special_instructions_header);

        bindMenuItem(ixleTraItem, notes);
    }

    /**
     * Called to configure the adapter for full-expansion of all options (remove the 6-option limit).
     *
     * @param itemCount the position of the row that holds the remaining options
     */
    public void expandMoreOptions(final int itemCount) {
        // The limit is lifted before the type check, so it stays off even if the row is not a
        // MenuOptionsItem.
        limitedOptions = false;
        final CartItem moreItem = rows.get(itemCount);

        if (!(moreItem instanceof MenuOptionsItem)) {
            return;
        }

        final MenuOptionsItem options = (MenuOptionsItem) moreItem;

        final List<CartItem> newRows = new ArrayList<>();

        for (final MenuOption option : options.options) {
            // Passes options.quantity in the place where expandOptionGroup passes the row type.
            newRows.add(new MenuOptionItem(options.quantity, option, options.id));
        }

        // The "more" row is replaced in place. For example, a "more" row at 10 holding 4 options
        // turns into option rows at 10 to 13.
        rows.remove(itemCount);
        notifyItemRangeRemoved(itemCount, 1);

        rows.addAll(itemCount, newRows);
        final int added = options.options.size();
        notifyItemRangeInserted(itemCount, added);
    }

    /**
     * Find an option group in rows with a given ID.
     *
     * @param groupId the option group ID
     * @return appropriate MenuOptionGroupItem object
     * @throws IllegalArgumentException if no object was found
     */
    @NonNull
    public final MenuOptionGroupItem findOptionGroup(final long groupId) {
        // Linear scan that returns the first match. Header TextItems share TYPE_OPTION_GROUP but
        // are not MenuOptionGroupItems, so they never match.
        for (final CartItem item : rows) {
            if (item instanceof MenuOptionGroupItem && item.getId() == groupId) {
                return (MenuOptionGroupItem) item;
            }
        }
        // toggleOptionGroup and expandOptionGroup depend on this, so expandedGroupId must name a
        // group that is present in rows.
        throw new IllegalArgumentException("No option group for ID: " + groupId);
    }

    /**
     * Create a list of all {@link MenuOptionGroup} objects for the item.
     *
     * @return a list of all {@link MenuOptionGroup} objects
     */
    @NonNull
    public List<MenuOptionGroup> getOptionGroups() {
        final List<MenuOptionGroup> groups = new ArrayList<>();
        for (final CartItem item : rows) {
            if (item instanceof MenuOptionGroupItem) {
                groups.add(((MenuOptionGroupItem) item).group);
            }
        }

        return groups;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(final int position) {
        return rows.get(position).type;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        ((IxleTraViewHolder) viewHolder).bind(rows.get(position), position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, final int viewType) {
        // Every view type gives an IxleTraViewHolder, which is why the cast in onBindViewHolder
        // holds. The TYPE_ constants must match the type stored on each row.
        final IxleTraViewHolder holder;;

        switch (viewType) {
            case TYPE_MENU_ITEM: {
                holder = new IxleTraMenuItemViewHolder(viewGroup);
                break;
            }
            case TYPE_OPTION_GROUP: {
                // Header TextItems also use TYPE_OPTION_GROUP, so they are drawn by
                // OptionGroupViewHolder too.
                holder = new OptionGroupViewHolder(viewGroup, callbacks, this::toggleOptionGroup);
                break;
            }
            case TYPE_OPTION_MULTIPLE: {
                holder = new OptionMultipleViewHolder(viewGroup, callbacks);
                break;
            }
            case TYPE_OPTION_QUANTITY: {
                holder = new OptionQuantityViewHolder(viewGroup, callbacks);
                break;
            }
            case TYPE_OPTION_SINGLE: {
                holder = new SingleOptionViewHolder(viewGroup, callbacks, expandedGroups);
                break;
            }
            case TYPE_SPECIAL_INSTRUCTIONS: {
                holder = new SpecialInstructionsViewHolder(viewGroup, callbacks);
                break;
            }
            case TYPE_ITEM_DETAIL_QUANTITY: {
                holder = new ItemDetailQuantityViewHolder(viewGroup, callbacks);
                break;
            }
            case TYPE_MORE_ITEMS: {
                holder = new MoreItemViewHolder(viewGroup, this::expandMoreOptions);
                break;
            }
            case TYPE_FDA_CALORIE_NOTICE: {
                holder = new FdaCalorieNoticeViewHolder(viewGroup);
                break;
            }
            default:
                throw new IllegalStateException("Invalid ViewType: " + viewType);
        }

        return holder;
    }

    /**
     * Called to toggle the options contained within a Option Group.
     *
     * @param optionGroupId the option group ID
     */
    public void toggleOptionGroup(final long optionGroupId) {
        if (expandedGroupId != null) {
            // delete rows from previously expanded group
            final long previousExpandedGroup = expandedGroupId;
            // Closing a group brings back the six-option limit for whichever group opens next.
            limitedOptions = true;

            final MenuOptionGroupItem previousOption = findOptionGroup(previousExpandedGroup);
            previousOption.setSelected(false);
            final int position = rows.indexOf(previousOption);
            int position2 = position + 1;
            // This loop cannot run past the end, because the quantity rows always follow every
            // option group.
            while (rows.get(position2) instanceof MenuOptionItem
                    || rows.get(position2) instanceof MenuOptionsItem) {
                position2++;
            }
            rows.subList(position + 1, position2).clear();
            notifyItemChanged(position);
            // Count of removed option rows. For example, a group at 3 with rows 4 to 9 gives
            // position2 = 10 and removes 6 rows.
            notifyItemRangeRemoved(position + 1, position2 - 1 - position);
        }

        // collapse the selected Option Group item if the same one was selected, otherwise expand it
        if (expandedGroupId != null && expandedGroupId == optionGroupId) {
            // Tapping the open group again only closes it.
            expandedGroupId = null;
        } else {
            // Runs after the old rows are removed, so the index lookup sees the shortened list.
            expandOptionGroup(optionGroupId);
            expandedGroupId = optionGroupId;
        }
    }

    /**
     * Add an option group as a CartItem to rows.  Then find out if any of the Options inside
     * have been chosen.  If so, inject their OptionGroups into the rows.
     *
     * @param group the option group to inject
     */
    public void addOptionGroup(final MenuOptionGroup group) {
        // Recursive. Sub-groups of options already selected (per callbacks) go right after their
        // parent, depth first. Options selected later do not add groups until rows are rebuilt.
        final MenuOptionGroupItem item = new MenuOptionGroupItem(TYPE_OPTION_GROUP, group, null);
        rows.add(item);

        // search for any visible sub-options
        for (final MenuOption option : item.group.getOptions()) {
            // check for any selected sub-option groups
            if (callbacks.isOptionSelected(option.getId())) {
                final List<MenuOptionGroup> subGroups = option.getOptionGroups();
                if (subGroups != null) {
                    for (int i = 0; i < subGroups.size(); ++i) {
                        addOptionGroup(subGroups.get(i));
                    }
                }
            }
        }
    }

    /**
     * Called to expand the options contained within a Option Group.
     *
     * @param optionGroupId the option group ID
     */
    public void expandOptionGroup(final long optionGroupId) {
        final MenuOptionGroupItem previousOption = findOptionGroup(optionGroupId);
        previousOption.selected = true;
        final int position = rows.indexOf(previousOption);


        // Option rows start directly under the group row.
        final int parent = position + 1;
        final long groupId = previousOption.group.getId();

        final List<MenuOption> optionGroupOptions = previousOption.group.getOptions();
        int maxShownOptions = optionGroupOptions.size();

        if (this.limitedOptions) {
            maxShownOptions = LIMITED_OPTIONS_COUNT;
        }

        // For example, 10 options while limited shows 6 option rows plus one "more" row holding
        // options 6 to 9. With no limit, all 10 show and no "more" row is added.
        final int actualShownOptions = Math.min(maxShownOptions, optionGroupOptions.size());

        final int optionType;

        // Select-one groups use single-choice rows. Otherwise the first option decides, and an
        // empty group falls back to multiple-choice rows.
        if (previousOption.group.isSelectOne()) {
            optionType = TYPE_OPTION_SINGLE;
        } else {
            // the first option decides whether the options are shown with a quantity
            final MenuOption firstOption = optionGroupOptions.isEmpty() ? null : optionGroupOptions.get(0);
            if (firstOption != null && firstOption.getMaximumQuantity() > 1) {
                optionType = TYPE_OPTION_QUANTITY;
            } else {
                optionType = TYPE_OPTION_MULTIPLE;
            }
        }

        for (int i = 0; i < actualShownOptions; ++i) {
            final MenuOption option = optionGroupOptions.get(i);
            final int insertAt = parent + i;

            final MenuOptionItem item = new MenuOptionItem(optionType, option, groupId);
            // Appends when the index is at or past the end, which happens when the group row is
            // the last row.
            if (insertAt >= rows.size()) {
                rows.add(item);
            } else {
                rows.add(insertAt, item);
            }
        }

        // if we're limiting the options users see, add a button to show the rest
        final boolean hasExtraItems = optionGroupOptions.size() > actualShownOptions;

        // add button to expand options
        if (hasExtraItems) {
            // Placed after the sixth option. This is only reached while limited, when exactly six
            // option rows were added.
            final int insertAt = parent + LIMITED_OPTIONS_COUNT;
            final MenuOptionsItem item = new MenuOptionsItem(TYPE_MORE_ITEMS, optionGroupOptions.subList(LIMITED_OPTIONS_COUNT, optionGroupOptions.size()), groupId, optionType);

            if (insertAt >= rows.size()) {
                rows.add(item);
            } else {
                rows.add(insertAt, item);
            }
        }

        // All items that were added to the list
        int atomicCount = actualShownOptions;

        if (hasExtraItems) {
            atomicCount += 1;
        }

        // The group row changes too, since it was marked selected.
        notifyItemChanged(position);
        notifyItemRangeInserted(parent, atomicCount);
    }

    /**
     * Rebuilds all rows for the given menu item.
     *
     * @param ixleTraItem the menu item to use for finding all the data
     * @param notes          text shown in the menu item row
     */
    public void bindMenuItem(@NonNull final MenuItem ixleTraItem,
                             final String notes) {
        // remove all helpers for menu item
        rows.clear();

        // load up the menu item
        rows.add(new LabelItem(TYPE_MENU_ITEM, notes, ixleTraItem.getDescription(), ixleTraItem.getImageUrl()));

        // search through the menu item and inflate all the option groups with options to select from
        for (final MenuOptionGroup group : ixleTraItem.getOptionGroups()) {
            addOptionGroup(group);
        }

        // if we allow special instructions
        if (ixleTraItem.allowsSpecialInstructions()) {
            rows.add(new TextItem(TYPE_OPTION_GROUP, instructionsHeader));
            // cartItem is read here and for the quantity row below.
            rows.add(new NoteItem(TYPE_SPECIAL_INSTRUCTIONS, cartItem.getSpecialInstructions(), ixleTraItem.getSpecialInstructionsCharacterLimit()));
        }

        // quantity
        rows.add(new TextItem(TYPE_OPTION_GROUP, quantityHeader));
        rows.add(new QuantityItem(TYPE_ITEM_DETAIL_QUANTITY, cartItem.getQuantity()));

        if (showCalories) {
            rows.add(new GenericItem(TYPE_FDA_CALORIE_NOTICE, fdaCalorieNotice));
        }

        if (expandedGroupId != null) {
            // Opens the remembered group again, so the rebuilt rows agree with expandedGroupId.
            expandOptionGroup(expandedGroupId);
        }

        notifyDataSetChanged();
    }

    /**
     * Callback listener for toggling a Menu Option Group's options on or off.
     */
    public interface OptionGroupToggleListener {
        /**
         * Called when an option group toggle is clicked.
         *
         * @param optionGroupId option group ID to toggle
         */
        void onOptionGroupToggle(final long optionGroupId);
    }

    /**
     * Callback for expanding a row.
     */
    public interface RowExpandListener {
        /**
         * Called when an item should be expanded.
         *
         * @param itemCount the position of the item to expand
         */
        void onRowExpand(final int itemCount);
    }

}
