// Stand-in for the video-editor SDK: the video export encoders and their parts (the stand-in has no encoder).
@file:Suppress("UNUSED_PARAMETER")
package ly.img.android.pesdk.backend.encoder.video

import android.media.MediaCodec
import android.net.Uri
import android.view.Surface
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.kotlin_extension.noEngine

interface VideoEncoder {
  val fastTrimMode: Boolean

  /** A [presentationTimeNanoseconds] below 0 means: derive it from the frame count. */
  fun addFrame(texture: GlTexture, presentationTimeNanoseconds: Long = -1)
  fun copyRemainingFramesFromSource(): Long
  fun enable()
  fun disable()
  fun finalizeVideo()
}

fun NativeCompositionVideoEncoder(
  composition: VideoCompositionSettings, outputUri: Uri, width: Int, height: Int, frameRate: Int, bitRate: Int,
  mimeType: String, startTimeInNanoseconds: Long, endTimeInNanoseconds: Long, iFrameIntervalInSeconds: Int,
  noAudio: Boolean
): VideoEncoder = noEngine()

interface NativeMediaMuxer {
  fun setOrientationHint(degrees: Int)
  fun release()
}

fun NativeMediaMuxer(uri: Uri, containerFormat: Int): NativeMediaMuxer = noEngine()

interface VideoEncoderInputSurface {
  fun setPresentationTime(nanoseconds: Long)
  fun swapBuffers()
  fun enable()
  fun disable()
  fun release()
}

fun VideoEncoderInputSurface(surface: Surface): VideoEncoderInputSurface = noEngine()

interface NativeCodecEncoder {
  fun start()
  fun startCopyMode()
  fun decodeSource(untilNanosecond: Long)
  fun copySourceSample(untilNanosecond: Long): Long
  fun signalEndOfInputStream()
  fun stop()
}

/** [source] is the VideoSource or AudioSource copied from in copy mode. */
fun NativeCodecEncoder(
  muxer: NativeMediaMuxer, codec: MediaCodec, startAtNanosecond: Long, endAtNanosecond: Long, source: Any?
): NativeCodecEncoder = noEngine()
