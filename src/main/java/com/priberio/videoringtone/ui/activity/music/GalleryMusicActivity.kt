/*
 * Lists the device's audio tracks under a leading "None" entry, lets the user pick one and returns
 * a video path to the caller as the activity result. init loads the tracks from MediaStore on an
 * io thread into songList, which the adapter shares. The Done button reads the adapter's
 * selectedPos and then cancels, returns an empty path, or merges the chosen track into the video
 * named by the "key_path_edit_video" extra. The merge reports back through the OptiFFMpegCallback
 * methods, where onFinish returns the new file's path and onFailure cancels. Playback in the
 * adapter is stopped when the screen is destroyed.
 */
package com.priberio.videoringtone.ui.activity.music

import android.content.ContentUris
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.priberio.videoringtone.R
import com.priberio.videoringtone.adapter.GalleryMusicAdapter
import com.priberio.videoringtone.model.ModelAudio
import com.priberio.videoringtone.ui.base.BaseActivity
import com.priberio.videoringtone.utils.MediaStoreAccessHelper
import com.priberio.videoringtone.utils.video.OptiFFMpegCallback
import com.priberio.videoringtone.utils.video.OptiUtils
import com.priberio.videoringtone.utils.video.OptiVideoEditor
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import kotlinx.android.synthetic.main.activity_gallery_music.*
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper

class GalleryMusicActivity : BaseActivity(), OptiFFMpegCallback {

    /**
     * Nullable, but it is created first thing in init, and later code unwraps its selectedPos with
     * !!.
     */
    var adapter : GalleryMusicAdapter ?= null
    lateinit var mLayoutManager : LinearLayoutManager


    /**
     * This same list instance is handed to the adapter and refilled in place, so a notify is
     * enough to show new rows.
     */
    var songList: ArrayList<ModelAudio> = ArrayList<ModelAudio>()


    override fun init() {
        adapter = GalleryMusicAdapter(this, songList,txtDone)
        mLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rcListMusic.layoutManager = mLayoutManager
        OverScrollDecoratorHelper.setUpOverScroll(rcListMusic, OverScrollDecoratorHelper.ORIENTATION_VERTICAL)
        rcListMusic.adapter = adapter

        loading_view.visibility = View.VISIBLE

        // The MediaStore query runs off the main thread; songList, which the adapter reads, is
        // filled on the main thread, so only a refresh of the existing adapter is needed.
        Observable.fromCallable {
            getAudioFiles()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                songList.clear()
                songList.addAll(response)
                adapter?.notifyDataSetChanged()
                loading_view.visibility = View.GONE
            }, { error ->
                error.printStackTrace()
                showError(error.message.toString())
            }, {

            })

        back.setOnClickListener {
            this.onBackPressed()
        }

        // This runs right after the load is started, so it reflects the adapter's initial
        // selection; a negative position means nothing is chosen and Done is hidden.
        if(adapter?.selectedPos!! < 0){
            txtDone.visibility = View.GONE
        }else{
            txtDone.visibility = View.VISIBLE
        }

        txtDone.setOnClickListener {
            loading_view.visibility = View.VISIBLE

            if(adapter?.selectedPos!! < 0){
                // With no selection the caller gets RESULT_CANCELED along with the unchanged
                // incoming intent.
                setResult(RESULT_CANCELED, intent)
                finish()
            }else{
                // position 0 is the "None" entry: keep the video without music
                if(adapter != null && adapter!!.selectedPos == 0){
                    intent.putExtra("key_path_edit_video", "")
                    setResult(RESULT_OK, intent)
                    finish()
                }else{
                    // Any other position is a real track: VIDEO_AUDIO_MERGE merges that audio file
                    // into the incoming video and writes a new file; the screen then waits for
                    // onFinish or onFailure.
                    val outputFile = OptiUtils.createVideoFile()

                    val videoPath = intent.getStringExtra("key_path_edit_video")
                    // The audio file is looked up in songList at selectedPos. Because "None" sits
                    // at index 0, adapter positions must follow songList order, with every real
                    // track shifted up by one.
                    OptiVideoEditor.with(this)
                        .setType(OptiVideoEditor.VIDEO_AUDIO_MERGE)
                        .setFile(File(videoPath))
                        .setAudioFile(File(songList[adapter?.selectedPos!!].filepath))
                        .setOutputPath(outputFile.path)
                        .setCallback(this)
                        .main()
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_gallery_music
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops adapter playback after the base teardown, so audio does not outlive the screen.
        adapter?.stopPlaying()
    }

    private fun getAudioFiles(): ArrayList<ModelAudio> {
        // Rows come back sorted by title using localized collation.
        val cursor = MediaStoreAccessHelper.getAllSongs(
            this, null,
            MediaStore.Audio.Media.TITLE + " COLLATE LOCALIZED ASC"
        )
        val temp = ArrayList<ModelAudio>()
        // On an empty cursor moveToFirst returns false and the loop is skipped, so the result
        // holds only the "None" row.
        val hasRows = cursor.moveToFirst()

        val titleColumn = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE)
        val artistColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)
        val albumColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM)
        val durationColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)
        val filePathColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DATA)
        val albumIdColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID)

        // Each track's art URI is this base with its album id appended as the last path segment,
        // so album id 42 ends in /42.
        val sArtworkUri = Uri.parse("content://media/external/audio/albumart")

        if (hasRows) {
            do {
                val song = ModelAudio()
                song.title = cursor.getString(titleColumn)
                song.album = cursor.getString(albumColumn)
                song.artist = cursor.getString(artistColumn)
                song.duration = cursor.getLong(durationColumn)
                song.filepath = cursor.getString(filePathColumn)
                song.albumId = cursor.getLong(albumIdColumn)
                song.albumArtPath = ContentUris.withAppendedId(sArtworkUri, song.albumId)
                temp.add(song)

            } while (cursor.moveToNext())
        }

        cursor.close()

        // This placeholder has an empty path, zero duration and no art. It is inserted at index 0,
        // which the Done handler treats as keeping the video without music.
        val song = ModelAudio()
        song.title = "None"
        song.album = ""
        song.artist = ""
        song.duration = 0
        song.filepath = ""
        song.albumId = 0
        song.albumArtPath = null

        temp.add(0, song)

        return temp
    }

    /**
     * A failed merge cancels the result, so the caller keeps its original video.
     */
    override fun onFailure(error: Exception) {
        setResult(RESULT_CANCELED, intent)
        finish()
    }

    /**
     * These callbacks do nothing here; only onFinish and onFailure end the screen.
     */
    override fun onNotAvailable(error: Exception) {
    }

    override fun onProgress(progress: String) {
    }

    override fun onSuccess(convertedFile: File, type: String) {
    }

    override fun onFinish(path: String) {
        // This overwrites the input path on the same intent, so the caller reads the merged file
        // under the key it sent.
        intent.putExtra("key_path_edit_video", path)
        setResult(RESULT_OK, intent)
        finish()
    }
}
