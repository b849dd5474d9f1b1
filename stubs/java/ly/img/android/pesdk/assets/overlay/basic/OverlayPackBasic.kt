// Stand-in for the video-editor SDK: an asset pack (the stand-in ships no assets).
package ly.img.android.pesdk.assets.overlay.basic

object OverlayPackBasic {
  fun getOverlayPack(): List<Any> = emptyList()
}
