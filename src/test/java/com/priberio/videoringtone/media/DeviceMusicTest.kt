/*
 * Robolectric tests of GalleryMusicActivity against a fake MediaStore seeded with one song. They
 * check that queried songs reach the list only when the main looper runs, and that a None row
 * precedes the songs. They also check how Done behaves for None, for no choice and for a song, and
 * that row selection and the play button toggle the highlight and the icon.
 */
package com.priberio.videoringtone.media

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.priberio.videoringtone.R
import com.priberio.videoringtone.testing.FakeMediaStore
import com.priberio.videoringtone.testing.waitUntil
import com.priberio.videoringtone.ui.activity.music.GalleryMusicActivity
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
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class DeviceMusicTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A 64-byte file whose path is the seeded row's _data, so the song row points at a real file.
     */
    private lateinit var song: File

    @Before
    fun media() {
        FakeMediaStore.install()
        song = File(app.cacheDir, "song.mp3").apply { writeBytes(ByteArray(64)) }
        FakeMediaStore.add("audio", "title" to "Song", "artist" to "Artist", "album" to "Album",
            "duration" to 3000L, "_data" to song.path, "album_id" to 7L)
    }

    @Test
    fun songsReachTheShownListOnlyOnTheMainThread() {
        // The latch is released only after the activity is built, so the test can watch the
        // query's result arrive afterwards.
        FakeMediaStore.gate = CountDownLatch(1)
        val intent = Intent(app, GalleryMusicActivity::class.java).putExtra("key_path_edit_video", "")
        val screen = Robolectric.buildActivity(GalleryMusicActivity::class.java, intent).setup().get()
        FakeMediaStore.gate!!.countDown()
        val main = shadowOf(Looper.getMainLooper())
        // The 10-second bound ends the wait if nothing is ever posted; the later list assertion
        // then fails instead of hanging.
        val end = System.currentTimeMillis() + 10000
        while (main.isIdle && System.currentTimeMillis() < end) Thread.sleep(10) // the query is done and its result posted
        // The result is posted but not yet run, so the list is still empty; it fills only when
        // idle runs the posted task.
        assertTrue(screen.songList.isEmpty())
        main.idle()
        assertEquals(listOf("None", "Song"), screen.songList.map { it.title })
    }

    /** The music list as the preview opens it, once the device's songs are shown. */
    private fun open(): GalleryMusicActivity {
        val intent = Intent(app, GalleryMusicActivity::class.java).putExtra("key_path_edit_video", File(app.cacheDir, "v.mp4").path)
        val screen = Robolectric.buildActivity(GalleryMusicActivity::class.java, intent).setup().get()
        // Row 1 exists only once the device songs are loaded and laid out, since row 0 is the None
        // entry.
        waitUntil { row(screen, 1) != null }
        return screen
    }

    /**
     * Null while that adapter position has no view holder, which the waits poll for.
     */
    private fun row(screen: Activity, pos: Int) =
        screen.findViewById<RecyclerView>(R.id.rcListMusic).findViewHolderForAdapterPosition(pos)?.itemView

    private fun done(screen: Activity) = screen.findViewById<TextView>(R.id.txtDone)

    @Test
    fun listsNoneAndSongs_noneMutes_nothingCancels_songMergeNotAvailable() {
        val none = open()
        assertEquals(listOf("None", "Song"), (0..1).map { row(none, it)!!.findViewById<TextView>(R.id.audioName).text.toString() })
        assertEquals(2, none.findViewById<RecyclerView>(R.id.rcListMusic).adapter!!.itemCount)
        // Done stays hidden until a row is picked.
        assertEquals(View.GONE, done(none).visibility)
        row(none, 0)!!.performClick()
        assertEquals(View.VISIBLE, done(none).visibility)
        // With None picked, Done returns RESULT_OK and an empty path under key_path_edit_video.
        done(none).performClick()
        assertTrue(none.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(none).resultCode)
        assertEquals("", shadowOf(none).resultIntent.getStringExtra("key_path_edit_video"))

        val nothing = open()
        // Done with no row picked cancels the screen.
        done(nothing).performClick()
        assertTrue(nothing.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(nothing).resultCode)

        // last: FFmpegAndroid's Util.isDebug clears the app's ApplicationInfo flags (FLAG_INSTALLED), so no screen opens after it
        val merge = open()
        // Picking the song makes Done leave one file named video_… in the app's Movies folder. The
        // screen stays open and sets no result.
        row(merge, 1)!!.performClick()
        done(merge).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(app.getExternalFilesDir(Environment.DIRECTORY_MOVIES)!!.list()!!.single().startsWith("video_"))
        assertFalse(merge.isFinishing)
        assertNull(shadowOf(merge).resultIntent)
    }

    @Test
    fun oneRowSelectedAndPlayTogglesPause() {
        // Registers the song's path with ShadowMediaPlayer as a 3000 ms source so the player can
        // prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(song.path)), ShadowMediaPlayer.MediaInfo(3000, 0))
        val screen = open()
        val selected = app.getColor(R.color.color_selected_item)
        // Returns 0 when the row is not laid out or has no plain color background.
        fun bg(pos: Int) = (row(screen, pos)?.background as? ColorDrawable)?.color ?: 0
        row(screen, 1)!!.performClick()
        waitUntil { bg(1) == selected }
        row(screen, 0)!!.performClick()
        // Selecting row 0 after row 1 must clear row 1, so only one row is highlighted at a time.
        waitUntil { bg(0) == selected && bg(1) == 0 }

        val play = row(screen, 1)!!.findViewById<ImageView>(R.id.imvPlayMusic)
        fun icon() = shadowOf(play.drawable).createdFromResId
        // Three taps check that the icon keeps toggling pause, play, pause rather than stopping
        // after one change.
        play.performClick()
        assertEquals(R.drawable.ic_pause_music, icon())
        play.performClick()
        assertEquals(R.drawable.ic_play_music, icon())
        play.performClick()
        assertEquals(R.drawable.ic_pause_music, icon())
    }
}
