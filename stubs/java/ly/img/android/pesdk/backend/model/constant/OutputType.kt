// Stand-in for the video-editor SDK: where an output goes, and when a video is exported.
package ly.img.android.pesdk.backend.model.constant

enum class OutputType { TEMP, GALLERY_URI, USER_URI }

enum class OutputMode { EXPORT_IF_NECESSARY }
