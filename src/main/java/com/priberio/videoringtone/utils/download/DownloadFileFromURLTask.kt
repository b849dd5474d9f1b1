/*
 * Fetches a URL into a file under the public Downloads folder on a background thread. Once back on
 * the main thread, it reports either the saved path or the error text to the DownloadListener.
 */
package com.priberio.videoringtone.utils.download

import android.content.Context
import android.os.AsyncTask
import android.os.Environment
import com.priberio.videoringtone.utils.FileUtils
import java.io.File
import java.io.IOException

/**
 * Downloads url to <public Downloads>/<folder>/<fileName>, creating the folders.
 */
@Suppress("DEPRECATION")
class DownloadFileFromURLTask(
    private val url: String,
    private val fileName: String,
    context: Context,
    private val folder: String,
    private val listener: DownloadListener
) : AsyncTask<Void, Void, String?>() {
    /**
     * Set by doInBackground only when the download throws an IOException; onPostExecute then
     * passes it to onFailure.
     */
    private var error = ""

    override fun doInBackground(vararg params: Void?): String? {
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        val file = File(File(downloads, folder), fileName)
        return try {
            FileUtils.download(url, file)
            file.path
        } catch (e: IOException) {
            error = e.toString()
            null
        }
    }

    override fun onPostExecute(result: String?) {
        if (result != null) listener.onSuccess(result) else listener.onFailure(error)
    }
}
