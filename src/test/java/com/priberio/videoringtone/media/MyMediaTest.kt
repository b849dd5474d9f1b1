/*
 * Robolectric tests of the My Media screen, its three tabs and the slideshow, over a fake
 * MediaStore. The store holds one video and three images in two folders, one of them a real
 * animated GIF built byte by byte. The tests tap the first item of each tab and check which screen
 * opens with which path, and check photo grouping and the GIF filter. They also drive
 * SlideActivity through photo picking, pause and resume, the transitions menu and saving an mp4.
 */
package com.priberio.videoringtone.media

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.priberio.videoringtone.R
import com.priberio.videoringtone.model.Gif
import com.priberio.videoringtone.testing.FakeMediaStore
import com.priberio.videoringtone.testing.waitUntil
import com.priberio.videoringtone.ui.activity.all.AllLiveActivity
import com.priberio.videoringtone.ui.activity.preview.WallpaperPreviewActivity
import com.priberio.videoringtone.ui.activity.slide.SlideActivity
import com.priberio.videoringtone.ui.fragment.GiftFragment
import com.priberio.videoringtone.ui.fragment.PhotoFragment
import com.priberio.videoringtone.ui.fragment.VideoFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MyMediaTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val dir get() = app.cacheDir.path
    private lateinit var gif: File

    @Before
    fun media() {
        FakeMediaStore.install()
        // Only the GIF is written to disk; the other seeded rows name paths that are never
        // created.
        gif = File("$dir/Camera/a.gif").apply { parentFile!!.mkdirs(); writeBytes(gifBytes(16)) }
        FakeMediaStore.add("video", "_data" to "$dir/Movies/v.mp4")
        // The GIF is also an images row in Camera, so it counts among Camera's photos as well as
        // appearing in the GIF tab.
        for ((path, folder) in listOf("$dir/Camera/1.jpg" to "Camera", "$dir/Shots/2.png" to "Shots", gif.path to "Camera"))
            FakeMediaStore.add("images", "_data" to path, "bucket_display_name" to folder)
    }

    /** A 2-frame GIF, 100 ms a frame; a clear code before every 2 pixels keeps the LZW codes at 3 bits. */
    private fun gifBytes(size: Int): ByteArray {
        val out = ByteArrayOutputStream()
        fun w(vararg b: Int) = b.forEach { out.write(it) }
        out.write("GIF89a".toByteArray())
        w(size, 0, size, 0, 0x80, 0, 0, 255, 0, 0, 0, 0, 255)
        // One pass per frame; p is that frame's single pixel value, 0 and then 1.
        for (p in 0..1) {
            w(0x21, 0xF9, 4, 0, 10, 0, 0, 0, 0x2C, 0, 0, 0, 0, size, 0, size, 0, 0, 2)
            val codes = List(size * size / 2) { listOf(4, p, p) }.flatten() + 5
            // Codes are 3 bits each, so the byte count rounds up. For size 16 there are 128 groups
            // of three codes plus the final code, 385 codes, which is 1155 bits, and (1155 + 7) /
            // 8 = 145 bytes.
            val data = ByteArray((codes.size * 3 + 7) / 8)
            // Packs each code least significant bit first, setting bit bit%8 of byte bit/8 for
            // every 1 bit.
            for (bit in 0 until codes.size * 3) if (codes[bit / 3] shr (bit % 3) and 1 == 1)
                data[bit / 8] = (data[bit / 8].toInt() or (1 shl (bit % 8))).toByte()
            // Data goes out in runs of at most 255 bytes, each preceded by its length. The 145
            // bytes make one run, and the zero written after it ends the frame's data.
            data.toList().chunked(255).forEach { w(it.size); out.write(it.toByteArray()) }
            w(0)
        }
        w(0x3B)
        return out.toByteArray()
    }

    private fun myMedia(): AllLiveActivity {
        val screen = Robolectric.buildActivity(AllLiveActivity::class.java).setup().get()
        // Waits until three fragments are attached, one for each tab that tab() looks up.
        waitUntil { screen.supportFragmentManager.fragments.size == 3 }
        return screen
    }

    private inline fun <reified T> AllLiveActivity.tab() = supportFragmentManager.fragments.filterIsInstance<T>().single()

    private fun RecyclerView.tapFirst(id: Int? = null) {
        waitUntil { findViewHolderForAdapterPosition(0) != null }
        // Clicks the row itself, or the child with the given id when one is passed.
        findViewHolderForAdapterPosition(0)!!.itemView.let { if (id == null) it else it.findViewById(id) }.performClick()
    }

    /**
     * Polls until some activity start is queued. Because nextStartedActivity removes the intent it
     * returns, the intent is kept in next.
     */
    private fun started(timeoutMs: Long = 10000): Intent {
        var next: Intent? = null
        waitUntil(timeoutMs) { next = shadowOf(app).nextStartedActivity; next != null }
        return next!!
    }

    /**
     * Checks that the intent targets WallpaperPreviewActivity with isPath set, then returns its
     * path extra.
     */
    private fun assertPreview(intent: Intent): String {
        assertEquals(WallpaperPreviewActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.getBooleanExtra("isPath", false))
        return intent.getStringExtra("path")!!
    }

    /**
     * Checks that bytes 4 to 7 of the file read ftyp, as in an MP4 header.
     */
    private fun assertMp4(path: String) = assertEquals("ftyp", String(File(path).readBytes(), 4, 4))

    /**
     * Reads a field declared on the object's own class by reflection, even a private one.
     */
    private fun field(o: Any, name: String): Any? = o.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(o)

    @Test
    fun videosOpenInPreview_photoFoldersOpenSlideshow_gifBecomesMp4InPreview() {
        val screen = myMedia()
        screen.tab<VideoFragment>().requireView().findViewById<RecyclerView>(R.id.rc_video).tapFirst()
        assertEquals("$dir/Movies/v.mp4", assertPreview(started()))

        screen.tab<PhotoFragment>().requireView().findViewById<RecyclerView>(R.id.rc_photo).tapFirst()
        assertEquals(SlideActivity::class.java.name, started().component!!.className)

        // GIF rows are tapped on their image view, and the conversion to mp4 is given 30 seconds.
        screen.tab<GiftFragment>().requireView().findViewById<RecyclerView>(R.id.rc_gift).tapFirst(R.id.iv_image)
        val mp4 = assertPreview(started(30000))
        assertTrue(mp4.endsWith(".mp4"))
        assertMp4(mp4)
    }

    @Test
    fun photosGroupByFolderInRowOrder_gifTabListsOnlyGifs() {
        val screen = myMedia()
        val photos = screen.tab<PhotoFragment>()
        val rows = photos.requireView().findViewById<RecyclerView>(R.id.rc_photo)
        val gifs = screen.tab<GiftFragment>().requireView().findViewById<RecyclerView>(R.id.rc_gift)
        // both lists are complete once their rows are shown with the final counts
        waitUntil { rows.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.tv_folder2)?.text?.toString() == "2" && gifs.childCount > 0 }
        val folders = listOf("Camera" to listOf("$dir/Camera/1.jpg", gif.path), "Shots" to listOf("$dir/Shots/2.png"))
        // Folders are expected in row order, with row order kept inside each: Camera holds 1.jpg
        // and the GIF, and Shots holds 2.png.
        assertEquals(folders, photos.allPhoto.map { it.folderNam to it.allPath })
        // Only the GIF row reaches the GIF tab; the jpg and the png are left out.
        assertEquals(listOf(Gif(gif.path)), screen.tab<GiftFragment>().allGif)
        // the grid's view is made again, and the device's photos read again: the same folders
        screen.supportFragmentManager.beginTransaction().detach(photos).commitNow()
        screen.supportFragmentManager.beginTransaction().attach(photos).commitNow()
        waitUntil { photos.allPhoto.isNotEmpty() }
        assertEquals(folders, photos.allPhoto.map { it.folderNam to it.allPath })
    }

    /** Picks two photos in the slideshow's image picker, as the user does with Add photos. */
    private fun pickPhotos(slide: SlideActivity) {
        slide.findViewById<View>(R.id.movie_add).performClick()
        // The picker intent is read without being removed and is handed back to receiveResult with
        // the picked photos.
        val pick = shadowOf(slide).peekNextStartedActivityForResult().intent
        val uris = (1..2).map { i ->
            Uri.fromFile(File("$dir/p$i.png").apply {
                // Each photo is a real 64 by 48 PNG so the slideshow can decode it.
                outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            })
        }
        // Both picks travel as a two-item ClipData in the result intent.
        val clip = ClipData.newRawUri("", uris[0]).apply { addItem(ClipData.Item(uris[1])) }
        shadowOf(slide).receiveResult(pick, Activity.RESULT_OK, Intent().apply { clipData = clip })
    }

    /**
     * Follows mSlidePresenter, then mPhotoMoviePlayer, then its mPlaying flag. A null link throws
     * rather than reading as false.
     */
    private fun playing(slide: SlideActivity) = field(field(field(slide, "mSlidePresenter")!!, "mPhotoMoviePlayer")!!, "mPlaying") == true

    @Test
    fun slideshowPlaysPickedPhotos_offersSevenTransitions_savesVideoForPreview() {
        val controller = Robolectric.buildActivity(SlideActivity::class.java).setup()
        val slide = controller.get()
        pickPhotos(slide)
        // Waits until the picked photos play; by then the Add photos button is hidden.
        waitUntil { playing(slide) }
        assertEquals(View.GONE, slide.findViewById<View>(R.id.movie_add).visibility)
        // leaving the screen (preview, chooser) pauses the slideshow; coming back plays it again
        controller.pause()
        assertFalse(playing(slide))
        controller.resume()
        assertTrue(playing(slide))

        slide.findViewById<View>(R.id.movie_transfer).performClick()
        val menu = slide.findViewById<RecyclerView>(R.id.rc_transfer)
        // Seven transitions are listed, the menu's parent is shown, and the bottom bar is hidden
        // while the menu is open.
        assertEquals(7, menu.adapter!!.itemCount)
        assertEquals(View.VISIBLE, (menu.parent as View).visibility)
        assertEquals(View.GONE, slide.findViewById<View>(R.id.movie_bottom_layout).visibility)

        // Clears earlier starts so started() returns the preview opened by Next, with up to 60
        // seconds for rendering.
        shadowOf(app).clearNextStartedActivities()
        slide.findViewById<View>(R.id.movie_next).performClick()
        val video = assertPreview(started(60000))
        assertMp4(video)
        File(video).delete()
    }

    @Test
    fun slideshowClosedWhilePhotosPrepareEndsQuietly() {
        val controller = Robolectric.buildActivity(SlideActivity::class.java).setup()
        pickPhotos(controller.get())
        controller.pause().stop().destroy() // the player's prepared callback comes after this
        shadowOf(Looper.getMainLooper()).idle()
        // After destroy, the late prepared callback must not start playback.
        assertFalse(playing(controller.get()))
    }

    @Test
    fun slideshowWithoutPhotosAsksForThemFirst() {
        val slide = Robolectric.buildActivity(SlideActivity::class.java).setup().get()
        slide.findViewById<View>(R.id.movie_transfer).performClick()
        // Without photos, Transfer opens no menu; the transfer list is not in the view tree at
        // all.
        assertNull(slide.findViewById<View>(R.id.rc_transfer))
        slide.findViewById<View>(R.id.movie_next).performClick()
        // Next without photos shows this toast instead of saving.
        assertEquals("please select photos", ShadowToast.getTextOfLatestToast())
    }
}
