/*
 * Robolectric tests that drive GalleryAudioStreamActivity and DetailDataSource against the stub
 * API server from the TestApi rule. They cover paging, retry after a failed load, ringtone preview
 * and the download-then-merge path. Network loads finish off the main thread, and Robolectric's
 * main looper moves only when idled, so each test polls with waitUntil instead of asserting at
 * once. Pages come keyed 1, 2, 3 with a "None" row only on the first, so 25 + 6 + 0 items give 31
 * rows. Two tests repoint the "videoringtone.api" system property at another server and rely on
 * the next request reading it.
 */
package com.priberio.videoringtone.online

import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.paging.PageKeyedDataSource.LoadCallback
import androidx.paging.PageKeyedDataSource.LoadInitialCallback
import androidx.paging.PageKeyedDataSource.LoadInitialParams
import androidx.paging.PageKeyedDataSource.LoadParams
import androidx.recyclerview.widget.RecyclerView
import com.priberio.videoringtone.R
import com.priberio.videoringtone.model.audio_response.AudioStream
import com.priberio.videoringtone.model.request.AudioRequest
import com.priberio.videoringtone.model.request.Input
import com.priberio.videoringtone.model.request.Variables
import com.priberio.videoringtone.network.BaseSevice
import com.priberio.videoringtone.stub.api.ApiServer
import com.priberio.videoringtone.testing.TestApi
import com.priberio.videoringtone.testing.row
import com.priberio.videoringtone.testing.waitUntil
import com.priberio.videoringtone.ui.activity.audio_stream.DetailDataSource
import com.priberio.videoringtone.ui.activity.audio_stream.GalleryAudioStreamActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import cn.pedant.SweetAlert.SweetAlertDialog
import com.sun.net.httpserver.HttpServer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class OnlineRingtonesTest {
    /**
     * Supplies the stub server and its url; tests may stop this server or replace it with a
     * freshly started one.
     */
    @get:Rule val api = TestApi()
    /**
     * A getter, so each use reads the current test application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun ringtonesPageInAndDoneDownloadsThenMergeIsNotAvailable() {
        // A real stub video on disk, handed over as the video to edit; the merge that follows
        // takes it as its input.
        val video = File("stubs/api-data/categories/1-Nature/101-Forest.mp4").absolutePath
        val intent = Intent(app, GalleryAudioStreamActivity::class.java).putExtra("key_path_edit_video", video)
        val screen = Robolectric.buildActivity(GalleryAudioStreamActivity::class.java, intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rcListMusic)
        // Non-null once setup() has run the activity to its resumed state.
        val adapter = screen.adapter!!
        // page 2 is asked for as soon as row 1 shows (prefetch distance = page size 24)
        waitUntil { adapter.itemCount == 31 }
        // Reads the audioName text of row i, for checking titles by position.
        val title = { i: Int -> list.row(i).findViewById<TextView>(R.id.audioName).text.toString() }
        // Page one is "None" plus 24 server items, so 25 rows: index 24 is its last item, index 25
        // the first of page two, and index 30 the last of page two's 6 items.
        assertEquals(listOf("None", "Chime 1", "Pulse 24", "Bell 25", "Bell 30"), listOf(0, 1, 24, 25, 30).map(title))
        waitUntil { screen.detailRequest!!.variables.input.page == 3 } // an empty page: the list stops there
        // Gives a stray fourth page request half a second to appear while the looper runs, so the
        // next two asserts prove the list stopped at page 3.
        repeat(10) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        assertEquals(3, screen.detailRequest!!.variables.input.page)
        assertEquals(31, adapter.itemCount)

        // Selects the first real ringtone, "Chime 1", whose download later lands in the cache as
        // audio_1.
        list.row(1).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)) // the list's delayed loader hide
        val loading = screen.findViewById<View>(R.id.loading_view)
        // The loader must be hidden before Done is tapped, so it being visible at the end is the
        // merge's doing.
        assertEquals(View.GONE, loading.visibility)
        // Done downloads the chosen ringtone and then starts the merge.
        screen.findViewById<TextView>(R.id.txtDone).performClick()
        val movies = app.getExternalFilesDir(Environment.DIRECTORY_MOVIES)!!
        waitUntil { movies.list()!!.isNotEmpty() } // the merge's output file is made once the download is in
        // Equal lengths show the whole stub wav was downloaded before the merge began.
        assertEquals(File("stubs/api-data/ringtones/RINGTONE/1-Chime_1.wav").length(), File(app.cacheDir, "audio_1").length())
        // FFmpeg is not available here: onNotAvailable leaves the screen open, loading, with no result
        assertFalse(screen.isFinishing)
        assertNull(shadowOf(screen).resultIntent)
        assertEquals(View.VISIBLE, loading.visibility)
        // The output file exists but is empty, because the merge never ran.
        assertEquals(0, movies.listFiles()!![0].length())
    }

    @Test
    fun failedLoadOffersRetryThatLoadsTheList() {
        // Stopping the server before the screen is built makes the very first load fail and brings
        // up the retry dialog.
        api.server.stop()
        val intent = Intent(app, GalleryAudioStreamActivity::class.java).putExtra("key_path_edit_video", "")
        val screen = Robolectric.buildActivity(GalleryAudioStreamActivity::class.java, intent).setup().get()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        api.server = ApiServer.start(File("stubs/api-data"), 0) // the network is back
        // Points the service at the new server's url; the old port is closed.
        System.setProperty("videoringtone.api", api.url)
        (ShadowDialog.getLatestDialog() as SweetAlertDialog).getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick()
        waitUntil { screen.adapter!!.itemCount == 31 }
    }

    @Test
    fun ringtonePreviewPreparesWithoutHoldingTheScreen() {
        val intent = Intent(app, GalleryAudioStreamActivity::class.java).putExtra("key_path_edit_video", "")
        val screen = Robolectric.buildActivity(GalleryAudioStreamActivity::class.java, intent).setup().get()
        val row = screen.findViewById<RecyclerView>(R.id.rcListMusic).row(1)
        // Robolectric's media info here gives a 3000 ms duration and a 2000 ms preparation delay,
        // so preparation only completes once the looper advances 2 seconds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(api.url + "files/ringtones/RINGTONE/1-Chime_1.wav"),
            ShadowMediaPlayer.MediaInfo(3000, 2000))
        val play = row.findViewById<ImageView>(R.id.imvPlayMusic)
        fun icon() = shadowOf(play.drawable).createdFromResId
        // The clock must not move across the click: preparing happens without blocking the main
        // thread.
        val tapped = SystemClock.uptimeMillis()
        play.performClick()
        assertEquals(tapped, SystemClock.uptimeMillis())
        // Still the play icon, since the player is not prepared yet.
        assertEquals(R.drawable.ic_play_music, icon())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // After the 2 second preparation delay the row switches to the pause icon.
        assertEquals(R.drawable.ic_pause_music, icon())
    }

    @Test
    fun errorStatusIsAFailureWhoseRetryLoadsTheSamePage() {
        // A local server on a free loopback port that answers every path with 503 and no body.
        val down = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        down.createContext("/") { it.sendResponseHeaders(503, -1); it.close() }
        down.start()
        System.setProperty("videoringtone.api", "http://localhost:${down.address.port}/")
        // Built directly on the real service for RINGTONE with page size 24, outside any activity.
        val source = DetailDataSource(BaseSevice, AudioRequest("", Variables(Input("RINGTONE", 1, 24))))
        val pages = mutableListOf<List<AudioStream>>()
        // Key 1 asks for the page after the first, which the stub serves as the items from "Bell
        // 25" onward.
        source.loadAfter(LoadParams(1, 24), object : LoadCallback<Int, AudioStream>() {
            override fun onResult(data: List<AudioStream>, adjacentPageKey: Int?) { pages.add(data) }
        })
        // A failed load sends no callback; it only posts its failure to this LiveData.
        waitUntil { source.requestFailureLiveData.value != null }
        down.stop(0)
        // The failure message comes from the HTTP status line of the 503 answer.
        assertEquals("HTTP 503 Service Unavailable", source.requestFailureLiveData.value!!.message)
        System.setProperty("videoringtone.api", api.url)
        // Retry reissues the same load against the restored url, so the callback from the original
        // load call finally receives page two.
        source.requestFailureLiveData.value!!.retryable.retry()
        waitUntil { pages.size == 1 }
        assertEquals("Bell 25", pages[0].first().title)
    }

    @Test
    fun dataSourceKeysPagesAndPutsNoneOnlyOnTheFirst() {
        val request = AudioRequest("", Variables(Input("RINGTONE", 1, 24)))
        val source = DetailDataSource(BaseSevice, request)
        val pages = mutableListOf<Pair<List<AudioStream>, Int?>>()
        // Asks for 24 items with placeholders enabled, so the counted onResult overload must be
        // the one used.
        source.loadInitial(LoadInitialParams(24, true), object : LoadInitialCallback<Int, AudioStream>() {
            override fun onResult(data: List<AudioStream>, position: Int, totalCount: Int, previousPageKey: Int?, nextPageKey: Int?) {
                // Total count 25 is the first page's 24 items plus the prepended "None".
                assertEquals(listOf(0, 25), listOf(position, totalCount))
                assertNull(previousPageKey)
                pages.add(data to nextPageKey)
            }
            // Fails the test if the source reports without position and total count.
            override fun onResult(data: List<AudioStream>, previousPageKey: Int?, nextPageKey: Int?) = throw AssertionError()
        })
        waitUntil { pages.size == 1 }
        val after = object : LoadCallback<Int, AudioStream>() {
            override fun onResult(data: List<AudioStream>, adjacentPageKey: Int?) { pages.add(data to adjacentPageKey) }
        }
        // Loads keys 1 and 2 in turn, each waiting for its page, so the results stay in order.
        for (key in 1..2) {
            source.loadAfter(LoadParams(key, 24), after)
            waitUntil { pages.size == key + 1 }
        }
        // Each page hands back the next key: 1 after the initial load, then 2 and 3.
        assertEquals(listOf(1, 2, 3), pages.map { it.second })
        // 24 items plus "None", then the last 6 items, then an empty page that ends the list.
        assertEquals(listOf(25, 6, 0), pages.map { it.first.size })
        assertEquals(listOf("None", "Chime 1"), pages[0].first.take(2).map { it.title })
        assertEquals(listOf("Bell 25", "Bell 30"), pages[1].first.let { listOf(it.first().title, it.last().title) })
    }
}
