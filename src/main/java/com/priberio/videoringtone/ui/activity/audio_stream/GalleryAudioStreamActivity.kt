/*
 * Shows a paged list of remote ringtone audio in a RecyclerView and lets the user attach the
 * chosen track to a video. AudioViewModel loads the pages on a MainThreadExecutor and delivers
 * them through LiveData to GalleryAudioAdapter, which tracks the selection and playback. Tapping
 * Done returns a cancelled result when nothing is selected, and an empty path for position 0. For
 * any other item it merges the incoming video with that item's audio, downloading the audio first
 * when it is not stored locally. The merge callbacks put the output path in the result and finish
 * the activity.
 */
package com.priberio.videoringtone.ui.activity.audio_stream

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.priberio.videoringtone.R
import com.priberio.videoringtone.model.request.AudioRequest
import com.priberio.videoringtone.model.request.Input
import com.priberio.videoringtone.model.request.Variables
import com.priberio.videoringtone.ui.base.BaseActivity
import com.priberio.videoringtone.utils.FileUtils
import com.priberio.videoringtone.utils.MainThreadExecutor
import com.priberio.videoringtone.utils.getLogInstance
import com.priberio.videoringtone.utils.video.OptiFFMpegCallback
import com.priberio.videoringtone.utils.video.OptiUtils
import com.priberio.videoringtone.utils.video.OptiVideoEditor
import java.io.File
import java.io.IOException
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper
import cn.pedant.SweetAlert.SweetAlertDialog

/**
 * Acts as its own OptiFFMpegCallback for merges whose audio is already on disk; merges that follow
 * a download use a separate anonymous callback.
 */
class GalleryAudioStreamActivity : BaseActivity(), OptiFFMpegCallback {
    var adapter: GalleryAudioAdapter? = null
    var detailRequest: AudioRequest? = null
    /**
     * Created in init and handed to the view model, which runs the page load on it.
     */
    private var executor: MainThreadExecutor? = null
    lateinit var mLayoutManager: LinearLayoutManager

    /**
     * Built directly as a field, so each activity instance gets its own view model and its own
     * loaded list.
     */
    private var liveViewModel = AudioViewModel()
    override fun init() {
        // The spinner stays visible until the delayed task after the first list delivery hides it.
        findViewById<ProgressBar>(R.id.loading_view).setVisibility(View.VISIBLE)
        executor = MainThreadExecutor()

        // The adapter receives the Done view, and its selectedPos decides both Done's visibility
        // and what Done returns.
        adapter = GalleryAudioAdapter(findViewById(R.id.txtDone))
        mLayoutManager = LinearLayoutManager(this)

        findViewById<RecyclerView>(R.id.rcListMusic).setLayoutManager(mLayoutManager)
        OverScrollDecoratorHelper.setUpOverScroll(
            findViewById<RecyclerView>(R.id.rcListMusic),
            OverScrollDecoratorHelper.ORIENTATION_VERTICAL
        )
        findViewById<RecyclerView>(R.id.rcListMusic).setAdapter(adapter)
        // These values go into the GraphQL variables unchanged; the query text below asks for a
        // page, a total and ringtone items with preview metadata.
        val input = Input("RINGTONE", 1, 24)
        val variables = Variables(input)
        detailRequest =
            AudioRequest(
                "\n    query browse(\$input: BrowseAsUgcInput!) {\n      browseAsUgc(input: \$input) {\n        ...browseContentItemsResource\n      }\n    }\n    \n  fragment browseContentItemsResource on BrowseContentItems {\n    page\n    total\n    items {\n      ... on BrowseWallpaper {\n        id\n        contentType\n        title\n        tags\n        imageUrl\n        placeholderUrl\n        licensed\n      }\n\n      ... on BrowseRingtone {\n        id\n        contentType\n        title\n        tags\n        imageUrl\n        placeholderUrl\n        licensed\n        meta {\n          durationMs\n          previewUrl\n          gradientStart\n          gradientEnd\n        }\n      }\n    }\n  }\n\n  ",
                variables
            )
        if (detailRequest != null) {
            // Starts loading; pages and failures come back through the two LiveData fields
            // observed next.
            liveViewModel.getDetails(detailRequest!!, executor!!)
            liveViewModel.detailLiveData
                .observe(this,
                    Observer { pagedList ->
                        adapter?.submitList(pagedList)
                        // Every list delivery schedules this task 3000 ms later, which hides the
                        // spinner and shows Done only when selectedPos is 0 or more. For example,
                        // a selectedPos of -1 hides Done.
                        Handler(Looper.getMainLooper()).postDelayed({
                            findViewById<ProgressBar>(R.id.loading_view).setVisibility(View.GONE)
                            val selectedPos = adapter!!.selectedPos
                            if (selectedPos < 0) {
                                findViewById<TextView>(R.id.txtDone).visibility = View.GONE
                            } else {
                                findViewById<TextView>(R.id.txtDone).visibility = View.VISIBLE
                            }
                        }, 3000)
                    })
            // A failed page load is shown with the choice to load it again.
            liveViewModel.requestFailureLiveData.observe(this, Observer { failure ->
                SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE).setTitleText("Loading failed")
                    .setContentText(failure.message).setConfirmText("Retry")
                    .setConfirmClickListener {
                        // The dialog is closed before retrying, so a second failure opens a fresh
                        // dialog instead of stacking on this one.
                        it.cancel()
                        failure.retryable.retry()
                    }
                    .show()
            })
        }

