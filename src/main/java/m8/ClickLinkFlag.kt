package m8

/**
 * Whether the app, rather than the SDK, opens a product's page when its link button is tapped.
 */
object ClickLinkFlag {
    @Volatile
    private var enabled = false

    @JvmStatic
    fun isEnabled() = enabled

    @JvmStatic
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
