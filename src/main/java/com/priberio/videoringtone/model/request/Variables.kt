/*
 * Wraps the paging Input as the variables of an AudioRequest.
 */
package com.priberio.videoringtone.model.request

data class Variables(
    val input: Input
)
