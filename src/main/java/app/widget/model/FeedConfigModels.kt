/*
 * Models for a video feed's look and its player, built from the props JSON. The JSONObject helpers
 * turn each key into a nullable Kotlin value. VideoFeedConfigurationParser and
 * PlayerConfigurationParser use those helpers to fill VideoFeedConfigModel and PlayerConfig field
 * by field. Every field is nullable and defaults to null, so a key the props leave out stays null
 * rather than taking a default; the caller decides what null means.
 */
package app.widget.model

import analytics.events.AdBadgeType
import analytics.events.AutoPlayType
import analytics.events.CtaDelayType
import analytics.events.CtaModeType
import analytics.events.FontType
import analytics.events.GradientDirection
import analytics.events.PlayerModeType
import analytics.events.TitlePositionType
import org.json.JSONObject

/** A font: a system one by its type, or a custom one from the assets. */
data class TypefaceConfig(val fontType: FontType? = null, val isCustomFont: Boolean? = null)

/** The feed title's gradient background: a direction and its colours as hex strings. */
data class FeedTitleGradient(val direction: GradientDirection? = null, val colors: List<String>? = null)

/**
 * A delay amount with its CtaDelayType, used for both ctaDelay and ctaHighlightDelay in
 * PlayerConfig.
 */
data class CtaDelayConfig(val delayValue: Double? = null, val delayType: CtaDelayType? = null)

/** The player's settings from the feed props' video player (or story block) configuration. */
data class PlayerConfig(
    val playerMode: PlayerModeType? = null,
    val autoPlayType: AutoPlayType? = null,
    val showShareButton: Boolean? = null,
    val enablePipMode: Boolean? = null,
    val ctaMode: CtaModeType? = null,
    val ctaDelay: CtaDelayConfig? = null,
    val ctaHighlightDelay: CtaDelayConfig? = null,
    val showMuteButton: Boolean? = null,
    val showPlayPauseButtonInReplay: Boolean? = null,
    val showFireworkLogo: Boolean? = null,
    val shareBaseUrl: String? = null,
)

/** The ad badge's look, the same for every feed. */
data class AdConfig(
    val badgeType: AdBadgeType? = null,
    val backgroundColor: String? = null,
    val textColor: String? = null,
    val typefaceConfig: TypefaceConfig? = null,
)

/**
 * The has/isNull check makes a missing key and an explicit JSON null both give null, where opt
 * alone would give its fallback. For example, {"fontSize": null} yields null from intOrNull, not
 * 0.
 */
internal fun JSONObject.stringOrNull(key: String) = if (has(key) && !isNull(key)) optString(key) else null
internal fun JSONObject.boolOrNull(key: String) = if (has(key) && !isNull(key)) optBoolean(key) else null
internal fun JSONObject.intOrNull(key: String) = if (has(key) && !isNull(key)) optInt(key) else null
/**
 * Reads the key as a string and returns the first constant whose rawValue equals it exactly. A
 * value that matches no constant, or differs only in letter case, gives null instead of throwing.
 */
internal inline fun <reified T : Enum<T>> JSONObject.enumOrNull(key: String, rawValue: (T) -> String): T? =
    stringOrNull(key)?.let { value -> enumValues<T>().firstOrNull { rawValue(it) == value } }

/**
 * A missing fontInfo object gives null, while an empty one gives TypefaceConfig(null, null).
 */
internal fun parseTypeface(json: JSONObject?) = json?.let {
    TypefaceConfig(it.enumOrNull<FontType>("fontType", FontType::rawValue), it.boolOrNull("isCustomFont"))
}

object VideoFeedConfigurationParser {
    fun parse(data: JSONObject?): VideoFeedConfigModel? {
        data ?: return null
        val title = data.optJSONObject("title")?.let {
            // A missing colors array leaves the list null, while an empty array gives an empty
            // list.
            val gradient = it.optJSONObject("gradientDrawable")?.let { g ->
                FeedTitleGradient(
                    g.enumOrNull<GradientDirection>("direction", GradientDirection::rawValue),
                    g.optJSONArray("colors")?.let { arr -> List(arr.length()) { i -> arr.getString(i) } },
                )
            }
            // Arguments bind by position, so their order here decides which field each value lands
            // in.
            VideoFeedConfigModel.TitleModel(
                it.boolOrNull("hidden"), it.stringOrNull("textColor"), it.intOrNull("fontSize"),
                parseTypeface(it.optJSONObject("fontInfo")), it.stringOrNull("backgroundColor"), gradient,
            )
        }
        val playIcon = data.optJSONObject("playIcon")?.let {
            VideoFeedConfigModel.PlayIconModel(it.boolOrNull("hidden"), it.intOrNull("iconWidth"))
        }
        // title and playIcon stay null when their objects are absent from the props.
        return VideoFeedConfigModel(
            data.stringOrNull("backgroundColor"), data.intOrNull("cornerRadius"), title,
            data.enumOrNull<TitlePositionType>("titlePosition", TitlePositionType::rawValue), playIcon,
            data.boolOrNull("showAdBadge"), data.boolOrNull("enableAutoplay"), data.intOrNull("gridColumns"),
            data.intOrNull("itemSpacing"),
        )
    }
}

object PlayerConfigurationParser {
    /**
     * delayValue gets the same missing-or-null guard as the helpers above, read with optDouble.
     */
    private fun parseDelay(json: JSONObject?) = json?.let {
        CtaDelayConfig(
            if (it.has("delayValue") && !it.isNull("delayValue")) it.optDouble("delayValue") else null,
            it.enumOrNull<CtaDelayType>("delayType", CtaDelayType::rawValue),
        )
    }

    fun parse(data: JSONObject?): PlayerConfig? {
        data ?: return null
        return PlayerConfig(
            data.enumOrNull<PlayerModeType>("playerMode", PlayerModeType::rawValue),
            data.enumOrNull<AutoPlayType>("autoPlayType", AutoPlayType::rawValue),
            data.boolOrNull("showShareButton"), data.boolOrNull("enablePipMode"),
            data.enumOrNull<CtaModeType>("ctaMode", CtaModeType::rawValue),
            parseDelay(data.optJSONObject("ctaDelay")), parseDelay(data.optJSONObject("ctaHighlightDelay")),
            data.boolOrNull("showMuteButton"), data.boolOrNull("showPlayPauseButtonInReplay"),
            data.boolOrNull("showFireworkLogo"), data.stringOrNull("shareBaseUrl"),
        )
    }
}
