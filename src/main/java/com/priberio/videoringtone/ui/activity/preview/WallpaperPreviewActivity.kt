/*
 * Previews a video in a looping player and lets the user edit it, add audio, or set it as the live
 * wallpaper, with repeat edit and wallpaper actions gated behind a purchase dialog. The video
 * comes from the "path" extra as either a local file or a URL. A URL is first checked against a
 * cached copy under baseDir and is otherwise downloaded before any action runs. desTarget records
 * which action started a download so that downloadSuccess can resume it, and fromURL switches to
 * false once a local file exists. onResume builds a fresh player from path and onPause releases
 * it, so results from the editor or the audio pickers show up on return by changing path, while
 * billing state arrives through PurchaseHelper callbacks and is handed to BillingDialog.
 */
package com.priberio.videoringtone.ui.activity.preview

import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.ExoTrackSelection
import com.google.android.exoplayer2.trackselection.TrackSelector
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.FileDataSource
import com.priberio.videoringtone.App
import com.priberio.videoringtone.R
import com.priberio.videoringtone.service.GLWallpaperService
import com.priberio.videoringtone.ui.activity.audio_stream.GalleryAudioStreamActivity
import com.priberio.videoringtone.ui.activity.music.GalleryMusicActivity
import com.priberio.videoringtone.ui.base.BaseActivity
import com.priberio.videoringtone.ui.dialog.BillingDialog
import com.priberio.videoringtone.ui.event.OnActionCallBack
import com.priberio.videoringtone.utils.DialogUtil
import com.priberio.videoringtone.utils.FileUtils
import com.priberio.videoringtone.utils.PurchaseHelper
import com.priberio.videoringtone.utils.SharedPrefs
import com.priberio.videoringtone.utils.UriUtil
import com.priberio.videoringtone.utils.Utils
import com.priberio.videoringtone.utils.download.DownloadFileFromURLTask
import com.priberio.videoringtone.utils.download.DownloadListener
import com.priberio.videoringtone.utils.logInstance
import cn.pedant.SweetAlert.SweetAlertDialog
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_wallpaper_preview.*
import ly.img.android.pesdk.VideoEditorSettingsList
import ly.img.android.pesdk.assets.filter.basic.FilterPackBasic
import ly.img.android.pesdk.assets.font.basic.FontPackBasic
import ly.img.android.pesdk.assets.frame.basic.FramePackBasic
import ly.img.android.pesdk.assets.overlay.basic.OverlayPackBasic
import ly.img.android.pesdk.assets.sticker.emoticons.StickerPackEmoticons
import ly.img.android.pesdk.assets.sticker.shapes.StickerPackShapes
import ly.img.android.pesdk.backend.model.EditorSDKResult
import ly.img.android.pesdk.backend.model.constant.OutputMode
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.VideoEditorSaveSettings
import ly.img.android.pesdk.ui.activity.VideoEditorBuilder
import ly.img.android.pesdk.ui.model.state.UiConfigFilter
import ly.img.android.pesdk.ui.model.state.UiConfigFrame
import ly.img.android.pesdk.ui.model.state.UiConfigOverlay
import ly.img.android.pesdk.ui.model.state.UiConfigSticker
import ly.img.android.pesdk.ui.model.state.UiConfigText
import ly.img.android.pesdk.ui.panels.item.PersonalStickerAddItem

/**
 * Hosts the preview screen and also serves as the presenter's view, a generic action callback, and
 * the billing dialog's callback for purchase requests.
 */
