package com.priberio.videoringtone.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

object Utils {
    /**
     * Offers the video to other apps through the app's FileProvider.
     */
    fun shareFile(context: Context, file: File) {
        // The authority must be one a FileProvider is declared under; getUriForFile throws
        // IllegalArgumentException for a file outside that provider's configured paths.
        val uri = FileProvider.getUriForFile(context, context.packageName + ".provider", file)
        val intent = Intent(Intent.ACTION_SEND)
            .setType("video/*")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(intent, "Share video"))
    }

    /**
     * The file path of the Uri, or "" when it has none.
     */
    fun getRealPathFromURI(uri: Uri, context: Context): String = UriUtil.getPath(context, uri) ?: ""
}
