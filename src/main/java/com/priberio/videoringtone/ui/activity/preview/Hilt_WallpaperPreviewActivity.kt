package com.priberio.videoringtone.ui.activity.preview

import android.os.Bundle
import com.priberio.videoringtone.App
import com.priberio.videoringtone.ui.base.BaseActivity

/**
 * Stands in for the base Hilt generates: the @Inject fields are set before BaseActivity.onCreate
 * runs init().
 */
abstract class Hilt_WallpaperPreviewActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        App.component.injectWallpaperPreviewActivity(this as WallpaperPreviewActivity)
        super.onCreate(savedInstanceState)
    }
}
