// Stand-in for the video-editor SDK: the editor's tool configurations (the stand-in editor has no tools to show them).
package ly.img.android.pesdk.ui.model.state

import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * The list is only stored and never read here, unlike the SDK, whose filter tool shows the items
 * set.
 */
class UiConfigFilter : ImglySettings() {
  private var filters: List<Any> by ValueImp(emptyList())

  fun setFilterList(filters: List<Any>) {
    this.filters = filters
  }
}

class UiConfigText : ImglySettings() {
  private var fonts: List<Any> by ValueImp(emptyList())

  fun setFontList(fonts: List<Any>) {
    this.fonts = fonts
  }
}

class UiConfigFrame : ImglySettings() {
  private var frames: List<Any> by ValueImp(emptyList())

  fun setFrameList(frames: List<Any>) {
    this.frames = frames
  }
}

class UiConfigOverlay : ImglySettings() {
  private var overlays: List<Any> by ValueImp(emptyList())

  fun setOverlayList(overlays: List<Any>) {
    this.overlays = overlays
  }
}

class UiConfigSticker : ImglySettings() {
  private var stickerLists: List<Any> by ValueImp(emptyList())

  fun setStickerLists(vararg items: Any) {
    stickerLists = items.toList()
  }
}
