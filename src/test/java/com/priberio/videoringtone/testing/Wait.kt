package com.priberio.videoringtone.testing

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [cond] holds (background work posts back to it); fails after [timeoutMs]. */
fun waitUntil(timeoutMs: Long = 10000, cond: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        // Runs what background threads posted to the main looper before cond is checked.
        shadowOf(Looper.getMainLooper()).idle()
        if (cond()) return
        // Checked after cond, so a zero timeout still gets one check.
        assertTrue("condition not met in $timeoutMs ms", System.currentTimeMillis() < end)
        Thread.sleep(50)
    }
}

/** The item view at [i], once the list has loaded and laid it out (scrolling to it first). */
fun RecyclerView.row(i: Int): View {
    scrollToPosition(i)
    waitUntil { findViewHolderForAdapterPosition(i) != null }
    return findViewHolderForAdapterPosition(i)!!.itemView
}
