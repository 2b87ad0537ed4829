package com.meldelia.levelup.ui.fragment.ixletra;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.ixletra.MenuItem;
import com.meldelia.levelup.core.model.ixletra.MenuOption;
import com.meldelia.levelup.core.model.ixletra.MenuOptionGroup;
import com.meldelia.levelup.core.model.ixletra.IxleTraCartItem;

import common.util.AnalyticsHelper;
import app.rewards.item.CartItem;
import app.rewards.item.MenuOptionGroupItem;
import app.resources.strings.BoolRes;
import app.resources.strings.ColorRes;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.location.list.MenuItemAdapter;
import app.location.list.IxleTraCartCallbacks;
import app.ixletra.ui.OptionSelectionState;
import app.util.CartItemDescriber;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Displays the details for a menu item and their sub-options, and allows the user to select options
 * to purchase.
 */
public abstract class AbstractIxleTraMenuItemDetailFragment extends Fragment implements
        IxleTraCartCallbacks {

    public static final String ARG_CART_ITEM = AnalyticsHelper.argumentKey(
            AbstractIxleTraMenuItemDetailFragment.class, "cartItem");

    public static final String ARG_MENU_ITEM = AnalyticsHelper.argumentKey(
            AbstractIxleTraMenuItemDetailFragment.class, "menuItem");

    /**
     * Stores the adapter's inLimitedOptionsView flag, which is passed back to
     * createRestoredAdapter as isInLimitedView.
     */
    public static final String STATE_MORE_BUTTON_EXPANDED = AnalyticsHelper.stateKey(
            AbstractIxleTraMenuItemDetailFragment.class, "isMoreButtonInExpandedGroup");

    public static final String STATE_ERROR_OPTION_GROUP_ID = AnalyticsHelper.stateKey(
            AbstractIxleTraMenuItemDetailFragment.class, "errorOptionGroupId");

    public static final String STATE_EXPANDED_OPTION_GROUP_ID = AnalyticsHelper.stateKey(
            AbstractIxleTraMenuItemDetailFragment.class, "expandedOptionGroupId");

    public static final String STATE_CART_ITEM = AnalyticsHelper.stateKey(
            AbstractIxleTraMenuItemDetailFragment.class, "cartItem");

    /**
     * IDs of option groups whose options all cost zero, filled by collectFreeGroup in onCreate.
     */
    public final Set<Long> freeOptionGroupIds = new HashSet<>();

    /**
     * Option IDs reported by getOptionIdIfInvalid, rebuilt on every validateOptionGroups call.
     */
    @NonNull
    public final List<Long> errorGroupIds = new ArrayList<>();

    /**
     * The error group ID waiting to be shown, or {@code null}.
     */
    @Nullable
    public Long pendingErrorGroupId;

    /**
     * The menu item.
     */
    public MenuItem menuItem;

    /**
     * The current cart item in-progress.
     */
    public IxleTraCartItem cartItem;

    /**
     * View ID: Button to add an order to the cart.
     */
    public Button addToCartButton;

    /**
     * View ID: Button to update an order in the cart.
     */
    public Button updateButton;

    /**
     * The snackbar to show for errors. This will be {@code null} if none is shown.
     */
    @Nullable
    public Snackbar errorSnackbar;

    /**
     * The current selections.
     */
    public OptionSelectionState selections;

    /**
     * The adapter shown in the list.
     */
    public MenuItemAdapter adapter;

    /**
     * View ID: Recycler view to show menu options.
     */
    public RecyclerView recyclerView;

    /**
     * Construct the arguments for this fragment.
     *
     * @param args the arguments bundle to populate.
     * @param menuItem the item being ordered.
     * @param cartItem the cart item already associated to this menu item.
     */
    public void putArguments(@NonNull final Bundle args, @NonNull final MenuItem menuItem,
            @Nullable final IxleTraCartItem cartItem) {
        super.setArguments(args);

        args.putParcelable(ARG_MENU_ITEM, menuItem);
        args.putParcelable(ARG_CART_ITEM, cartItem);
    }

    @Override
    public boolean hasSelectedChildren(final long parentOptionId) {
        // Reflects the result of the last validateOptionGroups call, not the current selections.
        return !errorGroupIds.contains(parentOptionId);
    }

    @Override
    public boolean isOptionEnabled(final long optionId) {
        return freeOptionGroupIds.contains(optionId);
    }

    @Override
    public boolean isOptionSelected(final long optionId) {
        return cartItem.getOptionIdsToQuantities().containsKey(optionId);
    }

    @Override
    public int getOptionQuantity(final long optionId) {
        final Integer quantity = cartItem.getOptionIdsToQuantities().get(optionId);
        // An option missing from the cart item counts as quantity 0.
        return quantity == null ? 0 : quantity;
    }

    @Override
    public void setParentOption(final long parentOptionId, final long optionId) {
        final Integer quantity = cartItem.getOptionIdsToQuantities().get(optionId);
        // Toggles the option: if it is absent from the cart item it gets quantity 1, and if
        // present it gets 0.
        setOptionQuantity(optionId, (quantity == null) ? 1 : 0);
    }

    @Override
    public void setOptionQuantity(final long optionId, final int quantity) {
        // The order matters: selections are updated first, the cart item is rebuilt from
        // selections.quantities, then the adapter and button labels are refreshed from that new
        // cart item.
        selections.setQuantity(optionId, quantity);
        cartItem = IxleTraCartItem.withSelections(menuItem, cartItem.getId(),
                selections.quantities, cartItem.getQuantity(), cartItem.getSpecialInstructions());
        updateCartItem();
        updateButtonText();
        // Validation runs before the loop below, so onGroupError sees errorGroupIds for the new
        // selection. Only the first nested group containing optionId is reported; if no group
        // contains it, no error handling and no adapter refresh take place.
        validateOptionGroups();
        for (final MenuOptionGroup group : menuItem.getNestedOptionGroups()) {
            for (final MenuOption s : group.getOptions()) {
                if (s.getId() == optionId) {
                    onGroupError(group.getId());
                    return;
                }
            }
        }
    }

    @Override
    public void setSpecialInstructions(@NonNull final String instructions) {
        // Changing instructions does not refresh the adapter or the button labels.
        cartItem = IxleTraCartItem.withSelections(menuItem, cartItem.getId(),
                cartItem.getOptionIdsToQuantities(), cartItem.getQuantity(), instructions);
    }

    @Override
    public void setSelectionLimit(final int limit) {
        // The limit is stored as the cart item's quantity.
        cartItem = IxleTraCartItem.withSelections(menuItem, cartItem.getId(),
                cartItem.getOptionIdsToQuantities(), limit,
                cartItem.getSpecialInstructions());
        updateCartItem();
        updateButtonText();
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        requireActivity().setTitle(menuItem.getName());
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();

        menuItem = args.getParcelable(ARG_MENU_ITEM);
        selections = new OptionSelectionState(menuItem);

        // Rebuilt on every creation, including restore, because freeOptionGroupIds is not saved.
        for (final MenuOptionGroup optionGroup : menuItem.getNestedOptionGroups()) {
            collectFreeGroup(optionGroup);
        }

        if (null == savedInstanceState) {
            cartItem = args.getParcelable(ARG_CART_ITEM);
            if (null == cartItem) {
                // A new item has a null ID, quantity 1, no special instructions and the freshly
                // built selections.
                cartItem = IxleTraCartItem.withSelections(menuItem, null,
                        selections.quantities, 1, null);
            }
        } else {
            cartItem = savedInstanceState.getParcelable(STATE_CART_ITEM);
        }

        // Re-seeds selections from the cart item so the two maps agree. Clearing first removes any
        // entries that were present when selections was constructed.
        selections.quantities.clear();
        selections.quantities.putAll(cartItem.getOptionIdsToQuantities());
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.levelup_fragment_order_ahead_menu_item_detail, container,
                false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views are gone after this point; updateButtonText null-checks the buttons because
        // selection changes can still call it.
        addToCartButton = null;
        errorSnackbar = null;
        recyclerView = null;
        updateButton = null;
    }

    @Override
    public void onPause() {
        // Unlike dismissErrorSnackbar, this keeps errorSnackbar and pendingErrorGroupId, so
        // onResume can show the pending error again.
        if (errorSnackbar != null) {
            errorSnackbar.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Revalidates first. A pending error whose groups now all pass is not shown again.
        if (pendingErrorGroupId != null && !validateOptionGroups()) {
            onGroupError(pendingErrorGroupId);
        }
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        outState.putParcelable(STATE_CART_ITEM, cartItem);
        // Optional values are only written when present; on restore their absence is detected with
        // containsKey.
        if (pendingErrorGroupId != null) {
            outState.putLong(STATE_ERROR_OPTION_GROUP_ID, pendingErrorGroupId);
        }

        // Requires that onViewCreated has already created the adapter.
        final Long expandedGroupId = adapter.expandedGroupId;
        if (expandedGroupId != null) {
            outState.putLong(STATE_EXPANDED_OPTION_GROUP_ID, expandedGroupId);
        }

        outState.putBoolean(STATE_MORE_BUTTON_EXPANDED, adapter.limitedOptions);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        recyclerView = (RecyclerView) AnalyticsHelper.requireView(view,
                IdRes.levelup_fragment_order_ahead_menu_item_detail_recycler);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        final String cartItemDescription = describeCartItem();

        for (final RecyclerView.ItemDecoration decoration : createItemDecorations(layoutManager)) {
            recyclerView.addItemDecoration(decoration);
        }

        // On first creation the first group is expanded and the limited view is on. On restore,
        // both come from saved state.
        if (null == savedInstanceState) {
            adapter = createAdapter(cartItemDescription);
        } else {
            // The restored pending error is shown in onResume once validation confirms it.
            pendingErrorGroupId = savedInstanceState.containsKey(STATE_ERROR_OPTION_GROUP_ID)
                    ? savedInstanceState.getLong(STATE_ERROR_OPTION_GROUP_ID) : null;
            final Long expandedGroupId = savedInstanceState
                    .containsKey(STATE_EXPANDED_OPTION_GROUP_ID)
                    ? savedInstanceState.getLong(STATE_EXPANDED_OPTION_GROUP_ID) : null;
            final boolean isMoreButtonExpanded = savedInstanceState
                    .getBoolean(STATE_MORE_BUTTON_EXPANDED);

            adapter = createRestoredAdapter(expandedGroupId, isMoreButtonExpanded,
                    cartItemDescription);
        }

        recyclerView.setAdapter(adapter);

        addToCartButton = (Button) AnalyticsHelper.requireView(view,
                IdRes.levelup_order_ahead_menu_item_detail_add_to_cart);
        addToCartButton.setOnClickListener(v -> {
            // Add shows the first error on failure, while update silently does nothing when
            // validation fails.
            if (validateOptionGroups()) {
                onAddToCart(cartItem);
            } else {
                showFirstError();
            }
        });

        updateButton = (Button) AnalyticsHelper.requireView(view,
                IdRes.levelup_order_ahead_menu_item_detail_update);
        updateButton.setOnClickListener(v -> {
            if (validateOptionGroups()) {
                onUpdateCart(cartItem);
            }
        });

        updateButtonText();

        AnalyticsHelper.requireView(view, IdRes.levelup_order_ahead_menu_item_detail_remove)
                .setOnClickListener(v -> onRemoveFromCart(cartItem));

        final LinearLayout buttonContainer = (LinearLayout) AnalyticsHelper.requireView(view,
                IdRes.levelup_order_ahead_menu_item_detail_edit_container);

        // A cart item with an ID is already in the cart, so the update/remove container replaces
        // the add button.
        if (cartItem.hasId()) {
            addToCartButton.setVisibility(View.GONE);
            buttonContainer.setVisibility(View.VISIBLE);
        } else {
            addToCartButton.setVisibility(View.VISIBLE);
            buttonContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Whether the footer buttons show the current total. This is true if zero-dollar totals are
     * shown or the cart item amount is greater than 0. Subclasses may override it.
     *
     * @return whether the total is shown in the footer buttons.
     */
    public boolean shouldShowTotal() {
        // With zero-dollar totals hidden, a zero amount shows the plain label and a positive
        // amount shows the total.
        return getResources().getBoolean(BoolRes.levelup_is_zero_dollar_total_shown) ||
                cartItem.getAmount().getAmount() > 0;
    }

    /**
     * Updates the labels of the "Add to cart" and update buttons, including the total when
     * {@link #shouldShowTotal()} is true.
     */
    public void updateButtonText() {
        final String addText;
        final String updateText;
        if (shouldShowTotal()) {
            addText = AnalyticsHelper.formatMoney(requireContext(), StringResourceIds
                    .levelup_order_ahead_menu_item_detail_footer_button_add_format,
                    new MonetaryValue[] {cartItem.getAmount()});
            updateText = AnalyticsHelper.formatMoney(requireContext(), StringResourceIds
                    .levelup_order_ahead_menu_item_detail_footer_button_update_format,
                    new MonetaryValue[] {cartItem.getAmount()});
        } else {
            addText = getString(StringResourceIds
                    .levelup_order_ahead_menu_item_detail_footer_button_add);
            updateText = getString(StringResourceIds
                    .levelup_order_ahead_menu_item_detail_footer_button_update);
        }
        // The buttons are null after onDestroyView.
        if (addToCartButton != null) {
            addToCartButton.setText(addText);
        }
        if (updateButton != null) {
            updateButton.setText(updateText);
        }
    }

    /**
     * Describes the current cart item.
     *
     * @return the description.
     */
    public final String describeCartItem() {
        // Uses selections.quantities, which onCreate and setOptionQuantity keep equal to the cart
        // item's option map.
        final CartItemDescriber.Builder builder =
                CartItemDescriber.describe(requireContext(), menuItem);
        builder.quantities = selections.quantities;
        builder.quantity = cartItem.getQuantity();
        return builder.build();
    }

    /**
     * Validate all option groups. This will update {@link #errorGroupIds errorGroupIds} and return
     * {@code true} if all option groups validate. It will return {@code false} if not.
     *
     * @return if all groups are valid.
     */
    public boolean validateOptionGroups() {
        errorGroupIds.clear();
        // Walks the adapter's option groups, not menuItem's. The order of errorGroupIds follows
        // the adapter order, and showFirstError uses the first entry.
        for (final MenuOptionGroup optionGroup : adapter.getOptionGroups()) {
            final Long errorId = optionGroup.getOptionIdIfInvalid(cartItem.getOptionIdsToQuantities());
            if (errorId != null) {
                errorGroupIds.add(errorId);
            }
        }
        return errorGroupIds.isEmpty();
    }

    /**
     * Create an adapter for this fragment, with the first option group expanded.
     *
     * @param defaultDescription the default description for this item.
     * @return a new adapter. This cannot be {@code null}.
     */
    @NonNull
    public MenuItemAdapter createAdapter(@NonNull final String defaultDescription) {
        final FragmentActivity activity = requireActivity();

        final Long firstOptionId;
        // A null ID means no group starts expanded; a null first entry is treated the same way.
        if (menuItem.getOptionGroups().isEmpty()) {
            firstOptionId = null;
        } else {
            final MenuOptionGroup firstOption = menuItem.getOptionGroups().get(0);

            if (null == firstOption) {
                firstOptionId = null;
            } else {
                firstOptionId = firstOption.getId();
            }
        }
        return new MenuItemAdapter(activity, menuItem, cartItem, firstOptionId, true, this,
                defaultDescription);
    }

    /**
     * Create an adapter for this fragment from a saved state.
     *
     * @param expandedOptionId the optional expanded option.
     * @param isInLimitedView if display is in limited view.
     * @param defaultDescription the default description for this item.
     * @return a new adapter. This cannot be {@code null}.
     */
    @NonNull
    public MenuItemAdapter createRestoredAdapter(@Nullable final Long expandedOptionId,
            final boolean isInLimitedView, @NonNull final String defaultDescription) {
        return new MenuItemAdapter(requireActivity(), menuItem, cartItem, expandedOptionId, isInLimitedView, this, defaultDescription);
    }

    /**
     * Returns item decorations to apply to this fragment's recycler view.
     *
     * @param layoutManager used for creating item decorations.
     * @return one or more decorations.
     */
    @NonNull
    public List<RecyclerView.ItemDecoration> createItemDecorations(@NonNull
            final LinearLayoutManager layoutManager) {
        final List<RecyclerView.ItemDecoration> list = new ArrayList<>();

        final DividerItemDecoration listSpacingDecoration =
                new DividerItemDecoration(requireActivity(), layoutManager.getOrientation());
        list.add(listSpacingDecoration);

        return list;
    }

    @NonNull
    @Override
    public List<Long> getSubOptionIds(final long parentOptionId) {
        final List<Long> subOptionIds = new ArrayList<>();
        MenuOptionGroup groupForId = null;
        // find the corresponding parentOptionId in our list of option groups
        for (final MenuOptionGroup group : menuItem.getNestedOptionGroups()) {
            // The first group with a matching ID wins. An unknown ID gives an empty list.
            if (group.getId() == parentOptionId) {
                groupForId = group;
                break;
            }
        }
        // enumerate its current selections
        if (groupForId != null) {
            for (final MenuOption option : groupForId.getOptions()) {
                if (selections.isSelected(option.getId())) {
                    subOptionIds.add(option.getId());
                }
            }
        }
        return subOptionIds;
    }

    /**
     * Collects {@link MenuOptionGroup option groups} in no-charge selection mode.
     *
     * @param group the group for which to consider.
     * @see #freeOptionGroupIds
     */
    public void collectFreeGroup(@NonNull final MenuOptionGroup group) {
        boolean hasNonNullCharge = false;
        for (final MenuOption option : group.getOptions()) {
            // Any nonzero price, negative included, marks the group as charged. A group with no
            // options counts as free.
            if (option.getPriceAmount().getAmount() != 0L) {
                hasNonNullCharge = true;
            }
        }
        if (!hasNonNullCharge) {
            freeOptionGroupIds.add(group.getId());
        }
    }

    /**
     * Handles validation errors.
     *
     * @param optionGroupId the invalid option group ID.
     */
    public void onGroupError(final long optionGroupId) {
        // With no errors the snackbar is dismissed. With a snackbar already present it is updated.
        // Otherwise the ID is only remembered as pending until onResume.
        if (errorGroupIds.isEmpty()) {
            dismissErrorSnackbar();
        } else if (errorSnackbar != null) {
            showErrorSnackbar(optionGroupId);
        } else {
            pendingErrorGroupId = optionGroupId;
        }

        // Refreshes the adapter in every branch, so row error state follows errorGroupIds.
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the error snackbar for the given ID.
     * <p>
     * Note that this requires an active fragment.
     *
     * @param optionGroupId the option group ID to show.
     */
    public void showErrorSnackbar(final long optionGroupId) {
        // The snackbar is built once and reused; later calls only replace its tag. getView() must
        // be non-null here.
        if (errorSnackbar == null) {
            pendingErrorGroupId = optionGroupId;

            errorSnackbar = Snackbar.make(getView(), AnalyticsHelper.toCharSequence(
                    requireActivity().
                            getString(StringResourceIds.
                                    levelup_order_ahead_snackbar_error_text)),
                    BaseTransientBottomBar.LENGTH_INDEFINITE);

            final BaseTransientBottomBar snackbar = errorSnackbar;

            final @ColorInt int color = ContextCompat.getColor(requireActivity(),
                    ColorRes.levelup_error_header_text_color);

            ((SnackbarContentLayout) ((ViewGroup) snackbar.getView())
                    .getChildAt(0)).getActionView()
                    .setTextColor(color);

            // The action is registered with a no-op listener so its button is shown; the click
            // handling is set on the action view next.
            errorSnackbar.setAction(StringResourceIds.levelup_order_ahead_snackbar_error_action_text, v -> { });

            // The action scrolls to the option group whose ID is stored in the snackbar's tag.
            errorSnackbar.getView().findViewById(IdRes.snackbar_action).setOnClickListener(v -> {
                if (adapter != null) {
                    // The tag is read at click time, so a reused snackbar scrolls to the group set
                    // most recently by showErrorSnackbar.
                    final long groupId = (Long) errorSnackbar.getView().getTag();
                    final MenuItemAdapter menuAdapter = adapter;
                    for (int i = 0; i < menuAdapter.rows.size(); i++) {
                        final CartItem item = menuAdapter.rows.get(i);
                        if (item.getId() == groupId && item instanceof MenuOptionGroupItem) {
                            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                            return;
                        }
                    }
                    // Throws if the tagged group is not among the adapter's current items.
                    throw new IllegalArgumentException("Unknown option group ID: " + groupId);
                }
            });
        }

        // The tag is updated on every call, for both a new and a reused snackbar.
        errorSnackbar.getView().setTag(optionGroupId);
        errorSnackbar.show();
    }

    /**
     * Shows the error snackbar for the first invalid option group.
     */
    public void showFirstError() {
        // Relies on errorGroupIds from the most recent validateOptionGroups call.
        if (!errorGroupIds.isEmpty()) {
            showErrorSnackbar(errorGroupIds.get(0));
        } else {
            dismissErrorSnackbar();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Dismiss any error snackbar currently being shown.
     */
    public void dismissErrorSnackbar() {
        if (errorSnackbar != null) {
            errorSnackbar.dismiss();
            errorSnackbar = null;
            // Clearing the pending ID keeps onResume from reshowing a dismissed error.
            pendingErrorGroupId = null;
        }
    }

    /**
     * This will be called when the user attempts to add one or more items to the cart.
     *
     * @param cartItem the item added to the cart.
     */
    public abstract void onAddToCart(@NonNull final IxleTraCartItem cartItem);

    /**
     * This will be called when the user attempts to update an item that has already been added to
     * the cart.
     *
     * @param cartItem the item updated in the cart.
     */
    public abstract void onUpdateCart(@NonNull final IxleTraCartItem cartItem);

    /**
     * This will be called when the user attempts to remove an item that has already been added to
     * the cart.
     *
     * @param cartItem the item removed from the cart.
     */
    public abstract void onRemoveFromCart(@NonNull final IxleTraCartItem cartItem);

    /**
     * Passes the current cart item and its description to the adapter.
     */
    public void updateCartItem() {
        final String description = describeCartItem();
        final MenuItemAdapter menuAdapter = adapter;
        // The adapter's cart item is replaced before the rebuild so the new rows show the new
        // selections; the rebuild uses the adapter's own menuItem.
        menuAdapter.cartItem = cartItem;
        menuAdapter.bindMenuItem(menuAdapter.item, description);
    }
}
