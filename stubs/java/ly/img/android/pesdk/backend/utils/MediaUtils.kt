// Stand-in for the video-editor SDK: media codec set-up (the stand-in has no encoder).
@file:Suppress("UNUSED_PARAMETER")
package ly.img.android.pesdk.backend.utils

import android.media.MediaCodec
import ly.img.android.pesdk.kotlin_extension.noEngine

object MediaUtils {
  class EncoderConfig(val codec: MediaCodec, val width: Int, val height: Int)

  object Video {
    fun configureVideoEncoder(
      width: Int, height: Int, bitRate: Int, frameRate: Int, iFrameIntervalInSeconds: Int, mimeType: String
    ): EncoderConfig = noEngine()
  }
}
