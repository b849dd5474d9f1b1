// Stand-in for the video-editor SDK: an asset pack (the stand-in ships no assets).
package ly.img.android.pesdk.assets.frame.basic

object FramePackBasic {
  fun getFramePack(): List<Any> = emptyList()
}
