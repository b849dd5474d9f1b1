package com.priberio.videoringtone.model

import android.net.Uri

/**
 * One audio file from the media store; duration is in milliseconds.
 */
class ModelAudio {
    var title: String = ""
    var album: String? = null
    var artist: String? = null
    var duration: Long = 0
    var filepath: String = ""
    var albumId: Long = 0
    var albumArtPath: Uri? = null
}
