/*
 * Declares one no-argument action, retry, for an implementer to run on request.
 */
package com.priberio.videoringtone.utils.function

interface Retryable {
    fun retry()
}
