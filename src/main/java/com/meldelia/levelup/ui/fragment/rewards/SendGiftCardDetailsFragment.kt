package com.meldelia.levelup.ui.fragment.rewards

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import app.resources.strings.ArrayRes
import app.resources.strings.BoolRes
import app.resources.strings.IdRes
import app.resources.strings.LayoutRes
import app.resources.strings.StringResourceIds
import app.ui.listeners.rewards.CustomValueTouchListener
import app.ui.listeners.rewards.EditorActionListener
import app.location.listeners2.GiftCardAmountListener
import app.location.listeners2.GiftCardSendClickListener
import app.ui.text.CustomValueTextWatcher
import app.util.Key
import com.meldelia.levelup.core.model.GiftCard
import com.meldelia.levelup.core.model.MonetaryValue
import com.meldelia.levelup.ui.fragment.AbstractContentFragment
import com.meldelia.levelup.ui.fragment.dialog.BasicDialogFragment

/**
 * Fragment to select a gift card.
 */
public abstract class SendGiftCardDetailsFragment : AbstractContentFragment() {

    /**
     * Widget that allows users to choose a [MonetaryValue].
     */
    val valueGroup: RadioGroup
        get() = requireView().findViewById(IdRes.levelup_send_gift_card_details_value_group)!!

    /**
     * Field that allows a user to enter a custom gift card value.
     */
    val customValueField: EditText
        get() = requireView().findViewById(IdRes.levelup_send_gift_card_details_custom_value)!!

    /**
     * Button that a user clicks to continue.
     */
    protected val nextButton: Button
        get() = requireView().findViewById(IdRes.levelup_send_gift_card_details_next_button)!!

    /**
     * Whether we let the user input a custom gift card amount.
     */
    private val isCustomGiftCardEnabled: Boolean
        get() = resources.getBoolean(BoolRes.levelup_is_send_custom_gift_card_enabled)

    /**
     * Array of all possible values of a gift card.
     */
    private val giftCardValues: IntArray
        get() = resources.getIntArray(ArrayRes.levelup_gift_card_values)

    /**
     * Returns the user's chosen gift card amount.
     *
     * @return a [MonetaryValue] (in cents) that a user chose.
     */
    open val customValue: MonetaryValue
        get() {
            // Only "." and "$" are removed before parsing, so "$12.50" becomes 1250 cents. Any
            // other character, or an empty field, makes toLong throw NumberFormatException.
            val input = customValueField.text.toString()
                    .replace(".", "")
                    .replace("$", "")
                    .toLong()
            return MonetaryValue(input)
        }

    /**
     * The cast throws if the host is not an AppCompatActivity. The title is set each time the view
     * is created.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        (activity as AppCompatActivity).supportActionBar?.setTitle(StringResourceIds.levelup_title_send_gift_card_details)
        return inflater.inflate(LayoutRes.levelup_fragment_send_gift_card_details, container, false)
    }

    /**
     * These steps look views up through requireView, so they can run only once the view exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setUpCustomValueInput()
        populateValueOptions()
        setUpNextButton()
    }

    /**
     * Called when the user has chosen a gift card.
     *
     * @param giftCard the gift card chosen by the user
     */
    abstract fun onGiftCardChosen(giftCard: GiftCard)

    /**
     * Add all of the card's values as options to the UI.
     */
    protected open fun populateValueOptions() {
        for (value in giftCardValues) {
            valueGroup.addView(createValueButton(value))
        }

        // Clearing the check leaves no amount selected. The listener is attached only after all
        // buttons are added, so building the options fires no change events.
        valueGroup.clearCheck()
        valueGroup.setOnCheckedChangeListener(GiftCardAmountListener(this))
    }

    /**
     * Hide the keyboard.
     */
    open fun hideKeyboard() {
        (requireContext().getSystemService(
                Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager).hideSoftInputFromWindow(customValueField.windowToken, 0)
    }

    /**
     * Configure the UI for the user's custom gift card input.
     */
    protected open fun setUpCustomValueInput() {
        // When custom amounts are disabled, the field is hidden and gets no listeners.
        if (!isCustomGiftCardEnabled) {
            customValueField.visibility = View.GONE
        } else {
            customValueField.setOnEditorActionListener(EditorActionListener)
            customValueField.setOnTouchListener(CustomValueTouchListener(this))
            customValueField.addTextChangedListener(CustomValueTextWatcher())
        }
    }

    /**
     * Set up the button to go to the next screen.
     */
    protected open fun setUpNextButton() {
        nextButton.setOnClickListener(GiftCardSendClickListener(this))
    }

    /**
     * Shows an error dialog notifying the user that sending gift cards is invalid at this time.
     */
    open fun showErrorDialog() {
        val dialogFragment = BasicDialogFragment()
        dialogFragment.putArguments(
            Bundle(),
            getString(StringResourceIds.levelup_send_gift_card_details_error_dialog_title),
            getString(StringResourceIds.levelup_send_gift_card_details_error_dialog_message),
            false
        )
        // The dialog is tagged with its class name. requireFragmentManager throws if this fragment
        // is not attached.
        dialogFragment.show(requireFragmentManager(), BasicDialogFragment::class.java.name)
    }

    /**
     * Set arguments into this fragment.
     *
     * @param arguments bundle to set arguments into.
     * @param giftCard gift card.
     */
    fun setGiftCardArguments(arguments: Bundle, giftCard: GiftCard) {
        super.setArguments(arguments)
        arguments.putParcelable(ARG_PARCELABLE_GIFT_CARD, giftCard)
    }

    /**
     * Creates a RadioButton.
     *
     * @param value the monetary value of the gift card
     * @return the button
     */
    protected open fun createValueButton(value: Int): RadioButton {
        // Inflated against valueGroup for its layout params but not attached here;
        // populateValueOptions adds it.
        val button = LayoutInflater.from(context).inflate(
            LayoutRes.levelup_radio_button_send_gift_card,
            valueGroup,
            false
        ) as RadioButton
        // Array entries are taken as cents, the same unit customValue returns, and are shown
        // without the cents part.
        val monetaryValue = MonetaryValue(value.toLong())
        button.text = monetaryValue.getFormattedCentStrippedAmountWithCurrencySymbol(requireContext())
        // The button id is the amount itself, so the group's checked id is the chosen value in
        // cents. Two equal entries in the array would share an id.
        button.id = value

        return button
    }

    /**
     * Returns the stored [GiftCard] argument or throws an exception.
     */
    val giftCard: GiftCard get() {
        val arg = arguments?.getParcelable<GiftCard>(ARG_PARCELABLE_GIFT_CARD)
        arg?.let {
            return it
        }

        throw IllegalArgumentException("Args are missing ARG_PARCELABLE_GIFT_CARD")
    }

    public companion object {
        /**
         * Extra that stores a GiftCard parcelable.
         */
        public val ARG_PARCELABLE_GIFT_CARD: String =
                Key.arg(SendGiftCardDetailsFragment::class.java, "giftcard")
    }
}
