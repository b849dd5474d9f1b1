/*
 * Body of the POST that BaseApi.getListAudio sends: a query string plus its Variables.
 */
package com.priberio.videoringtone.model.request

data class AudioRequest(
    val query: String,
    val variables: Variables
)