        findViewById<RelativeLayout>(R.id.back).setOnClickListener {

            onBackPressed()
        }
        // The spinner is shown first because the merge or download below finishes asynchronously.
        findViewById<TextView>(R.id.txtDone).setOnClickListener {
            findViewById<ProgressBar>(R.id.loading_view).setVisibility(View.VISIBLE)

            val selectedPos = adapter!!.selectedPos
            // A negative position means no selection, so the caller gets RESULT_CANCELED with the
            // intent it sent.
            if (selectedPos < 0) {
                setResult(Activity.RESULT_CANCELED, intent)
                finish()
            } else if (adapter != null && adapter!!.selectedPos == 0) {
                intent.putExtra("key_path_edit_video","")
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                // The source video path is read from the same extra key that onFinish later
                // overwrites with the merged output.
                val path = intent.getStringExtra("key_path_edit_video")
                if (adapter != null) {
                    // When getCurrentItem returns null, the click does nothing after showing the
                    // spinner.
                    val currentItem = adapter!!.getCurrentItem()
                    if (currentItem != null) {
                        // Audio is cached on disk by item id, so a stored file is merged at once
                        // and the activity's own callbacks return the result.
                        if (FileUtils.isAudioExits(currentItem.id)) {
                            getLogInstance().e("=========> Exits")
                            val pathFileOut = OptiUtils.createVideoFile()
                            val pathAudio = File(FileUtils.getPathAudioByName(currentItem.id))
                            OptiVideoEditor.with(this)
                                .setType(OptiVideoEditor.VIDEO_AUDIO_MERGE)
                                .setFile(File(path))
                                .setAudioFile(pathAudio)
                                .setOutputPath(pathFileOut.path)
                                .setCallback(this)
                                .main()
                        } else {
                            getLogInstance().e("=========> Not Exits")
                            // The audio is not stored yet, so it is downloaded first and the merge
                            // starts only from onDownloadSuccess.
                            FileUtils.onDownloadAudio(
                                currentItem,
                                object : FileUtils.DownloadFileCallback {
                                    override fun onDownloadSuccess(file: String) {
                                        getLogInstance().e("=========> Tai thanh cong")
                                        val pathFileOutDl = OptiUtils.createVideoFile()
                                        // The merge finds the audio again by item id and does not
                                        // use the file string passed to the callback.
                                        val pathAudioDl =
                                            File(FileUtils.getPathAudioByName(currentItem.id))
                                        OptiVideoEditor.with(this@GalleryAudioStreamActivity)
                                            .setType(OptiVideoEditor.VIDEO_AUDIO_MERGE)
                                            .setFile(File(path))
                                            .setAudioFile(pathAudioDl)
                                            .setOutputPath(pathFileOutDl.path)
                                            .setCallback(object : OptiFFMpegCallback {
                                                override fun onSuccess(
                                                    convertedFile: File,
                                                    type: String
                                                ) {
                                                }

                                                // If the merge fails after a download, the caller
                                                // gets RESULT_CANCELED, the same as in the
                                                // activity's own onFailure.
                                                override fun onFailure(error: Exception) {
                                                    setResult(Activity.RESULT_CANCELED, intent)
                                                    finish()
                                                }

                                                override fun onNotAvailable(error: Exception) {
                                                }

                                                // Puts the merged video path in place of the source
                                                // path and returns RESULT_OK, mirroring the
                                                // activity-level onFinish.
                                                override fun onFinish(path: String) {
                                                    intent.putExtra("key_path_edit_video",path)
                                                    setResult(Activity.RESULT_OK, intent)
                                                    finish()
                                                }

                                                override fun onProgress(progress: String) {
                                                }

                                            })
                                            .main()
                                    }

                                    override fun onProgressUpdate(progress: Int) {

                                    }

                                    // On a failed download only the spinner is hidden and a toast
                                    // is shown; the activity stays open so another pick can be
                                    // made.
                                    override fun onDownloadFail(e: IOException?) {
                                        findViewById<ProgressBar>(R.id.loading_view).setVisibility(View.GONE)
                                        Toast.makeText(
                                            this@GalleryAudioStreamActivity,
                                            "Download Failed!",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }

                                })
                        }
                    }
                }
            }
        }
    }

    /**
     * BaseActivity inflates this layout; init looks up views such as loading_view, rcListMusic and
     * txtDone in it.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_gallery_music
    }

    /**
     * Stops any preview the adapter is playing so audio does not outlive the screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        adapter?.stopPlaying()
    }

    /**
     * Nothing is done here; the result is returned from onFinish.
     */
    override fun onSuccess(convertedFile: File, type: String) {
    }

    /**
     * A failed merge of cached audio ends the activity with RESULT_CANCELED.
     */
    override fun onFailure(error: Exception) {
        setResult(Activity.RESULT_CANCELED, intent)
        finish()
    }

    override fun onNotAvailable(error: Exception) {
    }

    /**
     * Replaces the source video path in the incoming intent with the merged file path before
     * returning RESULT_OK.
     */
    override fun onFinish(path: String) {
        intent.putExtra("key_path_edit_video",path)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Merge progress is not shown; the spinner set by the Done click stays visible until the
     * activity finishes.
     */
    override fun onProgress(progress: String) {

    }
}
