package com.priberio.videoringtone.utils

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore

object UriUtil {
    /**
     * The file path behind a file Uri, an external storage or media document, or a MediaStore
     * content Uri; null when the provider has no file path for it.
     */
    @JvmStatic
    fun getPath(context: Context, uri: Uri): String? {
        if (uri.scheme == "file") return uri.path
        if (DocumentsContract.isDocumentUri(context, uri)) {
            val (type, id) = DocumentsContract.getDocumentId(uri).split(":", limit = 2)
            return when (uri.authority) {
                "com.android.externalstorage.documents" ->
                    if (type == "primary") Environment.getExternalStorageDirectory().path + "/" + id else null
                "com.android.providers.media.documents" -> {
                    val contentUri = when (type) {
                        "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        else -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    }
                    dataColumn(context, contentUri, "_id=?", arrayOf(id))
                }
                else -> null
            }
        }
        return dataColumn(context, uri, null, null)
    }

    private fun dataColumn(context: Context, uri: Uri, selection: String?, args: Array<String>?): String? =
        context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), selection, args, null)
            ?.use { if (it.moveToFirst()) it.getString(0) else null }
}
