/*
 * Shows the user's saved credit cards in a list, with buttons to add a card and to change the
 * payment preference. onViewCreated builds the ObController use case, wires the buttons and loads
 * the cards. Each onResume starts a payment-method refresh worker, reloads the payment method from
 * a cursor loader and reloads the cards. Card loading zips an app-constants fetch with the use
 * case's LoadPaymentMethods success result and hands both to CardsZipper. The card options dialog
 * dispatches MakeDefault or Delete actions to the same use case. Every subscription goes into one
 * CompositeSubscription, which onPause clears.
 */
package com.meldelia.levelup.ui.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.levelup.repository.AppConstantsRepository
import app.levelup.repository.CreditCardRepository
import app.client.core.domain.usecase.AppConstantsFlatMap
import com.app.sdk.domain.constants.AppConstantsRequest
import com.app.sdk.domain.constants.AppConstantsResult
import com.app.sdk.domain.constants.AppConstantsUseCase
import app.client.core.domain.usecase.ObController
import network.upload.ApiCacheRetriever
import network.upload.CacheRetriever
import network.upload.RequestUtils
import network.upload.api.ApiDataSourceFactory
import network.upload.request.factory.PaymentMethodRequestFactory
import app.provider.PaymentMethodContract
import app.rx2.ObservableAdapter
import app.rx2.RxSchedulers
import app.rx2.SchedulerProvider
import app.client.core.ui.R
import app.location.list.CreditCardAdapter
import app.client.core.ui.listener.AddButtonClickListener
import app.location.listeners.CardActions
import app.client.core.ui.listener.CardDeleteObserver
import app.client.core.ui.listener.CardsZipper
import app.client.core.ui.listener.LocationIdParameter
import app.client.core.ui.listener.MapLaunchSourceParameter
import app.client.core.ui.listener.PaymentMethodsLoadObserver
import app.loader.PaymentMethodLoader as PaymentMethodsCursorLoader
import com.meldelia.levelup.core.model.CreditCard
import com.meldelia.levelup.core.model.PaymentPreferenceType
import com.meldelia.levelup.core.model.paymentmethod.AbstractPaymentMethod
import com.meldelia.levelup.ui.callback.PaymentMethodRefreshCallback
import rx.Observable
import rx.subscriptions.CompositeSubscription

open class PaymentMethodMultiCardFragment : AbstractContentFragment() {

    /**
     * clear() unsubscribes everything held but leaves the composite usable, so onResume can add
     * new subscriptions after onPause.
     */
    private val disposables: CompositeSubscription = CompositeSubscription()

    /**
     * These getters look the view up on every access through requireView, so they work only while
     * the fragment's view exists.
     */
    open val recyclerView: RecyclerView
        get() = requireView().findViewById(R.id.levelup_fragment_payment_method_multicard_recycler_view)!!

    open val addPaymentMethodButton: TextView
        get() = requireView().findViewById(R.id.levelup_fragment_payment_method_multicard_add_payment_method_button)!!

    open val changePreferenceButton: View
        get() = requireView().findViewById(R.id.levelup_fragment_payment_method_multicard_change_payment_preference_method_button)!!

    open val preferenceView: TextView
        get() = requireView().findViewById(R.id.levelup_fragment_payment_method_multicard_preference)!!

    /**
     * Created along with the fragment and passed to every adapter built in setCreditCards.
     */
    open val listener: CreditCardAdapter.CardEventsListener = CardActions(this)

    open var paymentMethod: AbstractPaymentMethod? = null

    /**
     * Assigned in setCreditCards; applyCardSettings reads it, so reading it before setCreditCards
     * has run throws UninitializedPropertyAccessException.
     */
    open lateinit var adapter: CreditCardAdapter
    /**
     * Set in onViewCreated; loadCreditCards, makeDefaultCard and deleteCard all dispatch through
     * it, so they must run after that.
     */
    open lateinit var useCase: ObController

    /**
     * Each access builds a new listener bound to this fragment.
     */
    open val addPaymentMethodClickListener: View.OnClickListener
        get() = AddButtonClickListener(this)

