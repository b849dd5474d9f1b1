// Stands in for PhotoMovie's (com.hw.photomovie) GLTextureMovieRender: a renderer for a GLTextureView.
package com.hw.photomovie.render;

public class GLTextureMovieRender extends GLSurfaceMovieRenderer {
    public GLTextureMovieRender(GLTextureView textureView) {
    }
}
