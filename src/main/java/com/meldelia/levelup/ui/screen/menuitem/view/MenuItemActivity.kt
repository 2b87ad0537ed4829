/*
 * Shows a form for configuring one menu item, either to add it to the cart or to edit an existing
 * cart item. The intent extras decide the mode: a cart item ID switches the screen to editing, and
 * both IDs are passed into the view model's parameters. The view model's streams drive the screen,
 * and observeState routes form states, snackbar side effects, results, actions and scroll
 * positions to the handlers below. Button clicks and item actions go back to the view model
 * through dispatchItemAction, and a form result ends the activity with a result code.
 */
package com.meldelia.levelup.ui.screen.menuitem.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import app.common.kit.base.util.helper.AnalyticsHelper
import app.levelup.repository.MenuStore
import app.levelup.repository.IxleTraRepository
import app.resources.strings.R
import app.ixletra.menuitem.FormEvent
import app.ixletra.menuitem.FormResult
import app.ixletra.menuitem.FormSideEffect
import app.ixletra.menuitem.FormState
import app.ixletra.menuitem.MenuItemAction
import app.ixletra.menuitem.MenuItemOptionsFormatter
import app.ixletra.menuitem.MenuItemViewModel
import app.ixletra.menuitem.MenuRow
import d.m.a.s.q.g.a.MenuItemParams
import app.ixletra.menuitem.usecase.SaveMenuItemUseCase
import d.m.a.s.q.g.c.MenuRowActions
import d.m.a.s.q.g.c.MenuRowFactory
import d.m.a.s.q.g.c.SnackbarActionListener
import d.m.a.s.q.i.ReactiveActivity
import d.m.a.s.q.i.ViewModelFactory
import app.ixletra.menuitem.adapter.ListAdapterBase
import com.rewards.app.ui.screen.common.list.ViewHolderFactoryBase
import app.util.IdGenerator
import app.ui.widget.SelectiveDividerDecoration

/**
 * Menu Item screen, where individual menu items can be configured for purchase.
 */
internal open class MenuItemActivity : ReactiveActivity<MenuItemAction, MenuItemViewModel>() {

    /** A cached map of view IDs to views. */
    private val viewCache = HashMap<Int, View?>()

    /**
     * Created on first access, which happens in onStart, so that createAdapter is called once per
     * activity instance and the same adapter is reattached on every restart.
     */
    private val adapter: ListAdapterBase<MenuRow, MenuItemAction> by lazy {
        ListAdapterBase(createAdapter())
    }

    /**
     * These button and list getters look the view up through findCachedView on every access
     * instead of storing it.
     */
    private val addToCartButton: Button
        get() = findCachedView(R.id.levelup_menu_item_detail_add_to_cart) as Button

    private val detailList: RecyclerView
        get() = findCachedView(R.id.levelup_menu_item_detail_list) as RecyclerView

    private val removeButton: Button
        get() = findCachedView(R.id.levelup_menu_item_detail_remove) as Button

    private val updateButton: Button
        get() = findCachedView(R.id.levelup_menu_item_detail_update) as Button

    /** A snackbar used to display errors. */
    private var snackbar: Snackbar? = null

    override fun observeState() {
        // Each subscription goes into disposables, so its lifetime is tied to however that
        // container is cleared.
        disposables.add(viewModel.formStates().subscribe(::showState))
        disposables.add(viewModel.sideEffects().subscribe(::showSnackbar))
        disposables.add(viewModel.results().subscribe(::finishWithResult))
        disposables.add(viewModel.actions().subscribe(::dispatchAction))
        disposables.add(viewModel.scrollPositions().subscribe(::scrollToPosition))
        // Item actions from the view model are only subscribed to in edit mode, meaning a cart
        // item ID is present.
        cartItemId?.let {
            disposables.add(viewModel.itemActions().subscribe(::dispatchItemAction))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.levelup_activity_menu_item)
    }

