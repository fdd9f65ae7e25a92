/*
 * Checks how VideoFeedPropsParser turns a JSON object into the props model. It tests which of two
 * player settings objects wins and which values are dropped. It also checks that props encoded by
 * VideoFeedPropsEncoder parse back to an equal model.
 */
package app.widget.model

import analytics.events.CtaDelayType
import analytics.events.FeedLayoutType
import analytics.events.PlayerModeType
import model.VideoFeedPropsEncoder
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The story block's props as JS sends them, and as its fragment keeps them across re-creation. */
@RunWith(RobolectricTestRunner::class)
class VideoFeedPropsParserTest {
    @Test
    fun storyBlockSettingsWinAndUnknownValuesAreLeftOut() {
        // parse returns a nullable result, and the non-null assertion requires props for this
        // input.
        val props = VideoFeedPropsParser.parse(
            JSONObject(
                """{"mode":"tiles","cornerRadius":null,"videoPlayerConfiguration":{"playerMode":"fit"},
                   "valsaRaConfiguration":{"playerMode":"full","ctaDelay":{"delayValue":2,"delayType":"constant"}}}""",
            ),
        )!!
        // An unrecognised mode string such as "tiles" comes back as null instead of failing the
        // whole parse.
        assertNull(props.mode)
        // An explicit JSON null for cornerRadius also reads as null.
        assertNull(props.cornerRadius)
        // Both player objects are present, and playerMode comes from valsaRaConfiguration
        // ("full"), not from videoPlayerConfiguration ("fit").
        assertEquals(PlayerModeType.Full, props.videoPlayerConfiguration!!.playerMode)
        // The ctaDelay of the winning object is kept as well, with "constant" read as
        // CtaDelayType.Constant.
        assertEquals(CtaDelayType.Constant, props.videoPlayerConfiguration!!.ctaDelay!!.delayType)
    }

    @Test
    fun encodedPropsReadBackTheSame() {
        val props = VideoFeedPropsParser.parse(
            JSONObject(
                """{"source":"playlist","channel":"kidsshop","playlist":"firstyear","mode":"grid","productIds":["P1"],
                   "dynamicContentParameters":{"age":["0-1"],"bad":"x"},"marginRight":4.5,"cornerRadius":8,
                   "videoFeedConfiguration":{"title":{"hidden":false,"gradientDrawable":{"direction":"tl_br","colors":["#fff"]}},"gridColumns":3},
                   "videoPlayerConfiguration":{"ctaHighlightDelay":{"delayValue":0.5,"delayType":"percentage"}}}""",
            ),
        )!!
        assertEquals(FeedLayoutType.Grid, props.mode)
        // Only entries whose value is a string array survive, so "bad", which maps to a plain
        // string, is dropped.
        assertEquals(mapOf("age" to listOf("0-1")), props.dynamicContentParameters)
        // The model read back must equal the first one, so every field has to survive encode then
        // parse, nested title gradient and percentage delay included.
        assertEquals(props, VideoFeedPropsParser.parse(VideoFeedPropsEncoder.encode(props)))
    }
}
