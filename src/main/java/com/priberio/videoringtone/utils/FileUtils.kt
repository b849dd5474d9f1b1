package com.priberio.videoringtone.utils

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.priberio.videoringtone.App
import com.priberio.videoringtone.model.audio_response.AudioStream
import java.io.File
import java.io.IOException
import java.net.URL
import kotlin.concurrent.thread

object FileUtils {

    /**
     * Called on the main thread.
     */
    interface DownloadFileCallback {
        fun onDownloadSuccess(file: String)
        fun onProgressUpdate(progress: Int)
        fun onDownloadFail(e: IOException?)
    }

    fun isAudioExits(id: String): Boolean = File(getPathAudioByName(id)).exists()

    /**
     * Downloaded ringtones are cached by their id.
     */
    fun getPathAudioByName(id: String): String = File(App.appContext.cacheDir, "audio_$id").path

    fun onDownloadAudio(item: AudioStream, callback: DownloadFileCallback) {
        val main = Handler(Looper.getMainLooper())
        thread {
            val path = getPathAudioByName(item.id)
            try {
                download(item.meta.previewUrl, File(path)) { main.post { callback.onProgressUpdate(it) } }
                main.post { callback.onDownloadSuccess(path) }
            } catch (e: IOException) {
                main.post { callback.onDownloadFail(e) }
            }
        }
    }

    fun getRealPathFromURI(context: Context, uri: Uri): String? = UriUtil.getPath(context, uri)

    /**
     * Copies the URL into file (creating its folder), reporting each new percentage when the size
     * is known. The file appears only once complete, so a failed download leaves nothing behind.
     */
    internal fun download(url: String, file: File, onProgress: (Int) -> Unit = {}) {
        file.parentFile?.mkdirs()
        val part = File(file.path + ".part")
        try {
            val connection = URL(url).openConnection()
            val total = connection.contentLength.toLong()
            connection.getInputStream().use { input ->
                part.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    var done = 0L
                    var last = -1
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                        done += n
                        val percent = if (total > 0) (done * 100 / total).toInt() else -1
                        if (percent > last) {
                            last = percent
                            onProgress(percent)
                        }
                    }
                }
            }
            if (!part.renameTo(file)) throw IOException("Cannot write $file")
        } finally {
            part.delete()
        }
    }
}
