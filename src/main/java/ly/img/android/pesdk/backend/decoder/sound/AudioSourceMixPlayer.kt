package ly.img.android.pesdk.backend.decoder.sound

import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import ly.img.android.pesdk.backend.model.DelegateWrapperList
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.model.state.manager.StateHandlerBindable
import ly.img.android.pesdk.kotlin_extension.AtomicSleep
import ly.img.android.pesdk.utils.PCMAudioData
import ly.img.android.pesdk.utils.SingletonReference
import ly.img.android.pesdk.utils.TerminableLoop
import ly.img.android.pesdk.utils.TerminableThread

/**
 * Render decoded and processed Audio data into a [AudioTrack]
 * This plays the audio of the [VideoCompositionSettings] parts in sync with the [VideoState].
 *
 * The played PCM audio has [SAMPLE_RATE] Hertz, [CHANNEL_COUNT] channels and 16 bit per sample.
 */
class AudioSourceMixPlayer(override var stateHandler: StateHandler) : StateHandlerBindable {

    companion object {
        const val SAMPLE_RATE = 48000
        const val CHANNEL_COUNT = 2

        /**
         * Twice the platform minimum, to leave headroom against underruns. The value is in bytes,
         * so a ShortArray of bufferSize / 2 holds exactly one buffer.
         */
        private val bufferSize = AudioTrack.getMinBufferSize(
            SAMPLE_RATE,
            AudioFormat.CHANNEL_OUT_STEREO,
            AudioFormat.ENCODING_PCM_16BIT
        ) * 2

        /**
         * This is the playback duration of one buffer at this format. It is used as the tolerance
         * for audio/video drift.
         */
        private val bufferTime = PCMAudioData.bufferTimeInNanoseconds(
            bufferSize,
            SAMPLE_RATE, CHANNEL_COUNT
        )
    }

    init {
        // Registered here and unregistered in finalize. The mute, app-state and stop callbacks
        // arrive through this registration.
        stateHandler.registerSettingsEventListener(this)
    }

    private val trimSettings: TrimSettings by lazy { stateHandler.resolve() }
    private val videoPlayState: VideoState by lazy { stateHandler.resolve() }
    private val videoComposition: VideoCompositionSettings by lazy { stateHandler.resolve() }


    protected fun finalize() {
        stateHandler.unregisterSettingsEventListener(this)
    }

    private var currentAudio: PCMAudioData? = null
    private var currentGlobalTimeNanoseconds: Long = 0
    private val audioTrack: AudioTrack = AudioTrack(
        AudioManager.STREAM_MUSIC,
        SAMPLE_RATE,
        AudioFormat.CHANNEL_OUT_STEREO,
        AudioFormat.ENCODING_PCM_16BIT,
        bufferSize,
        AudioTrack.MODE_STREAM
    )

    /**
     * Mute flag, from state & the current status
     */
    private var isMuted: Boolean = trimSettings.isMuted
        set(value) {
            field = value
            updateShouldDecodeAndPlay()
        }

    /**
     * If the app is in foreground
     */
    private var appIsInForeground: Boolean = true
        set(value) {
            field = value
            updateShouldDecodeAndPlay()
        }

    /**
     * If the processor is playing.
     */
    var isPlaying: Boolean = true
        private set(value) {
            field = value
            updateShouldDecodeAndPlay()
        }

    /**
     * A fair lock, so concurrent play() calls create and start the decoder thread only once, in
     * arrival order.
     */
    private val startLock = ReentrantLock(true)
    /**
     * If the processor should decode and play the data.
     * This is only true while playing, not muted and the app is in foreground.
     */
    private var doDecodeAndPlay = AtomicSleep(!isMuted && appIsInForeground && isPlaying)

    /**
     * The audio sources, one per composition part
     */
    private var audioSources = DelegateWrapperList<VideoCompositionSettings.CompositionPart, PCMAudioData>(videoComposition.videos) {
        // Parts without an audio source map to silence, so the list stays aligned with the
        // composition indices.
        it.getAudioSource()?.renderAudioWithSpeedAdjust() ?: silentAudio
    }

