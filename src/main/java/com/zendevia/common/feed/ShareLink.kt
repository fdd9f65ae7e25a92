/*
 * The share link a feed element carries, read from the shareLink key.
 */
package com.zendevia.common.feed

import com.zendevia.json.SerializedName
import java.io.Serializable

data class ShareLink(@SerializedName("shareLink", 0) val shareLink: String) : Serializable
