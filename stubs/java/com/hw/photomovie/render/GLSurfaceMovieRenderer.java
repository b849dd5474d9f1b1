// Stands in for PhotoMovie's (com.hw.photomovie) GLSurfaceMovieRenderer: holds the movie, renders nothing.
package com.hw.photomovie.render;

import com.hw.photomovie.PhotoMovie;

public class GLSurfaceMovieRenderer {
    private PhotoMovie mPhotoMovie;

    protected GLSurfaceMovieRenderer() {
    }

    public GLSurfaceMovieRenderer(GLSurfaceMovieRenderer renderer) {
        mPhotoMovie = renderer.mPhotoMovie;
    }

    public void setPhotoMovie(PhotoMovie photoMovie) {
        mPhotoMovie = photoMovie;
    }

    public PhotoMovie getPhotoMovie() {
        return mPhotoMovie;
    }
}
