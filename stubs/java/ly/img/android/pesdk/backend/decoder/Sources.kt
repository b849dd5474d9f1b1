// Stand-in for the video-editor SDK: the audio and video sources its decoders read (the stand-in has no decoder).
@file:Suppress("UNUSED_PARAMETER")
package ly.img.android.pesdk.backend.decoder

import android.media.MediaCodec
import android.net.Uri
import java.nio.ByteBuffer
import ly.img.android.pesdk.kotlin_extension.noEngine
import ly.img.android.pesdk.utils.PCMAudioData

interface AudioSource {
  val streamFormatAvailable: Boolean
  fun pullNextRawData(consumer: (ByteBuffer, MediaCodec.BufferInfo) -> Unit)
  fun seekTo(timeInMicroseconds: Long, mode: Int)
  fun hasAudio(): Boolean
  fun renderAudioWithSpeedAdjust(): PCMAudioData

  companion object {
    fun create(uri: Uri): AudioSource = noEngine()
  }
}

interface VideoSource {
  val frameRate: Int
  val bitRate: Int
  val rotation: Int
  fun seekTo(timeInMicroseconds: Long, mode: Int)

  companion object {
    fun create(uri: Uri): VideoSource = noEngine()
  }
}
