package network.upload

/**
 * A file upload for [UploadTask]: the bytes to PUT, the URL to PUT them to (an upload URL the API
 * handed out), and the listener told whether the upload succeeded.
 */
class UploadRequest(val bytes: ByteArray, val url: String, val callback: Any)
