// Stand-in for the video-editor SDK: the editor's settings and state models that its backend reads.
@file:Suppress("UNUSED_PARAMETER")
package ly.img.android.pesdk.backend.model.state

import android.net.Uri
import ly.img.android.pesdk.backend.decoder.AudioSource
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.constant.OutputMode
import ly.img.android.pesdk.backend.model.constant.OutputType
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.kotlin_extension.noEngine

/** The video to edit. */
class LoadSettings : ImglySettings() {
  var source: Uri? by ValueImp(null)
}

class ExportSize(val width: Int = 0, val height: Int = 0) {
  fun isZero() = width == 0 || height == 0
}

/** Export settings; a zero size or bit rate means: take it from the crop region or the source. */
class VideoEditorSaveSettings : ImglySettings() {
  val exportSize = ExportSize()
  var bitRate: Int by ValueImp(0)
  var iFrameIntervalInSeconds: Int by ValueImp(2)
  var allowFastTrim: Boolean by ValueImp(true)
  private var outputFolder: String? by ValueImp(null)
  private var outputType: OutputType by ValueImp(OutputType.TEMP)
  private var mode: OutputMode by ValueImp(OutputMode.EXPORT_IF_NECESSARY)

  fun setOutputToGallery(folder: String) {
    outputFolder = folder
    outputType = OutputType.GALLERY_URI
  }

  fun setOutputMode(outputMode: OutputMode) {
    mode = outputMode
  }
}

/** Trim range of the video; an end of 0 or less means no end. */
class TrimSettings {
  var startTimeInNanoseconds = 0L
  var endTimeInNanoseconds = 0L
  var isMuted = false
}

class AspectConfig(val isHasFixedSize: Boolean = false, val cropWidth: Int = 0, val cropHeight: Int = 0)

class TransformSettings {
  var aspectConfig = AspectConfig()
}

/** The videos the user put together; the stand-in offers no way to add one. */
class VideoCompositionSettings {
  val videos = ArrayList<CompositionPart>()

  fun getPartIndexAtNanoTime(timeInNanoseconds: Long): Int = noEngine()

  fun getPartAtNanoTime(timeInNanoseconds: Long): CompositionPart? = noEngine()

  interface CompositionPart {
    val videoSource: VideoSource?
    fun getAudioSource(): AudioSource?
    fun getInternalPresentationTimeInNano(globalTimeInNanoseconds: Long): Long
    fun getGlobalPresentationTimeInNano(internalTimeInNanoseconds: Long): Long
  }
}

class ExportFormat(val mimeType: String)

class EditorSaveState {
  var outputUri: Uri? = null

  fun determineExportFormat(): ExportFormat = noEngine()

  fun hasOperations(allowFastTrim: Boolean): Boolean = noEngine()
}

class EditorShowState {
  fun getCropRegion(rect: MultiRect): MultiRect = noEngine()
}

class LoadState {
  val videoSource: VideoSource? get() = noEngine()
}

class ProgressState {
  var exportProgress = 0f
    private set

  fun setExportProgress(start: Long, end: Long, current: Long) {
    exportProgress = (current - start).toFloat() / (end - start)
  }
}

class SmartStickerConfig

class `$SmartStickerConfig_EventAccessor`
