/*
 * Robolectric tests of the launch flow. On first start, MainActivity finishes and hands on to
 * IntroActivity. The intro's skip button pages forward; on the last page it stores the intro flag
 * and returns to MainActivity, which then stays open. A second test presets the flag and checks
 * that each home button starts its own screen.
 */
package com.priberio.videoringtone

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.priberio.videoringtone.ui.activity.MainActivity
import com.priberio.videoringtone.ui.activity.all.AllLiveActivity
import com.priberio.videoringtone.ui.activity.intro.IntroActivity
import com.priberio.videoringtone.ui.activity.live.LiveActivity
import com.priberio.videoringtone.ui.activity.setting.SettingActivity
import com.priberio.videoringtone.utils.SharedPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IntroAndHomeTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun firstStartShowsIntroUntilDoneThenHomeStays() {
        val launcher = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(launcher.isFinishing)
        val next = shadowOf(app).nextStartedActivity
        assertEquals(IntroActivity::class.java.name, next.component!!.className)

        val intro = Robolectric.buildActivity(IntroActivity::class.java, next).setup().get()
        val pager = intro.findViewById<ViewPager2>(R.id.vPager)
        val skip = intro.findViewById<TextView>(R.id.txtSkip)
        // Two skips move the pager from page 0 to page 2. Idling the main looper lets the pager
        // settle before its current item is read.
        skip.performClick()
        skip.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, pager.currentItem)
        assertEquals(intro.getString(R.string.intro_done), skip.text.toString())
        assertFalse(intro.isFinishing)
        // A third click, on the last page now labelled done, finishes the intro instead of paging.
        skip.performClick()
        assertTrue(intro.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(SharedPrefs.getInstance().get("key_first_open_intro", Boolean::class.java, false))

        // With the flag stored, a fresh MainActivity no longer redirects and stays open.
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertFalse(home.isFinishing)
    }

    @Test
    fun homeOpensOnlineWallpapersMyMediaAndSettings() {
        // Presetting the flag skips the intro redirect, so the home buttons are reachable.
        SharedPrefs.getInstance().put("key_first_open_intro", true)
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        for ((button, screen) in listOf(
            R.id.btnLive to LiveActivity::class.java,
            R.id.btnMyMedia to AllLiveActivity::class.java,
            R.id.btnSetting to SettingActivity::class.java
        )) {
            home.findViewById<TextView>(button).performClick()
            // nextStartedActivity removes the intent it returns, so each loop pass sees only the
            // intent its own click started.
            val started: Intent = shadowOf(home).nextStartedActivity
            assertEquals(screen.name, started.component!!.className)
        }
    }
}
