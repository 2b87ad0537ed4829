package app.ixletra.menuitem

import app.ixletra.menuitem.form.nested.OptionQuantityReducer
import app.ixletra.menuitem.form.nested.SaveActionReducer
import app.ixletra.menuitem.form.nested.describeGroup
import app.ixletra.menuitem.form.nested.groupHeader
import app.ixletra.menuitem.form.nested.isGroupFull
import app.ixletra.menuitem.usecase.SaveMenuItemUseCase
import app.ixletra.ui.OptionSelectionState
import app.order.display.Amount
import app.resources.strings.StringResourceIds
import app.sdk.lib.rx.SchedulerProvider
import com.meldelia.levelup.core.model.ixletra.MenuItem
import com.meldelia.levelup.core.model.ixletra.MenuOption
import com.meldelia.levelup.core.model.ixletra.MenuOptionGroup
import d.m.a.s.q.g.a.MenuItemParams
import d.m.a.s.q.i.ReactiveViewModel
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 * The menu item screen's view model: loads the item (the menu item given, or the item of the cart
 * line edited) from the saved menu of the cart's store into a [FormState], changes the form as the
 * user chooses options, quantity and instructions, and saves the item to the cart or removes its
 * line.
 *
 * @param params the item or cart line shown, and where menus and the cart are kept.
 * @param saveMenuItemUseCase saves the configured item to the cart.
 * @param formatter formats the item's description and prices.
 * @param schedulers the threads the loading and saving run on.
 */
