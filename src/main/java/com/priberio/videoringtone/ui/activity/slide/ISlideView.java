/*
 * What SlidePresenter needs from its screen: the GL render view, the activity, the transition list
 * and the saved video's path.
 */
package com.priberio.videoringtone.ui.activity.slide;

import android.app.Activity;

import com.hw.photomovie.render.GLTextureView;
import com.priberio.videoringtone.widget.TransferItem;

import java.util.List;

public interface ISlideView {
    GLTextureView getGLView();

    Activity getActivity();
    
    void setTransfers(List<TransferItem> transfers);

    void setLiveWallpaper(String path);
}
