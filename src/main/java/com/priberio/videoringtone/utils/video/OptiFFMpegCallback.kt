/*
 * Receives an FFmpeg job's outcome: the output file, a failure, an unavailable binary, the final
 * path, or progress text.
 */
package com.priberio.videoringtone.utils.video

import java.io.File

interface OptiFFMpegCallback {
    fun onSuccess(convertedFile: File, type: String)
    fun onFailure(error: Exception)
    fun onNotAvailable(error: Exception)
    fun onFinish(path: String)
    fun onProgress(progress: String)
}
