package com.meldelia.levelup.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.MediaStore
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.meldelia.levelup.core.model.Location
import com.meldelia.levelup.core.model.ScanReceipt
import com.meldelia.levelup.ui.callback.AbstractRetryingRefreshCallback
import com.meldelia.levelup.ui.callback.AbstractUrlsUploadCallback
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment
import com.meldelia.levelup.ui.fragment.SystemPermissionFragment
import com.meldelia.levelup.ui.fragment.dialog.ProgressDialogFragment

import app.common.kit.base.util.helper.AnalyticsHelper
import network.upload.AbstractRequest
import network.upload.ApiCacheRetriever
import network.upload.ApiRequest
import network.upload.ApiResponse2
import network.upload.CacheRetriever
import network.upload.HttpMethod
import network.upload.JsonRequestBody
import network.upload.RequestUtils
import network.upload.UploadRequest
import network.upload.UploadTask
import network.upload.request.factory.ApiRequestConfig
import network.upload.api.ApiDataSourceFactory
import app.levelup.repository.AppConstantsRepository
import com.app.sdk.domain.constants.AppConstantsRequest
import com.app.sdk.domain.constants.AppConstantsResult
import com.app.sdk.domain.constants.AppConstantsUseCase
import app.rx2.RxSchedulers
import app.mobile.sdk.ui.R
import app.mobile.sdk.ui.activity.AddressClickListener
import app.mobile.sdk.ui.activity.AppConstantsCallback
import app.main.core.ui.activity.BaseActivity
import app.mobile.sdk.ui.activity.CaptureClickListener
import app.mobile.sdk.ui.activity.DateSetListener
import app.mobile.sdk.ui.activity.DateTimeClickListener
import app.mobile.sdk.ui.activity.DateTimeFocusListener
import app.mobile.sdk.ui.activity.FieldTextWatcher
import app.mobile.sdk.ui.activity.PhotoPreviewRunnable
import app.mobile.sdk.ui.activity.ReceiptTextWatcher
import app.mobile.sdk.ui.activity.SubmitClickListener
import app.mobile.sdk.ui.activity.TimeSetListener
import app.mobile.sdk.ui.activity.TouchListener
import app.mobile.sdk.ui.activity.UploadCallback
import app.util.IdGenerator
import app.util.InputValidator

import kotlinx.android.parcel.Parcelize

import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Calendar
import java.util.Locale

import rx.Single
import rx.subscriptions.CompositeSubscription

import org.json.JSONArray
import org.json.JSONObject

/**
 * An activity that allows a user to submit a photo of a receipt for missed points.
 *
 * Requires a single [com.meldelia.levelup.core.model.Location] extra and a missed points text extra.
 *
 * Upon successful submission returns [Activity.RESULT_OK]
 */
open class ScanReceiptActivity : BaseActivity() {

    private val subscriptions = CompositeSubscription()
    private val schedulers = RxSchedulers.schedulers

    /**
     * The calendar instance used for the receipt date and time pickers.
     */
    val calendar: Calendar = Calendar.getInstance()

    /**
     * The bytes representing the photo taken of the receipt.
     */
    private var photoBytes: ByteArray? = null

    /**
     * The uri of the photo taken of the receipt.
     */
    private var photoUri: Uri? = null

    /**
     * The url of the photo uploaded to the server.
     */
    private var imageUrl: String? = null

    /**
     * The campaign ids read from the app constants.
     */
    private val campaignIds = mutableSetOf<Int>()

    /**
     * [DatePickerDialog.OnDateSetListener] instance to handle responses to
     * [android.app.DatePickerDialog].
     */
    var dateSetListener: DatePickerDialog.OnDateSetListener = DateSetListener(this)

    /**
     * [TimePickerDialog.OnTimeSetListener] instance to handle responses to
     * [android.app.TimePickerDialog].
     */
    var timeSetListener: TimePickerDialog.OnTimeSetListener = TimeSetListener(this)

    /**
     * Callback to receive single-use URLs and respond to an upload success or failure.
     */
    private val uploadCallback = UploadCallback(this)

