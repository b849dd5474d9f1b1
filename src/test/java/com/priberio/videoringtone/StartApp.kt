package com.priberio.videoringtone

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.priberio.videoringtone.stub.api.ApiServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start: the host's part only. Runs the API replacement, points the app at it, launches the
 * manifest's MAIN/LAUNCHER activity through the real App as Android would (following the activity it
 * hands on to when it finishes), prints the texts on the screen and writes target/screen.png.
 * Run by the README's start command, not by the normal test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        // Port 0 asks for any free port; server.port gives the one chosen.
        val server = ApiServer.start(File("stubs/api-data"), 0)
        // Set before any activity is built, so the address is in place whenever the app reads it.
        System.setProperty("videoringtone.api", "http://localhost:${server.port}/")
        try {
            val app = RuntimeEnvironment.getApplication()
            var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            var activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get()
            // Follows hand-offs: a finishing activity's started intent becomes the next screen.
            // The loop stops when nothing was started.
            while (activity.isFinishing) {
                intent = shadowOf(app).nextStartedActivity ?: break
                activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get()
            }
            // lets background loads (images, lists) land on the main thread before the screen is read
            repeat(20) { Thread.sleep(100); shadowOf(android.os.Looper.getMainLooper()).idle() }
            // Texts and the image are taken from the whole window, decor included.
            val root = activity.window.decorView
            println("Screen: " + activity.javaClass.simpleName)
            printTexts(root)
            // A view that was never laid out has width or height 0, which createBitmap rejects;
            // each side is kept at 1 px or more.
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File("target").mkdirs()
            // PNG is lossless, so the quality value 100 is ignored.
            File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Wrote target/screen.png")
        } finally {
            // The server stops even if launching or drawing throws.
            server.stop()
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun activityClass(intent: Intent) = Class.forName(intent.component!!.className) as Class<out Activity>

    private fun printTexts(view: View) {
        // Invisible or gone views are skipped together with all their children.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println("  " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
