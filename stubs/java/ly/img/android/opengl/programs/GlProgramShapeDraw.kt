// Stand-in for the video-editor SDK: the GL program that draws a texture (the stand-in has no renderer).
package ly.img.android.opengl.programs

import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.kotlin_extension.noEngine

interface GlProgramShapeDraw {
  fun use()
  fun setUniformImage(texture: GlTexture)
  fun blitToViewPort()
}

fun GlProgramShapeDraw(): GlProgramShapeDraw = noEngine()
