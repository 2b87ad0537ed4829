/*
 * Shows an order-ahead menu as swipeable tabs, one grid of menu items per category, with an
 * optional first tab of suggested orders, a cart footer and a delivery-minimum notice. Callers
 * fill a Bundle with putArguments. onCreate reads it back and resolves the stored category ids
 * against the host activity's menu. A loader of cart items feeds setCartItems, which totals the
 * cart and passes the total to updateCartFooter. The nested grid fragments locate this fragment
 * through findFragment by its class-name tag and pass item taps to the abstract selection hooks.
 */
package com.meldelia.levelup.ui.fragment.ixletra

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.ViewPager
import app.listener.IndexedClickListener
import app.loader.IxleTraCartItemLoader as CartItemsLoader
import app.location.list.BaseItemAdapter
import app.ixletra.ui.FunctionClickListener
import app.ixletra.ui.MenuButtonClickHandler
import app.resources.strings.BoolRes
import app.resources.strings.IdRes
import app.resources.strings.IntegerRes
import app.resources.strings.LayoutRes
import app.resources.strings.StringResourceIds
import app.rewards.item.CartItem
import app.rewards.item.IxleTraSimpleViewModel
import app.util.IdGenerator
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import com.google.android.material.tabs.TabLayout
import com.meldelia.levelup.core.model.MonetaryValue
import com.meldelia.levelup.core.model.ixletra.Menu
import com.meldelia.levelup.core.model.ixletra.MenuCategory
import com.meldelia.levelup.core.model.ixletra.MenuItem
import com.meldelia.levelup.core.model.ixletra.IxleTraCartItem
import com.meldelia.levelup.core.model.ixletra.OrderConveyance.FulfillmentType
import com.meldelia.levelup.core.model.ixletra.SuggestedOrder
import com.meldelia.levelup.ui.activity.IxleTraActivity
import com.meldelia.levelup.ui.fragment.AbstractContentFragment
import com.meldelia.levelup.ui.fragment.AbstractRecyclerViewFragment
import app.levelup.sdk.ui.util.Key
/**
 * Base class for menu screens. The host activity must be an IxleTraActivity, because
 * ixleTraActivity and onResume cast to that type.
 */
abstract class AbstractIxleTraMenuFragment : AbstractContentFragment() {

    /**
     * Both are assigned in onViewCreated. Reading either one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewPager: ViewPager
    private lateinit var tabLayout: TabLayout

    /**
     * Assigned in onViewCreated, and updateCartFooter writes to it. The cart loader starts in
     * onActivityCreated, which runs after onViewCreated, so loader results arrive once this view
     * exists.
     */
    internal lateinit var cartFooterView: View
    private lateinit var reviewOrderButton: Button
    /**
     * Nullable because the layout lookups for these two views are kept without a non-null
     * assertion, so later code reaches them only through safe calls.
     */
    private var deliveryMinimumView: LinearLayout? = null
    private var deliveryMinimumMessageView: TextView? = null
    /**
     * When not empty, it replaces the menu content in onViewCreated and stops onResume from asking
     * for a menu refresh.
     */
    private var errorText: CharSequence? = null
    /**
     * Set from the arguments in onCreate. It decides which of the pickup and delivery buttons is
     * disabled.
     */
    private lateinit var fulfillmentType: FulfillmentType
    /**
     * Size of the last loaded cart. The footer is shown only while this is at least 1.
     */
    protected var cartItemCount: Int = 0
    protected var cartTotal: MonetaryValue? = null
    /**
     * Read from the arguments. A null value counts as zero, so the minimum notice never appears.
     */
    internal var deliveryMinimum: MonetaryValue? = null

    private var title: CharSequence? = null
    private var locationPickerText: CharSequence? = null

    /**
     * Read from a boolean resource in onCreate. When true, suggested orders are not read and the
     * location picker header is hidden.
     */
    private var landingPageEnabled = false

