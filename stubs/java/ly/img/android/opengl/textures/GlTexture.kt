// Stand-in for the video-editor SDK: a GL texture (the stand-in has no renderer, so none is ever made).
package ly.img.android.opengl.textures

abstract class GlTexture
