// Stand-in for the video-editor SDK: the base of the export savers, bound to their save operation's state.
@file:Suppress("UNUSED_PARAMETER")
package ly.img.android.pesdk.backend.operator.rox.saver

import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.state.manager.StateHandlerBindable
import ly.img.android.pesdk.backend.operator.rox.RoxSaveOperation
import ly.img.android.pesdk.kotlin_extension.noEngine

abstract class AbstractRoxSaver(saveOperation: RoxSaveOperation) : StateHandlerBindable by saveOperation {

  enum class ProcessResult { INIT_PHASE, PROCESSING, DONE }

  abstract fun startExport()
  abstract fun startChunkBench()
  abstract fun processChunk(iterationStep: Int): ProcessResult
  abstract fun interruptChunkBench()
  abstract fun finishingExport()

  /** Renders the edited frame inside [region]; null while it is not ready. */
  protected fun requestTile(region: MultiRect): GlTexture? = noEngine()

  protected fun updatePreviewTexture(texture: GlTexture) {
    noEngine()
  }
}
