/*
 * Robolectric tests of WallpaperPreviewActivity: the back dialog, setting a live wallpaper from a
 * file or a url, the editor round trip, the option dialog and the pay gate. The activity keeps its
 * choices in SharedPrefs ("path_preview" when the chooser is asked, "path" once it is committed)
 * and in App.dataStore (mute flag and a use counter). The tests read these stores back and check
 * the wallpaper chooser through the Intent recorded for a result. Url downloads finish off the
 * main thread, so those tests poll with waitUntil. ScannerShadow stands in for the media scanner,
 * and FakeMediaStore for the gallery the editor saves into.
 */
package com.priberio.videoringtone.preview

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import cn.pedant.SweetAlert.SweetAlertDialog
import com.priberio.videoringtone.App
import com.priberio.videoringtone.R
import com.priberio.videoringtone.service.GLWallpaperService
import com.priberio.videoringtone.testing.FakeMediaStore
import com.priberio.videoringtone.testing.TestApi
import com.priberio.videoringtone.testing.waitUntil
import com.priberio.videoringtone.ui.activity.preview.WallpaperPreviewActivity
import com.priberio.videoringtone.ui.dialog.BillingDialog
import com.priberio.videoringtone.utils.DialogUtil
import com.priberio.videoringtone.utils.SharedPrefs
import ly.img.android.pesdk.backend.model.EditorSDKResult
import ly.img.android.pesdk.ui.activity.VideoEditorActivity
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** The device's media scanner: reports each scanned path back, as the system does once indexed. */
@Implements(MediaScannerConnection::class)
class ScannerShadow {
    companion object {
        /**
         * Reports the first path back at once, inside the call and with a null Uri, so whatever
         * waits on the scan continues without delay.
         */
        @JvmStatic @Implementation
        fun scanFile(c: Context, paths: Array<String>, types: Array<String>?, done: MediaScannerConnection.OnScanCompletedListener?) =
            done!!.onScanCompleted(paths[0], null)
    }
}

@RunWith(RobolectricTestRunner::class)
class PreviewTest {
    /**
     * Serves the url cases from the stub server.
     */
    @get:Rule val api = TestApi()
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = SharedPrefs.getInstance()
    /**
     * Stub video whose bytes stand in for every local video these tests use.
     */
    private val sample = File("stubs/api-data/categories/1-Nature/101-Forest.mp4")

    /**
     * Writes a fresh copy each call, so a test never sees a file left by an earlier step.
     */
    private fun video() = File(app.filesDir, "v.mp4").apply { writeBytes(sample.readBytes()) }
    /**
     * Reads a String pref, used to tell "path" and "path_preview" apart.
     */
    private fun stored(key: String) = prefs.get(key, String::class.java)

    /**
     * Opens the preview for a path; isPath tells the screen whether the path is a local file or a
     * url.
     */
    private fun preview(path: String, isPath: Boolean = true) = Robolectric.buildActivity(
        WallpaperPreviewActivity::class.java,
        Intent(app, WallpaperPreviewActivity::class.java).putExtra("path", path).putExtra("isPath", isPath)
    ).setup().get()

    /**
     * Takes the next Intent started for a result and checks it asks the system's live wallpaper
     * chooser for GLWallpaperService; it returns the Intent so the caller can answer it.
     */
    private fun assertChooser(a: Activity): Intent {
        val started = shadowOf(a).nextStartedActivityForResult
        assertEquals(26, started.requestCode)
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", started.intent.action)
        assertEquals(ComponentName(a, GLWallpaperService::class.java),
            started.intent.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT"))
        return started.intent
    }

    @Test
    fun backAsksAndYesCloses() {
        // Backing out of the preview does not close at once; it asks first.
        val wpa = preview(video().path)
        wpa.findViewById<View>(R.id.back).performClick()
        val ask = ShadowDialog.getLatestDialog() as SweetAlertDialog
        assertTrue(ask.isShowing)
        assertFalse(wpa.isFinishing)
        ask.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick()
        assertTrue(wpa.isFinishing)
    }

    @Test
    fun setLiveStoresPreviewAndMuteAsksChooserAndOkCommits() {
        val f = video()
        // Skips first-time handling, so this covers the usual path.
        prefs.put("isFirstTimeSetWallpaper", false)
        App.dataStore.putBoolean("key_is_mute_video", true)
        val wpa = preview(f.path)
        wpa.findViewById<View>(R.id.btnSetLive).performClick()
        // Asking the chooser records only the preview path, turns the mute setting off, and leaves
        // "path" unset.
        assertEquals(f.absolutePath, stored("path_preview"))
        assertFalse(App.dataStore.getBoolean("key_is_mute_video", true))
        assertNull(stored("path"))
        // A RESULT_OK answer from the chooser is what commits the video as "path".
        shadowOf(wpa).receiveResult(assertChooser(wpa), Activity.RESULT_OK, null)
        assertEquals(f.absolutePath, stored("path"))
    }

    @Test
    @Config(shadows = [ScannerShadow::class])
    fun setLiveForUrlDownloadsFirst() {
        // Where the download must land: the public Downloads folder, under a fixed subfolder,
        // named after the url's last segment.
        val out = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
            "VideoLiveWallpaper/LiveWallPaper_/101-Forest.mp4")
        // Deleting first ensures the bytes compared below come from this download.
        out.delete()
        val wpa = preview(api.url + "files/categories/1-Nature/101-Forest.mp4", false)
        wpa.findViewById<View>(R.id.btnSetLive).performClick()
        // The chooser opens only after the download has finished.
        waitUntil { shadowOf(wpa).peekNextStartedActivityForResult() != null }
        assertArrayEquals(sample.readBytes(), out.readBytes())
        assertEquals(out.path, stored("path_preview"))
        assertChooser(wpa)
    }

