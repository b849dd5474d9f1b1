// Stand-in for the video-editor SDK: the render operations that load and save the video (the stand-in runs none).
package ly.img.android.pesdk.backend.operator.rox

import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandlerBindable

abstract class RoxSaveOperation : StateHandlerBindable

abstract class RoxLoadOperation {
  abstract fun onVideoExportDone()
  abstract fun onVideoRangeChanged(trimSettings: TrimSettings)
  abstract fun onVideoStop()
  abstract fun onMuteToggle()
  abstract fun onVideoSeekStart()
  abstract fun onVideoSeek()
  abstract fun editorResume()
  abstract fun uploadImageToTexture()
  abstract fun onVideoExportRequestNextFrame()
  abstract fun editorPause()
  abstract fun onVideoStart()
  abstract fun onVideoSeekStop()
  abstract fun onVideoExportStarts(trimSettings: TrimSettings)
}
