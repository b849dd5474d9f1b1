// Stand-in for the video-editor SDK: an asset pack (the stand-in ships no assets).
package ly.img.android.pesdk.assets.font.basic

object FontPackBasic {
  fun getFontPack(): List<Any> = emptyList()
}
