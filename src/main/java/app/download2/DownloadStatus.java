package app.download2;

/**
 * Lifecycle states of a download request. UNKNOWN is for requests the helper holds no record of.
 */
public enum  DownloadStatus {
    /**
     * The download request is waiting in the queue.
     */
    QUEUED,
    /**
     * The download request is currently being processed.
     */
    RUNNING,
    /**
     *The download request is currently in paused state.
     */
    PAUSED,
    /**
     * The download request is completed.
     */
    COMPLETED,
    /**
     * The download request is cancelled.
     */
    CANCELLED,
    /**
     * The download request has failed.
     */
    FAILED,
    /**
     * Indicates that DownloadHelper doesn't have any information about the
     * following request.
     */
    UNKNOWN
}
