/*
 * Runs a screen for entering a delivery address, creating a new one or updating or deleting an
 * existing one. The address to edit, if any, comes in as a parcelable extra that the caller adds
 * with putUserAddress. The buttons turn the field text into an AddressInput, wrap it in an
 * AddressAction and send it to the view model. The view model's ViewState stream flows back
 * through viewBinding. viewBinding switches between the form and the progress bar, shows the
 * buttons that fit a new or existing address, and acts on the current effect. A FinishWithResult
 * effect ends the screen, returning the address and a deleted flag under the same extra keys.
 */
package com.meldelia.levelup.ui.screen.editdeliveryaddress

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.meldelia.levelup.core.model.UserAddress
import com.meldelia.levelup.ui.arch.view.ViewBinding
import com.meldelia.levelup.ui.fragment.dialog.AbstractStatePickerDialogFragment
import androidx.appcompat.app.AlertDialog.Builder as AlertBuilder
import app.analytics.AnalyticsHelper
import app.resources.core.model.AddressInput
import app.resources.strings.R
import app.main.core.ui.activity.BaseActivity
import app.resources.strings.screen.deliveryaddress.AddressAction
import app.resources.strings.screen.deliveryaddress.CancelClick
import app.resources.strings.screen.deliveryaddress.DeleteClick
import app.resources.strings.screen.deliveryaddress.EditDeliveryAddressViewModel
import app.resources.strings.screen.deliveryaddress.Effect
import app.resources.strings.screen.deliveryaddress.OkClick
import app.resources.strings.screen.deliveryaddress.ViewModelCreator
import app.resources.strings.screen.deliveryaddress.ViewModelFactory
import app.resources.strings.screen.deliveryaddress.ViewState

/**
 * Activity for editing a user's delivery address.
 */
class EditDeliveryAddressActivity : BaseActivity() {

    companion object {
        /**
         * Extra key for the address, used both for the incoming address and for the address
         * returned in the result intent.
         */
        val userAddressKey =
                AnalyticsHelper.extraKey(EditDeliveryAddressActivity::class.java, "userAddress")

        /**
         * Extra key for the boolean deleted flag, written only into the result intent by
         * finishWithResult.
         */
        val deletedAddressKey =
                AnalyticsHelper.extraKey(EditDeliveryAddressActivity::class.java, "deletedAddress")

        /**
         * Call this on the launching intent to edit an existing address; without it userAddress is
         * null and populateFields leaves every field empty.
         */
        fun putUserAddress(intent: Intent, userAddress: UserAddress) {
            intent.putExtra(userAddressKey, userAddress)
        }

        /** The buttons' clicks ([unnamed.EditAddressClick]): creates the address entered. */
        @JvmStatic
        fun createAddress(activity: EditDeliveryAddressActivity) = activity.createAddress()

        /** Asks whether to delete the address. */
        @JvmStatic
        fun showDeleteConfirmation(activity: EditDeliveryAddressActivity) =
                activity.showDeleteConfirmation()

        /** Opens the state picker for the region field. */
        @JvmStatic
        fun showStatePicker(activity: EditDeliveryAddressActivity) = activity.showStatePicker()

        /** Saves the changes to the address. */
        @JvmStatic
        fun updateAddress(activity: EditDeliveryAddressActivity) = activity.updateAddress()
    }

    /**
     * Each of these getters calls findViewById on every access and caches nothing, so they only
     * work after setContentView has run in onCreate.
     */
    private val businessField: EditText
        get() = findViewById(R.id.levelup_delivery_address_business)

    private val localityField: EditText
        get() = findViewById(R.id.levelup_delivery_address_locality)

    private val createButton: View
        get() = findViewById(R.id.levelup_delivery_address_create)

    private val deleteButton: View
        get() = findViewById(R.id.levelup_delivery_address_delete)

    private val instructionsField: EditText
        get() = findViewById(R.id.levelup_delivery_address_instructions)

    private val extendedAddressField: EditText
        get() = findViewById(R.id.levelup_delivery_address_extended_address)

    private val innerFrame: View
        get() = findViewById(R.id.levelup_delivery_address_inner_frame)

    private val nicknameField: EditText
        get() = findViewById(R.id.levelup_delivery_address_nickname)

