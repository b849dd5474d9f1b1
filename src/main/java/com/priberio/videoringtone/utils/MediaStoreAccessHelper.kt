package com.priberio.videoringtone.utils

import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.provider.MediaStore

object MediaStoreAccessHelper {
    private val columns = arrayOf(
        MediaStore.Audio.Media.TITLE,
        MediaStore.Audio.Media.ARTIST,
        MediaStore.Audio.Media.ALBUM,
        MediaStore.Audio.Media.DURATION,
        MediaStore.Audio.Media.DATA,
        MediaStore.Audio.Media.ALBUM_ID
    )

    /**
     * The device's audio files; an empty cursor when the media store gives none.
     */
    fun getAllSongs(context: Context, selection: String?, sortOrder: String): Cursor =
        context.contentResolver.query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, selection, null, sortOrder
        ) ?: MatrixCursor(columns)
}