    open val changePreferenceClickListener: View.OnClickListener
        get() = LocationIdParameter(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(
            R.layout.levelup_fragment_payment_method_multicard,
            container,
            false
        )

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()

        // Clearing on pause stops pending loads and card actions; onResume subscribes again by
        // restarting the refresh worker and reloading the payment method and cards.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()

        startRefreshWorker()
        loadPaymentMethods()
        loadCreditCards()
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        setContentShown(false)

        val context = requireContext()
        // The repository reads through an API data source that is backed by a cache retriever.
        useCase = ObController(
            CreditCardRepository(context, ApiDataSourceFactory.dataSource(context,
                ApiCacheRetriever(context, CacheRetriever()))),
            schedulers)

        addPaymentMethodButton.setOnClickListener(addPaymentMethodClickListener)
        changePreferenceButton.setOnClickListener(changePreferenceClickListener)

        loadCreditCards()
    }

    open fun startRefreshWorker() {
        val request =
            PaymentMethodRequestFactory(requireContext(), CacheRetriever()).create()

        // The worker fragment runs the payment-method request with a refresh callback and is given
        // the payment-method content URI.
        LevelUpWorkerFragment.addFragment(
            requireFragmentManager(),
            request,
            PaymentMethodRefreshCallback(request, true),
            PaymentMethodContract.getContentUri(requireContext()),
            null,
            null
        )
    }

    /**
     * Load the payment method associated with the fragment.
     */
    open fun loadPaymentMethods() {
        // The cursor loader is wrapped as an Observable, and PaymentMethodsLoadObserver receives
        // what it loads; the application context avoids holding the activity.
        val observable = ObservableAdapter.toObservable(PaymentMethodsCursorLoader(requireContext().applicationContext))
        disposables.add(observable.subscribe(PaymentMethodsLoadObserver(this)))
    }

    open fun loadCreditCards() {
        val appConstantsUseCase = AppConstantsUseCase(AppConstantsRepository(ApiDataSourceFactory.dataSource(requireContext(),
            ApiCacheRetriever(requireContext(), CacheRetriever()))))

        val request = AppConstantsRequest(d.k.a.a.f.g.i_2.a(requireContext()),
            RequestUtils.getApiKey(requireContext()))

        // Only Success results pass, delivered on the main thread.
        val saved = useCase.dispatch(ObController.Action.LoadPaymentMethods)
            .ofType(ObController.Result.Success::class.java)
            .observeOn(schedulers.mainThreadScheduler())

        // The app-constants fetch runs on the IO scheduler and its result is delivered on the main
        // thread.
        val observable = Observable.just(request)
            .flatMap(AppConstantsFlatMap(appConstantsUseCase))
            .subscribeOn(schedulers.ioScheduler())
            .observeOn(schedulers.mainThreadScheduler())

        val zipFunction = CardsZipper(this)
        // zip emits only after both streams have emitted, pairing their first items, second items
        // and so on; CardsZipper turns each pair into UI updates.
        val zip = Observable.zip(observable, saved, zipFunction)
        val subscription = zip.subscribe()
        disposables.add(subscription)
    }

    open fun setCreditCards(cards: List<CreditCard>) {
        // A new adapter is built on every call. The preference button can show only when at least
        // one card exists.
        adapter = CreditCardAdapter(cards, listener)
        setPreferenceVisible(cards.isNotEmpty())
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
    }

    /**
     * The positive button makes the card the default, the neutral button removes it, and the
     * negative button only dismisses the dialog.
     */
    open fun showCardOptionsDialog(card: CreditCard) {
        val alertDialogBuilder = AlertDialog.Builder(requireContext())

        alertDialogBuilder.setPositiveButton(
            getString(R.string.levelup_multicard_dialog_option_default),
            DialogInterface.OnClickListener { _, _ -> makeDefaultCard(card) })

        alertDialogBuilder.setNegativeButton(
            getString(R.string.levelup_multicard_dialog_option_cancel),
            DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
        )

        alertDialogBuilder.setNeutralButton(
            getString(R.string.levelup_multicard_dialog_option_remove),
            DialogInterface.OnClickListener { _, _ -> deleteCard(card) }
        )

        val dialog = alertDialogBuilder.create()

        dialog.show()

        // AlertDialog creates its buttons during show, so centering them must come after
        // dialog.show().
        centerButtonText(dialog.getButton(AlertDialog.BUTTON_POSITIVE))
        centerButtonText(dialog.getButton(AlertDialog.BUTTON_NEGATIVE))
        centerButtonText(dialog.getButton(AlertDialog.BUTTON_NEUTRAL))
    }

    /**
     * Show or hide the preference form based on whether users are permitted to change their payment
     * method preferences within the app and if they have payment methods present.
     */
    fun setPreferenceVisible(visible: Boolean) {
        // The button is visible only when there are cards and this resource flag is true; for
        // example, cards present but the flag false gives GONE.
        val isPreferenceAllowed =
            requireContext().resources.getBoolean(R.bool.levelup_enable_payment_preference_selection)

        changePreferenceButton.visibility = if (visible && isPreferenceAllowed) View.VISIBLE else View.GONE
    }

