/*
 * Exports the edited video by building an encoder in startExport, feeding it frames chunk by chunk
 * in processChunk, and finalizing it in finishingExport. The output size comes from a fixed aspect
 * crop, a configured export size, or the current crop region. Frame rate and bit rate fall back
 * from settings to source values to defaults. A plain source uses NativeVideoEncoder, which may
 * copy frames straight from the source in fast trim mode, while a non-empty composition uses
 * NativeCompositionVideoEncoder. A main-thread loop reports progress from progressTime while
 * progressUpdateEnabled stays true, and an IllegalStateException in fast trim restarts the export
 * with fast trim off.
 */
package ly.img.android.pesdk.backend.operator.rox.saver

import kotlin.math.roundToInt
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.encoder.video.NativeCompositionVideoEncoder
import ly.img.android.pesdk.backend.encoder.video.NativeVideoEncoder
import ly.img.android.pesdk.backend.encoder.video.VideoEncoder
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.ProgressState
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.VideoEditorSaveSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.operator.rox.RoxSaveOperation
import ly.img.android.pesdk.kotlin_extension.butMin
import ly.img.android.pesdk.utils.ThreadUtils

/**
 * Saver that exports the edited video.
 */
class RoxSaverVideo(saveOperation: RoxSaveOperation) : AbstractRoxSaver(saveOperation) {

    /**
     * Each state is fetched from stateHandler on first access and cached afterwards.
     */
    private val loadState: LoadState by lazy { stateHandler.retrieveState() }
    private val showState: EditorShowState by lazy { stateHandler.retrieveState() }
    private val saveState: EditorSaveState by lazy { stateHandler.retrieveState() }
    private val videoState: VideoState by lazy { stateHandler.retrieveState() }
    private val trimSettings: TrimSettings by lazy { stateHandler.retrieveState() }
    private val loadSettings: LoadSettings by lazy { stateHandler.retrieveState() }
    private val progressState: ProgressState by lazy { stateHandler.retrieveState() }
    private val transformSettings: TransformSettings by lazy { stateHandler.retrieveState() }
    private val videoSaveSettings: VideoEditorSaveSettings by lazy { stateHandler.retrieveState() }
    private val videoCompositionSettings: VideoCompositionSettings by lazy { stateHandler.retrieveState() }

    /**
     * Assigned only in startExport; the other overrides read it, so calling them first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var videoEncoder: VideoEncoder

    private var exportWidth = 0

    private var exportHeight = 0

    private var exportFPS = 0

    /**
     * This are only for the progress update
     */
    var progressDuration = 0L
    /**
     * Nanoseconds past the trim start, written by processChunk and read by the main-thread
     * progress loop.
     */
    var progressTime = 0L
    var progressUpdateEnabled = false
        set(value) {
            // Only a false-to-true change starts the loop, so repeated true assignments never
            // start a second loop; false lets the running loop stop at its next check.
            if (value && !field) {
                field = true
                doUpdateProgress()
            } else
                field = value
        }

    /**
     * Cleared after the first fast trim failure so the retry in startExport happens at most once.
     */
    private var allowFastTrim = true
    private var previewTexture: GlTexture? = null

    override fun startExport() {
        // A fixed-size aspect wins over the configured export size.
        if (transformSettings.aspectConfig.isHasFixedSize) {
            exportWidth = transformSettings.aspectConfig.cropWidth
            exportHeight = transformSettings.aspectConfig.cropHeight
        } else {
            if (videoSaveSettings.exportSize.isZero()) {
                // The pooled MultiRect is recycled after reading, and sizes are rounded, e.g. a
                // 1919.6 x 1080.4 crop exports as 1920 x 1080.
                val cropRect = showState.getCropRegion(MultiRect.obtain())
                exportWidth = cropRect.width.roundToInt()
                exportHeight = cropRect.height.roundToInt()
                cropRect.recycle()
            } else {
                exportWidth = videoSaveSettings.exportSize.width
                exportHeight = videoSaveSettings.exportSize.height
            }
        }
        exportFPS = loadState.videoSource?.frameRate ?: 30

        try {
            val videos = videoCompositionSettings.videos

            val outputUri = saveState.outputUri ?: throw RuntimeException("SaveState outputUri must be set")
            val startTime = trimSettings.startTimeInNanoseconds
            val endTime = trimSettings.endTimeInNanoseconds
            // An end time of zero or less means no trim end, so the video's full duration is the
            // end.
            val durationTime = if (endTime > 0) endTime else null
            val duration = durationTime ?: videoState.durationInNanoseconds
            // A bit rate of 0 in the settings is ignored; then the source's rate, then the first
            // composition clip's, then 10,000,000 is used.
            val customBitRate = videoSaveSettings.bitRate.takeIf { it > 0 }
            val bitRate = customBitRate
                    ?: loadState.videoSource?.bitRate
                    ?: videos.firstOrNull()?.videoSource?.bitRate
                    ?: 10_000_000
            val mimeType = saveState.determineExportFormat().mimeType
            val iFrameIntervalInSeconds = videoSaveSettings.iFrameIntervalInSeconds

            // An empty composition means a single source, whose video source must be loaded
            // because its rotation is read with !!.
            videoEncoder = if (videos.isEmpty()) {
                // Fast trim is requested only while allowFastTrim holds and hasOperations, given
                // the allowFastTrim save setting, returns false.
                NativeVideoEncoder(
                        loadSettings.source,
                        outputUri,
                        loadState.videoSource!!.rotation,
                        exportWidth,
                        exportHeight,
                        exportFPS,
                        bitRate,
                        mimeType,
                        startAtNanosecond = startTime,
                        endAtNanosecond = duration,
                        iFrameIntervalInSeconds = iFrameIntervalInSeconds,
                        fastTrimMode = allowFastTrim && !saveState.hasOperations(videoSaveSettings.allowFastTrim),
                        exportMuted = trimSettings.isMuted)
            } else {
                NativeCompositionVideoEncoder(
                        videoCompositionSettings,
                        outputUri,
                        exportWidth,
                        exportHeight,
                        exportFPS,
                        bitRate,
                        mimeType,
                        startTimeInNanoseconds = startTime,
                        endTimeInNanoseconds = duration,
                        iFrameIntervalInSeconds = iFrameIntervalInSeconds,
                        noAudio = trimSettings.isMuted)
            }
        } catch (e: IllegalStateException) {
            if (allowFastTrim) {
                allowFastTrim = false
                // A failed encoder setup while fast trim is allowed is retried once with fast trim
                // off; if fast trim was already off, the exception is passed on.
                startExport()
            } else throw e
        }
        // Set after the encoder exists; the nested retry also sets it, which the setter makes
        // harmless.
        progressUpdateEnabled = true
    }

