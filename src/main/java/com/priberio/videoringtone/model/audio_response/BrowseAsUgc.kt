/*
 * One page of results: the items on this page, plus the page number and total count.
 */
package com.priberio.videoringtone.model.audio_response

data class BrowseAsUgc(
        val items: List<AudioStream>,
        val page: Int,
        val total: Int
)
