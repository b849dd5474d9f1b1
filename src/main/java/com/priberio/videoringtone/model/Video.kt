package com.priberio.videoringtone.model

/**
 * A video on the device: its file path and what Glide loads as its thumbnail.
 */
data class Video(
    val str_path: String,
    val str_thumb: String
)
