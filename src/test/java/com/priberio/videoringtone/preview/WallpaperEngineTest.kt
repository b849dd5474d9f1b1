/*
 * Robolectric tests of the live wallpaper engine and of SharedPrefs boolean reads. The engine test
 * creates GLWallpaperService and two engines, flags one as the chooser's preview through
 * AttachShadow, and reads each engine's private player by reflection. A non-preview engine plays
 * "path" and a preview engine plays "path_preview"; the mute setting sets volume to 0 or 1.
 * Becoming visible makes the engine read the prefs again.
 */
package com.priberio.videoringtone.preview

import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import com.google.android.exoplayer2.SimpleExoPlayer
import com.priberio.videoringtone.App
import com.priberio.videoringtone.service.GLWallpaperService
import com.priberio.videoringtone.utils.SharedPrefs
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import java.lang.reflect.Proxy

/** What the system's attach gives an engine: whether it runs in the chooser's preview. */
@Implements(WallpaperService.Engine::class)
class AttachShadow {
    /**
     * Set by the test on each engine before onCreate.
     */
    var preview = false
    /**
     * Replaces the system answer, which here would come from attaching.
     */
    @Implementation fun isPreview() = preview
}

@RunWith(RobolectricTestRunner::class)
class WallpaperEngineTest {
    @Test
    @Config(shadows = [AttachShadow::class])
    fun engineLoopsStoredPathSilentWhenMuted() {
        val prefs = SharedPrefs.getInstance()
        prefs.put("path", "/w/applied.mp4")
        prefs.put("path_preview", "/w/chosen.mp4")
        App.dataStore.putBoolean("key_is_mute_video", true)
        // Created as the system would; engines come from onCreateEngine below.
        val service = Robolectric.buildService(GLWallpaperService::class.java).create().get()
        // A proxy holder whose every method returns null, enough for the create and destroy calls
        // made here.
        val holder = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SurfaceHolder::class.java)) { _, _, _ -> null } as SurfaceHolder
        fun engine(preview: Boolean) = service.onCreateEngine().apply {
            // Set before onCreate so the engine sees the right mode when it chooses its path.
            Shadow.extract<AttachShadow>(this).preview = preview
            onCreate(holder)
            onSurfaceCreated(holder)
        }
        // the engine exposes nothing of its player: read it (last resort)
        fun player(e: WallpaperService.Engine) =
            e.javaClass.getDeclaredField("player").apply { isAccessible = true }.get(e) as SimpleExoPlayer
        // The Uri of the media item loaded into the engine's player.
        fun uri(e: WallpaperService.Engine) = player(e).currentMediaItem!!.playbackProperties!!.uri.toString()

        // The applied engine plays "path", silent because mute is on, and does not start until it
        // becomes visible.
        val applied = engine(false)
        assertEquals("/w/applied.mp4", uri(applied))
        assertEquals(0f, player(applied).volume)
        assertFalse(player(applied).playWhenReady)
        val chosen = engine(true)
        assertEquals("/w/chosen.mp4", uri(chosen))
        App.dataStore.putBoolean("key_is_mute_video", false)
        // Changed after both engines were created, to show the prefs are read again on visibility.
        prefs.put("path_preview", "/w/new.mp4")
        // Becoming visible picks up the new preview path and the unmuted setting, then starts
        // playing.
        chosen.onVisibilityChanged(true)
        assertEquals("/w/new.mp4", uri(chosen))
        assertEquals(1f, player(chosen).volume)
        assertTrue(player(chosen).playWhenReady)
        // Tears down both engines' surfaces before the test ends.
        applied.onSurfaceDestroyed(holder)
        chosen.onSurfaceDestroyed(holder)
    }

    @Test
    fun sharedPrefsBooleanReads() {
        val p = SharedPrefs.getInstance()
        assertTrue(p.get("k", Boolean::class.java, true))
        assertFalse(p.get("k", Boolean::class.java))
        p.put("k", true)
        assertTrue(p.get("k", Boolean::class.java))
        assertTrue(p.get("k", Boolean::class.javaObjectType))
        assertTrue(p["k", Boolean::class.java, false])
    }
}
