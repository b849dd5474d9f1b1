// Stands in for PhotoMovie's (com.hw.photomovie) PhotoMovie: the photos and transition of one slideshow.
package com.hw.photomovie;

import com.hw.photomovie.model.PhotoSource;

public class PhotoMovie {
    private final PhotoSource mPhotoSource;
    private final PhotoMovieFactory.PhotoMovieType mType;

    PhotoMovie(PhotoSource photoSource, PhotoMovieFactory.PhotoMovieType type) {
        mPhotoSource = photoSource;
        mType = type;
    }

    public PhotoSource getPhotoSource() {
        return mPhotoSource;
    }
}
