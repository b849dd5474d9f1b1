// Stands in for PhotoMovie's (com.hw.photomovie) PhotoData: one photo of a slideshow.
package com.hw.photomovie.model;

public abstract class PhotoData {
    private final String mUri;

    protected PhotoData(String uri) {
        mUri = uri;
    }

    public String getUri() {
        return mUri;
    }
}
