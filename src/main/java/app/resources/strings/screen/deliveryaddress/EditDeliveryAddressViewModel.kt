/*
 * Drives the delivery address edit screen. dispatch turns each AddressAction into a request, runs
 * it on an io thread and publishes the outcome through viewStates. Every state carries whether the
 * address is new, one Effect and the field errors, so observers act on the latest effect. Create
 * and Update go through save, which validates the input before any network call; Delete goes
 * straight to send. Update and Delete read userAddress!!.id, so they need an address passed in and
 * throw if it is null.
 */
package app.resources.strings.screen.deliveryaddress

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.resources.core.model.AddressInput
import app.resources.strings.R
import com.meldelia.levelup.core.model.UserAddress
import com.meldelia.levelup.core.model.factory.json.UserAddressJsonFactory
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import network.upload.ApiRequest
import network.upload.ApiResponse2
import network.upload.CacheRetriever
import network.upload.HttpMethod
import network.upload.api.ApiCall
import java.util.Locale

/**
 * Creates, updates and deletes one of the user's delivery addresses on the server
 * (`v15/user_addresses`), after checking that street, locality, region and postal code are filled.
 *
 * @param userAddress the address being edited, or null for a new one.
 */
class EditDeliveryAddressViewModel(
    application: Application,
    private val userAddress: UserAddress?
) : AndroidViewModel(application) {

    private val disposables = CompositeDisposable()

    /**
     * The first state sets the add or edit title, depending on whether an address was passed in.
     */
    private val states = MutableLiveData<ViewState>().apply {
        value = ViewState(
            isNewAddress = userAddress == null,
            effect = Effect.SetTitle(application.getString(
                if (userAddress == null) R.string.levelup_delivery_address_title_add
                else R.string.levelup_delivery_address_title_edit)))
    }

    fun viewStates(): LiveData<ViewState> = states

    fun dispatch(action: AddressAction) {
        when (action) {
            is AddressAction.Create -> save(action.input, HttpMethod.POST, "user_addresses")
            is AddressAction.Update -> save(action.input, HttpMethod.PUT,
                String.format(Locale.US, "user_addresses/%d", userAddress!!.id))
            is AddressAction.Delete -> send(ApiRequest(getApplication(), HttpMethod.DELETE, "v15",
                String.format(Locale.US, "user_addresses/%d", userAddress!!.id), null, null,
                CacheRetriever())) { Effect.FinishWithResult(userAddress, true) }
        }
    }

    private fun save(input: AddressInput, method: HttpMethod, endpoint: String) {
        // A field counts as missing when it is blank, so a value of only spaces fails just as an
        // empty one does.
        val errors = AddressInput.FieldErrors(
            locality = input.locality.isBlank(),
            postalCode = input.postalCode.isBlank(),
            region = input.region.isBlank(),
            streetAddress = input.streetAddress.isBlank())
        // If any field is blank, the save stops before a request is built, and the screen gets
        // FieldErrors along with the flags.
        if (errors.locality || errors.postalCode || errors.region || errors.streetAddress) {
            emit(Effect.FieldErrors, errors)
            return
        }
        // Blank optional fields become null and required fields are trimmed; the id is 0 for a new
        // address and the edited address's id otherwise.
        val address = UserAddress(
            addressType = UserAddress.AddressType.DELIVERY,
            businessInformation = input.businessName.ifBlank { null },
            deliveryInstructions = input.deliveryInstructions.ifBlank { null },
            extendedAddress = input.extendedAddress.ifBlank { null },
            id = userAddress?.id ?: 0L,
            locality = input.locality.trim(),
            nickname = input.nickname.ifBlank { null },
            postalCode = input.postalCode.trim(),
            region = input.region.trim(),
            streetAddress = input.streetAddress.trim())
        val factory = UserAddressJsonFactory()
        send(ApiRequest(getApplication(), method, "v15", endpoint, null,
            factory.toRequestSerializer(address), CacheRetriever())) {
            // The response body is parsed back into a UserAddress, so the screen gets the server's
            // copy, with deleted set to false.
            Effect.FinishWithResult(factory.from(it.body!!), false)
        }
    }

    private fun send(request: ApiRequest, onSuccess: (ApiResponse2) -> Effect) {
        emit(Effect.Saving)
        // The blocking ApiCall runs on an io thread and its result is emitted on the main thread,
        // where LiveData's value is set. An unsuccessful response becomes ShowError, and so does a
        // thrown exception.
        disposables.add(Single.fromCallable { ApiCall(getApplication(), request).send() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                emit(if (response.isSuccessful) onSuccess(response) else errorOf(response))
            }, { emit(errorOf(null)) }))
    }

    private fun errorOf(response: ApiResponse2?): Effect {
        val app = getApplication<Application>()
        // The first server error's message is used; if there is no response, no errors or a null
        // message, the generic message is used instead.
        val message = if (response != null && response.hasErrors()) {
            response.errors[0].message
        } else {
            null
        } ?: app.getString(R.string.levelup_error_dialog_msg_generic)
        return Effect.ShowError(app.getString(R.string.levelup_error_dialog_title_default), message)
    }

    private fun emit(effect: Effect, errors: AddressInput.FieldErrors = AddressInput.FieldErrors()) {
        // Each emit replaces the whole state, so errors not passed in take the default
        // FieldErrors().
        states.value = ViewState(userAddress == null, effect, errors)
    }

    override fun onCleared() {
        // Disposing a request that is still running keeps its result from being emitted after the
        // view model is cleared.
        disposables.clear()
    }
}
