package com.priberio.videoringtone.online

import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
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
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class OnlineRingtonesTest {
    @get:Rule val api = TestApi()
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun ringtonesPageInAndDoneDownloadsThenMergeIsNotAvailable() {
        val video = File("stubs/api-data/categories/1-Nature/101-Forest.mp4").absolutePath
        val intent = Intent(app, GalleryAudioStreamActivity::class.java).putExtra("key_path_edit_video", video)
        val screen = Robolectric.buildActivity(GalleryAudioStreamActivity::class.java, intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rcListMusic)
        val adapter = screen.adapter!!
        // page 2 is asked for as soon as row 1 shows (prefetch distance = page size 24)
        waitUntil { adapter.itemCount == 31 }
        val title = { i: Int -> list.row(i).findViewById<TextView>(R.id.audioName).text.toString() }
        assertEquals(listOf("None", "Chime 1", "Pulse 24", "Bell 25", "Bell 30"), listOf(0, 1, 24, 25, 30).map(title))
        waitUntil { screen.detailRequest!!.variables.input.page == 3 } // an empty page: the list stops there
        repeat(10) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        assertEquals(3, screen.detailRequest!!.variables.input.page)
        assertEquals(31, adapter.itemCount)

        list.row(1).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)) // the list's delayed loader hide
        val loading = screen.findViewById<View>(R.id.loading_view)
        assertEquals(View.GONE, loading.visibility)
        screen.findViewById<TextView>(R.id.txtDone).performClick()
        val movies = app.getExternalFilesDir(Environment.DIRECTORY_MOVIES)!!
        waitUntil { movies.list()!!.isNotEmpty() } // the merge's output file is made once the download is in
        assertEquals(File("stubs/api-data/ringtones/RINGTONE/1-Chime_1.wav").length(), File(app.cacheDir, "audio_1").length())
        // FFmpeg is not available here: onNotAvailable leaves the screen open, loading, with no result
        assertFalse(screen.isFinishing)
        assertNull(shadowOf(screen).resultIntent)
        assertEquals(View.VISIBLE, loading.visibility)
        assertEquals(0, movies.listFiles()!![0].length())
    }

    @Test
    fun dataSourceKeysPagesAndPutsNoneOnlyOnTheFirst() {
        val request = AudioRequest("", Variables(Input("RINGTONE", 1, 24)))
        val source = DetailDataSource(BaseSevice, request)
        val pages = mutableListOf<Pair<List<AudioStream>, Int?>>()
        source.loadInitial(LoadInitialParams(24, true), object : LoadInitialCallback<Int, AudioStream>() {
            override fun onResult(data: List<AudioStream>, position: Int, totalCount: Int, previousPageKey: Int?, nextPageKey: Int?) {
                assertEquals(listOf(0, 25), listOf(position, totalCount))
                assertNull(previousPageKey)
                pages.add(data to nextPageKey)
            }
            override fun onResult(data: List<AudioStream>, previousPageKey: Int?, nextPageKey: Int?) = throw AssertionError()
        })
        waitUntil { pages.size == 1 }
        val after = object : LoadCallback<Int, AudioStream>() {
            override fun onResult(data: List<AudioStream>, adjacentPageKey: Int?) { pages.add(data to adjacentPageKey) }
        }
        for (key in 1..2) {
            source.loadAfter(LoadParams(key, 24), after)
            waitUntil { pages.size == key + 1 }
        }
        assertEquals(listOf(1, 2, 3), pages.map { it.second })
        assertEquals(listOf(25, 6, 0), pages.map { it.first.size })
        assertEquals(listOf("None", "Chime 1"), pages[0].first.take(2).map { it.title })
        assertEquals(listOf("Bell 25", "Bell 30"), pages[1].first.let { listOf(it.first().title, it.last().title) })
    }
}