    override fun startChunkBench() {
        // In fast trim the encoder is neither enabled nor disabled around chunks, as frames are
        // copied rather than rendered.
        if (!videoEncoder.fastTrimMode) {
            videoEncoder.enable()
        }
    }

    private fun doUpdateProgress() {
        if (progressUpdateEnabled) {
            ThreadUtils.postToMainThread {
                val startTime = trimSettings.startTimeInNanoseconds
                val endTime = trimSettings.endTimeInNanoseconds
                val duration = if (endTime > 0) endTime else null
                // The infix butMin binds looser than the minus, so it bounds the whole difference;
                // with start 2 s and no end on a 10 s video this gives 8,000,000,000 ns, kept at
                // least 1.
                progressDuration = (duration
                        ?: videoState.durationInNanoseconds) - startTime butMin 1

                progressState.setExportProgress(0, progressDuration, progressTime)
                // Re-posting from inside the posted block repeats the update on the main thread
                // until progressUpdateEnabled turns false.
                doUpdateProgress()
            }
        }
    }

    override fun processChunk(iterationStep: Int): ProcessResult {
        val startTime = trimSettings.startTimeInNanoseconds
        if (videoEncoder.fastTrimMode) {
            try {
                // Copy frames from the source until no frame is left.
                while (true) {
                    // A returned time below startTime ends the copy loop; otherwise it becomes the
                    // progress position.
                    val time = videoEncoder.copyRemainingFramesFromSource() - startTime
                    if (time < 0) {
                        break
                    }
                    progressTime = time
                }
            } catch (e: IllegalStateException) {
                // The export is rebuilt without fast trim, and PROCESSING makes the caller run
                // another chunk against the new encoder.
                allowFastTrim = false
                startExport()
                return ProcessResult.PROCESSING
            }
            // All frames are copied, so the main-thread progress loop ends here too.
            progressUpdateEnabled = false
            return ProcessResult.DONE
        }
        // Rendered path: one frame per call, cropped to the current crop region.
        if (videoState.hasNextFrame) {
            val cropRect = showState.getCropRegion(MultiRect.obtain())
            val texture = requestTile(cropRect)
            cropRect.recycle()

            if (texture != null) {
                // Kept so interruptChunkBench can show the last encoded frame as preview.
                previewTexture = texture
                progressTime = videoState.presentationTimeInNanoseconds - startTime
                videoEncoder.addFrame(texture)

                // Requests the following frame only after this one was handed to the encoder.
                videoState.wantNextFrame()
                return ProcessResult.PROCESSING
            }
            // No tile yet, so this frame is tried again on the next call without advancing.
            return ProcessResult.INIT_PHASE
        }
        progressUpdateEnabled = false
        return ProcessResult.DONE
    }

    override fun interruptChunkBench() {
        if (!videoEncoder.fastTrimMode) {
            videoEncoder.disable()
        }
        // Pushes the last frame to the preview once, then clears it so a later interrupt does not
        // repeat it.
        previewTexture?.also { updatePreviewTexture(it) }
        previewTexture = null
    }

    override fun finishingExport() {
        // Must follow the last processChunk so that every added frame is written before the output
        // is closed.
        videoEncoder.finalizeVideo()
    }
}