    /**
     * Try to play the audio data on the [audioTrack] in sync with [globalTimeInNanoseconds]
     */
        private fun playAudioAt(
            audioTrack: AudioTrack,
            globalTimeInNanoseconds: Long = Long.MAX_VALUE
    ): Long {
        // With no audio part at this time, the clock advances by a token 1000 ns and nothing is
        // written to the track.
        val audioData = getAudioPart(globalTimeInNanoseconds) ?: return globalTimeInNanoseconds + 1000
        val compositionPart = getCompositionPart(globalTimeInNanoseconds)

        return try {
            val shortBuffer = ShortArray(bufferSize / 2)
            val globalPresentationTimeInNano: Long
            if (compositionPart != null) {
                val presentationTimeInNanoseconds = compositionPart.getInternalPresentationTimeInNano(globalTimeInNanoseconds)

                // Seek only when switching to another part's data. Within the same part, reads
                // continue sequentially from the last position.
                if (audioData != currentAudio) {
                    audioData.seek(presentationTimeInNanoseconds)
                    currentAudio = audioData
                }

                globalPresentationTimeInNano = compositionPart.getGlobalPresentationTimeInNano(
                    audioData.readData(
                        shortBuffer,
                        presentationTimeInNanoseconds,
                        SAMPLE_RATE, CHANNEL_COUNT
                    )
                )
            } else {
                // With audio data but no composition part, a buffer of zeros (silence) is still
                // written, and the clock is set to -1, which the drift check then treats as out of
                // sync.
                globalPresentationTimeInNano = -1L
            }
            // The full buffer is always written, even if readData filled less of it. The remainder
            // stays zero, which is silence.
            audioTrack.write(shortBuffer, 0, bufferSize / 2)
            globalPresentationTimeInNano
        } catch (e: Exception) {
            e.printStackTrace()
            // On failure the clock stays where it was, so the next iteration retries the same
            // position.
            currentGlobalTimeNanoseconds
        }
    }

    private fun updateShouldDecodeAndPlay() {
        doDecodeAndPlay.set(
            !isMuted && appIsInForeground && isPlaying
        )
    }

    /**
     * Get the [PCMAudioData] source for the [presentationTimeInNanoseconds]
     */
    private fun getAudioPart(presentationTimeInNanoseconds: Long): PCMAudioData? {
        return audioSources.getOrNull(videoComposition.getPartIndexAtNanoTime(presentationTimeInNanoseconds))
    }

    /**
     * Get the [VideoCompositionSettings.CompositionPart] for the [presentationTimeInNanoseconds]
     */
    private fun getCompositionPart(presentationTimeInNanoseconds: Long): VideoCompositionSettings.CompositionPart? {
        return videoComposition.getPartAtNanoTime(presentationTimeInNanoseconds)
    }

    @Volatile
    private var seekTime: Long = -1

