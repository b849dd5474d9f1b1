// Stand-in for the video-editor SDK: an asset pack (the stand-in ships no assets).
package ly.img.android.pesdk.assets.sticker.emoticons

object StickerPackEmoticons {
  fun getStickerCategory(): List<Any> = emptyList()
}