    @Test
    fun editOpensEditorAndItsResultComesBack() {
        val f = video()
        val wpa = preview(f.path)
        // The editor is started for a result with the file's Uri as its source.
        wpa.findViewById<View>(R.id.btnEditWall).performClick()
        val started = shadowOf(wpa).nextStartedActivityForResult
        assertEquals(Uri.fromFile(f), started.intent.getParcelableExtra<Uri>(EditorSDKResult.SOURCE_URI))
        val editor = Robolectric.buildActivity(VideoEditorActivity::class.java, started.intent).setup().get()
        // The editor's root content view; tapping its second child ends the editor with a result
        // in this setup.
        val page = editor.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        page.getChildAt(1).performClick()
        // Forwards whatever result code and Intent the editor set to the preview.
        shadowOf(wpa).receiveResult(started.intent, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
        assertFalse(wpa.isFinishing)
        wpa.findViewById<View>(R.id.btnSetLive).performClick()
        // After editing, setting the wallpaper still records the file the preview was opened with.
        assertEquals(f.absolutePath, stored("path_preview"))
    }

    @Test
    @Config(shadows = [ScannerShadow::class])
    fun editedUrlVideoPlaysFromItsFileOnReturn() {
        // Gives the editor's content Uri a gallery row whose _data is a local copy, so the preview
        // can find a file for it.
        FakeMediaStore.install()
        // FakeMediaStore matches by collection name, so the video row answers a query on the
        // returned Uri.
        FakeMediaStore.add("video", "_data" to video().path)
        val controller = Robolectric.buildActivity(WallpaperPreviewActivity::class.java,
            Intent(app, WallpaperPreviewActivity::class.java).putExtra("path", api.url + "files/categories/1-Nature/101-Forest.mp4")
        ).setup()
        val wpa = controller.get()
        wpa.findViewById<View>(R.id.btnEditWall).performClick() // downloads, then opens the editor
        waitUntil { shadowOf(wpa).peekNextStartedActivityForResult() != null }
        // the editor saves to the gallery and returns its content Uri
        shadowOf(wpa).receiveResult(shadowOf(wpa).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putExtra(EditorSDKResult.RESULT_URI, Uri.parse("content://media/external/video/media/1")))
        // The player is rebuilt on resume, so the edited file is what must reach playback.
        controller.pause().resume()
        // the player's clock only moves when the looper's does
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); wpa.findViewById<View>(R.id.progress).visibility == View.GONE }
    }

    @Test
    fun optionDialogSharesFileAndSetsItAsWallpaper() {
        val f = video()
        val wpa = preview(f.path)
        // Shown directly for the file, with the preview as its host.
        val dialog = DialogUtil.showOptionDialog(f, wpa)
        dialog.findViewById<View>(R.id.rl_share).performClick()
        // Share opens a chooser wrapping an ACTION_SEND Intent.
        val send = shadowOf(wpa).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.priberio.videoringtone.provider", uri.authority)
        // The shared Uri goes through the app's provider authority and reads back the file's exact
        // bytes.
        assertArrayEquals(f.readBytes(), app.contentResolver.openInputStream(uri)!!.readBytes())

        // This test never sets isFirstTimeSetWallpaper, so the first wallpaper tap sets both
        // "path" and "path_preview".
        dialog.findViewById<View>(R.id.rl_wallpaper).performClick()
        assertFalse(dialog.isShowing)
        assertEquals(f.absolutePath, stored("path"))
        assertEquals(f.absolutePath, stored("path_preview"))
        assertChooser(wpa)
        // after the first time only the preview path changes
        val g = File(app.filesDir, "w.mp4")
        // A second dialog for another file, tapped straight to wallpaper.
        DialogUtil.showOptionDialog(g, wpa).findViewById<View>(R.id.rl_wallpaper).performClick()
        assertEquals(f.absolutePath, stored("path"))
        assertEquals(g.absolutePath, stored("path_preview"))
        assertChooser(wpa)
    }

    @Test
    fun payGateFirstUseFreeThenTwoMoreThenPurchaseDialogUnlessBought() {
        val wpa = preview(video().path)
        fun passes(): Boolean {
            wpa.findViewById<View>(R.id.btnSetLive).performClick()
            // Consumes the started Intent, so each call sees only its own tap.
            return shadowOf(wpa).nextStartedActivityForResult != null
        }
        fun count() = App.dataStore.getInt("open_edit_video_count", 0)
        assertTrue(passes())
        assertEquals(0, count())
        assertTrue(passes())
        assertEquals(2, count())
        assertTrue(passes())
        assertEquals(3, count())
        assertFalse(passes())
        assertEquals(1, count())
        assertTrue(ShadowDialog.getLatestDialog().let { it is BillingDialog && it.isShowing })
        for (bought in listOf("purchaseLive", "purchaseAll")) {
            prefs.put("purchaseLive", bought == "purchaseLive")
            prefs.put("purchaseAll", bought == "purchaseAll")
            repeat(3) { assertTrue(passes()) }
            assertEquals(1, count())
        }
    }
}
