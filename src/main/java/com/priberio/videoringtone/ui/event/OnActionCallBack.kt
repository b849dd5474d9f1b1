/*
 * Callback taking an action key and any number of extra arguments.
 */
package com.priberio.videoringtone.ui.event

interface OnActionCallBack {
    fun callBack(key: String, vararg obj: Any)
}
