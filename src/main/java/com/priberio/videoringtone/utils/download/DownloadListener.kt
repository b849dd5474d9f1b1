package com.priberio.videoringtone.utils.download

/**
 * Called on the main thread.
 */
interface DownloadListener {
    fun onSuccess(path: String)
    /**
     * From DownloadFileFromURLTask, error is the IOException's toString().
     */
    fun onFailure(error: String)
}
