/*
 * Marker contract for the AllLive screen; View and Presenter add no members of their own.
 */
package com.priberio.videoringtone.ui.activity.all

import com.priberio.videoringtone.ui.base.IBaseView

interface AllLiveContract {
    interface View : IBaseView
    interface Presenter
}
