package com.zendevia.channelconn

/**
 * Result for when sending a Livestream event.
 */
sealed interface LivestreamEventResult {

    /**
     * Success result indicating that your request worked as expected.
     */
    object Success : LivestreamEventResult

    /**
     * Failed result indicating that the SDK couldn't finish your request.
     *
     * @property throwable An optional exception associated with the failure
     *                     providing additional error details.
     */
    data class Failed(val throwable: Throwable?) : LivestreamEventResult
}
