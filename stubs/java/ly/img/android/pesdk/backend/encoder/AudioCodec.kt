// Stand-in for the video-editor SDK: the audio encoder of an export (the stand-in has no encoder).
@file:Suppress("UNUSED_PARAMETER")
package ly.img.android.pesdk.backend.encoder

import android.media.MediaCodec
import ly.img.android.pesdk.backend.decoder.AudioSource
import ly.img.android.pesdk.kotlin_extension.noEngine

interface AudioCodec {
  val native: MediaCodec
}

fun AudioCodec(source: AudioSource): AudioCodec = noEngine()
