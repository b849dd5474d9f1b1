package com.priberio.videoringtone.ui.fragment

import android.content.Intent
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.priberio.videoringtone.R
import com.priberio.videoringtone.adapter.VideoAdapter
import com.priberio.videoringtone.model.Video
import com.priberio.videoringtone.ui.activity.preview.WallpaperPreviewActivity
import com.priberio.videoringtone.ui.base.BaseFragment
import com.priberio.videoringtone.ui.event.OnActionCallBack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Lists the device's videos in a grid. A tapped video opens in the wallpaper preview.
 */
class VideoFragment : BaseFragment(), OnActionCallBack {
    lateinit var mAdapter: VideoAdapter
    lateinit var allVideo: ArrayList<Video>
    lateinit var mLayoutManager: GridLayoutManager

    override fun initViews(v: View) {
        allVideo = ArrayList()
        mLayoutManager = GridLayoutManager(requireActivity(), 3)
        v.findViewById<RecyclerView>(R.id.rc_video).layoutManager = mLayoutManager
        mAdapter = VideoAdapter(requireContext(), allVideo)
        mAdapter.mCallBack = this
        v.findViewById<RecyclerView>(R.id.rc_video).adapter = mAdapter
        // The query runs on the IO dispatcher; the adapter's list is filled and refreshed on Main.
        CoroutineScope(Dispatchers.IO).launch {
            val videos = fetchVideo()
            withContext(Dispatchers.Main) {
                allVideo.addAll(videos)
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    // Reads all videos from the media store, newest first. The file path also serves as the
    // thumbnail model: Glide takes a frame from the video.
    fun fetchVideo(): ArrayList<Video> {
        val videos = ArrayList<Video>()
        val projection = arrayOf(MediaStore.Video.Media.DATA)
        val cursor = requireContext().applicationContext.contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Video.Media.DATE_TAKEN + " DESC")!!
        val columnIndexData = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
        while (cursor.moveToNext()) {
            val path = cursor.getString(columnIndexData)
            videos.add(Video(path, path))
        }
        cursor.close()
        return videos
    }

    /**
     * Called by the adapter when a video is tapped; obj[0] is the video's file path.
     */
    override fun callBack(key: String, vararg obj: Any) {
        val intent = Intent(requireActivity(), WallpaperPreviewActivity::class.java)
        intent.putExtra("path", obj[0].toString())
        intent.putExtra("isPath", true)
        startActivity(intent)
    }

    override fun getLayoutId(): Int {
        return R.layout.frg_video
    }
}
