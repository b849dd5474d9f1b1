/*
 * Describes one audio item in a browse page, with its meta carrying duration, gradient and preview
 * details.
 */
package com.priberio.videoringtone.model.audio_response

data class AudioStream(
        val contentType: String,
        val id: String,
        val imageUrl: String,
        val licensed: Boolean,
        val meta: Meta,
        val placeholderUrl: String,
        val tags: List<String>,
        val title: String
) {
    companion object {
        @JvmStatic
        val emptyAudio: AudioStream = AudioStream("", "-1", "", false, Meta(-1, "", "", ""), "", emptyList(), "None")
    }
}