class MenuItemViewModel(
    private val params: MenuItemParams,
    private val saveMenuItemUseCase: SaveMenuItemUseCase,
    private val formatter: MenuItemOptionsFormatter,
    private val schedulers: SchedulerProvider
) : ReactiveViewModel<MenuItemAction>() {

    private val states = BehaviorSubject.create<FormState>()
    private val sideEffects = PublishSubject.create<FormSideEffect>()
    private val results = PublishSubject.create<FormResult>()
    private val scrollPositions = PublishSubject.create<Int>()
    private val itemActions = PublishSubject.create<Int>()
    private val disposables = CompositeDisposable()

    /** The form as last shown; cancelled until the item is loaded. */
    private var state = FormState()

    /** Whether the item has been asked for. */
    private var loadStarted = false

    /** @return the form, each time it changes (the last one first). */
    fun formStates(): Observable<FormState> = states.hide()

    /** @return the error notices to show or hide. */
    fun sideEffects(): Observable<FormSideEffect> = sideEffects.hide()

    /** @return how the form ended, once it has. */
    fun results(): Observable<FormResult> = results.hide()

    /** @return the actions the screen sends back: loading the form the first time it shows. */
    fun actions(): Observable<MenuItemAction> =
        if (loadStarted) Observable.empty() else Observable.just(MenuItemAction.Load)

    /** @return the rows to scroll to (an option group whose choice is not complete). */
    fun scrollPositions(): Observable<Int> = scrollPositions.hide()

    /**
     * @return the button actions of a cart line's form that the form itself asks for: lowering the
     * quantity below one removes the line (1).
     */
    fun itemActions(): Observable<Int> = itemActions.hide()

    override fun dispatch(action: MenuItemAction) {
        when (action) {
            MenuItemAction.Load -> load()
            is MenuItemAction.OptionChanged -> changeOption(action.optionId, action.add)
            is MenuItemAction.QuantityChanged -> changeQuantity(action.change)
            is MenuItemAction.InstructionsChanged -> changeInstructions(action.text)
            is MenuItemAction.ItemAction -> when (action.value) {
                1 -> remove()
                else -> save()
            }
        }
    }

    override fun onCleared() {
        disposables.clear()
    }

    private fun load() {
        if (loadStarted) {
            return
        }
        loadStarted = true
        disposables.add(Single.fromCallable { buildForm(loadItem()) }
            .compose(schedulers.applySchedulers())
            .subscribe({ show(it) }, { failed() }))
    }

    /** Reads the item shown and, for a cart line, its choices. Runs off the main thread. */
    private fun loadItem(): MenuItemData {
        val repository = params.ixleTraRepository
        val cartItem = params.cartItemId?.let { id ->
            repository.cartItems.toBlocking().first().first { it.id == id }
        }
        val menuItemId = params.menuItemId ?: cartItem!!.menuItemId
        val locationId = repository.configuration.toBlocking().first().cartLocationId
            ?: throw IllegalStateException("The cart has no store.")
        val menu = params.menuRepository.getMenu(locationId).toBlocking().firstOrDefault(null)
            ?: throw IllegalStateException("No menu is saved for store $locationId.")
        val menuItem = (menu.categories + (menu.hiddenCategories ?: emptyList()))
            .flatMap { it.items }
            .first { it.id == menuItemId }

        val selection = OptionSelectionState(menuItem)
        if (cartItem != null) {
            selection.quantities.clear()
            selection.quantities.putAll(cartItem.optionIdsToQuantities)
        }
        return MenuItemData(menuItem, cartItem?.specialInstructions ?: "", cartItem?.recipientName,
            cartItem?.quantity ?: 1, selection)
    }

    /** The form of an item: banner, quantity, each option group with its options, instructions. */
    private fun buildForm(data: MenuItemData): FormState {
        val menuItem = data.menuItem
        val selection = data.nestedOptionSelectionHelper
        val rows = ArrayList<MenuRow>()
        rows.add(MenuRow.Banner(menuItem.imageUrl,
            formatter.formatOptions(menuItem, selection.quantities, data.quantity),
            menuItem.nutrition?.calories?.let { "$it Cal" } ?: ""))
        rows.add(MenuRow.Counter(data.quantity, null, HeaderAppearance.normal()))
        menuItem.optionGroups.forEach { addGroup(it, selection, rows) }
        if (menuItem.allowsSpecialInstructions()) {
            rows.add(MenuRow.Instructions(data.instructions,
                menuItem.specialInstructionsCharacterLimit, INSTRUCTIONS_TYPE))
        }
        return FormState(rows, selection, menuItem.name ?: "", total(selection, data.quantity),
            FormEvent.Start.instance)
    }

    /** Adds a group's header and options, then the groups of its chosen options. */
    private fun addGroup(group: MenuOptionGroup, selection: OptionSelectionState,
                         rows: MutableList<MenuRow>) {
        val quantities = selection.quantities
        rows.add(groupHeader(group, true, isGroupFull(group, quantities),
            describeGroup(group, quantities), formatter))
        group.options.forEach { rows.add(optionRow(group, it, quantities[it.id] ?: 0)) }
        group.options
            .filter { (quantities[it.id] ?: 0) > 0 }
            .forEach { option -> option.optionGroups?.forEach { addGroup(it, selection, rows) } }
    }

    private fun optionRow(group: MenuOptionGroup, option: MenuOption, quantity: Int): MenuRow {
        val price = option.priceAmount?.amount ?: 0L
        val type = when {
            group.isSelectOne -> SELECT_ONE_TYPE
            option.maximumQuantity > 1 -> QUANTITY_TYPE
            else -> CHECK_TYPE
        }
        return MenuRow.OptionField(group.id, option.id, option.name ?: "",
            Amount(price, formatter.formatPrice(price)), quantity,
            option.maximumQuantity.toLong(), null, "", null, type)
    }

    private fun total(selection: OptionSelectionState, quantity: Int): Amount {
        val price = selection.calculatePrice(quantity)
        return Amount(price, formatter.formatPrice(price))
    }

    /** Chooses an option once more or once less, within the rules of its group. */
    private fun changeOption(optionId: Long, add: Boolean) {
        if (state.nestedOptionHelper != null) {
            show(OptionQuantityReducer(optionId, add, formatter).reduce(state))
        }
    }

    private fun changeQuantity(change: Int) {
        val selection = state.nestedOptionHelper ?: return
        val counter = state.fields.firstOrNull { it is MenuRow.Counter } as? MenuRow.Counter ?: return
        val quantity = counter.quantity + change
        if (quantity < 1) {
            // A cart line lowered below one is removed; a new item keeps one.
            if (params.cartItemId != null) {
                itemActions.onNext(REMOVE)
            }
            return
        }
        val rows = state.fields.map { row ->
            when (row) {
                is MenuRow.Counter -> row.copy(quantity, row.subtitle, row.appearance)
                is MenuRow.Banner -> row.copy(row.imageUrl,
                    formatter.formatOptions(selection.menuItem, selection.quantities, quantity),
                    row.calories)
                else -> row
            }
        }
        show(state.copy(rows, selection, state.name, total(selection, quantity), state.status))
    }

    /** Keeps the instructions typed; the rows are not shown again (the field shows them). */
    private fun changeInstructions(text: String) {
        val rows = state.fields.map { row ->
            if (row is MenuRow.Instructions) row.copy(text, row.charLimit, row.type) else row
        }
        state = state.copy(rows, state.nestedOptionHelper, state.name, state.total, state.status)
    }

    /** Saves the item to the cart, or shows the first group whose choice is not complete. */
    private fun save() {
        if (state.nestedOptionHelper == null) {
            return
        }
        val form = state
        disposables.add(Single.fromCallable { SaveActionReducer(saveMenuItemUseCase).reduce(form) }
            .compose(schedulers.applySchedulers())
            .subscribe({ saved ->
                val status = saved.status
                if (status is FormEvent.Error) {
                    show(saved)
                    sideEffects.onNext(FormSideEffect.Show(status.scrollToGroupIndex, 0, 0, 0, 14))
                    scrollPositions.onNext(status.scrollToGroupIndex)
                } else {
                    state = saved
                    results.onNext(FormResult.Updated)
                }
            }, { failed() }))
    }

    /** Removes the cart line edited. */
    private fun remove() {
        val cartItemId = params.cartItemId ?: return
        disposables.add(Single.fromCallable { params.ixleTraRepository.removeCartItem(cartItemId) }
            .compose(schedulers.applySchedulers())
            .subscribe({ results.onNext(FormResult.Removed) },
                { failed() }))
    }

    /** Tells the user that the item could not be loaded, saved or removed. */
    private fun failed() {
        sideEffects.onNext(FormSideEffect.Show(0, StringResourceIds.levelup_error_dialog_msg_generic, 0, 0, 12))
    }

    private fun show(form: FormState) {
        // A complete choice hides the notice of an incomplete one.
        if (state.status is FormEvent.Error && form.status !is FormEvent.Error) {
            sideEffects.onNext(FormSideEffect.Dismiss())
        }
        state = form
        states.onNext(form)
    }

    private companion object {
        /** Row types of options: one of a select-one group, one with a quantity, a checkbox. */
        const val SELECT_ONE_TYPE = 3
        const val QUANTITY_TYPE = 4
        const val CHECK_TYPE = 5

        /** Row type of the special instructions (as [SaveActionReducer] reads them). */
        const val INSTRUCTIONS_TYPE = 8

        /** The button action that removes the cart line. */
        const val REMOVE = 1
    }
}
