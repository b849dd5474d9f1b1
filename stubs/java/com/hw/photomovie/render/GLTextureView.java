// Stands in for PhotoMovie's (com.hw.photomovie) GLTextureView: a plain TextureView, no GL thread.
package com.hw.photomovie.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class GLTextureView extends TextureView {
    public GLTextureView(Context context) {
        super(context);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** There is no GL thread to pause or resume. */
    public void onPause() {
    }

    public void onResume() {
    }
}