    /**
     * Returns null for any type other than instant billing, monthly billing or preload.
     */
    open fun getPreferenceTypeLabel(type: PaymentPreferenceType): String? {
        var label: String? = null
        if (PaymentPreferenceType.INSTANT_BILLING == type) {
            label =
                requireContext().getString(R.string.levelup_payment_method_label_preference_type_instant_billing)
        } else if (PaymentPreferenceType.MONTHLY_BILLING == type) {
            label =
                requireContext().getString(R.string.levelup_payment_method_label_preference_type_monthly_billing)
        } else if (PaymentPreferenceType.PRELOAD == type) {
            label = requireContext().getString(R.string.levelup_payment_method_label_preference_type_preload)
        }
        return label
    }

    open fun makeDefaultCard(card: CreditCard) {
        // Only Promoted results reach MapLaunchSourceParameter; with no first(), the subscription
        // stays active until onPause clears it.
        val disposable = useCase.dispatch(ObController.Action.MakeDefault(card))
            .ofType(ObController.Result.Promoted::class.java)
            .observeOn(schedulers.mainThreadScheduler())
            .subscribe(MapLaunchSourceParameter(this))
        disposables.add(disposable)
    }

    open fun deleteCard(card: CreditCard) {
        // first() takes the first Success result and then completes, so CardDeleteObserver is
        // notified once per delete.
        val disposable = useCase.dispatch(ObController.Action.Delete(card))
            .ofType(ObController.Result.Success::class.java)
            .observeOn(schedulers.mainThreadScheduler())
            .first()
            .subscribe(CardDeleteObserver(this, card))
        disposables.add(disposable)
    }

    open fun centerButtonText(button: Button) {
        // The cast needs the button's layout params to be LinearLayout params.
        val layoutParams = button.layoutParams as LinearLayout.LayoutParams
        layoutParams.gravity = Gravity.CENTER
        button.layoutParams = layoutParams
    }

    /**
     * A card counts as a duplicate when both bin and last4 match an existing card. For example, a
     * bin of 411111 with last4 1234 against a saved card with the same pair returns false. An
     * empty list returns true.
     */
    open fun isUniqueCard(card: CreditCard, currentCards: List<CreditCard>): Boolean {
        currentCards.forEach { current ->
            if (current.bin == card.bin && current.last4.equals(card.last4)) {
                return false
            }
        }

        return true
    }

    open fun showPaymentMethodUpdatedDialog(removedCard: CreditCard, promotedCard: CreditCard) {
        val alertDialogBuilder = AlertDialog.Builder(requireContext())
        alertDialogBuilder.setPositiveButton(getString(R.string.levelup_generic_ok),
            DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
        alertDialogBuilder.setTitle(R.string.levelup_multicard_dialog_title_payment_method_updated)
        // The message is formatted with the removed card's last4 followed by the promoted card's
        // last4.
        alertDialogBuilder.setMessage(
            getString(R.string.levelup_multicard_dialog_body_payment_method_updated,
                removedCard.last4,
                promotedCard.last4)
        )
        val dialog = alertDialogBuilder.create()
        dialog.show()
        centerButtonText(dialog.getButton(AlertDialog.BUTTON_POSITIVE))
    }

    /**
     * Determine if multiple payment card setting is enabled.
     */
    fun applyCardSettings(appConstantsResult: AppConstantsResult) {
        // Only a success result with a non-null allowMultipleCreditCards value changes anything;
        // any other result leaves the adapter and button as they are.
        if (appConstantsResult is AppConstantsResult.AppConstantsSuccess) {
            appConstantsResult.type.allowMultipleCreditCards()?.let { allowsMulti ->
                adapter.notifyDataSetChanged()
                adapter.promotedEnabled = allowsMulti
                // If multiple cards are allowed, the button reads as "add" a card; otherwise it
                // reads as "set" the single card.
                addPaymentMethodButton.setText(if (allowsMulti) {
                    R.string.levelup_payment_method_add_payment_card_button
                } else {
                    R.string.levelup_payment_method_set_payment_card_button
                })
            }
        }
    }

    companion object {

        /**
         * One scheduler provider is shared by every instance of this fragment.
         */
        private val schedulers: SchedulerProvider = RxSchedulers.schedulers
    }
}
