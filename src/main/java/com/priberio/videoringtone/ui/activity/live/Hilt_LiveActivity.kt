package com.priberio.videoringtone.ui.activity.live

import android.os.Bundle
import com.priberio.videoringtone.App
import com.priberio.videoringtone.ui.base.BaseActivity

/**
 * Stands in for the base Hilt generates: the @Inject fields are set before BaseActivity.onCreate
 * runs init().
 */
abstract class Hilt_LiveActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        App.component.injectLiveActivity(this as LiveActivity)
        super.onCreate(savedInstanceState)
    }
}