    private val postalCodeField: EditText
        get() = findViewById(R.id.levelup_delivery_address_postal_code)

    private val progressBar: View
        get() = findViewById(R.id.levelup_delivery_address_progress_bar)

    private val regionField: EditText
        get() = findViewById(R.id.levelup_delivery_address_region)

    private val streetAddressField: EditText
        get() = findViewById(R.id.levelup_delivery_address_street_address)

    private val updateButton: View
        get() = findViewById(R.id.levelup_delivery_address_update)

    /**
     * Read from the intent again on each access; it is null when the extra is absent, as it is
     * when a new address is being created.
     */
    private val userAddress: UserAddress?
        get() {
            return intent.extras?.getParcelable<UserAddress?>(userAddressKey)
        }

    /**
     * Built lazily on first access, which happens in onCreate when the state stream is observed or
     * when the binding's consumer first dispatches.
     */
    private val viewModel: EditDeliveryAddressViewModel by
            lazy(ViewModelCreator(this, null, ViewModelFactory(this)))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must come before the listener setup below, because every view getter looks its view up
        // in this layout.
        setContentView(R.layout.levelup_activity_delivery_address)

        createButton.setOnClickListener {
            createAddress()
        }

        deleteButton.setOnClickListener {
            showDeleteConfirmation()
        }

        regionField.setOnClickListener {
            showStatePicker()
        }

        updateButton.setOnClickListener {
            updateAddress()
        }

