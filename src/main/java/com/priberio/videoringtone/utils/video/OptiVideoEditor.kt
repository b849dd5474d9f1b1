package com.priberio.videoringtone.utils.video

import android.content.Context
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler
import com.github.hiteshsondhi88.libffmpeg.FFmpeg
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException
import java.io.File

/**
 * Builds an FFmpeg job and runs it with main(); the callback is called on the main thread.
 */
class OptiVideoEditor private constructor(private val context: Context) {
    /**
     * 0 matches no command, so main() reports onFailure until setType picks VIDEO_AUDIO_MERGE.
     */
    private var type = 0
    /**
     * The lateinit fields must all be set before main(). A missing one throws
     * UninitializedPropertyAccessException instead of reaching the callback.
     */
    private lateinit var videoFile: File
    private lateinit var audioFile: File
    private lateinit var outputPath: String
    private lateinit var callback: OptiFFMpegCallback

    fun setType(type: Int) = apply { this.type = type }

    fun setFile(file: File) = apply { videoFile = file }

    fun setAudioFile(file: File) = apply { audioFile = file }

    fun setOutputPath(path: String) = apply { outputPath = path }

    fun setCallback(callback: OptiFFMpegCallback) = apply { this.callback = callback }

    /**
     * On success: onSuccess then onFinish(outputPath). When FFmpeg cannot be loaded on the
     * device: onNotAvailable. When the command fails: onFailure.
     */
    fun main() {
        // "-y" lets FFmpeg overwrite outputPath when that file already exists, for example one
        // made by OptiUtils.createVideoFile.
        val command = when (type) {
            // the video stream of the first input with the audio of the second, both copied
            VIDEO_AUDIO_MERGE -> arrayOf(
                "-y", "-i", videoFile.path, "-i", audioFile.path,
                "-c", "copy", "-map", "0:v:0", "-map", "1:a:0", outputPath
            )
            else -> return callback.onFailure(Exception("Unsupported type $type"))
        }
        val ffmpeg = FFmpeg.getInstance(context)
        try {
            ffmpeg.loadBinary(object : LoadBinaryResponseHandler() {
                // The command runs only once the binary has loaded. A load failure is reported as
                // onNotAvailable, never onFailure.
                override fun onSuccess() = execute(ffmpeg, command)

                override fun onFailure() = callback.onNotAvailable(Exception("FFmpeg cannot run on this device"))
            })
        } catch (e: FFmpegNotSupportedException) {
            callback.onNotAvailable(e)
        } catch (e: LinkageError) {
            // the library's native helper is missing for this ABI
            callback.onNotAvailable(Exception(e))
        }
    }

    private fun execute(ffmpeg: FFmpeg, command: Array<String>) {
        try {
            ffmpeg.execute(command, object : ExecuteBinaryResponseHandler() {
                override fun onSuccess(message: String?) {
                    // The type passed is always "video"; onFinish follows with the same path.
                    callback.onSuccess(File(outputPath), "video")
                    callback.onFinish(outputPath)
                }

                override fun onProgress(message: String) = callback.onProgress(message)

                override fun onFailure(message: String?) = callback.onFailure(Exception(message))
            })
        } catch (e: FFmpegCommandAlreadyRunningException) {
            callback.onFailure(e)
        }
    }

    companion object {
        /**
         * The only type main() can build a command for.
         */
        const val VIDEO_AUDIO_MERGE = 4

        /**
         * Each job gets a fresh builder; every setter returns this same instance for chaining.
         */
        fun with(context: Context) = OptiVideoEditor(context)
    }
}