    /**
     * Use case that fetches application constants
     */
    private lateinit var appConstantsUseCase: AppConstantsUseCase

    private val addressText: EditText
        get() = findViewById(R.id.levelup_scan_receipt_address_text)

    val captureButton: ImageButton
        get() = findViewById(R.id.levelup_scan_receipt_capture_button)

    val dateTimeText: TextView
        get() = findViewById(R.id.levelup_scan_receipt_date_time_text)

    /**
     * The format used to display the receipt date and time.
     */
    val dateTimeFormat: String
        get() = resources.getString(R.string.levelup_scan_receipt_date_time_format)

    /**
     * Read from the intent on every access. It throws if the intent has no extras or no location.
     */
    private val location: Location
        get() = intent.extras!!.getParcelable<Location>(locationKey)
                ?: throw IllegalArgumentException("Intent is missing EXTRA_PARCELABLE_LOCATION")

    private val orderIdText: EditText
        get() = findViewById(R.id.levelup_scan_receipt_order_id_text)

    val captureText: TextView
        get() = findViewById(R.id.levelup_scan_receipt_capture_text)

    private val submitButton: Button
        get() = findViewById(R.id.levelup_scan_receipt_submit_button)

    val subtotalText: EditText
        get() = findViewById(R.id.levelup_scan_receipt_transaction_subtotal)

    private val totalText: EditText
        get() = findViewById(R.id.levelup_scan_receipt_transaction_total)

    open fun initAppConstants() {
        val cacheRetriever = CacheRetriever()
        val dataStore = ApiCacheRetriever(this, cacheRetriever)
        val dataSource = ApiDataSourceFactory.dataSource(this, dataStore)
        val repository = AppConstantsRepository(dataSource)
        appConstantsUseCase = AppConstantsUseCase(repository)
    }

