/*
 * Shows the device's GIF images in a three-column grid and, when one is tapped, converts it with
 * GIFCompressor into an .mp4 file and opens a preview of that file. initViews gives the adapter
 * the shared allGif list, then fetchGif scans the media store off the main thread, and the results
 * are appended on the main thread. The adapter reports a tap through callBack. That method has
 * filePath create a temp file and store it in mOutputFile, which the completion listener later
 * reads, so filePath must run before compression finishes.
 */
package com.priberio.videoringtone.ui.fragment

import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.otaliastudios.gif.GIFCompressor
import com.otaliastudios.gif.GIFListener
import com.otaliastudios.gif.sink.DefaultDataSink
import com.priberio.videoringtone.R
import com.priberio.videoringtone.adapter.GiftAdapter
import com.priberio.videoringtone.model.Gif
import com.priberio.videoringtone.model.Image
import com.priberio.videoringtone.ui.activity.preview.WallpaperPreviewActivity
import com.priberio.videoringtone.ui.base.BaseFragment
import com.priberio.videoringtone.ui.event.OnActionCallBack
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GiftFragment : BaseFragment(), OnActionCallBack {
    private var mOutputFile: File? = null
    lateinit var mAdapter: GiftAdapter
    var position = 0
    var folder = false
    lateinit var mList: ArrayList<Image>
    /**
     * The adapter holds this same list object, so it is changed in place and never reassigned.
     */
    lateinit var allGif: ArrayList<Gif>
    private val PREVIEW_REQUEST_CODE = 26
    lateinit var mLayoutManager: GridLayoutManager
    override fun initViews(v: View) {
        mList = ArrayList()
        allGif = ArrayList()
        mLayoutManager = GridLayoutManager(requireActivity(), 3)
        v.findViewById<RecyclerView>(R.id.rc_gift).layoutManager = mLayoutManager
        // The !! throws if the fragment has no context at this point.
        mAdapter = context?.let { GiftAdapter(it, allGif) }!!
        mAdapter.mCallBack = this
        v.findViewById<RecyclerView>(R.id.rc_gift).adapter = mAdapter
        // Scanning the media store runs on the IO dispatcher. The adapter was given the allGif
        // list, so it is filled and refreshed on the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            val gifs = fetchGif()
            withContext(Dispatchers.Main) {
                allGif.addAll(gifs)
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    // Reads all images from the media store and collects the ones whose path ends in .gif into a
    // new list
    suspend fun fetchGif(): ArrayList<Gif> {
        // This local list shadows the field, so the scan never touches the adapter's list
        // directly.
        val allGif = ArrayList<Gif>()
        // Clearing first keeps repeated scans from piling up duplicate entries.
        mList.clear()
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(MediaStore.MediaColumns.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
        // Sorting by DATE_TAKEN descending puts the newest GIFs first in the grid.
        val cursor = context!!.applicationContext.contentResolver.query(uri, projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC")!!
        val column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
        val column_index_folder_name = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
        while (cursor.moveToNext()) {
            val absolutePathOfImage = cursor.getString(column_index_data)
            // Each Image holds a one-element path list, so the inner loop below visits exactly one
            // path per row.
            val allPath = ArrayList<String>()
            allPath.add(absolutePathOfImage)
            val data = Image()
            data.folderNam = cursor.getString(column_index_folder_name)
            data.allPath = allPath
            mList.add(data)
        }
        cursor.close()
        for (i in mList.indices) {
            for (j in mList[i].allPath.indices) {
                // The suffix check is case-sensitive, so a file named a.GIF is left out.
                if (mList[i].allPath[j].endsWith(".gif")) {
                    Log.e("FOLDER", mList[i].allPath[j])
                    allGif.add(Gif(mList[i].allPath[j]
                    ))
                }
            }
        }
        return allGif
    }

    private fun filePath(): String? {
        try {
            // mkdir just returns false when the outputs directory already exists, and that result
            // is ignored.
            val outputDirectory = File(context!!.getExternalFilesDir(null), "outputs").apply { mkdir() }
            // createTempFile adds a unique part to the name, so each tap writes to a new file
            // rather than overwriting the last one.
            mOutputFile = File.createTempFile("transcode_test", ".mp4",outputDirectory)
            Log.e("eee", "Transcoding into $mOutputFile")
        } catch (e: IOException) {
            Log.e("eee", "Failed to create temporary file.")
            Toast.makeText(requireActivity(), "Failed to create temporary file.", Toast.LENGTH_LONG).show()
            return null
        }
        return mOutputFile!!.absolutePath
    }

    /**
     * The key is ignored; obj[0] is taken as the GIF's file path through toString.
     */
    override fun callBack(key: String, vararg obj: Any) {
        showLoading("Loading...")
        val path = obj[0]
        // If filePath returns null, the elvis hides the loading dialog shown above and returns
        // from callBack before any compression starts.
        GIFCompressor
            .into(DefaultDataSink(filePath() ?: return hideLoading()))
            .addDataSource(requireActivity(), Uri.fromFile(File(path.toString())))
            .setListener(object : GIFListener {
                override fun onGIFCompressionCanceled() {
                }

                override fun onGIFCompressionProgress(progress: Double) {
                }

                override fun onGIFCompressionFailed(exception: Throwable) {
                }

                override fun onGIFCompressionCompleted() {
                    hideLoading()
                    val intent = Intent(requireActivity(), WallpaperPreviewActivity::class.java)
                    // isPath tells the preview that the extra is a file path; the path is read
                    // from mOutputFile, set by filePath for this tap.
                    intent.putExtra("path", mOutputFile!!.absoluteFile.toString())
                    intent.putExtra("isPath", true)
                    startActivity(intent)
                }
            })
            .compress()
    }

    override fun getLayoutId(): Int {
        return R.layout.frg_gift
    }

    companion object {
        const val VESDK_RESULT = 1
    }

}
