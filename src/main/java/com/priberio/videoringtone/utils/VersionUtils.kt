/*
 * Reports whether the device's API level is at least Marshmallow or Lollipop.
 */
package com.priberio.videoringtone.utils

import android.os.Build

object VersionUtils {
    fun hasMarshmallow() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    fun hasLollipop() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
}
