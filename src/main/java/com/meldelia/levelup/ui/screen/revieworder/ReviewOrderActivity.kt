/*
 * Shows an order for review and submits it. It observes the view model's state and navigation
 * LiveData, and render switches the list, progress indicator and bottom buttons according to the
 * status. Submitting starts the process-order screen for a result. onActivityResult maps each
 * request and result pair through ActivityResult.Resolver and turns it into an event dispatched to
 * the view model. The list adapter is created in onStart and disposed in onStop, and render
 * depends on it. Error messages returned from processing are held in pendingCardId until they are
 * dispatched as InlineErrorShown.
 */
package com.meldelia.levelup.ui.screen.revieworder

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meldelia.levelup.core.model.CreditCard
import com.meldelia.levelup.core.model.MonetaryValue
import app.order.review.*
import com.meldelia.levelup.core.util.IntentUtil
import com.meldelia.levelup.core.util.Key
import com.app.sdk.rx.LevelUpSchedulerFactory
import app.rx2.SchedulerProvider
import com.meldelia.levelup.ui.R
import com.meldelia.levelup.ui.activity.ProcessOrderActivity
import app.sdk.lib.ui.base.LevelUpActivity
import app.ixletra.ui.RetainedStateFragment
import com.meldelia.levelup.ui.fragment.tip.DollarTipDialogFragment
import d.m.a.s.q.i.ViewModelFactory
import app.ixletra.menuitem.adapter.ListAdapterBase
import com.meldelia.levelup.ui.screen.menuitem.view.MenuItemActivity
import app.mobile.client.ui.order.review.usecase.ReviewOrderFactory
import app.order.display.CurrencyAmountFormatter
import com.meldelia.levelup.ui.screen.readytimepicker.view.ReadyTimePickerBottomSheetDialogFragment
import app.order.display.PaymentCardLabels
import app.util.IdGenerator
import app.sdk.lib.ui.util.RequestCode
import com.meldelia.levelup.ui.workflow.ProcessOrderStep
import d.m.a.c.intents.IntentLauncher
import org.koin.core.parameter.parametersOf
import rx.subscriptions.CompositeSubscription
import java.util.Date

/**
 * Reviews a given order/cart, and lets the user submit it for processing.
 */
