/*
 * Uploads the request's bytes to its URL with HTTP PUT on whichever thread runs it, then tells the
 * request's callback, cast to UploadCallback, whether the server answered 200.
 */
package network.upload

import app.mobile.sdk.ui.activity.UploadCallback
import java.net.HttpURLConnection
import java.net.URL

class UploadTask(val request: UploadRequest) : Runnable {
    override fun run() {
        val url = URL(request.url)
        // Stays false unless the status is exactly 200, and also when an exception is caught.
        var success = false
        (url.openConnection() as HttpURLConnection).apply {
            try {
                doInput = true
                requestMethod = HttpMethod.PUT.name
                doOutput = true
                connect()

                val outStream = outputStream
                outStream.use {
                    it.write(request.bytes)
                }
                if (responseCode == 200) success = true
            } catch (e: Exception) {
                // a failed upload is reported through the callback below
            } finally {
                (request.callback as UploadCallback).onUploadComplete(success)
                disconnect()
            }
        }
    }
}
