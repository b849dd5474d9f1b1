/*
 * Robolectric tests of the online wallpaper screens against the stub API: LiveActivity lists
 * categories, CategoryDetailActivity lists a category's wallpapers, and each tap is checked
 * through the Intent it records. openCity is shared by the first two tests, so the detail test is
 * built from exactly the Intent the live screen sends. A stopped server must end the loading state
 * with a toast instead of closing either screen. The last test uses LiveWallpaperAdapter on its
 * own to check which view holder each item gets.
 */
package com.priberio.videoringtone.online

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.priberio.videoringtone.R
import com.priberio.videoringtone.adapter.AdViewHolder
import com.priberio.videoringtone.adapter.LiveWallpaperAdapter
import com.priberio.videoringtone.adapter.LiveWallpaperViewHolder
import com.priberio.videoringtone.model.category_response.CategoryWallpaper
import com.priberio.videoringtone.testing.TestApi
import com.priberio.videoringtone.testing.row
import com.priberio.videoringtone.testing.waitUntil
import com.priberio.videoringtone.ui.activity.detail.CategoryDetailActivity
import com.priberio.videoringtone.ui.activity.live.LiveActivity
import com.priberio.videoringtone.ui.activity.preview.WallpaperPreviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class OnlineWallpapersTest {
    /**
     * Gives the stub server and its url; the failure test stops it.
     */
    @get:Rule val api = TestApi()

    /** LiveActivity as home opens it; taps the second category and returns the Intent it starts. */
    private fun openCity(): Intent {
        val live = Robolectric.buildActivity(LiveActivity::class.java).setup().get()
        val list = live.findViewById<RecyclerView>(R.id.rc_category)
        val row = list.row(1)
        // The stub data holds three categories, and the second one is "City".
        assertEquals(3, list.adapter!!.itemCount)
        assertEquals("City", row.findViewById<TextView>(R.id.txtTitle).text.toString())
        // The tap goes to the category's image, not the whole row.
        row.findViewById<View>(R.id.imgCategories).performClick()
        // Robolectric records the started Intent instead of launching it, so the caller can check
        // it or build the next screen from it.
        return shadowOf(live).nextStartedActivity
    }

    @Test
    fun liveListsCategoriesAndOpensOne() {
        val next = openCity()
        assertEquals(CategoryDetailActivity::class.java.name, next.component!!.className)
        // The type extra the detail screen later uses to load this category.
        assertEquals("0/2", next.getStringExtra("type"))
        assertEquals("City", next.getStringExtra("title"))
    }

    @Test
    fun categoryListsWallpapersAndOpensPreview() {
        // Built from the live screen's own Intent, so it gets the same type and title extras.
        val detail = Robolectric.buildActivity(CategoryDetailActivity::class.java, openCity()).setup().get()
        val list = detail.findViewById<RecyclerView>(R.id.rc_detail_category)
        list.row(1).performClick()
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals("City", detail.findViewById<TextView>(R.id.txt_title).text.toString())
        val next = shadowOf(detail).nextStartedActivity
        assertEquals(WallpaperPreviewActivity::class.java.name, next.component!!.className)
        // The second wallpaper's url under the stub server's files path, with isPath false since
        // it is a url and not a local file.
        assertEquals(api.url + "files/categories/2-City/202-Neon.mp4", next.getStringExtra("path"))
        assertFalse(next.getBooleanExtra("isPath", true))
        // The defaults passed to the getters are the opposite of the expected values, so these
        // asserts fail if an extra is missing.
        assertTrue(next.getBooleanExtra("isApiScreen", false))
    }

    @Test
    fun serverDownEndsLoadingAndSaysWhy() {
        // With the server stopped, both screens' first loads fail to connect.
        api.server.stop()
        val live = Robolectric.buildActivity(LiveActivity::class.java).setup().get()
        waitUntil { live.findViewById<View>(R.id.loading_view).visibility == View.GONE }
        assertFalse(live.isFinishing)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to connect"))
        // The list stays hidden and is never given an adapter when the load fails.
        assertEquals(View.GONE, live.findViewById<View>(R.id.rc_category).visibility)
        assertNull(live.findViewById<RecyclerView>(R.id.rc_category).adapter)

        // Clears the live screen's toast so the next check sees only the detail screen's.
        ShadowToast.reset()
        // A hand-built Intent with only the type extra, since no category row can be tapped here.
        val intent = Intent(RuntimeEnvironment.getApplication(), CategoryDetailActivity::class.java).putExtra("type", "0/2")
        val detail = Robolectric.buildActivity(CategoryDetailActivity::class.java, intent).setup().get()
        waitUntil { detail.findViewById<View>(R.id.loading_view).visibility == View.GONE }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to connect"))
        assertEquals(View.GONE, detail.findViewById<View>(R.id.rc_detail_category).visibility)
    }

    @Test
    fun adRowsAreTheIdMinusOneItemsAndItemsAppend() {
        // Used without any screen, checking only item view types.
        val adapter = LiveWallpaperAdapter()
        // The item with id -1 becomes an ad row; id 0 is an ordinary wallpaper.
        adapter.setItems(listOf(CategoryWallpaper("", "", -1), CategoryWallpaper("Zero", "", 0)))
        // A second call adds to the items instead of replacing them, which gives three items.
        adapter.setItems(listOf(CategoryWallpaper("City", "", 2)))
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        // Creates one holder per position from that position's view type.
        val holders = (0 until adapter.itemCount).map { adapter.onCreateViewHolder(parent, adapter.getItemViewType(it)) }
        assertEquals(3, holders.size)
        assertTrue(holders[0] is AdViewHolder)
        assertTrue(holders[1] is LiveWallpaperViewHolder && holders[2] is LiveWallpaperViewHolder)
    }
}
