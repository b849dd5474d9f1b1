package com.priberio.videoringtone.ui.activity.preview

import com.priberio.videoringtone.ui.base.IBaseView

import java.io.File

/**
 * Contract between the wallpaper preview screen and its presenter: the presenter takes a path
 * string, and the view gets back a File.
 */
interface WallpaperPreviewContract {

    interface View : IBaseView {
        fun resultVideo(pathLive: File)
        fun resultVideoEdit(pathLive: File)
        fun setLiveSuccess(pathLive: File)
    }

    interface Presenter {
        fun editVideo(path: String)
        fun downloadVideo(path: String)
        fun shareVideo(path: String)
        fun setLive(path: String)
    }

}
