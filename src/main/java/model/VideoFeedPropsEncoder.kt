/*
 * Turns a video feed props model into an org.json tree, with one object per nested configuration.
 * Each function builds a JSONObject by chaining putOpt, which returns the same object and skips
 * any key whose value is null, so an absent field gives an absent key rather than a JSON null.
 * Enum-like fields are written by their rawValue and lists become JSONArrays. Nested configs go
 * through the private helpers and are encoded only when present.
 */
package model

import app.widget.model.CtaDelayConfig
import app.widget.model.PlayerConfig
import app.widget.model.TypefaceConfig
import app.widget.model.VideoFeedConfigModel
import app.widget.model.VideoFeedPropsModel
import org.json.JSONArray
import org.json.JSONObject

/**
 * Writes a VideoFeedPropsModel as the JSON that VideoFeedPropsParser reads back; null fields are
 * left out.
 */
object VideoFeedPropsEncoder {
    /**
     * For example, a model with only channel and mode set encodes to an object with just the keys
     * channel and mode, and an all-null model encodes to {}.
     */
    fun encode(model: VideoFeedPropsModel): JSONObject = JSONObject()
        .putOpt("source", model.source?.rawValue)
        .putOpt("channel", model.channel)
        .putOpt("playlist", model.playlist)
        .putOpt("playlistGroup", model.playlistGroup)
        .putOpt("hashtagFilterExpression", model.hashtagFilterExpression)
        .putOpt("productIds", model.productIds?.let { JSONArray(it) })
        .putOpt("contentId", model.contentId)
        .putOpt("shareUrl", model.shareUrl)
        .putOpt("mode", model.mode?.rawValue)
        .putOpt("videoFeedConfiguration", model.videoFeedConfiguration?.let(::encodeFeed))
        .putOpt("videoPlayerConfiguration", model.videoPlayerConfiguration?.let(::encodePlayer))
        .putOpt("dynamicContentParameters", model.dynamicContentParameters?.let { map ->
            JSONObject().apply { map.forEach { (key, values) -> put(key, JSONArray(values)) } }
        })
        .putOpt("marginRight", model.marginRight)
        .putOpt("cornerRadius", model.cornerRadius)

    /**
     * Used for the title of the feed configuration. fontType is written as its rawValue, so a null
     * fontType drops only that key.
     */
    private fun encodeTypeface(font: TypefaceConfig) =
        JSONObject().putOpt("fontType", font.fontType?.rawValue).putOpt("isCustomFont", font.isCustomFont)

    /**
     * The title, its typeface and its gradient nest as objects. A title whose fields are all null
     * still encodes as an empty object, since only a null title drops the key.
     */
    private fun encodeFeed(feed: VideoFeedConfigModel): JSONObject = JSONObject()
        .putOpt("backgroundColor", feed.backgroundColor)
        .putOpt("cornerRadius", feed.cornerRadius)
        .putOpt("title", feed.title?.let { title ->
            JSONObject().putOpt("hidden", title.hidden).putOpt("textColor", title.textColor)
                .putOpt("fontSize", title.fontSize).putOpt("fontInfo", title.fontInfo?.let(::encodeTypeface))
                .putOpt("backgroundColor", title.backgroundColor)
                .putOpt("gradientDrawable", title.gradientDrawable?.let { g ->
                    JSONObject().putOpt("direction", g.direction?.rawValue).putOpt("colors", g.colors?.let { JSONArray(it) })
                })
        })
        .putOpt("titlePosition", feed.titlePosition?.rawValue)
        .putOpt("playIcon", feed.playIcon?.let { JSONObject().putOpt("hidden", it.hidden).putOpt("iconWidth", it.iconWidth) })
        .putOpt("showAdBadge", feed.showAdBadge)
        .putOpt("enableAutoplay", feed.enableAutoplay)
        .putOpt("gridColumns", feed.gridColumns)
        .putOpt("itemSpacing", feed.itemSpacing)

    /**
     * Used for both ctaDelay and ctaHighlightDelay, so the two delays share one shape with
     * delayValue and delayType.
     */
    private fun encodeDelay(delay: CtaDelayConfig) =
        JSONObject().putOpt("delayValue", delay.delayValue).putOpt("delayType", delay.delayType?.rawValue)

    /**
     * Booleans are written as JSON booleans and dropped only when null, so false is kept as an
     * explicit value.
     */
    private fun encodePlayer(player: PlayerConfig): JSONObject = JSONObject()
        .putOpt("playerMode", player.playerMode?.rawValue)
        .putOpt("autoPlayType", player.autoPlayType?.rawValue)
        .putOpt("showShareButton", player.showShareButton)
        .putOpt("enablePipMode", player.enablePipMode)
        .putOpt("ctaMode", player.ctaMode?.rawValue)
        .putOpt("ctaDelay", player.ctaDelay?.let(::encodeDelay))
        .putOpt("ctaHighlightDelay", player.ctaHighlightDelay?.let(::encodeDelay))
        .putOpt("showMuteButton", player.showMuteButton)
        .putOpt("showPlayPauseButtonInReplay", player.showPlayPauseButtonInReplay)
        .putOpt("showFireworkLogo", player.showFireworkLogo)
        .putOpt("shareBaseUrl", player.shareBaseUrl)
}
