/*
 * Encodes rendered GL textures into an output file through a native muxer, carrying over the
 * source's audio when there is one, or, in fast trim mode, copies source samples straight into the
 * output between the start and end times. The constructor opens the sources, creates the muxer and
 * the codec encoders, and starts them either in copy mode or in normal encoding mode. In normal
 * mode the caller enables the surface, passes each frame to addFrame and ends with finalizeVideo.
 * In fast trim mode copyRemainingFramesFromSource does the copying instead. finalizeVideo releases
 * the encoders, the muxer and the surface, so no calls may follow it.
 */
package ly.img.android.pesdk.backend.encoder.video

import android.net.Uri
import android.opengl.GLES20
import java.io.IOException
import kotlin.math.roundToLong
import ly.img.android.opengl.canvas.GlViewport
import ly.img.android.opengl.programs.GlProgramShapeDraw
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.decoder.AudioSource
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.encoder.AudioCodec
import ly.img.android.pesdk.backend.utils.MediaUtils
import ly.img.android.pesdk.kotlin_extension.butMin

class NativeVideoEncoder(
  sourceVideoUri: Uri? = null,
  outputFileUri: Uri, private var rotation: Int = 0,
  private var width: Int = 1280, private var height: Int = 720,
  private var frameRate: Int = 30, private var bitRate: Int = DEFAULT_BITRATE,
  private var mimeType: String = DEFAULT_MIME_TYPE, private var containerFormat: Int = 0,
  private var startAtNanosecond: Long, private var endAtNanosecond: Long,
  private var iFrameIntervalInSeconds: Int = DEFAULT_INTRA_FRAME_INTERVAL,
  override val fastTrimMode: Boolean = false, exportMuted: Boolean = false
) : VideoEncoder {

  private val glProgramShapeDraw: GlProgramShapeDraw by lazy { GlProgramShapeDraw() }
  private val viewport: GlViewport by lazy { GlViewport() }
  private var encodedFrameCount: Int = 0
  private lateinit var outputFileUri: Uri
  private lateinit var muxer: NativeMediaMuxer
  private lateinit var inputSurface: VideoEncoderInputSurface
  private lateinit var videoEncoder: NativeCodecEncoder
  private var audioEncoder: NativeCodecEncoder? = null

  var presentationTimeNanoseconds: Long = 0

  init {
    this.outputFileUri = outputFileUri

    var audioSource: AudioSource? = null
    if (!exportMuted && sourceVideoUri != null) {
      try {
        audioSource = AudioSource.create(sourceVideoUri)
        // Pull raw data until the stream format is known, at most 30 times
        var tries = 30
        // Pulled data is discarded, and the loop stops as soon as the format is known. After 30
        // tries it goes on with the format unknown, and hasAudio decides later whether audio is
        // used.
        while (!audioSource.streamFormatAvailable && tries-- > 0) {
          audioSource.pullNextRawData { _, _ -> }
        }
        // Seeks in microseconds, so a start of 2_500_000_000 ns becomes 2_500_000.
        audioSource.seekTo(startAtNanosecond / 1000, 0)
      } catch (e: Exception) {
        // Any failure while opening audio drops the audio, and the export goes on without it.
        e.printStackTrace()
        audioSource = null
      }
    }

    var videoSource: VideoSource? = null
    // The video source is only needed for copying samples; in normal mode the frames arrive
    // through addFrame.
    if (fastTrimMode && sourceVideoUri != null) {
      try {
        videoSource = VideoSource.create(sourceVideoUri)
        videoSource.seekTo(startAtNanosecond / 1000, 0)
      } catch (e: Exception) {
        e.printStackTrace()
        videoSource = null
      }
    }

    try {
      muxer = NativeMediaMuxer(this.outputFileUri, containerFormat)
    } catch (err: IOException) {
      // Wraps the IOException, so the constructor fails with an unchecked exception.
      throw RuntimeException("MediaMuxer creation failed", err)
    }

    val videoConfig = MediaUtils.Video.configureVideoEncoder(width, height, bitRate, frameRate, iFrameIntervalInSeconds, mimeType)
    val mediaCodec = videoConfig.codec
    // The codec setup may change the requested size, so the stored size and the viewport use the
    // configured values.
    this.width = videoConfig.width
    this.height = videoConfig.height

    viewport.set(0, 0, videoConfig.width, videoConfig.height)


    // MediaCodec requires the input surface to be created after configuration and before start.
    inputSurface = VideoEncoderInputSurface(mediaCodec.createInputSurface())

    videoEncoder = NativeCodecEncoder(muxer, mediaCodec, startAtNanosecond, endAtNanosecond, videoSource)

    if (audioSource != null && audioSource.hasAudio()) {
      val nativeAudioEncoder = AudioCodec(audioSource)
      audioEncoder = NativeCodecEncoder(muxer, nativeAudioEncoder.native, startAtNanosecond, endAtNanosecond, audioSource)
    }


    if (fastTrimMode) {
      // The rotation only reaches the muxer in fast trim mode.
      muxer.setOrientationHint(rotation)
      videoEncoder.startCopyMode()
      audioEncoder?.startCopyMode()
    } else {
      videoEncoder.start()
      audioEncoder?.start()
    }
  }


  override fun addFrame(texture: GlTexture, presentationTimeNanoseconds: Long) {
    // Frames are ignored in fast trim mode because the samples are copied from the source.
    if (fastTrimMode) {
     return
    }
    var timeStamp = presentationTimeNanoseconds

    // A negative time means the time is derived from the frame count, for example 45 frames at 30
    // fps give about 1_500_000_000 ns.
    if (timeStamp < 0) {
      timeStamp = (1000000000.toFloat() / frameRate * encodedFrameCount).roundToLong()
    }
    this.presentationTimeNanoseconds = timeStamp

    // Moves the audio encoder up to this frame's time before the frame is drawn.
    audioEncoder?.decodeSource(this.presentationTimeNanoseconds)

    glProgramShapeDraw.use()
    glProgramShapeDraw.setUniformImage(texture)
    glProgramShapeDraw.blitToViewPort()

    // The time is set before swapBuffers submits the frame.
    inputSurface.setPresentationTime(this.presentationTimeNanoseconds)
    encodedFrameCount++

    inputSurface.swapBuffers()

  }

  override fun copyRemainingFramesFromSource(): Long {
    try {
      var videoFillTime = videoEncoder.copySourceSample(endAtNanosecond)
      // Audio is copied 100000 ns past the video end. Without an audio encoder, -1 stands in for
      // the audio fill time.
      var audioFillTime = audioEncoder?.copySourceSample(endAtNanosecond + 100000) ?: -1L

      return butMin(Math.max(videoFillTime, audioFillTime), -1)
    } catch (exception: IllegalStateException) {
      // The new exception carries no message and no cause.
      throw java.lang.IllegalStateException()
    }
  }

  override fun enable() {
    inputSurface.enable()
    GLES20.glClearColor(0f, 0f, 0f, 1f)
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)

    viewport.enable()
  }

  override fun disable() {
    inputSurface.disable()
    viewport.disable()
  }

  override fun finalizeVideo() {
    // Only the video input gets an end-of-stream signal; the audio encoder is only stopped.
    videoEncoder.signalEndOfInputStream()
    releaseEncoder()
  }

  /**
   * The encoders are stopped before the muxer they write to is released.
   */
  private fun releaseEncoder() {
    videoEncoder.stop()
    audioEncoder?.stop()
    muxer.release()
    inputSurface.release()
  }

  companion object {
    const val DEFAULT_BITRATE = 10_000_000

    private const val DEFAULT_MIME_TYPE = "video/avc"
    private const val DEFAULT_INTRA_FRAME_INTERVAL = 2 /* sec */

  }
}