        // The activity is the lifecycle owner here, so states reach render only while the activity
        // is active. Each state redraws the visibilities and handles its effect.
        viewModel.viewStates().observe(this) { viewBinding.render(it) }
    }

    private fun createAddress() {
        viewModel.dispatch(AddressAction.create(inputFromThis()))
    }

    /**
     * Extracts input data from the EditText views.
     *
     * @return the extracted data.
     */
    private fun inputFromThis(): AddressInput {
        // Field text is copied as-is; an empty field gives an empty string, and nothing is trimmed
        // or checked here.
        return AddressInput(
                locality = localityField.text.toString(),
                nickname = nicknameField.text.toString(),
                businessName = businessField.text.toString(),
                deliveryInstructions = instructionsField.text.toString(),
                region = regionField.text.toString(),
                streetAddress = streetAddressField.text.toString(),
                extendedAddress = extendedAddressField.text.toString(),
                postalCode = postalCodeField.text.toString())
    }

    /**
     * Sends the same AddressInput as createAddress, wrapped in an update action instead of a
     * create action.
     */
    private fun updateAddress() {
        viewModel.dispatch(AddressAction.update(
                inputFromThis()))
    }

    private fun populateFields() {
        // With no address extra this returns without touching any field, so a new address starts
        // with blank fields.
        val userAddress = this.userAddress ?: return

        with (userAddress) {
            // Nullable optional values become empty strings; streetAddress, locality, region and
            // postalCode are set directly.
            nicknameField.setText(nickname ?: "")
            businessField.setText(businessInformation ?: "")
            instructionsField.setText(deliveryInstructions ?: "")
            streetAddressField.setText(streetAddress)
            extendedAddressField.setText(extendedAddress ?: "")
            localityField.setText(locality)
            regionField.setText(region)
            postalCodeField.setText(postalCode)
        }
    }

    /**
     * Hides the on-screen keyboard.
     */
    private fun hideKeyboard() {
        // If no view has focus, nothing is done.
        currentFocus?.let {
            AnalyticsHelper.hideKeyboard(it)
        }
    }

    /**
     * Finishes this activity with a result.
     *
     * @param finishWithResultEffect the effect carrying the result.
     */
    private fun finishWithResult(finishWithResultEffect: Effect.FinishWithResult) {
        // A fresh intent carries only the two extras, so the caller reads the address and the
        // deleted flag back with the same keys it used to launch the screen.
        val data = Intent()

        data.putExtra(userAddressKey, finishWithResultEffect.address)
        data.putExtra(deletedAddressKey, finishWithResultEffect.deleted)

        setResult(Activity.RESULT_OK, data)

        finish()
    }

    /**
     * Displays field errors.
     *
     * @param fieldErrors the errors.
     */
    private fun showFieldErrors(fieldErrors: AddressInput.FieldErrors) {
        // The same blank-field message goes on every flagged field. Fields that are not flagged
        // keep any error set earlier, because nothing here clears it.
        val errorString = getString(R.string.levelup_global_error_field_cannot_be_blank)

        if (fieldErrors.locality) {
            localityField.error = errorString
        }

        if (fieldErrors.postalCode) {
            postalCodeField.error = errorString
        }

        if (fieldErrors.region) {
            regionField.error = errorString
        }

        if (fieldErrors.streetAddress) {
            streetAddressField.error = errorString
        }
    }

    /**
     * Shows an error alert dialog using the effect data.
     *
     * @param showErrorEffect the effect with the error's title and message.
     */
    private fun showErrorDialog(showErrorEffect: Effect.ShowError) {
        AlertBuilder(this).run {
            setTitle(showErrorEffect.title)
            setMessage(showErrorEffect.message)
            // OkClick is the only button the error dialog offers.
            setPositiveButton(R.string.levelup_generic_ok, OkClick)
            show()
        }
    }

    private fun showDeleteConfirmation() {
        AlertBuilder(this).run {
            setTitle(R.string.levelup_delivery_address_delete_confirmation_title)
            setMessage(R.string.levelup_delivery_address_delete_confirmation_text)
            setNegativeButton(R.string.levelup_generic_cancel, CancelClick)
            // The delete button's listener is given this activity. The cancel button uses
            // CancelClick, so dismissing the dialog dispatches nothing from here.
            setPositiveButton(R.string.levelup_delivery_address_delete_confirmation_button,
                    DeleteClick(this@EditDeliveryAddressActivity))
        }.show()
    }

    private fun showStatePicker() {
        StatePickerDialogFragmentImpl().run {
            // Hands the picker an empty Bundle and the region text currently shown in the field.
            initArguments(Bundle(), regionField.text.toString())
            show(supportFragmentManager, javaClass.name)
        }
    }

    /**
     * Just an implementation of the [AbstractStatePickerDialogFragment] for the
     * [EditDeliveryAddressActivity].
     */
    class StatePickerDialogFragmentImpl : AbstractStatePickerDialogFragment() {
        /**
         * Assumes the host activity is an EditDeliveryAddressActivity; any other host makes the
         * cast throw. The chosen label replaces the region text.
         */
        override fun onStateSelected(stateLabel: String) {
            (activity as EditDeliveryAddressActivity).regionField.setText(stateLabel)
        }
    }

    /**
     * The consumer forwards any action the binding emits to the view model. The lambda reads
     * viewModel only when it runs, not when this property is initialized.
     */
    private val viewBinding = object : ViewBinding<ViewState, AddressAction>() {

        init { setConsumer { viewModel.dispatch(it) } }

        override fun render(state: ViewState) {

            // Showing the form or the progress bar while saving.

            val isSaving = state.effect is Effect.Saving

            // This and the progress bar always get opposite visibilities, so exactly one of them
            // is shown. For example, a Saving effect hides the form and shows the spinner.
            innerFrame.visibility = if (isSaving) {
                View.GONE
            } else {
                View.VISIBLE
            }

            progressBar.visibility = if (isSaving) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // Hiding/showing buttons.

            createButton.visibility = if (state.isNewAddress) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // A new address shows only the create button; an existing one shows delete and update
            // instead.
            deleteButton.visibility = if (state.isNewAddress) {
                View.GONE
            } else {
                View.VISIBLE
            }

            updateButton.visibility = if (!state.isNewAddress) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // Effect handling.

            val effect = state.effect

            // Effects not listed, or no effect at all, change nothing beyond the visibilities set
            // above.
            when (effect) {
                is Effect.ShowError -> showErrorDialog(effect)

                is Effect.FinishWithResult -> finishWithResult(effect)

                is Effect.FieldErrors -> showFieldErrors(state.fieldErrors)

                is Effect.Saving -> hideKeyboard()

                is Effect.SetTitle -> {
                    // Fields are filled from the intent extra only when a SetTitle effect arrives,
                    // and the title is set after that.
                    populateFields()

                    setTitle(effect.title)
                }
            }
        }
    }
}
