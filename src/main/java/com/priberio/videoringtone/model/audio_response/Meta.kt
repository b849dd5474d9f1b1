/*
 * Per-item details for an AudioStream: duration in milliseconds, two gradient strings and a
 * preview URL.
 */
package com.priberio.videoringtone.model.audio_response

data class Meta(
        val durationMs: Int,
        val gradientEnd: String,
        val gradientStart: String,
        val previewUrl: String
)
