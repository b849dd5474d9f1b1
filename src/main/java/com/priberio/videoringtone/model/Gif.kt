/*
 * Wraps a single file string in a data class with generated equality and copy.
 */
package com.priberio.videoringtone.model

data class Gif(
    val file: String
)
