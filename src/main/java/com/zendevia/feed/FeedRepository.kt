package com.zendevia.feed

import com.zendevia.common.InteractionJsonDeserializer
import com.zendevia.common.feed.BeforeVideoAd
import com.zendevia.common.feed.BetweenVideoAd
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.FeedResource
import com.zendevia.common.feed.Livestream
import com.zendevia.common.feed.Video
import com.zendevia.json.Deserializer
import com.zendevia.json.FwJson
import com.zendevia.json.FwJsonFactory
import com.zendevia.json.SerializedName
import com.zendevia.network.http.HttpClient
import com.zendevia.network.http.HttpRequest
import com.zendevia.network.http.RequestState
import java.io.IOException
import java.lang.reflect.Type
import org.json.JSONException
import org.json.JSONObject

/**
 * Loads the elements of a feed from the SDK's server: GET [FeedResource.path], answered with
 * {"feed_items": [...]}, each item a video, a livestream, a video with an ad before it (its ad tag
 * "vast_tag") or an ad between videos, told apart by its "__typename".
 */
class FeedRepository(private val httpClient: HttpClient) {

    private val fwJson: FwJson = FwJsonFactory.create(FeedElementDeserializer, InteractionJsonDeserializer)

    /**
     * The feed's elements, each marked with [feedResource]; a failed call or an unreadable answer
     * fails with its cause.
     */
    fun load(feedResource: FeedResource): Result<List<FeedElement>> =
        when (val state = httpClient.execute(HttpRequest.Builder(feedResource.path).build())) {
            is RequestState.Error -> Result.failure(state.e)
            is RequestState.Success -> try {
                val items = fwJson.fromJson(state.body, FeedResponse::class.java).feedItems
                items.forEach { it.elementFeedResource = feedResource }
                Result.success(items)
            } catch (e: JSONException) {
                Result.failure(IOException("Unreadable feed of ${feedResource.path}", e))
            }
        }

    internal data class FeedResponse(@SerializedName("feed_items", 0) val feedItems: List<FeedElement>)

    /**
     * Reads a feed item as the class its "__typename" names; an item of another type is left out.
     */
    internal object FeedElementDeserializer : Deserializer {
        private var fwJson: FwJson? = null

        override fun canDeserialize(type: Type): Boolean = type == FeedElement::class.java

        override fun deserialize(type: Type, name: String, jsonObject: JSONObject): Any? {
            val item = jsonObject.optJSONObject(name) ?: return null
            val json = fwJson ?: return null
            return when (item.optString("__typename")) {
                "Video" -> json.fromJson(item.toString(), Video::class.java)
                "Livestream" -> json.fromJson(item.toString(), Livestream::class.java)
                "BeforeVideoAd" -> json.fromJson(item.toString(), BeforeVideoAd::class.java)
                    ?.apply { adTagUrl = item.optString("vast_tag").ifEmpty { null } }
                "BetweenVideoAd" -> json.fromJson(item.toString(), BetweenVideoAd::class.java)
                else -> null
            }
        }

        override fun setFwJson(fwJson: FwJson) {
            this.fwJson = fwJson
        }
    }
}
