/*
 * Stand-in for the Google IMA SDK (Interactive Media Ads), which no registry here serves: it asks
 * the ad tag's URL for its VAST answer and reads the ad that the answer names (its id, title,
 * length and first media file). Only what the livestream SDK's ads-supported player calls.
 */
package app.ads

import android.os.Handler
import android.os.Looper
import android.util.Xml
import java.io.StringReader
import java.net.HttpURLConnection
import java.net.URL
import org.xmlpull.v1.XmlPullParser

class ImaAdsLoader {

    /**
     * An ad of a VAST answer.
     */
    data class Ad(val id: String, val title: String, val durationText: String, val mediaUrl: String)

    interface Callback {
        fun onAdLoaded(ad: Ad)

        /**
         * [code]: the HTTP status of the ad tag's answer, or 0 when the answer names no ad.
         */
        fun onAdError(code: Int, message: String)
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Fetches [adTagUrl] on a thread of its own and tells [callback] on the main thread.
     */
    fun requestAds(adTagUrl: String, callback: Callback) {
        Thread {
            val result: () -> Unit = try {
                val connection = URL(adTagUrl).openConnection() as HttpURLConnection
                val code = connection.responseCode
                if (code != HttpURLConnection.HTTP_OK) {
                    { callback.onAdError(code, "Ad tag answered $code") }
                } else {
                    val ad = readAd(connection.inputStream.bufferedReader().use { it.readText() })
                    if (ad == null) ({ callback.onAdError(0, "No ad in the answer of $adTagUrl") }) else ({ callback.onAdLoaded(ad) })
                }
            } catch (e: Exception) {
                { callback.onAdError(0, e.message ?: e.toString()) }
            }
            mainHandler.post(result)
        }.start()
    }

    /**
     * The first ad of [vast] that has a media file, else null.
     */
    private fun readAd(vast: String): Ad? {
        val parser = Xml.newPullParser()
        parser.setInput(StringReader(vast))
        var id = ""
        val texts = mutableMapOf<String, String>()
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType != XmlPullParser.START_TAG) continue
            when (parser.name) {
                "Ad" -> { id = parser.getAttributeValue(null, "id").orEmpty(); texts.clear() }
                "AdTitle", "Duration", "MediaFile" -> texts.putIfAbsent(parser.name, parser.nextText().trim())
            }
            val media = texts["MediaFile"]
            if (!media.isNullOrEmpty() && parser.eventType == XmlPullParser.END_TAG && parser.name == "MediaFile") {
                return Ad(id, texts["AdTitle"].orEmpty(), texts["Duration"].orEmpty(), media)
            }
        }
        return null
    }
}