@AndroidEntryPoint
class WallpaperPreviewActivity : Hilt_WallpaperPreviewActivity(), WallpaperPreviewContract.View, OnActionCallBack,
    BillingDialog.ICallback {
    /**
     * Source video as given or later replaced: a local file path when isPath is true, otherwise a
     * URL; onResume plays it.
     */
    lateinit var path: String
    lateinit var url: String
    lateinit var uri: Uri
    /**
     * Uri used by the edit, share and set-wallpaper actions; after a download it points at the
     * local file while path can still hold the URL.
     */
    lateinit var pathLive: Uri
    private lateinit var trackSelector: TrackSelector
    private lateinit var videoTrackSelectionFactory: ExoTrackSelection.Factory
    private var exoPlayer: SimpleExoPlayer? = null
    /**
     * Decides between a file data source and an HTTP data source in playFakeVideo.
     */
    private var isPath = true
    private var isApiScreen = false
    /**
     * True while only the remote URL is known; setLive and editVideo then download first instead
     * of acting on pathLive.
     */
    private var fromURL = true
    private lateinit var dialog: BillingDialog
    private var purchaseHistory: List<Purchase>? = null
    private lateinit var purchaseHelper: PurchaseHelper
    /**
     * Folder under the public Downloads directory where downloaded videos are cached and looked up
     * by name.
     */
    private var baseDir: String =
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path + File.separator + "VideoLiveWallpaper"
    /**
     * Pending action to run once a download finishes; downloadSuccess compares it by value against
     * the four des* constants below.
     */
    private var desTarget: String = "desDownload"
    private var videoTitle: String = "LiveWallPaper.mp4"
    var TAG: String = "WallpaperPreviewActivity"
    /**
     * Set when an audio picker returns an empty path; it mutes preview playback and is stored for
     * the wallpaper service when a wallpaper is set.
     */
    private var isMute:Boolean = false

    private val desDownload: String = "desDownload"
    private val desEdit: String = "desEdit"
    private val desShare: String = "desShare"
    private val desSetLive: String = "desSetLive"
    /**
     * Request code for the system live wallpaper chooser, distinct from VESDK_RESULT so
     * onActivityResult can tell the two results apart.
     */
    private val PREVIEW_REQUEST_CODE: Int = 26
    var dialogAudio: Dialog? = null
    /**
     * Last value read from the "open_edit_video_count" counter; the edit and set-live buttons both
     * read and write that same key.
     */
    private var count: Int = 1

    @Inject
    lateinit var presenter: WallpaperPreviewPresenter
    override fun getLayoutId(): Int {
        return R.layout.activity_wallpaper_preview
    }

    override fun onRestore() {
    }

    /**
     * Precondition: the launching intent must carry a non-null "path" string, or the !! below
     * throws.
     */
    override fun init() {
        presenter.attachView(this)
        initBilling()
        path = intent.getStringExtra("path")!!
        isPath = intent.getBooleanExtra("isPath", false)
        isApiScreen = intent.getBooleanExtra("isApiScreen", false)
        val file = File(baseDir)

        if (!file.exists()) {
            file.mkdirs()
        }

        // For a URL, look for a copy downloaded earlier. The name keeps the leading separator of
        // the last segment, so ".../clip.mp4" maps to baseDir/LiveWallPaper_/clip.mp4, and a hit
        // switches the screen to that local file.
        if (!isPath) {
            videoTitle = "LiveWallPaper_" + path.substring(path.lastIndexOf(File.separator))
            val fileShare = File(baseDir, videoTitle)
            if (fileShare.exists()) {
                isPath = true
                path = fileShare.path
            }
        }

        // fromURL follows isPath after the cache check, so a cached URL behaves like a local file
        // from here on.
        if (isPath) {
            pathLive = Uri.fromFile(File(path))
            fromURL = false
        } else {
            pathLive = Uri.parse(path)
            fromURL = true
        }

        // Screens opened with isApiScreen hide editing and audio selection, leaving setting the
        // wallpaper.
        if (isApiScreen) {
            btnEditWall.visibility = View.GONE
            imvChooseMusic.visibility = View.GONE
        } else {
            btnEditWall.visibility = View.VISIBLE
            imvChooseMusic.visibility = View.VISIBLE
        }

        // Editing is free on first use. After that, with neither purchase flag set, the counter
        // allows two more edits before the purchase dialog appears. Example: counter 1 stores 2
        // and edits, 2 stores 3 and edits, 3 resets to 1 and shows the dialog.
        btnEditWall.setOnClickListener {
            desTarget = desEdit
            if (SharedPrefs.getInstance().get("isFirstTimeUseEdit", Boolean::class.java, true)) {
                SharedPrefs.getInstance().put("isFirstTimeUseEdit", false)
                editVideo()
            } else {
                if (!SharedPrefs.getInstance().get("purchaseAll", Boolean::class.java)
                    && !SharedPrefs.getInstance().get("purchaseEditor", Boolean::class.java)
                ) {
                    count = App.dataStore.getInt("open_edit_video_count", 1)

                    if (count > 2) {
                        // If the dialog throws while being shown, the user gets the edit anyway.
                        try {
                            App.dataStore.putInt("open_edit_video_count", 1)
                            showDialogPurchase()
                        } catch (e: Exception) {
                            editVideo()
                        }
                    } else {
                        count = count + 1
                        App.dataStore.putInt("open_edit_video_count", count)
                        editVideo()
                    }


                } else {
                    editVideo()
                }
            }
        }

        // Same gate as editing but checks "purchaseLive", and it shares the counter key, so edit
        // and set-live presses count against one total.
        btnSetLive.setOnClickListener {
            desTarget = desSetLive

            if (SharedPrefs.getInstance().get("isFirstTimeUseLive", Boolean::class.java, true)) {
                SharedPrefs.getInstance().put("isFirstTimeUseLive", false)
                setLive()
            } else {
                if (!SharedPrefs.getInstance().get("purchaseAll", Boolean::class.java)
                    && !SharedPrefs.getInstance().get("purchaseLive", Boolean::class.java)
                ) {
                    count = App.dataStore.getInt("open_edit_video_count", 1)
                    if (count > 2) {
                        try {
                            App.dataStore.putInt("open_edit_video_count", 1)
                            showDialogPurchase()
                        } catch (e: Exception) {
                            setLive()
                        }
                    } else {
                        count = count + 1
                        App.dataStore.putInt("open_edit_video_count", count)
                        setLive()
                    }
                } else {
                    setLive()
                }
            }
        }

        // Handles the audio picker result. A non-empty path replaces the preview video and unmutes
        // it, an empty string keeps the video and mutes it, and a missing extra changes nothing.
        // onResume runs on return and replays path with these settings.
        val activityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            if (it!!.resultCode == RESULT_OK) {
                val data: Intent? = it.data
                if (data != null) {
                    val string: String? = data.getStringExtra("key_path_edit_video")
                    if (string != null) {
                        if (string.length > 0) {
                            isMute = false
                            path = string
                            pathLive = Uri.fromFile(File(path))
                        } else {
                            isMute = true
                        }
                    }
                }
            }
        }

        // Built once here; each choice closes the dialog and passes the current path to the
        // matching audio picker, whose result goes to the launcher above.
        dialogAudio = DialogUtil.showChooseSourceAudio(
            this,
            {
                dialogAudio?.dismiss()

                activityResultLauncher.launch(
                    Intent(
                        this@WallpaperPreviewActivity,
                        GalleryMusicActivity::class.java
                    ).putExtra(
                        "key_path_edit_video", path
                    )
                )
            },

            {
                dialogAudio?.dismiss()
                activityResultLauncher.launch(
                    Intent(
                        this@WallpaperPreviewActivity,
                        GalleryAudioStreamActivity::class.java
                    ).putExtra("key_path_edit_video", path)
                )
            }
        )

        imvChooseMusic.setOnClickListener {
            // A dialog already on screen is closed before show is called on it again.
            if (dialogAudio != null) {
                if (dialogAudio!!.isShowing()) {
                    dialogAudio!!.dismiss()
                }
            }

            dialogAudio?.show()
        }

        // Leaving asks for confirmation; only the confirm button finishes the activity, and cancel
        // just closes the alert.
        back.setOnClickListener {

            SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText("Are you sure?")
                .setContentText("Won't be able to discard")
                .setCancelText("No, cancel").setConfirmText("Yes, discard").showCancelButton(true)
                .setCancelClickListener{ obj ->
                    obj.cancel()
                }.setConfirmClickListener{
                    it.cancel()
                    finish()
                }
                .show()

        }

    }

    private fun initBilling() {
        purchaseHelper = PurchaseHelper(this, purchaseHelperListener)
    }

    /**
     * Only acts when fromURL is true; for a local source it shows a toast and runs no desTarget
     * action.
     */
    private fun downloadVideo() {
        if (fromURL) {
            val file = File(baseDir)
            if (!file.exists()) {
                file.mkdirs()
            }
            // Uses the same naming rule as init, so a copy cached under that name is found here
            // without a new download.
            videoTitle = "LiveWallPaper_" + path.substring(path.lastIndexOf(File.separator))

            val fileShare = File(baseDir, videoTitle)

            // An existing copy skips the network and goes straight to downloadSuccess, which runs
            // the pending desTarget action.
            if (fileShare.exists()) {
                Toast.makeText(this, "Video exist, continue", Toast.LENGTH_LONG).show()
                downloadSuccess(fileShare)
            } else {
                // The task receives the URL, its last path segment as the file name, and a
                // folder-and-prefix string; the saved path comes back through the listener.
                val download = DownloadFileFromURLTask(
                    path,
                    path.split("/")[path.split("/").size - 1],
                    this,
                    "VideoLiveWallpaper" + File.separator + "LiveWallPaper_",
                    object : DownloadListener {
                        override fun onSuccess(path: String) {
                            Toast.makeText(this@WallpaperPreviewActivity, "Downloaded successfully!", Toast.LENGTH_SHORT)
                                .show()
                            logInstance.e("==================> " + path)
                            // Index the downloaded file, then continue with the scanned path on the
                            // main thread (the scan reports on a worker thread)
                            MediaScannerConnection.scanFile(
                                this@WallpaperPreviewActivity,
                                arrayOf(path),
                                null
                            ) { scannedPath, _ ->
                                runOnUiThread { downloadSuccess(File(scannedPath)) }
                            }
                        }

                        // On failure only a message appears; fromURL stays true and desTarget is
                        // kept, so the next press tries the download again.
                        override fun onFailure(error: String) {
                            logInstance.e("==================> " + error)
                            Toast.makeText(this@WallpaperPreviewActivity, "Downloaded failed!", Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
                )
                download.execute()
            }
        } else {
            Toast.makeText(this, "Download Video Success", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * With a URL the download runs first, and downloadSuccess then sets the wallpaper because
     * desTarget is desSetLive; a local source resolves pathLive to a filesystem path directly.
     */
    private fun setLive() {
        if (fromURL) {
            downloadVideo()
        } else {
            val realPath = UriUtil.getPath(this, pathLive)
            setLiveWallpaper(File(realPath))
        }
    }

    /**
     * Same split as setLive: a URL is downloaded first, and desEdit makes downloadSuccess open the
     * editor.
     */
    private fun editVideo() {
        if (fromURL) {
            downloadVideo()
        } else {
            openEditor(pathLive)
        }
    }

    /**
     * The status bar turns white while the dialog is up and back to transparent on dismiss;
     * purchaseHistory is still null if billing has not reported yet.
     */
    private fun showDialogPurchase() {
        setStatusbarColor(ContextCompat.getColor(this, android.R.color.white))
        dialog = BillingDialog(this, purchaseHistory, "PREMIUM VERSION")
        dialog.setCallback(this)
        dialog.setOnDismissListener {
            setStatusbarColor(
                ContextCompat.getColor(
                    this,
                    android.R.color.transparent
                )
            )
        }
        dialog.show()
    }

    /**
     * A new player is built on every resume and released in onPause, so changes to path or isMute
     * made while away take effect here.
     */
    override fun onResume() {
        super.onResume()
        progress.visibility = View.VISIBLE
        logInstance.e("==========> Vao day" + path)
        playFakeVideo(path)
    }

    /**
     * Switches later actions to the downloaded local file and resumes the action stored in
     * desTarget; desDownload needs nothing further. path and isPath stay unchanged, so the preview
     * keeps its original source.
     */
    internal fun downloadSuccess(realPath: File?) {
        fromURL = false
        pathLive = Uri.fromFile(realPath)
        if (desTarget == desDownload) {
        } else if (desTarget == desEdit) {
            openEditor(pathLive)
        } else if (desTarget == desShare) {
            Utils.shareFile(this, File(UriUtil.getPath(this, pathLive)))
        } else if (desTarget == desSetLive) {
            setLiveWallpaper(realPath)
        }
    }

    /**
     * Handles the video editor result and the system wallpaper chooser; audio picker results go to
     * the launcher in init instead.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK && requestCode == VESDK_RESULT) {
            val result = EditorSDKResult(data!!)
            SharedPrefs.getInstance().put("isFirstTimeUseEdit", false)
            val realPath: String?
            if (result.resultUri!!.toString().startsWith("file:///")) {
            } else {
                pathLive = result.resultUri!!
                realPath = FileUtils.getRealPathFromURI(this, pathLive)
                if (realPath != null) {
                    path = realPath
                    isPath = true
                }
            }

        } else if (resultCode == RESULT_CANCELED && requestCode == VESDK_RESULT) {
            val sourceUri = EditorSDKResult(data!!).sourceUri
        } else if (resultCode == RESULT_OK && requestCode == PREVIEW_REQUEST_CODE) {
            // The chooser returned RESULT_OK, and only now is "path" written for this video;
            // "path_preview" was already written before the chooser opened.
            SharedPrefs.getInstance().put("path", File(UriUtil.getPath(this, pathLive)).absolutePath)
        }
    }

    /**
     * A getter, so each read builds a new listener object; it is read once, in initBilling.
     */
    private val purchaseHelperListener: PurchaseHelper.PurchaseHelperListener
        get() = object : PurchaseHelper.PurchaseHelperListener {
            // After connecting, the in-app purchases already owned are requested; the answer
            // arrives in onPurchasehistoryResponse.
            override fun onServiceConnected(resultCode: Int) {
                Log.d(TAG, "onServiceConnected: $resultCode")
                purchaseHelper.getPurchasedItems(BillingClient.SkuType.INAPP)
            }

            override fun onPurchasehistoryResponse(purchasedItems: List<Purchase>) {
                purchaseHistory = purchasedItems
            }

            // A successful purchase replaces purchaseHistory and closes the dialog. dialog is only
            // assigned in showDialogPurchase, so this path expects that dialog to have been shown
            // first.
            override fun onPurchasesUpdated(responseCode: Int, purchases: List<Purchase>?) {
                Log.d(TAG, "onPurchasesUpdated: $responseCode")
                if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                    Toast.makeText(
                        this@WallpaperPreviewActivity,
                        "Purchase success",
                        Toast.LENGTH_LONG
                    ).show()
                    purchaseHistory = purchases
                    dialog.dismiss()
                }
            }

            override fun onSkuQueryResponse(skuDetails: List<SkuDetails>?) {}
        }

    /**
     * Called by BillingDialog when the user picks a product; it starts the in-app billing flow,
     * whose outcome returns through onPurchasesUpdated.
     */
    override fun onBilling(productId: String) {
        purchaseHelper.launchBillingFLow(BillingClient.SkuType.INAPP, productId)
    }

    /**
     * Presenter callback: the file is now local, so fromURL is cleared before sharing it.
     */
    override fun resultVideo(file: File) {
        fromURL = false
        Utils.shareFile(this, file)
    }

    /**
     * Presenter callback: the local file becomes pathLive and opens in the editor.
     */
    override fun resultVideoEdit(file: File) {
        fromURL = false
        pathLive = Uri.fromFile(file)
        openEditor(Uri.fromFile(file))
    }

    /**
     * Presenter callback: the local file becomes pathLive and is set as the live wallpaper.
     */
    override fun setLiveSuccess(file: File) {
        fromURL = false
        pathLive = Uri.fromFile(file)

        setLiveWallpaper(file)
    }

    /**
     * Both branches write "path_preview" and the mute flag and then open the system live wallpaper
     * chooser for GLWallpaperService. Only the first call also writes "path" beforehand; later
     * calls leave "path" to onActivityResult on RESULT_OK. realPath must not be null.
     */
    private fun setLiveWallpaper(realPath: File?) {
        if (SharedPrefs.getInstance().get("isFirstTimeSetWallpaper", Boolean::class.java, true)) {
            SharedPrefs.getInstance().put("path", realPath!!.absolutePath)
            SharedPrefs.getInstance().put("path_preview", realPath.absolutePath)
            App.dataStore.putBoolean("key_is_mute_video", isMute)

            SharedPrefs.getInstance().put("isFirstTimeSetWallpaper", false)
            val localIntent = Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER")
            localIntent.putExtra(
                "android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT",
                ComponentName(this, GLWallpaperService::class.java)
            )
            startActivityForResult(localIntent, PREVIEW_REQUEST_CODE);
        } else {

            SharedPrefs.getInstance().put("path_preview", realPath!!.absolutePath)
            App.dataStore.putBoolean("key_is_mute_video", isMute)

            val localIntent = Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER")
            localIntent.putExtra(
                "android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT",
                ComponentName(this, GLWallpaperService::class.java)
            )
            startActivityForResult(localIntent, PREVIEW_REQUEST_CODE);
        }
    }

    override fun onPause() {
        super.onPause()
        stopVideo()
    }

    override fun onDestroy() {
        super.onDestroy()
        purchaseHelper.endConnection()
    }

    /**
     * Builds the editor settings with the basic filter, font, frame, overlay and sticker packs,
     * and directs exported videos into the DCIM gallery folder.
     */
    private fun createVESDKSettingsList(): VideoEditorSettingsList {
        val settingsList = VideoEditorSettingsList()

        // Configure UiConfigFilter
        settingsList.getSettingsModel(UiConfigFilter::class.java)
            .setFilterList(FilterPackBasic.getFilterPack())

        // Configure UiConfigText
        settingsList.getSettingsModel(UiConfigText::class.java)
            .setFontList(FontPackBasic.getFontPack())

        // Configure UiConfigFrame
        settingsList.getSettingsModel(UiConfigFrame::class.java)
            .setFrameList(
                FramePackBasic.getFramePack()
            )

        // Configure UiConfigOverlay
        settingsList.getSettingsModel(UiConfigOverlay::class.java)
            .setOverlayList(OverlayPackBasic.getOverlayPack())

        // Configure UiConfigSticker
        settingsList.getSettingsModel(UiConfigSticker::class.java)
            .setStickerLists(
                PersonalStickerAddItem(),
                StickerPackEmoticons.getStickerCategory(),
                StickerPackShapes.getStickerCategory()
            )
        settingsList.getSettingsModel(VideoEditorSaveSettings::class.java)
            .apply {
                setOutputToGallery(Environment.DIRECTORY_DCIM)
                setOutputMode(OutputMode.EXPORT_IF_NECESSARY)
            }

        return settingsList
    }

    /**
     * Starts the editor on inputSource; its result comes back to onActivityResult under
     * VESDK_RESULT.
     */
    fun openEditor(inputSource: Uri) {
        val settingsList = createVESDKSettingsList()
        // Set input source
        settingsList.getSettingsModel(LoadSettings::class.java).source = inputSource
        settingsList
            .get(LoadSettings::class).source = inputSource
        VideoEditorBuilder(this)
            .setSettingsList(settingsList)
            .startActivityForResult(this, VESDK_RESULT)

    }


    /**
     * Builds a new player on every call. The data source follows isPath, so video must be a file
     * path when isPath is true and an HTTP URL otherwise.
     */
    private fun playFakeVideo(video: String) {
        videoTrackSelectionFactory = AdaptiveTrackSelection.Factory();
        trackSelector = DefaultTrackSelector(videoTrackSelectionFactory);
        exoPlayer = SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).build();
        vv_caller.setUseController(false)
        vv_caller.player = exoPlayer
        val dataSourceFactory: DataSource.Factory =
            if (isPath) {
                DataSource.Factory { FileDataSource() }
            } else {
                DataSource.Factory {
                    DefaultHttpDataSource("exoplayer-codelab")
                }
            }

        // Only the volume drops to zero while playback still runs; a source that is not muted
        // keeps the player's default volume.
        if (isMute){
            exoPlayer?.volume = 0f
        }

        val extractorsFactory = DefaultExtractorsFactory()
        val mediaSource: MediaSource = ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
            .createMediaSource(Uri.parse(video))
        exoPlayer?.prepare(
            mediaSource,
            false,
            false
        )

        // The progress indicator shown in onResume stays visible until the first STATE_READY.
        exoPlayer?.addListener(object : Player.EventListener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                if (playbackState == Player.STATE_READY) {
                    progress.visibility = View.GONE
                }
            }

        })

        // Starts as soon as the player is ready and loops the clip indefinitely.
        exoPlayer?.playWhenReady = true
        exoPlayer?.repeatMode = Player.REPEAT_MODE_ALL
    }

    /**
     * Stops and releases the player and detaches it from the view; the next onResume builds a new
     * one.
     */
    private fun stopVideo() {
        exoPlayer?.apply {
            stop()
            release()
            vv_caller.player = null
        }
    }

    override fun callBack(key: String, vararg obj: Any) {
    }

    companion object {
        /**
         * Request code passed to the video editor and matched in onActivityResult.
         */
        const val VESDK_RESULT = 1
    }

}
