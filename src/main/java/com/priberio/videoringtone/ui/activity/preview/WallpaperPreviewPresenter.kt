package com.priberio.videoringtone.ui.activity.preview

import android.content.Context
import com.priberio.videoringtone.ui.base.BasePresenter
import com.priberio.videoringtone.utils.download.DownloadFileFromURLTask
import com.priberio.videoringtone.utils.download.DownloadListener
import java.io.File
import javax.inject.Inject

/**
 * Resolves the preview's path to a file, downloading a URL first, and hands the file to the view
 * method of each action.
 */
class WallpaperPreviewPresenter @Inject constructor(val context: Context) :
    BasePresenter<WallpaperPreviewContract.View>(), WallpaperPreviewContract.Presenter {

    override fun editVideo(path: String) {
        resolve(path) { getView()!!.resultVideoEdit(it) }
    }

    // The file stays where it was saved (Downloads/VideoLiveWallpaper); nothing else follows.
    override fun downloadVideo(path: String) {
        resolve(path) { }
    }

    override fun shareVideo(path: String) {
        resolve(path) { getView()!!.resultVideo(it) }
    }

    override fun setLive(path: String) {
        resolve(path) { getView()!!.setLiveSuccess(it) }
    }

    /**
     * A local path is used as it is; a URL is saved the same way WallpaperPreviewActivity saves it.
     */
    private fun resolve(path: String, result: (File) -> Unit) {
        if (!path.startsWith("http")) {
            result(File(path))
            return
        }
        DownloadFileFromURLTask(
            path,
            path.split("/")[path.split("/").size - 1],
            context,
            "VideoLiveWallpaper" + File.separator + "LiveWallPaper_",
            object : DownloadListener {
                override fun onSuccess(path: String) {
                    result(File(path))
                }

                override fun onFailure(error: String) {
                    getView()?.showError(error)
                }
            }
        ).execute()
    }
}
