/*
 * Shows a progress dialog while an upload-URL request runs and dismisses it when the request
 * finishes. On a successful response it calls onSuccess, reads the "receipt_scan_image_upload"
 * object from the JSON body, and passes its "image_url" and "put_image_url" strings to
 * onUrlsReceived. Failed responses go to handleFailure instead.
 */
package com.meldelia.levelup.ui.callback

import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.FragmentActivity
import network.upload.AbstractRequest
import network.upload.ApiResponse2
import app.client.core.ui.R
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.meldelia.levelup.ui.fragment.dialog.ProgressDialogFragment

abstract class AbstractUrlsUploadCallback<T> : AbstractRetryingRefreshCallback<Parcelable> {

    constructor(request: AbstractRequest, string: String) : super(request, string)

    constructor(source: Parcel) : super(source)

    override fun onFinish(activity: FragmentActivity) {
        ProgressDialogFragment.dismissIfShown(activity.supportFragmentManager)
    }

    override fun onStart(activity: FragmentActivity) {
        val fragmentManager = activity.supportFragmentManager
        // The dialog is looked up by its class-name tag, so a repeated onStart does not stack a
        // second progress dialog.
        if (null == fragmentManager.findFragmentByTag(ProgressDialogFragment::class.java.name)) {
            ProgressDialogFragment.newInstance(
                false,
                R.string.levelup_progress_dialog_default_text

            ).show(
                fragmentManager,
                ProgressDialogFragment::class.java.name
            )
        }
    }

    override fun onResponse(
        activity: FragmentActivity,
        response: ApiResponse2,
        data: Parcelable?,
        isCreating: Boolean
    ) {
        if (!response.isSuccessful) {
            handleFailure(activity, response, isCreating)
            // Returning here means the body is parsed, and onUrlsReceived called, only for
            // successful responses.
            return
        } else {
            onSuccess(activity, data, isCreating)
        }
        val parser = JsonParser()
        // The cast requires the body to be a top-level JSON object; both URL fields must be
        // present strings, or the get/asString calls fail.
        val responseBody = parser.parse(response.body) as JsonObject
        val receipt = responseBody.getAsJsonObject("receipt_scan_image_upload")

        val imageUrl = receipt.get("image_url").asString
        val putImageUrl = receipt.get("put_image_url").asString

        onUrlsReceived(activity, imageUrl, putImageUrl)
    }

    abstract fun onUrlsReceived(
        activity: FragmentActivity,
        imageUri: String,
        putImageUri: String
    )
}
