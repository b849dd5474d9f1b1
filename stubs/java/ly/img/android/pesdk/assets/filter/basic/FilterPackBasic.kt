// Stand-in for the video-editor SDK: an asset pack (the stand-in ships no assets).
package ly.img.android.pesdk.assets.filter.basic

object FilterPackBasic {
  fun getFilterPack(): List<Any> = emptyList()
}
