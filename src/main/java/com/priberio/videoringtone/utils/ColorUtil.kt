package com.priberio.videoringtone.utils

import android.graphics.Color

object ColorUtil {
    /**
     * The same hue with 80% of its brightness.
     */
    fun darkenColor(color: Int): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        hsv[2] *= 0.8f
        return Color.HSVToColor(Color.alpha(color), hsv)
    }
}
