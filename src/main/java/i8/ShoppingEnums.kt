package i8

/**
 * The values of the shopping settings that JS sends, by their raw names.
 */
enum class CtaButtonText(val rawValue: String) {
    AddToCart("addToCart"),
    ShopNow("shopNow"),
}

enum class CartButtonText(val rawValue: String) {
    ShopNow("shopNow"),
    BuyNow("buyNow"),
}

enum class ThemeMode(val rawValue: String) {
    Dark("dark"),
    Light("light"),
}

/**
 * How the app's handling of a call-to-action ended.
 */
enum class CtaStatus(val rawValue: String) {
    Success("success"),
    Fail("fail"),
    Loading("loading"),
}

internal inline fun <reified T : Enum<T>> rawValueOf(value: String?, rawValue: (T) -> String): T? =
    enumValues<T>().firstOrNull { rawValue(it) == value }
