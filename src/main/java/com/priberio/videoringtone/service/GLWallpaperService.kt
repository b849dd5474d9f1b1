package com.priberio.videoringtone.service

import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.priberio.videoringtone.App
import com.priberio.videoringtone.utils.SharedPrefs

/**
 * The live wallpaper: plays in a loop the video at SharedPrefs "path" (the applied wallpaper), or
 * at "path_preview" in the chooser's preview engine.
 */
class GLWallpaperService : WallpaperService() {

    override fun onCreateEngine(): Engine {
        return VideoEngine()
    }

    inner class VideoEngine : Engine() {
        private var player: SimpleExoPlayer? = null
        private var currentPath: String? = null

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            player = SimpleExoPlayer.Builder(this@GLWallpaperService).build().apply {
                setVideoSurface(holder.surface)
                repeatMode = Player.REPEAT_MODE_ALL
            }
            currentPath = null
            load()
            player?.playWhenReady = isVisible
        }

        // Reads the stored path and mute flag again, so a newly set wallpaper is picked up.
        private fun load() {
            val path = SharedPrefs.getInstance().get(if (isPreview) "path_preview" else "path", String::class.java, "")
            if (path != currentPath) {
                currentPath = path
                player?.setMediaItem(MediaItem.fromUri(path))
                player?.prepare()
            }
            player?.volume = if (App.dataStore.getBoolean("key_is_mute_video", false)) 0f else 1f
        }

        override fun onVisibilityChanged(visible: Boolean) {
            if (visible) {
                load()
            }
            player?.playWhenReady = visible
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder) {
            player?.release()
            player = null
            super.onSurfaceDestroyed(holder)
        }
    }
}