    override fun onStart() {
        detailList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        // onStart runs on every return to the foreground, so the divider is added only once to
        // avoid stacking one decoration per restart.
        if (detailList.itemDecorationCount == 0) {
            detailList.addItemDecoration(createItemDecoration())
        }

        detailList.adapter = adapter

        super.onStart()

        // Each button sends its own integer to the view model: 0 for add to cart, 1 for remove and
        // 2 for update.
        addToCartButton.setOnClickListener { dispatchItemAction(0) }
        removeButton.setOnClickListener { dispatchItemAction(1) }
        updateButton.setOnClickListener { dispatchItemAction(2) }

        // Add mode is the default state, with only the add-to-cart button showing.
        updateButton.visibility = View.GONE
        removeButton.visibility = View.GONE

        // An existing cart item is edited instead of added.
        cartItemId?.let {
            addToCartButton.visibility = View.GONE
            removeButton.visibility = View.VISIBLE
            updateButton.visibility = View.VISIBLE
        }
    }

    override fun onStop() {
        // The adapter is disposed on every stop, and onStart assigns the same lazy instance back
        // to the list.
        adapter.dispose()

        super.onStop()
    }

    override fun createViewModel(): MenuItemViewModel {
        // The factory's buildViewModel only runs when no view model is already stored for this
        // activity, so a stored instance is reused across recreation.
        return ViewModelProviders.of(this, ViewModelFactory { buildViewModel() })
                .get(MenuItemViewModel::class.java)
    }

    override fun buildViewModel(): MenuItemViewModel {
        val menuRepository = MenuStore(this)
        val ixleTraRepository = IxleTraRepository(this)
        val repositoryParams = buildRepositoryParams(menuRepository, ixleTraRepository)
        // The cart item ID is null in add mode, so the use case learns which mode it is saving in.
        val saveMenuItemUseCase = SaveMenuItemUseCase(cartItemId, ixleTraRepository)
        val menuItemOptionsFormatter = MenuItemOptionsFormatter(this)
        return MenuItemViewModel(repositoryParams, saveMenuItemUseCase, menuItemOptionsFormatter, schedulerProvider)
    }

    /**
     * Shows the form and its fields once the form state is not cancelled.
     */
    private fun showState(formState: FormState) {
        // A cancelled state leaves the loading view and the form as they are, so no rows are
        // replaced.
        if (formState.status != FormEvent.Cancel.instance) {
            findCachedView(R.id.levelup_menu_item_loading)!!.visibility = View.GONE
            (findCachedView(R.id.levelup_menu_item_form_container) as LinearLayout).visibility = View.VISIBLE

            adapter.replace(formState.fields)
        }
    }

    /**
     * Builds the parameters used by [MenuItemActivity.buildViewModel] from the intent extras.
     */
    private fun buildRepositoryParams(menuRepository: MenuStore,
                                      ixleTraRepository: IxleTraRepository): MenuItemParams {
        val extras = intent.extras
        // Bundle.getLong returns 0 for a missing key, so the containsKey check is what tells
        // "absent" apart from an ID of 0; for example, extras holding only a menu item ID of 42
        // give MenuItemParams(42, null, ...).
        val menuItemId: Long? = if (extras != null && extras.containsKey(EXTRA_MENU_ITEM_ID)) {
            extras.getLong(EXTRA_MENU_ITEM_ID)
        } else {
            null
        }

        return MenuItemParams(menuItemId, cartItemId, menuRepository, ixleTraRepository)
    }

    /**
     * This is read from the intent on every access and not stored; a non-null value puts the
     * screen into edit mode.
     */
    private val cartItemId: Long?
        get() {
            val extras = intent.extras
            return if (extras != null && extras.containsKey(EXTRA_CART_ITEM_ID)) {
                extras.getLong(EXTRA_CART_ITEM_ID)
            } else {
                null
            }
        }

    open fun createAdapter(): ViewHolderFactoryBase<MenuRow, MenuItemAction> {
        return MenuRowFactory(MenuRowActions(this))
    }

    private fun dispatchItemAction(value: Int) {
        dispatchAction(MenuItemAction.ItemAction(value))
    }

    private fun finishWithResult(formResult: FormResult) {
        // The when is exhaustive over the two results: Updated maps to RESULT_OK (-1) and Removed
        // maps to RESULT_FIRST_USER (1), which lets the caller tell the two apart.
        setResult(when (formResult) {
            FormResult.Updated -> RESULT_OK
            FormResult.Removed -> RESULT_FIRST_USER
        })

        finish()
    }