    /**
     * Filled in onCreate. The order follows menu.categories and then hiddenCategories, not the
     * order of the stored ids. An empty list makes onResume call refreshMenu.
     */
    internal var menuCategories: List<MenuCategory> = ArrayList()
        private set

    /**
     * When not empty, an extra first tab holds the suggested orders and every category page moves
     * right by one.
     */
    internal var suggestedOrders: List<SuggestedOrder> = emptyList()
        private set

    abstract fun onMenuReady()

    abstract fun onCartUpdated()

    abstract fun onFulfillmentChanged()

    abstract fun onLocationPicked()

    protected abstract fun onMenuItemSelected(menuItem: MenuItem)

    protected abstract fun onSuggestedOrderSelected(suggestedOrder: SuggestedOrder)

    /**
     * Casts the host activity. The cast fails if the fragment is detached or hosted by another
     * activity type.
     */
    open val ixleTraActivity: IxleTraActivity
        get() = activity as IxleTraActivity

    /**
     * Reads the menu from the host activity. It may be null, in which case onCreate leaves the
     * category list empty.
     */
    protected open val menu: Menu?
        get() = ixleTraActivity.menu

    /**
     * Update the cart footer to be visible or hidden based on the current cart items.
     *
     * @param totalAmount the total amount of all items in the cart, or `null` to hide the
     * footer.
     */
    protected fun updateCartFooter(totalAmount: MonetaryValue?) {
        // A null total leaves the button text as it was. It also makes cartTotal null below, which
        // hides the footer.
        if (null != totalAmount) {
            reviewOrderButton.text = getString(
                    StringResourceIds.levelup_order_ahead_cart_review_order_format,
                    totalAmount.getFormattedAmountWithCurrencySymbol(requireContext()))
        }

        cartTotal = totalAmount

        // The footer needs both a non-empty cart and a known total.
        val shouldShow = 1 <= cartItemCount && null != cartTotal
        cartFooterView.visibility = if (shouldShow) View.VISIBLE else View.GONE

        val showDeliveryMinimumSlot: Boolean
        // Example: a total of 500 and a minimum of 1000 gives 500 in 1 until 1000, so the notice
        // shows. A total of 1000 has reached the minimum and hides it. A total of 0 (empty cart)
        // hides it too. A null minimum becomes 0, making the range empty, so the notice never
        // shows.
        val totalAmountValue = cartTotal?.amount ?: 0L
        val lowerDeliveryMinimum: Long = deliveryMinimum?.amount ?: 0
        showDeliveryMinimumSlot = totalAmountValue in 1L until lowerDeliveryMinimum

        deliveryMinimumView?.visibility = if (showDeliveryMinimumSlot) View.VISIBLE else View.GONE
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The title is set here and again in onResume, so it is restored when the user returns to
        // this screen.
        requireActivity().title = title

        // initLoader reuses an existing loader with the same id across configuration changes.
        // Every result it delivers goes to setCartItems.
        LoaderManager.getInstance(this).initLoader(LOADER_ID, null, object : LoaderManager.LoaderCallbacks<List<IxleTraCartItem>> {
            override fun onCreateLoader(i: Int, args: Bundle?): Loader<List<IxleTraCartItem>> {
                // Unchecked cast of the loader to the element type these callbacks expect.
                return CartItemsLoader(this@AbstractIxleTraMenuFragment.requireContext(), null, null) as Loader<List<IxleTraCartItem>>
            }

            override fun onLoadFinished(loader: Loader<List<IxleTraCartItem>>, cartItems: List<IxleTraCartItem>) {
                this@AbstractIxleTraMenuFragment.setCartItems(cartItems)
            }

            override fun onLoaderReset(loader: Loader<List<IxleTraCartItem>>) {}
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val cres = resources
        landingPageEnabled = cres.getBoolean(BoolRes.levelup_is_order_ahead_landing_page_enabled)
        val arguments = this.arguments

        // putArguments must have been called first. A null arguments Bundle or a missing
        // fulfillment type makes the lines below throw.
        title = arguments!!.getCharSequence(KEY_TITLE)
        errorText = arguments.getCharSequence(KEY_ERROR_TEXT)
        fulfillmentType = arguments.getSerializable(KEY_FULFILLMENT_TYPE) as FulfillmentType
        locationPickerText = arguments.getCharSequence(KEY_LOCATION_PICKER_TEXT)
        deliveryMinimum = arguments.getParcelable<MonetaryValue>(KEY_LOCATION_DELIVERY_MINIMUM)
        val itemIds = arguments.getStringArrayList(KEY_MENU_CATEGORIES)
        val menu = menu
        // If the menu is not loaded yet, menuCategories stays empty and onResume triggers a
        // refresh.
        if (itemIds != null && menu != null) {
            // Hidden categories join the search pool, but only ids that were stored in the
            // arguments match.
            val menuCategories = (menu.categories + (menu.hiddenCategories ?: emptyList())).filter {
                itemIds.contains(it.id.toString())
            }
            this.menuCategories = menuCategories
        }
        // With the landing page enabled, suggested orders are ignored, so the pager has no
        // suggested-orders tab.
        if (!landingPageEnabled) {
            this.suggestedOrders = arguments.getParcelableArrayList<SuggestedOrder>(KEY_SUGGESTED_ORDERS) ?: emptyList()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutRes.levelup_fragment_order_ahead_menu, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        requireActivity().title = title
        // A refresh happens only when there is nothing to show and no error to display.
        if (menuCategories.isEmpty() && errorText == null) {
            val ixleTraActivity = requireActivity() as IxleTraActivity
            ixleTraActivity.refreshMenu()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewPager = view.findViewById<ViewPager>(IdRes.levelup_order_ahead_categories_pager)!!
        // The child fragment manager makes the category pages belong to this fragment rather than
        // to the activity.
        viewPager.adapter = CategoryPagerAdapter(childFragmentManager)

        tabLayout = view.findViewById<TabLayout>(IdRes.levelup_order_ahead_categories_tab)!!
        // Tabs are linked to the pager only when there are categories to title them.
        if (!menuCategories.isEmpty()) {
            tabLayout.setupWithViewPager(viewPager)
        }

        cartFooterView = view.findViewById<LinearLayout>(IdRes.levelup_order_ahead_cart_footer)!!
        reviewOrderButton = view.findViewById<Button>(IdRes.levelup_order_ahead_cart_review_order)!!
        // Index 0 tells this button apart from the location picker, which is registered with index
        // 1.
        reviewOrderButton.setOnClickListener(IndexedClickListener(0, this))

        deliveryMinimumView = view.findViewById<LinearLayout>(IdRes.levelup_order_ahead_delivery_minimum)
        deliveryMinimumMessageView = view.findViewById<TextView>(IdRes.levelup_order_ahead_delivery_minimum_message)
        val minimum = deliveryMinimum
        // The message is filled only when both a minimum and its view exist. Whether the view is
        // shown is decided later by updateCartFooter.
        if (null != minimum && null != deliveryMinimumMessageView) {
            deliveryMinimumMessageView?.text = getString(
                    StringResourceIds.levelup_order_ahead_delivery_minimum_message_format,
                    minimum.getFormattedAmountWithCurrencySymbol(requireActivity()))
        }

        val cres = resources
        // The pickup/delivery selector needs delivery to be enabled and the landing page to be
        // disabled.
        val showDeliveryButton = cres
                .getBoolean(BoolRes.levelup_is_order_ahead_delivery_enabled)
                    && !cres.getBoolean(BoolRes.levelup_is_order_ahead_landing_page_enabled)

        val fulfillmentTypeSelector = view.findViewById<LinearLayout>(
                IdRes.levelup_order_ahead_fulfillment_type_selector)!!
        if (showDeliveryButton) {
            fulfillmentTypeSelector.visibility = View.VISIBLE
            val menuButtonClickHandler = MenuButtonClickHandler(this)
            val pickupButton = view.findViewById<Button>(IdRes.levelup_order_ahead_pickup_button)!!
            pickupButton.setOnClickListener(FunctionClickListener(menuButtonClickHandler))
            // The button for the current type is disabled, so the user can only switch. Example:
            // with PICKUP, pickup is disabled and delivery is enabled.
            pickupButton.isEnabled = fulfillmentType != FulfillmentType.PICKUP
            val deliveryButton = view.findViewById<Button>(IdRes.levelup_order_ahead_delivery_button)!!
            deliveryButton.setOnClickListener(FunctionClickListener(menuButtonClickHandler))
            deliveryButton.isEnabled = fulfillmentType != FulfillmentType.DELIVERY
        } else {
            fulfillmentTypeSelector.visibility = View.GONE
        }

        // TextUtils.isEmpty treats null and an empty string alike, so either one hides the picker.
        val hasLocationPickerText = !TextUtils.isEmpty(locationPickerText)
        val pickerButton = view.findViewById<TextView>(IdRes.levelup_order_ahead_location_picker)!!
        pickerButton.visibility = if (hasLocationPickerText) View.VISIBLE else View.GONE
        pickerButton.setOnClickListener(IndexedClickListener(1, this))
        pickerButton.text = locationPickerText

        val spacer = view.findViewById<View>(IdRes.levelup_order_ahead_menu_header_spacer)!!
        // The spacer appears only when the selector is shown without the picker text above it.
        spacer.visibility = if (showDeliveryButton && !hasLocationPickerText) View.VISIBLE else View.GONE

        // An error hides the whole menu container and shows the text in its place.
        if (!TextUtils.isEmpty(errorText)) {
            val errorTextView = view.findViewById<TextView>(IdRes.levelup_order_ahead_menu_error)!!
            errorTextView.text = errorText
            errorTextView.visibility = View.VISIBLE
            val menuContainer = view.findViewById<LinearLayout>(IdRes.levelup_order_ahead_menu_content)!!
            menuContainer.visibility = View.GONE
        }

        // Reapplies the cached total to the newly inflated footer. On the first creation the total
        // is null, so the footer stays hidden until the loader delivers.
        updateCartFooter(cartTotal)

        val menuHeaderContainer: LinearLayout? = view.findViewById<LinearLayout>(IdRes.levelup_order_ahead_location_picker_container)
        if (menuHeaderContainer != null) {
            menuHeaderContainer.visibility = if (landingPageEnabled) View.GONE else View.VISIBLE
        }

        setContentShown(true)
    }

    /**
     * Counts and totals the cart. Example: items of 300 and 450 give a count of 2 and a total of
     * 750. An empty list gives 0 and 0, so updateCartFooter hides the footer.
     */
    private fun setCartItems(cartItems: List<IxleTraCartItem>) {
        cartItemCount = cartItems.size
        var cartTotalAmount: Long = 0
        for (item in cartItems) {
            cartTotalAmount += item.amount.amount
        }
        updateCartFooter(MonetaryValue(cartTotalAmount))
    }

    /**
     * Page 0 holds the suggested orders when there are any, and later pages map to menuCategories
     * shifted down by one.
     */
    protected open inner class CategoryPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            val suggestedOrders = this@AbstractIxleTraMenuFragment.suggestedOrders
            if (suggestedOrders.isEmpty() || position != 0) {
                // Example: with suggested orders present, position 2 maps to category index 1.
                val screenPosition = if (suggestedOrders.isEmpty()) position else position.minus(1)
                val category = menuCategories[screenPosition]
                val fragment = IxleTraMenuItemGridFragmentImpl()
                fragment.setItemsAndTitle(
                        Bundle(),
                        category.items,
                        if (!TextUtils.equals(category.description, category.name)) category.description else null
                )
                return fragment
            }
            val fragment = IxleTraSuggestedOrderGridFragmentImpl()
            fragment.setItems(Bundle(), this@AbstractIxleTraMenuFragment.suggestedOrders)
            return fragment
        }

        override fun getCount(): Int {
            // One page per category, plus one for suggested orders when that list is not empty.
            return if (suggestedOrders.isEmpty())
                menuCategories.size
            else
                menuCategories.size + 1
        }

        override fun getPageTitle(position: Int): CharSequence? {
            var screenPosition = position
            // Titles use the same offset as getItem, so each tab and its page stay paired.
            if (!suggestedOrders.isEmpty()) {
                if (position == 0) {
                    return getString(StringResourceIds.levelup_order_ahead_suggested_orders_tab_title)
                }
                screenPosition -= 1
            }

            val row = menuCategories[screenPosition]
            return row.name
        }

        override fun getItemPosition(`object`: Any): Int {
            // POSITION_NONE: makes the pager recreate every page on each data change.
            return -2
        }
    }

    /**
     * @param args the bundle to fill and set as this fragment's arguments.
     * @param title the fragment title.
     * @param errorText the error to show instead of the menu, or `null` for none.
     * @param fulfillmentType The fulfillment type for the menu items.
     * @param locationPickerText the Facility name or location picker description to
     * show in the header of the menu screen, or `null` for no name/description.
     * @param menuCategories The menu categories to show; hidden categories are skipped.
     * @param suggestedOrders The list of suggested orders.
     * @param deliveryMinimum the delivery minimum of the location, or `null` for none.
     */
    fun putArguments(
            args: Bundle,
            title: CharSequence,
            errorText: CharSequence?,
            fulfillmentType: FulfillmentType,
            locationPickerText: CharSequence?,
            menuCategories: List<MenuCategory>?,
            suggestedOrders: List<SuggestedOrder>?,
            deliveryMinimum: MonetaryValue?
    ) {
        // The same Bundle object becomes the arguments before it is filled, so the puts below
        // still appear in it.
        super.setArguments(args)
        args.putCharSequence(KEY_TITLE, title)
        args.putCharSequence(KEY_ERROR_TEXT, errorText)
        args.putSerializable(KEY_FULFILLMENT_TYPE, fulfillmentType)
        args.putCharSequence(KEY_LOCATION_PICKER_TEXT, locationPickerText)
        args.putParcelable(KEY_LOCATION_DELIVERY_MINIMUM, deliveryMinimum)

        // Only non-hidden categories are stored, by id string. A null list stores nothing, so
        // onCreate keeps an empty list.
        if (menuCategories != null) {
            val menuCategoryIds = ArrayList<String>()
            for (menuCategory in menuCategories) {
                if (!menuCategory.isHidden) {
                    menuCategoryIds.add(menuCategory.id.toString())
                }
            }
            args.putStringArrayList(KEY_MENU_CATEGORIES, menuCategoryIds)
        }

        if (suggestedOrders != null) {
            // The list is copied into an ArrayList because putParcelableArrayList accepts only
            // that type.
            args.putParcelableArrayList(KEY_SUGGESTED_ORDERS, ArrayList(suggestedOrders))
        }
    }

    /**
     * Displays [MenuItem][com.meldelia.levelup.core.model.ixletra.MenuItem]s of one menu
     * category as a single grid.
     */
    open class IxleTraMenuItemGridFragmentImpl : AbstractRecyclerViewFragment<MenuItem>() {

        /**
         * Wraps each menu item with type 1. Taps go through findFragment to the parent's
         * onMenuItemSelected.
         */
        private inner class MenuItemAdapter internal constructor(
                context: Context,
                items: List<CartItem>
        ) : BaseItemAdapter(context, items) {

            override fun onItemClicked(item: CartItem) {
                // Only type 1 entries are cast to MenuItem, which matches the wrapping done in
                // createAdapter.
                if (item.type == 1) {
                    val menuItem = (item as IxleTraSimpleViewModel<*>).item as MenuItem
                    findFragment(requireActivity()).onMenuItemSelected(menuItem)
                }
            }
        }

        override fun onDestroyView() {
            super.onDestroyView()
        }

        /**
         * Hidden menu items are left out of the grid.
         */
        override fun createAdapter(items: List<MenuItem>): RecyclerView.Adapter<*> {
            val cartItems = ArrayList<CartItem>()
            for (item in items) {
                if (!item.isHidden) {
                    cartItems.add(
                            IxleTraSimpleViewModel(1, item)
                    )
                }
            }

            return MenuItemAdapter(requireActivity(), cartItems)
        }

        override fun createLayoutManager(): RecyclerView.LayoutManager {
            return createGridLayoutManager(requireContext())
        }
    }

    /**
     * List of suggested orders.
     */
    open class IxleTraSuggestedOrderGridFragmentImpl : AbstractRecyclerViewFragment<SuggestedOrder>() {
        /**
         * Wraps each suggested order with type 3 and sends taps to the parent's
         * onSuggestedOrderSelected.
         */
        private inner class SuggestedOrderAdapter internal constructor(
                context: Context,
                items: List<CartItem>
        ) : BaseItemAdapter(context, items) {

            override fun onItemClicked(item: CartItem) {
                // Only type 3 entries are cast to SuggestedOrder, which matches the wrapping in
                // createAdapter.
                if (item.type == 3) {
                    val suggestedOrder = (item as IxleTraSimpleViewModel<*>).item as SuggestedOrder
                    findFragment(requireActivity()).onSuggestedOrderSelected(suggestedOrder)
                }
            }
        }

        override fun onDestroyView() {
            super.onDestroyView()
        }

        /**
         * Every suggested order is shown. No hidden filter is applied here.
         */
        override fun createAdapter(items: List<SuggestedOrder>): RecyclerView.Adapter<*> {
            val cartItems = ArrayList<CartItem>()
            for (order in items) {
                cartItems.add(IxleTraSimpleViewModel(3, order))
            }

            return SuggestedOrderAdapter(requireActivity(), cartItems)
        }

        override fun createLayoutManager(): RecyclerView.LayoutManager {
            return createGridLayoutManager(requireContext())
        }
    }

    companion object {
        private val KEY_ERROR_TEXT: String = Key.arg(AbstractIxleTraMenuFragment::class.java, "errorText")
        private val KEY_LOCATION_PICKER_TEXT: String = Key.arg(
                AbstractIxleTraMenuFragment::class.java,
                "locationPickerText")
        private val KEY_LOCATION_DELIVERY_MINIMUM: String = Key.arg(
                AbstractIxleTraMenuFragment::class.java,
                "locationDeliveryMinimum")
        private val KEY_TITLE: String = Key.arg(AbstractIxleTraMenuFragment::class.java, "title")
        private val KEY_MENU_CATEGORIES: String = Key.arg(
                AbstractIxleTraMenuFragment::class.java,
                "menuCategories")
        private val KEY_SUGGESTED_ORDERS: String = Key.arg(
                AbstractIxleTraMenuFragment::class.java,
                "suggestedOrders")
        private val KEY_FULFILLMENT_TYPE: String = Key.arg(
                AbstractIxleTraMenuFragment::class.java,
                "fulfillmentType")
        /**
         * Generated once when the companion object loads, so every instance uses the same loader
         * id.
         */
        private val LOADER_ID = IdGenerator.nextId()

        /**
         * Finds the menu fragment added to the activity under its class name tag.
         */
        fun findFragment(activity: FragmentActivity): AbstractIxleTraMenuFragment {
            // Requires the menu fragment to be added under its class name as tag. If it is not
            // found, the cast to a non-null type throws.
            return activity.supportFragmentManager
                    .findFragmentByTag(AbstractIxleTraMenuFragment::class.java.name) as AbstractIxleTraMenuFragment
        }

        /**
         * @return a vertical staggered grid layout manager with the column count used for the
         * menu items and suggested orders grids.
         */
        fun createGridLayoutManager(context: Context): RecyclerView.LayoutManager {
            // Both grids use the column count from this integer resource and scroll vertically.
            val count = context.resources.getInteger(IntegerRes.levelup_menu_column_count)
            return StaggeredGridLayoutManager(count, StaggeredGridLayoutManager.VERTICAL)
        }
    }
}
