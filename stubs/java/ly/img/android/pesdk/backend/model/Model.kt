// Stand-in for the video-editor SDK: the editor's result Intent reader and a list of cached wrappers.
package ly.img.android.pesdk.backend.model

import android.content.Intent
import android.net.Uri

/** Reads what the editor activity returns: the exported video ([resultUri], on RESULT_OK) and the edited one. */
class EditorSDKResult(intent: Intent) {
  val resultUri: Uri? = intent.getParcelableExtra(RESULT_URI)
  val sourceUri: Uri? = intent.getParcelableExtra(SOURCE_URI)

  companion object {
    const val SOURCE_URI = "ly.img.android.SOURCE_URI"
    const val RESULT_URI = "ly.img.android.RESULT_URI"
  }
}

/** [source] seen through [wrap]; each wrapper is made once and kept until [releaseWrapperCache]. */
class DelegateWrapperList<T, R>(private val source: List<T>, private val wrap: (T) -> R) : AbstractList<R>() {
  private val cache = HashMap<T, R>()

  override val size get() = source.size

  override fun get(index: Int): R = source[index].let { synchronized(cache) { cache.getOrPut(it) { wrap(it) } } }

  fun releaseWrapperCache() = synchronized(cache) { cache.clear() }
}
