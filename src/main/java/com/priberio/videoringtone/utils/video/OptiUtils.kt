package com.priberio.videoringtone.utils.video

import android.os.Environment
import com.priberio.videoringtone.App
import java.io.File

object OptiUtils {
    /**
     * A new, uniquely named .mp4 file in the app's Movies folder (its cache when there is no
     * external storage).
     */
    fun createVideoFile(): File {
        // getExternalFilesDir returns null when shared storage is unavailable, hence the cache
        // fallback.
        val dir = App.appContext.getExternalFilesDir(Environment.DIRECTORY_MOVIES) ?: App.appContext.cacheDir
        // createTempFile creates the empty file at once, so two calls never get the same name.
        return File.createTempFile("video_", ".mp4", dir)
    }
}
