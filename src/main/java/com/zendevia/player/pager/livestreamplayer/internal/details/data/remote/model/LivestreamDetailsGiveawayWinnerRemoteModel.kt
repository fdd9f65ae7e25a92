/*
 * Gson reads only the JSON key "name" into this one-field model.
 */
package com.zendevia.player.pager.livestreamplayer.internal.details.data.remote.model

import com.google.gson.annotations.SerializedName

internal data class LivestreamDetailsGiveawayWinnerRemoteModel(
    @SerializedName("name")
    val name: String
)