    private fun showSnackbar(sideEffect: FormSideEffect) {
        when (sideEffect) {
            is FormSideEffect.Show -> {
                // The snackbar is built only once; later Show events re-show the existing one with
                // its first message and colour until a Dismiss clears it.
                if (snackbar == null) {
                    val container = findViewById<View>(android.R.id.content)!!

                    snackbar = Snackbar.make(
                            container,
                            AnalyticsHelper.compat(this.getString(sideEffect.messageResId)),
                            Snackbar.LENGTH_INDEFINITE)
                    snackbar?.apply {
                        setText(AnalyticsHelper.compat(this@MenuItemActivity.getString(sideEffect.messageResId)))
                        setActionTextColor(ContextCompat.getColor(this@MenuItemActivity, sideEffect.colorResId))
                        // The empty action makes the snackbar show its action view, and that
                        // view's click listener is then replaced with SnackbarActionListener,
                        // which receives the side effect.
                        setAction(R.string.levelup_order_ahead_snackbar_error_action_text) { }
                        view.findViewById<View>(R.id.snackbar_action)!!
                                .setOnClickListener(SnackbarActionListener(this@MenuItemActivity, sideEffect))
                    }
                }

                snackbar?.show()
            }
            is FormSideEffect.Dismiss -> {
                snackbar?.dismiss()
                // Clearing the reference means the next Show builds a new snackbar from its own
                // message and colour.
                snackbar = null
            }
        }
    }

    /**
     * An offset of 0 aligns the target row with the top edge of the list.
     */
    private fun scrollToPosition(scrollPosition: Int) {
        (detailList.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(scrollPosition, 0)
    }

    /**
     * Open so subclasses can supply a different decoration; this one receives the adapter, the
     * value 1 and the resources.
     */
    open fun createItemDecoration(): RecyclerView.ItemDecoration {
        return SelectiveDividerDecoration(adapter, 1, resources)
    }

    /**
     * A lookup for previously fetched views.
     *
     * @param viewId The ID of the view.
     * @return The cached view instance.
     */
    open fun findCachedView(viewId: Int): View? {
        // A null lookup result is stored but fails the null check next time, so missing views are
        // searched for again on each call.
        var view = viewCache[viewId]

        if (view == null) {
            // A view that is found stays cached for the life of the activity, because viewCache is
            // never cleared.
            view = findViewById(viewId)
            viewCache[viewId] = view
        }

        return view
    }

    /**
     * Provides a nexus for starting up the menu item screen, providing necessary intent bundle
     * arguments.
     */
    companion object Companion {

        /**
         * Specifies a cart item's ID, located in the `Intent`'s extras bundle.
         */
        private val EXTRA_CART_ITEM_ID = AnalyticsHelper.extra(MenuItemActivity::class.java, "cartItemId")

        /**
         * Specifies a menu item's ID, located in the `Intent`'s extras bundle.
         */
        private val EXTRA_MENU_ITEM_ID = AnalyticsHelper.extra(MenuItemActivity::class.java, "menuItemId")

        /**
         * The request code that should be used when launching [MenuItemActivity].
         */
        val REQUEST_CODE = IdGenerator.next()

        /**
         * Adds the specified [cartItemId] to the intent's bundle extras.
         *
         * @param intent The [Intent] to add to.
         * @param cartItemId The cart item id.
         * @return The passed [Intent] instance.
         * @see [MenuItemActivity].
         */
        fun putCartItemId(intent: Intent, cartItemId: Long): Intent {
            // Intent.putExtra returns the same intent, so these helpers can be chained while
            // building the launch intent.
            return intent.putExtra(EXTRA_CART_ITEM_ID, cartItemId)
        }

        /**
         * Adds the specified [menuItemId] to the intent's bundle extras.
         *
         * @param intent The [Intent] to add to.
         * @param menuItemId The menu item id.
         * @return The passed [Intent] instance.
         * @see [MenuItemActivity].
         */
        fun putMenuItemId(intent: Intent, menuItemId: Long): Intent {
            // Callers set this extra to choose the menu item, while putCartItemId additionally
            // switches the screen to edit mode.
            return intent.putExtra(EXTRA_MENU_ITEM_ID, menuItemId)
        }
    }
}
