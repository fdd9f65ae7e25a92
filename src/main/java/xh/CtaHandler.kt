package xh

/**
 * The call-to-action click that waits for the app's answer.
 */
class CtaHandler(private val callbackId: Int, private val productId: String?, private val unitId: String?) {
    fun callbackId() = callbackId
    fun productId() = productId
    fun unitId() = unitId
}
