package h8

import i8.CtaStatus
import i8.rawValueOf
import org.json.JSONObject

/**
 * The app's answer to a call-to-action: {"res": "success" | "fail" | "loading", "tips": message}.
 */
class ShoppingCtaResult(private val status: CtaStatus?, private val message: String?) {
    fun status() = status
    fun message() = message
    override fun toString() = "ShoppingCtaResult(status=$status, message=$message)"
}

object ShoppingCtaResultParser {
    /**
     * Null when the object has no "res".
     */
    @JvmStatic
    fun parse(json: JSONObject): ShoppingCtaResult? {
        if (!json.has("res")) return null
        return ShoppingCtaResult(
            rawValueOf<CtaStatus>(json.optString("res"), CtaStatus::rawValue),
            json.optString("tips").takeIf { json.has("tips") && !json.isNull("tips") },
        )
    }
}
