/*
 * Lists the device's images in a three-column grid grouped by folder, and opens the slide screen
 * whenever the grid reports an action. initViews gives the adapter an empty list, runs fetchImage
 * off the main thread and fills that same list on Main. fetchImage uses the fields folder and
 * position as scratch state while it groups cursor rows. pickFromDevice sets up a Matisse picker
 * whose result comes back under the given request code.
 */
package com.priberio.videoringtone.ui.fragment

import android.content.Intent
import android.content.pm.ActivityInfo
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.priberio.videoringtone.R
import com.priberio.videoringtone.adapter.PhotoAdapter
import com.priberio.videoringtone.model.Image
import com.priberio.videoringtone.ui.activity.slide.SlideActivity
import com.priberio.videoringtone.ui.base.BaseFragment
import com.priberio.videoringtone.ui.event.OnActionCallBack
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import kotlinx.android.synthetic.main.frg_photo.view.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PhotoFragment : BaseFragment(), OnActionCallBack {
    /**
     * Scratch state written only by fetchImage: whether the current row's bucket already has a
     * group, and that group's index.
     */
    var folder = false
    lateinit var mAdapter: PhotoAdapter
    /**
     * The adapter holds this same list, so rows added to it later appear after
     * notifyDataSetChanged.
     */
    lateinit var allPhoto: ArrayList<Image>
    var position: Int = 0
    lateinit var mLayoutManager: GridLayoutManager

    override fun initViews(v: View) {
        allPhoto = ArrayList()
        mLayoutManager = GridLayoutManager(requireActivity(), 3)
        v.rc_photo.layoutManager = mLayoutManager
        // context!! throws if the fragment is not attached when the views are built.
        mAdapter = PhotoAdapter(context!!, allPhoto)
        v.rc_photo.adapter = mAdapter
        mAdapter.mCallBack = this
        // The query runs on the IO dispatcher; allPhoto, the list the adapter was given, is filled
        // on Main and the adapter notified there.
        CoroutineScope(Dispatchers.IO).launch {
            val photos = fetchImage()
            withContext(Dispatchers.Main) {
                allPhoto.addAll(photos)
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.frg_photo
    }

    // Groups the device's images by their bucket (folder) name, newest first, into a new list.
    fun fetchImage(): ArrayList<Image> {
        val allPhoto = ArrayList<Image>()
        // Reset so the first row, when no group exists yet and the search loop does not run,
        // starts a new group.
        folder = false
        val projection = arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
        val orderBy = MediaStore.Images.Media.DATE_TAKEN
        // Rows arrive newest first, so group order and each group's path order follow DATE_TAKEN
        // descending; !! throws if the resolver returns no cursor.
        val cursor = context!!.applicationContext.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "$orderBy DESC")!!
        val columnIndexData = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
        val columnIndexFolderName = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
        while (cursor.moveToNext()) {
            val absolutePathOfImage = cursor.getString(columnIndexData)
            // Linear search over groups made so far; for example, rows A/x, B/y, A/z give groups
            // A:[x, z] and B:[y].
            for (i in allPhoto.indices) {
                if (allPhoto[i].folderNam == cursor.getString(columnIndexFolderName)) {
                    folder = true
                    position = i
                    break
                } else {
                    folder = false
                }
            }
            if (folder) {
                val allPath = ArrayList<String>()
                // Copies the group's paths into a new list with the new path appended, then swaps
                // it in.
                allPath.addAll(allPhoto[position].allPath)
                allPath.add(absolutePathOfImage)
                allPhoto[position].allPath = allPath

            } else {
                val allPath = ArrayList<String>()
                allPath.add(absolutePathOfImage)
                val image = Image()
                image.folderNam = cursor.getString(columnIndexFolderName)
                image.allPath = allPath
                allPhoto.add(image)
            }
        }
        cursor.close()
        return allPhoto
    }

    private fun pickFromDevice(type: Set<MimeType>, requestCode: Int, maxSelectable: Int) {
        // choose's second argument makes the picker exclusive to the given types; countable
        // numbers the picks, capped at maxSelectable.
        Matisse.from(this)
                .choose(type, true)
                .countable(true)
                .maxSelectable(maxSelectable)
                .gridExpectedSize(resources
                        .getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .showSingleMediaType(true)
                .imageEngine(GlideEngine())
                .showPreview(false)
                .forResult(requestCode)
    }

    /**
     * Key and arguments are ignored, so every callback from the adapter opens SlideActivity.
     */
    override fun callBack(key: String, vararg obj: Any) {
        startActivity(Intent(requireActivity(), SlideActivity::class.java))
    }
}
