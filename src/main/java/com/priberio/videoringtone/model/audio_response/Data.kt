/*
 * Middle level of the response, between AudioResponse and BrowseAsUgc.
 */
package com.priberio.videoringtone.model.audio_response

data class Data(
        val browseAsUgc: BrowseAsUgc
)
