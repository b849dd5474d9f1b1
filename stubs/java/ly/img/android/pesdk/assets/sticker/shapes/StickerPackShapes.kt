// Stand-in for the video-editor SDK: an asset pack (the stand-in ships no assets).
package ly.img.android.pesdk.assets.sticker.shapes

object StickerPackShapes {
  fun getStickerCategory(): List<Any> = emptyList()
}
