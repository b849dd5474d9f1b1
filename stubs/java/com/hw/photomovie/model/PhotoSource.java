// Stands in for PhotoMovie's (com.hw.photomovie) PhotoSource: the photos of a slideshow, in order.
package com.hw.photomovie.model;

import java.util.List;

public class PhotoSource {
    private final List<PhotoData> mPhotoDatas;

    public PhotoSource(List<PhotoData> photoDatas) {
        mPhotoDatas = photoDatas;
    }

    public int getSourceSize() {
        return mPhotoDatas.size();
    }

    public PhotoData get(int index) {
        return mPhotoDatas.get(index);
    }
}
