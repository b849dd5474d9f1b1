/*
 * Root of a nested response: AudioResponse holds Data, which holds BrowseAsUgc, whose items are
 * AudioStream entries.
 */
package com.priberio.videoringtone.model.audio_response

data class AudioResponse(
        val data: Data
)
