// Stand-in for the video-editor SDK: a GL viewport (the stand-in has no renderer).
package ly.img.android.opengl.canvas

import ly.img.android.pesdk.kotlin_extension.noEngine

interface GlViewport {
  fun set(x: Int, y: Int, width: Int, height: Int)
  fun enable()
  fun disable()
}

fun GlViewport(): GlViewport = noEngine()