    /**
     * The Audio thread running this processor.
     * This will request [doDecodeAndPlay] before every execution.
     */
    private val audioDecoderRunnable = { it: TerminableLoop ->
        while (it.isAlive) {
            // This blocks while muted, backgrounded or paused, so no decoding happens in those
            // states.
            doDecodeAndPlay.waitUntilTrue() // It will only play if that should be playing!

            // Copy the volatile field once, so a seek posted while this block runs is not lost
            // when the field is cleared.
            val seekTime = seekTime
            if (seekTime > -1) {
                // Clear before handling, so a newer seek arriving during the reset is picked up on
                // the next pass.
                this.seekTime = -1
                getAudioPart(seekTime)?.let { audioData ->
                    audioData.seek(getCompositionPart(seekTime)?.getInternalPresentationTimeInNano(seekTime) ?: 0L)
                }
                currentGlobalTimeNanoseconds = seekTime
                // play audio track after a reset
                if (audioTrack.playState == AudioTrack.PLAYSTATE_PLAYING) {
                    // Stop before flush, because flush only discards queued data while the track
                    // is not playing. Then restart so playback continues from the new position.
                    audioTrack.stop()
                    audioTrack.flush()
                    audioTrack.reloadStaticData()
                    audioTrack.play()
                } else {
                    audioTrack.flush()
                    audioTrack.reloadStaticData()
                }
            }

            // This is checked again after the wait, because the flags may have changed between the
            // wake-up and this point.
            if (appIsInForeground && !isMuted && isPlaying) {
                // catch up with player time if the difference is bigger than the buffer time
                val presentationTimeInNanoseconds = videoPlayState.getPresentationTimeInNanoseconds()
                var videoCurrentGlobalTime = currentGlobalTimeNanoseconds
                // Resync only when the audio clock drifts more than one buffer duration from the
                // video clock in either direction, so that normal jitter doesn't cause constant
                // seeks.
                if (videoCurrentGlobalTime < presentationTimeInNanoseconds - bufferTime
                    || videoCurrentGlobalTime > presentationTimeInNanoseconds + bufferTime
                ) {
                    // only seek, if the track was playing
                    // otherwise it would be paused and will be played later.
                    if (audioTrack.playState == AudioTrack.PLAYSTATE_PLAYING) {
                        // This only records the request. The reset happens at the top of the next
                        // loop iteration, and this iteration keeps writing from the freshly read
                        // video time.
                        seek(presentationTimeInNanoseconds)
                        // Continue with the current player time
                        videoCurrentGlobalTime = videoPlayState.getPresentationTimeInNanoseconds()
                    }
                }

                if (audioTrack.playState != AudioTrack.PLAYSTATE_PLAYING) {
                    audioTrack.play()
                }

                currentGlobalTimeNanoseconds = playAudioAt(
                    audioTrack,
                    videoCurrentGlobalTime
                )
            }

            // Wait with time out, so it can resume if it should.
            synchronized(it.pauseLock) {
                if (it.isAlive && it.sleepEnacted) {
                    try {
                        // The one-second timeout means a missed notify can delay a resume by at
                        // most about a second.
                        it.pauseLock.wait(1000)
                    } catch (e: InterruptedException) {
                    }
                }
            }
        }
    }

    /**
     * A [SingletonReference] of the decoder thread.
     * The thread is created and started on first access.
     */
    private var decoderThread = SingletonReference {
        TerminableThread("audio mix decoder", audioDecoderRunnable).apply {
            start()
        }
    }

    /**
     * Seek to [globalTimeInNanoseconds]
     */
    fun seek(globalTimeInNanoseconds: Long = Long.MAX_VALUE) {
        // This is handled asynchronously by the decoder thread. Long.MAX_VALUE is the default
        // target.
        seekTime = globalTimeInNanoseconds
    }


    /**
     * Start the [decoderThread] and let it play the audio
     */
    fun play() {
        isPlaying = true
        startLock.withLock {
            // Accessing the value creates and starts the thread on first use only.
            decoderThread.value
        }
    }

    /**
     * Pause this processor
     */
    fun pause() {
        isPlaying = false
    }

    /**
     * End this processor and the  [decoderThread]
     */
    fun stop() {
        isPlaying = false

        // The loop is asked to end, woken if it waits to play, and waited for, so the track is
        // released only once no other thread uses it.
        decoderThread.destroy {
            it.terminateAsync()
            doDecodeAndPlay.set(true)
            it.join()
            audioTrack.flush()
            audioTrack.release()
            audioSources.releaseWrapperCache()
        }
    }

    /**
     * Pause this processor if the app is in background
     */
    fun onAppPause() {
        appIsInForeground = false
    }

    /**
     * Resume this processor if the app is in foreground
     */
    fun onAppResume() {
        appIsInForeground = true
    }

    /**
     * Stop this processor and it's [decoderThread]
     */
    fun onAppStop() {
        stop()
    }

    /**
     * Mute or unmute the audio depending on the [TrimSettings]
     */
    fun onMuteChange() {
        isMuted = trimSettings.isMuted
    }
}