open class ReviewOrderActivity
: LevelUpActivity(), DollarTipDialogFragment.OnTipSelectedListener,
        ReadyTimePickerBottomSheetDialogFragment.Listener {

    private val disposables: CompositeSubscription = CompositeSubscription()

    val schedulers: SchedulerProvider = LevelUpSchedulerFactory.getSchedulers()

    // Lazy, so the navigator and its IntentLauncher are built on the first navigation, after the
    // activity exists.
    private val navigationRouter : ReviewOrderNavigator by lazy { ReviewOrderNavigator(IntentLauncher(this)) }

    // Every access goes through ViewModelProviders, which keeps one instance per activity across
    // configuration changes. The factory lambda therefore runs only when no instance is stored
    // yet.
    open val viewModel : ReviewOrderViewModel
        get() = ViewModelProviders.of(this,
            ViewModelFactory { createViewModel() }
        )[ReviewOrderViewModel::class.java]

    // Assigned in setupRecycler. Reading it earlier throws UninitializedPropertyAccessException.
    lateinit var adapter: ListAdapterBase<IxleTraItem, ReviewOrderEvents>

    // error message held until the next onStart dispatches it
    private var pendingCardId : String? = null


    // The view is looked up again on every access.
    private val submitButton: Button
        get() = findViewById(R.id.levelup_order_ahead_review_order_submit_button)


    val orderRecycler : RecyclerView
        get() = findViewById(R.id.levelup_order_ahead_review_order_recycler)

    open fun createViewModel() : ReviewOrderViewModel {
        // The message placed with putErrorMessage by whoever launched this screen is passed into
        // the factory once, when the view model is first created.
        val errorMessage = intent.extras?.getString(EXTRA_ERROR_MESSAGE)
        // The last argument is a resource flag that selects the new ready-time picker.
        return ReviewOrderViewModel(
            ReviewOrderFactory(this, errorMessage),
            CurrencyAmountFormatter(this),
            PaymentCardLabels(this),
            schedulers,
            resources.getBoolean(R.bool.levelup_is_review_order_new_ready_time_picker_enabled))
    }

    private fun showAddCardToCheckout() {
        submitButton.setText(R.string.levelup_order_ahead_add_card_to_checkout)
        submitButton.setOnClickListener { viewModel.startProcessOrderWithPreSelectedCard() }
    }

    open fun setupRecycler() {
        // Item events raised inside list rows go through onEvent straight to the view model.
        val itemRenderer = ReviewOrderItemRenderer { onEvent(it) }
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapter = ListAdapterBase(itemRenderer)

        orderRecycler.layoutManager = layoutManager
        orderRecycler.addItemDecoration(createDividerDecoration(layoutManager))
        orderRecycler.adapter = adapter
    }
    open fun observeViewModel() {
        // Navigation commands are handed to the navigator, and state updates redraw the screen.
        viewModel.navigation.observe(this, Observer { navigationRouter.navigate(it) })

        viewModel.state.observe(this, Observer { render(it) })
    }
    private fun scrollToTop() {
        with (orderRecycler) {

            (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
        }
    }

    // Swaps the submit button container for the error buttons. Clear cart confirms clearing, and
    // retry restarts processing with the preselected card.
    private fun showErrorButtons() {
        findViewById<LinearLayout>(
            R.id.levelup_order_ahead_review_order_submit_button_container)
            .visibility = View.GONE

        findViewById<LinearLayout>(
            R.id.levelup_order_ahead_review_order_error_buttons_container)
            .visibility = View.VISIBLE

        findViewById<Button>(R.id.levelup_order_ahead_review_order_clear_cart_button)
            .setOnClickListener { viewModel.onClearCartConfirmed() }

        findViewById<Button>(R.id.levelup_order_ahead_review_order_retry_button)
            .setOnClickListener { viewModel.startProcessOrderWithPreSelectedCard() }
    }

    private fun hideErrorButtons() {
        findViewById<LinearLayout>(
            R.id.levelup_order_ahead_review_order_submit_button_container)
            .visibility = View.VISIBLE

        findViewById<LinearLayout>(
            R.id.levelup_order_ahead_review_order_error_buttons_container)
            .visibility = View.GONE
    }

    private fun showSelectCardButton() {
        submitButton.setText(R.string.levelup_order_ahead_review_order_select_card_button_text)
        submitButton.setOnClickListener(
            SelectPaymentClickListener(this))
    }

    // Replaces the list items on every state, and only InlineError shows the error buttons. The
    // when then sets the submit button's text and action for each status.
    fun render(viewState: ReviewOrderViewState) {
        val status = viewState.status
        adapter.replace(viewState.items)
        if (status is ReviewOrderStatus.InlineError) {
            showErrorButtons()
        } else {
            hideErrorButtons()
        }

        // Only Idle shows progress. For example, Idle shows the progress frame and hides the
        // submit button and list, while every other status reverses that.
        var showProgress = false
        when (status) {
            is ReviewOrderStatus.Idle -> showProgress = true
            is ReviewOrderStatus.Complete -> showReadyToSubmit(viewState)
            is ReviewOrderStatus.Invalid -> showInvalidState(viewState)
            is ReviewOrderStatus.Submitting -> {
                showSelectCardButton()
            }
            is ReviewOrderStatus.InlineError -> {
                scrollToTop()
            }
            is ReviewOrderStatus.OrderError -> showErrorDialog(status)
            is ReviewOrderStatus.Placed -> showAddCardToCheckout()
        }

        // The layout has to contain a FrameLayout with android.R.id.progress, or this line fails.
        findViewById<FrameLayout>(android.R.id.progress).visibility = if (showProgress) {
            View.VISIBLE
        } else {
            View.GONE
        }

        val contentVisibility = if (showProgress) View.GONE else View.VISIBLE
        submitButton.visibility = contentVisibility
        orderRecycler.visibility = contentVisibility
    }

    fun showReadyToSubmit(viewState: ReviewOrderViewState) {
        // The button shows the formatted total, and a tap starts processing.
        setSubmitAmount(viewState.total.display)
        submitButton.setOnClickListener { startProcessOrder(viewState.total.display) }
    }

    fun showInvalidState(viewState: ReviewOrderViewState) {
        val status = viewState.status as ReviewOrderStatus.Invalid

        // Prefers the literal message and falls back to the string resource. If neither is
        // present, the thrown Error stops rendering, so an Invalid status must carry one of them.
        val message: String = status.message
                ?: status.messageResId?.let(this::getString)
                ?: throw Error("Form is marked " + "invalid but no reason " + "is given. status = " + status)
        setSubmitAmount(viewState.total.display)
        // The total is still shown, but a tap explains the problem in a toast and does not submit.
        submitButton.setOnClickListener {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        }
    }

    private fun startProcessOrder(amount: String) {
        // The intent is resolved from the activity action named in resources, not from a class
        // reference.
        with(IntentUtil.getActivityStartIntent(this,
            getString(R.string.levelup_activity_process_order))) {

            // When the menu activity is disabled, the retained state fragment removes itself
            // before the flow moves on to processing.
            if (!getResources().getBoolean(R.bool.levelup_enable_menu_activity)) {
                RetainedStateFragment.obtain(getFragmentManager()).removeSelf()
            }

            putExtra(ProcessOrderActivity.launchSourceExtra, ProcessOrderStep.ORDER_AHEAD)
            // Reads the latest state directly, so the phone number is null if no state has arrived
            // yet.
            putExtra(ProcessOrderActivity.phoneNumberExtra, viewModel.state.value?.userPhoneNumber)
            // A cancel returned under this code resolves to ProcessOrderResult, and its error
            // message is then read in handleResultIntent.
            startActivityForResult(this, RequestCode.PROCESS_ORDER.code)
        }
    }

    fun setSubmitAmount(amountDisplay: String) {
        submitButton.text = getString(
            R.string.levelup_order_ahead_review_order_submit_button_format,
            amountDisplay)
    }

    protected override fun onActivityResult(requestCode: Int,
                                            resultCode: Int,
                                            data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Pairs that Resolver does not list come back as UnknownResult and are ignored.
        when (ActivityResult.Resolver.resolve(requestCode, resultCode)) {
            is ActivityResult.CardAdded -> handleNewCard(data)
            is ActivityResult.ProcessOrderResult -> handleResultIntent(data)
            is ActivityResult.MenuResult -> handleResultCode(resultCode)
            is ActivityResult.UnknownResult -> return
        }

    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this@ReviewOrderActivity.setContentView(R.layout.levelup_fragment_order_ahead_review_order)

        // Observers registered here stay in place for the activity's lifetime, and LiveData
        // delivers to them only while the activity is started.
        observeViewModel()
    }

    protected override fun onStart() {
        super.onStart()
        // A fresh adapter is built on each start to pair with the dispose in onStop.
        setupRecycler()

        // Dispatches a message left by a result that arrived while stopped, then clears it so a
        // later start does not repeat it.
        pendingCardId?.also {
            viewModel.dispatch(ReviewOrderEvents.InlineErrorShown(it))
            pendingCardId = null
        }

    }

    public override fun onStop() {
        // The adapter is disposed and the subscriptions are cleared before the superclass stops.
        adapter.dispose()
        disposables.clear()
        super.onStop()
    }

    private fun handleResultIntent(data: Intent?) {
        // Takes the error message from the result extras. It is null when the result carries none.
        pendingCardId = data?.extras?.getString(EXTRA_ERROR_MESSAGE)
        data?.extras?.putString(EXTRA_ERROR_MESSAGE, null)

        // The message is dispatched immediately and also left set, and onStart then dispatches and
        // clears it.
        pendingCardId?.also {
            viewModel.dispatch(ReviewOrderEvents.InlineErrorShown(it))
        }
    }

    private fun handleResultCode(resultCode: Int) {
        when (resultCode) {
            // RESULT_OK requests an order refresh and RESULT_FIRST_USER closes this screen. Any
            // other code is ignored.
            Activity.RESULT_OK -> viewModel.dispatch(ReviewOrderEvents.OrderRefreshRequested.INSTANCE)
            Activity.RESULT_FIRST_USER -> finish()
        }
    }

    /**
     * Maps request and result code pairs to the kind of result they carry.
     */
    private sealed class ActivityResult {
        object CardAdded : ActivityResult()
        object ProcessOrderResult : ActivityResult()
        object MenuResult : ActivityResult()
        object UnknownResult : ActivityResult()

        /**
         * Compares a Pair of the incoming codes with each constant using Pair equality, and the
         * first match wins. For example, (RequestCode.PROCESS_ORDER.code, RESULT_CANCELED) gives
         * ProcessOrderResult. (PROCESS_ORDER_REQUEST_CODE, RESULT_OK) gives CardAdded, and the
         * process-order code with RESULT_OK gives UnknownResult.
         */
        companion object Resolver {
            private val CARD_ADDED = Pair(PROCESS_ORDER_REQUEST_CODE,
                Activity.RESULT_OK)

            /**
             * The menu's FIRST_USER and OK results both map to MenuResult, and handleResultCode
             * tells them apart by result code.
             */
            private val MENU_SELECTED = Pair(MenuItemActivity.REQUEST_CODE,
                Activity.RESULT_FIRST_USER)

            private val MENU_CANCELLED = Pair(MenuItemActivity.REQUEST_CODE,
                Activity.RESULT_OK)

            private val PROCESS_ORDER = Pair(RequestCode.PROCESS_ORDER.code,
                Activity.RESULT_CANCELED)

            fun resolve(requestCode: Int, resultCode: Int): ActivityResult {

                return when(Pair(requestCode, resultCode)) {
                    CARD_ADDED -> CardAdded
                    MENU_SELECTED -> MenuResult
                    MENU_CANCELLED -> MenuResult
                    PROCESS_ORDER -> ProcessOrderResult
                    else -> UnknownResult
                }
            }
        }
    }

    fun onEvent(event: ReviewOrderEvents) {
        viewModel.dispatch(event)
    }

    // The tip is formatted with its currency symbol here, so the view model receives display text
    // rather than a monetary value.
    override fun onTipSelected(tipAmount: MonetaryValue) {
        viewModel.dispatch(ReviewOrderEvents.MonetaryTipEntered(
            tipAmount.getFormattedAmountWithCurrencySymbol(this@ReviewOrderActivity)))
    }

    /**
     * Create a divider decoration for LinearLayoutManager
     *
     * @param layoutManager our LayoutManager
     * @return divider to be used for RecyclerView
     */
    open fun createDividerDecoration(
        layoutManager: LinearLayoutManager): RecyclerView.ItemDecoration {

        // The divider follows the layout manager's orientation, which is vertical in
        // setupRecycler.
        return DividerItemDecoration(this@ReviewOrderActivity, layoutManager.orientation)
    }

    /**
     * Displays Alert Dialog for AlertError Status
     *
     * @param errorStatus contains data to show in an Alert Dialog
     */
    fun showErrorDialog(errorStatus: ReviewOrderStatus.OrderError) {
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setTitle(errorStatus.errorTitle)
        // Literal text is preferred over the resource. When both are absent, the dialog shows no
        // message.
        val message = errorStatus.errorMessage
                ?: errorStatus.errorMessageResId?.let(this::getString)
        alertDialogBuilder.setMessage(message as CharSequence?)

        // Abort resets the card, and the positive button clears the cart. Dismissing with back or
        // an outside tap requests a refresh instead.
        alertDialogBuilder.setNegativeButton(R.string.levelup_generic_abort) { _, _ ->
            viewModel.clearErrorFormResetCard()
        }
        alertDialogBuilder.setPositiveButton(
            R.string.levelup_order_ahead_error_clear_cart_message) { _, _ ->
            viewModel.clearErrorFormAndClearCart()
        }
        alertDialogBuilder.setOnCancelListener{viewModel.dispatch(ReviewOrderEvents.RefreshRequested.INSTANCE)}

        alertDialogBuilder.show()
    }

    private fun handleNewCard(data: Intent?) {
        if (data != null && data.extras != null) {
            // When extras exist, a card is required under EXTRA_CARD, and without one the !!
            // throws NullPointerException.
            val newCard: CreditCard = data.getParcelableExtra<CreditCard>(EXTRA_CARD)!!
            viewModel.dispatch(ReviewOrderEvents.CreditCardSelected(newCard))
        }
    }

    // The ready time and the asap flag from the picker dialog are forwarded together as one event.
    override fun onTimeSelected(asap: Boolean, date: Date) {
        viewModel.dispatch(ReviewOrderEvents.ReadyTimeSelectedEvent(date, asap))
    }

    companion object {

        /**
         * One key is shared by putErrorMessage, createViewModel and handleResultIntent, so the
         * message written by one is what the others read.
         */
        private val EXTRA_ERROR_MESSAGE: String = Key.extra(ReviewOrderActivity::class.java,
            "errorMessage")

        private val EXTRA_CARD: String = Key.extra(ReviewOrderActivity::class.java, "card")

        /**
         * Generated once, when the companion is first loaded, and stable for the process's
         * lifetime.
         */
        private val PROCESS_ORDER_REQUEST_CODE = IdGenerator.generate()



        /**
         * Gets the process order request code. This can be used to route
         * [.onActivityResult] in your class
         * that extends [com.meldelia.levelup.ui.screen.revieworder.ReviewOrderActivity]
         *
         * @return request code
         */
        public fun getProcessOrderRequestCode(): Int {
            return ReviewOrderActivity.PROCESS_ORDER_REQUEST_CODE
        }

        /**
         * Used with the [.EXTRA_CARD] constant to retrieve a [CreditCard]
         * from [.onActivityResult]'s `data` [Intent].
         *
         * @return get the extra key used to get selected card from Intent
         */
        public fun getCardExtraKey(): String {
            return ReviewOrderActivity.EXTRA_CARD
        }

        /**
         * Gets the request code the add-card screen is started with: its result carries the new
         * card under [getCardExtraKey].
         *
         * @return request code
         */
        public fun getAddCardRequestCode(): Int {
            // Returns the same value as getProcessOrderRequestCode. A RESULT_OK under this code
            // resolves to CardAdded.
            return ReviewOrderActivity.PROCESS_ORDER_REQUEST_CODE
        }

        /**
         * Gets the tag the add-card screen is asked with, so it hands the new card back.
         *
         * @return request tag
         */
        public fun getAddCardRequestTag(): String {
            // Returns the same key as getCardExtraKey, and handleNewCard reads the card under it.
            return ReviewOrderActivity.EXTRA_CARD
        }


        /**
         * Put an error message into an intent.
         *
         * @param intent intent
         * @param errorMessage error message
         */
        @JvmStatic
        public fun putErrorMessage(intent: Intent,
                                    errorMessage: String): Intent {
            // putExtra returns the intent itself, so callers can chain further calls or pass it on
            // directly.
            return intent.putExtra(EXTRA_ERROR_MESSAGE, errorMessage)
        }

    }

}
