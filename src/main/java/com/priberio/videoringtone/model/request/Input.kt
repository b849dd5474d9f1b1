/*
 * Paging input nested in Variables; only page can change after construction.
 */
package com.priberio.videoringtone.model.request

data class Input(
    val contentType: String,
    var page: Int,
    val size: Int
)
