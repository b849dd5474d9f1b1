// Stand-in for the video-editor SDK: a rectangle filled in by the editor state (here only its size).
package ly.img.android.pesdk.backend.model.chunk

class MultiRect private constructor() {
  var width = 0f
  var height = 0f

  /** Nothing is pooled in the stand-in. */
  fun recycle() {}

  companion object {
    fun obtain() = MultiRect()
  }
}
