// Stands in for PhotoMovie's (com.hw.photomovie) SimplePhotoData: a photo given by its file path.
package com.hw.photomovie.model;

import android.content.Context;

public class SimplePhotoData extends PhotoData {
    public SimplePhotoData(Context context, String uri, int state) {
        super(uri);
    }
}