    fun hasCameraPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun hasStoragePermission(): Boolean {
        return ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Launch a capture intent and set its output to a new image uri.
     */
    fun launchImageCapture() {
        val imageCaptureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        imageCaptureIntent.resolveActivity(packageManager)

        // Creates a new MediaStore entry so the camera writes the full image to photoUri through
        // EXTRA_OUTPUT, instead of returning only a thumbnail.
        val values = ContentValues(1)
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        photoUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
        startActivityForResult(imageCaptureIntent, imageCaptureRequestCode)
    }

    open fun loadCampaigns() {
        val request = AppConstantsRequest(
                AnalyticsHelper.getAccountId(this),
                RequestUtils.getApiKey(this)
        )
        subscriptions.add(
                Single.just(request)
                        .flatMap(appConstantsUseCase.execute())
                        .subscribeOn(schedulers.ioScheduler())
                        .observeOn(schedulers.mainThreadScheduler())
                        .subscribe(AppConstantsCallback(this)))
    }

    /**
     * Calls the image url generation endpoint to request one-time-use image upload urls.
     */
    private fun requestImageUrls() {
        // GET against API version v15. The worker fragment delivers the response to
        // UrlUploadRequestCallback, which calls uploadPhoto.
        val request = ApiRequest(
                applicationContext,
                HttpMethod.GET,
                "v15",
                resources.getString(R.string.levelup_scan_receipt_endpoint),
                null,
                null,
                CacheRetriever()
        )
        LevelUpWorkerFragment.addFragment(
                supportFragmentManager,
                request,
                UrlUploadRequestCallback(request, UrlUploadRequestCallback::class.java.name)
        )
    }

    /**
     * Submits the receipt scan to the server.
     */
    @SuppressLint("NewApi")
    fun submitReceipt() {
        val apiRequestConfig = ApiRequestConfig(this, CacheRetriever())

        // Preconditions: the missed-points extra must be present, and imageUrl must already have
        // been set by uploadPhoto, or this throws.
        val receipt = ScanReceipt(
                campaignIds.toList(),
                location.id.toInt(),
                orderIdText.text.toString(),
                intent.extras!!.getString(missedPointsKey)
                        ?: throw IllegalArgumentException(
                                "Intent is missing EXTRA_MISSED_POINTS_TEXT"
                        ),
                calendar.time,
                formatDecimal(subtotalText.text.toString()),
                imageUrl!!
        )

        val requestObject = JSONObject()
        val receiptObject = JSONObject()
        // Field names of the receipt_scans POST body, all nested under "receipt_scan".
        receiptObject.put("campaign_ids", JSONArray(receipt.campaignIds))
        receiptObject.put("location_id", receipt.locationId)
        receiptObject.put("check_identifier", receipt.checkIdentifier)
        receiptObject.put("scan_reason", receipt.scanReason)
        receiptObject.put("receipt_at", receipt.receiptDate)
        receiptObject.put("subtotal_amount", receipt.subtotalInt)
        receiptObject.put("image_url", receipt.imageUrl)
        requestObject.put("receipt_scan", receiptObject)

        val body = JsonRequestBody(requestObject)
        val request = ApiRequest(
                apiRequestConfig.context,
                HttpMethod.POST,
                "v15",
                "receipt_scans",
                null,
                body,
                apiRequestConfig.retriever
        )
        LevelUpWorkerFragment.addFragment(
                supportFragmentManager,
                request,
                ReceiptScanRequestCallback(
                        request, ReceiptScanRequestCallback::class.java.name
                )
        )
    }

    /**
     * Opens the scan receipt confirmation screen.
     */
    fun openConfirmation() {
        val intent = AnalyticsHelper.getActivityStartIntent(
                this, getString(R.string.levelup_activity_scan_receipt_confirmation)
        )

        // Uses the same request code that onActivityResult checks through isMissedPointsResultOk.
        startActivityForResult(intent, FaqLandingActivity.MISSED_POINTS_REQUESTCODE)
    }

    /**
     * Updates the photo preview image view in the UI if necessary.
     */
    fun updatePhotoPreview() {
        // Uses runOnUiThread so callers on any thread can request a preview update.
        if (photoBytes != null) {
            runOnUiThread(PhotoPreviewRunnable(this))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // photoUri may come from the saved state, because the activity can be recreated while the
        // camera app is in front. If the MediaStore insert returned null, the capture result is
        // ignored.
        if (requestCode == imageCaptureRequestCode && resultCode == RESULT_OK && photoUri != null) {
            @Suppress("BlockingMethodInNonBlockingContext")
            contentResolver.openInputStream(photoUri!!)?.use {
                // photoBytes must be set before the URL request starts, because uploadPhoto reads
                // it with a non-null assertion once the URLs arrive.
                photoBytes = it.readBytes()
                requestImageUrls()
            }
        } else if (FaqLandingActivity.isMissedPointsResultOk(requestCode, resultCode)) {
            // Returns the original intent, including its extras, to the caller.
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.levelup_activity_scan_receipt)

        if (savedInstanceState != null) {
            // Only the image URL and photo URI survive recreation. photoBytes is not in the
            // bundle, so it stays null until a new capture is read.
            imageUrl = savedInstanceState.getString(imageUrlKey)
            photoUri = savedInstanceState.getParcelable(photoUriKey)
        }

        supportActionBar?.let {
            it.title = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                it.elevation = 0f
            }
        }

        // Default to current location's name
        addressText.setText(location.name)

        // Force upper case in the order text
        orderIdText.filters = orderIdText.filters.plus(InputFilter.AllCaps())

        // Does nothing on a fresh start, since photoBytes is still null at this point.
        updatePhotoPreview()

        captureButton.setOnClickListener(CaptureClickListener(this))

        addressText.setOnClickListener(AddressClickListener(this))

        dateTimeText.onFocusChangeListener = DateTimeFocusListener(this)
        dateTimeText.setOnClickListener(DateTimeClickListener(this))

        subtotalText.apply {
            setOnTouchListener(createTouchListener(this))
            addTextChangedListener(createTextWatcher(this))
            addTextChangedListener(ReceiptTextWatcher(this@ScanReceiptActivity))
        }

        totalText.apply {
            setOnTouchListener(createTouchListener(this))
            addTextChangedListener(createTextWatcher(this))
            addTextChangedListener(ReceiptTextWatcher(this@ScanReceiptActivity))
        }

        addressText.addTextChangedListener(ReceiptTextWatcher(this))
        orderIdText.addTextChangedListener(ReceiptTextWatcher(this))

        submitButton.setOnClickListener(SubmitClickListener(this))

        // initAppConstants must run first because it assigns the lateinit use case that
        // loadCampaigns reads.
        initAppConstants()
        loadCampaigns()
    }

    override fun onDestroy() {
        super.onDestroy()
        subscriptions.clear()
    }

    /**
     * Save off the image url and photo uri for later use.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // photoUri can be null when no capture has happened. putParcelable stores the null, and
        // the restore in onCreate reads it back the same way.
        super.onSaveInstanceState(outState)
        outState.putString(imageUrlKey, imageUrl)

        // photo uri can be null
        outState.putParcelable(photoUriKey, photoUri)
    }

    /**
     * [LifecycleObserver] that opens the camera once the observed fragment is destroyed and both the
     * storage and camera permissions are granted.
     */
    private class FragmentObserver(
            /**
             * The current activity.
             */
            private val activity: Activity
    ) : LifecycleObserver {

        /**
         * Run when the lifecycle event [Lifecycle.Event.ON_DESTROY] fires.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            // Fires when the permission fragment is destroyed. The capture click is repeated only
            // if both permissions are now granted, so a denied request does not reopen the camera.
            if ((activity as ScanReceiptActivity).hasStoragePermission() &&
                    (activity as ScanReceiptActivity).hasCameraPermission()) {
                (activity as ScanReceiptActivity).captureButton.callOnClick()
            }
        }
    }

    /**
     * Callback that handles url upload request responses.
     */
    @Parcelize
    private class UrlUploadRequestCallback(
            private val request: AbstractRequest,
            private val callbackName: String
    ) : AbstractUrlsUploadCallback<Parcelable>(request, callbackName) {

        /**
         * Uploads the photo once the upload urls are received.
         *
         * @param activity the [ScanReceiptActivity] to upload the photo from.
         */
        override fun onUrlsReceived(
                activity: FragmentActivity,
                destinationUrl: String,
                imageFileName: String
        ) {
            (activity as ScanReceiptActivity).uploadPhoto(destinationUrl, imageFileName)
        }
    }

    /**
     * Converts a string to the format currently supported by the receipt api.
     *
     * @param amount the string representing the amount field text.
     * @return the converted currency total string.
     */
    private fun formatDecimal(amount: String): String {
        // Strips every match of the resource regex from the text. The result is what validation
        // parses and what submitReceipt sends as the subtotal, so both must agree on this one
        // form.
        return amount.replace(resources.getString(R.string.levelup_scan_receipt_decimal_format).toRegex(), "")
    }

    /**
     * @param result The result of the campaign call.
     */
    open fun onCampaignResult(result: AppConstantsResult) {
        // Non-success results are ignored. campaignIds is a set, so the same id under both keys is
        // sent only once.
        if (result is AppConstantsResult.AppConstantsSuccess) {
            result.type.customAttributes?.let { attributes ->
                attributes["loyalty_campaign_id"]?.let {
                    // toInt throws if the attribute is not a plain integer string.
                    campaignIds.add(it.toInt())
                }
                attributes["status_campaign_id"]?.let {
                    campaignIds.add(it.toInt())
                }
            }
        }
    }

    /**
     * Create a [TextWatcher] to update the format of the edit text field.
     *
     * @param editText The edit text to create a [TextWatcher] for.
     * @return A new [TextWatcher] to attach.
     */
    private fun createTextWatcher(editText: EditText): TextWatcher {
        return FieldTextWatcher(this, editText)
    }

    /**
     * Create a touch listener to set the cursor in an edit text.
     *
     * @param editText The edit text to set the cursor in.
     * @return A touch listener to set.
     */
    private fun createTouchListener(editText: EditText): View.OnTouchListener {
        return TouchListener(editText)
    }

    /**
     * Shows a [SystemPermissionFragment] requesting the given permissions.
     *
     * @param permissions The array of permissions requested.
     * @param description The string description of what permissions are needed.
     */
    fun requestSystemPermissions(permissions: Array<String>, description: Int) {
        val fragment = SystemPermissionFragment()
        fragment.putArguments(Bundle(), permissions, getText(description))
        // The observer is what resumes the capture flow after the permission dialog closes.
        fragment.lifecycle.addObserver(FragmentObserver(this))
        supportFragmentManager
                .beginTransaction()
                .add(
                        fragment,
                        SystemPermissionFragment::class.java.name
                )
                .commit()
    }

    /**
     * Uploads the photo and stores [destinationUrl] as the receipt image url. Shows an error if
     * either value is missing.
     */
    fun uploadPhoto(destinationUrl: String?, imageFileName: String?) {
        // Either value missing or blank shows an error and leaves imageUrl unchanged.
        if (destinationUrl == null || destinationUrl.isBlank() ||
                imageFileName == null || imageFileName.isBlank()) {
            Toast.makeText(this, R.string.levelup_scan_receipt_upload_photo_error, Toast.LENGTH_LONG).show()
            return
        }
        // imageUrl is assigned before the upload runs. It is the value submitReceipt later sends
        // as image_url.
        imageUrl = destinationUrl
        val uploadRequest = UploadRequest(photoBytes!!, imageFileName, uploadCallback)
        val task = UploadTask(uploadRequest)
        // Runs the upload off the main thread. The result is reported through uploadCallback.
        AsyncTask.execute(task)
    }

    /**
     * Checks to ensure there is a valid submission
     *
     * @return True if a photo, order number, date and time and amount fields are present and the
     * total is greater than the subtotal.
     */
    fun isSubmissionValid(): Boolean {
        if (photoBytes != null && InputValidator.isNotBlank(orderIdText)) {
            // A blank date and time also sets an error on the field, so the user can see why the
            // submission was rejected.
            val dateTimeValid = if (dateTimeText.text.isNullOrEmpty()) {
                dateTimeText.error = getString(
                        R.string.levelup_global_error_field_cannot_be_blank
                )
                false
            } else {
                true
            }
            // Text that doesn't parse after stripping counts as 0.0. With subtotal 1000 and total
            // 1200 the check passes, but with equal amounts it fails, because the total must be
            // strictly greater.
            val totalAmount = formatDecimal(totalText.text.toString()).toDoubleOrNull() ?: 0.0
            val subtotalAmount = formatDecimal(subtotalText.text.toString()).toDoubleOrNull() ?: 0.0

            if (dateTimeValid &&
                    InputValidator.isNotBlank(subtotalText) &&
                    InputValidator.isNotBlank(totalText) &&
                    totalAmount > subtotalAmount
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Updates the submit button enabled state.
     *
     * The button will be enabled if all fields are filled in, both amounts are positive and
     * photoBytes is not null.
     */
    fun updateSubmitButton() {
        val subtotal = formatDecimal(subtotalText.text.toString())
        val total = formatDecimal(totalText.text.toString())

        // Requires both amounts above zero but doesn't compare them. The total-over-subtotal rule
        // is enforced only in isSubmissionValid.
        submitButton.isEnabled = !(TextUtils.isEmpty(addressText.text) ||
                TextUtils.isEmpty(orderIdText.text) ||
                TextUtils.isEmpty(dateTimeText.text) ||
                subtotal.isBlank() ||
                (subtotal.toDoubleOrNull() ?: 0.0) <= 0.0 ||
                total.isBlank() ||
                (total.toDoubleOrNull() ?: 0.0) <= 0.0 ||
                photoBytes == null)
    }

    /**
     * Callback that handles the response to the receipt scan submission.
     */
    @Parcelize
    private class ReceiptScanRequestCallback(
            private val request: AbstractRequest,
            private val callbackName: String
    ) : AbstractRetryingRefreshCallback<Parcelable>(request, callbackName) {

        override fun onResponse(
                activity: FragmentActivity,
                response: ApiResponse2,
                result: Parcelable?,
                isRefreshToken: Boolean
        ) {
            // Lets the base callback process the response before this screen reacts to it.
            if (!response.isSuccessful()) {
                handleFailure(activity, response, isRefreshToken)
            } else {
                onSuccess(activity, result, isRefreshToken)
            }

            // Success opens the confirmation screen. Its result comes back through
            // onActivityResult and finishes this activity with RESULT_OK.
            if (response.isSuccessful()) {
                (activity as ScanReceiptActivity).openConfirmation()
            } else {
                Toast.makeText(activity, R.string.levelup_scan_receipt_submit_error,
                        Toast.LENGTH_LONG).show()
            }
        }

        override fun onFinish(activity: FragmentActivity) {
            ProgressDialogFragment.dismissIfShown(activity.supportFragmentManager)
        }

        override fun onStart(activity: FragmentActivity) {
            val fragmentManager = activity.supportFragmentManager
            val found = fragmentManager.findFragmentByTag(ProgressDialogFragment::class.java.name)

            // Looking up the dialog by tag keeps repeated calls from stacking a second progress
            // dialog.
            if (found == null) {
                // Create and show a new ProgressDialogFragment.
                val progressDialog = ProgressDialogFragment.newInstance(false,
                        R.string.levelup_progress_dialog_default_text)
                progressDialog.show(fragmentManager, ProgressDialogFragment::class.java.name)
            }
        }
    }

    companion object {

        /**
         * Bundle [String] extra containing the missed points [String].
         */
        val missedPointsKey = AnalyticsHelper.extra(LevelUpSupportActivity::class.java, "missed_points")

        /**
         * [Location] parcelable extra used to identify the merchant store to submit the receipt scan
         * to.
         *
         * Must be set before starting this activity.
         */
        val locationKey = AnalyticsHelper.extra(LevelUpSupportActivity::class.java, "location")

        /**
         * [String] extra containing the image url.
         */
        val imageUrlKey = AnalyticsHelper.extra(LevelUpSupportActivity::class.java, "image_url")

        /**
         * Bundle [Uri] parcelable containing the photo uri. May not be present.
         */
        val photoUriKey = AnalyticsHelper.extra(LevelUpSupportActivity::class.java, "photo_uri")

        /**
         * Request code used for the image capture intent.
         */
        val imageCaptureRequestCode = IdGenerator.generateId()

        /**
         * Adds the extras this activity requires to an intent.
         *
         * @param intent Intent to modify.
         * @param location The location of the receipt.
         * @param missedPointsText The missed points text.
         */
        fun putReceiptExtras(intent: Intent, location: Location, missedPointsText: String) {
            // Callers must use this, or the same two keys, because the location and missed-points
            // extras are both read with failure on absence.
            intent.putExtra(locationKey, location)
            intent.putExtra(missedPointsKey, missedPointsText)
        }

        /**
         * Formats a decimal amount as a string currency.
         *
         * @param amount The decimal amount entered in the edit text field.
         * @return A currency-formatted string.
         */
        fun formatCurrency(activity: ScanReceiptActivity, amount: String): String {
            val rawDecimal = activity.formatDecimal(amount)
            val amountDouble = if (rawDecimal.isNotEmpty()) rawDecimal.toDouble() else 0.0
            val currencyString: String
            // Only display the currency_amount value if it's present.
            if (amountDouble > 0) {
                // The US currency instance supplies the symbols, and the resource pattern replaces
                // its default layout.
                val format = NumberFormat.getCurrencyInstance(Locale.US) as DecimalFormat
                format.applyPattern(activity.resources
                        .getString(R.string.levelup_scan_receipt_currency_format))
                // The entered digits are treated as cents. For example, "1234" parses to 1234.0,
                // and 1234.0 × 0.01 gives 12.34, which is then formatted with the resource
                // pattern.
                currencyString = format.format(amountDouble * 0.01)
            } else {
                currencyString = activity.resources.getString(
                        R.string.levelup_faq_missed_points_total_default
                )
            }
            return currencyString
        }
    }
}
