// Stand-in for Fetch2's EnqueueAction: what to do when a request's file is already a download.
package com.tonyodev.fetch2;

public enum EnqueueAction {
    /** Drop the earlier download and its file, then download again. */
    REPLACE_EXISTING,
    /** Keep an earlier download that completed and whose file is still there; else download again. */
    UPDATE_ACCORDINGLY
}
