/*
 * Turns a JSON object of feed widget settings into a VideoFeedPropsModel in one pass. Strings are
 * copied only when their key exists, arrays become lists, source and mode map to enum types, and
 * nested configuration objects go to their own parsers before the player configuration is picked
 * from two keys.
 */
package app.widget.model

import analytics.events.FeedLayoutType
import analytics.events.FeedResourceType
import org.json.JSONObject

object VideoFeedPropsParser {
    /**
     * Returns null only for null input; even an empty object yields a model.
     */
    fun parse(data: JSONObject?): VideoFeedPropsModel? {
        if (data == null) return null

        // Checking has first keeps a missing key null instead of the empty string optString
        // returns for it.
        val source = if (data.has("source")) data.optString("source") else null
        val channel = if (data.has("channel")) data.optString("channel") else null
        val playlist = if (data.has("playlist")) data.optString("playlist") else null
        val playlistGroup =
            if (data.has("playlistGroup")) data.optString("playlistGroup") else null
        val hashtagFilterExpression =
            if (data.has("hashtagFilterExpression")) data.optString("hashtagFilterExpression") else null

        val productIdsJson = if (data.has("productIds")) data.optJSONArray("productIds") else null
        // Copies by index, so ["p1","p2"] gives a two-element list; an empty array gives an empty
        // list, and a getString failure throws out of parse.
        val productIds = productIdsJson?.let { json ->
            List(json.length()) { json.getString(it) }
        }

        val contentId = if (data.has("contentId")) data.optString("contentId") else null
        val shareUrl = if (data.has("shareUrl")) data.optString("shareUrl") else null
        val mode = if (data.has("mode")) data.optString("mode") else null

        val videoFeedConfiguration = VideoFeedConfigurationParser.parse(
            data.optJSONObject("videoFeedConfiguration")
        )

        val videoPlayerConfiguration = PlayerConfigurationParser.parse(
            data.optJSONObject("videoPlayerConfiguration")
        )
        val valsaRaPlayerConfiguration = PlayerConfigurationParser.parse(
            data.optJSONObject("valsaRaConfiguration")
        )

        val dynamicContentParametersJson =
            if (data.has("dynamicContentParameters")) data.optJSONObject("dynamicContentParameters") else null
        val dynamicContentParameters = dynamicContentParametersJson?.let { json ->
            mutableMapOf<String, List<String>>().apply {
                // Keys whose value is not an array are skipped, so {"a":["x"],"b":"z"} yields
                // {a=[x]}; an object with no arrays yields an empty map, not null.
                json.keys().forEach { key ->
                    val arr = json.optJSONArray(key)
                    if (arr != null) {
                        this[key] = List(arr.length()) { arr.getString(it) }
                    }
                }
            }.toMap()
        }

        val marginRight = if (data.has("marginRight")) data.optDouble("marginRight") else null
        // isNull is true for a missing key or JSON null, both giving null; other values go through
        // optInt, which returns 0 for non-numbers.
        val cornerRadius = if (!data.isNull("cornerRadius")) data.optInt("cornerRadius") else null

        return VideoFeedPropsModel(
            source = if (source.isNullOrBlank()) null else FeedResourceType.safe(source),
            channel = channel,
            playlist = playlist,
            playlistGroup = playlistGroup,
            hashtagFilterExpression = hashtagFilterExpression,
            productIds = productIds,
            contentId = contentId,
            shareUrl = shareUrl,
            mode = if (mode.isNullOrBlank()) null else FeedLayoutType.safe(mode),
            videoFeedConfiguration = videoFeedConfiguration,
            // a story block configuration, when present, takes precedence
            videoPlayerConfiguration = valsaRaPlayerConfiguration ?: videoPlayerConfiguration,
            dynamicContentParameters = dynamicContentParameters,
            marginRight = marginRight,
            cornerRadius = cornerRadius
        )
    }
}
