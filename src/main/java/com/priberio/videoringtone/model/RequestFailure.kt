package com.priberio.videoringtone.model

import com.priberio.videoringtone.utils.function.Retryable

/**
 * A failed request and how to run it again.
 */
data class RequestFailure(
    val retryable: Retryable,
    val message: String?
)
