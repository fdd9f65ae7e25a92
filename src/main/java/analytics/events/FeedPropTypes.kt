package analytics.events

/**
 * The values of the video feed and player props that JS sends, by their raw names; `safe` gives
 * null for a name that is none of them.
 */
enum class FeedResourceType(val rawValue: String) {
    Channel("channel"), Playlist("playlist"), PlaylistGroup("playlistGroup"), Discover("discover"),
    Sku("sku"), SingleContent("singleContent"), ShareUrl("shareUrl"), DynamicContent("dynamicContent"),
    HashtagPlaylist("hashtagPlaylist");

    companion object {
        fun safe(value: String?) = entries.firstOrNull { it.rawValue == value }
    }
}

enum class FeedLayoutType(val rawValue: String) {
    Row("row"), Column("column"), Grid("grid");

    companion object {
        fun safe(value: String?) = entries.firstOrNull { it.rawValue == value }
    }
}

enum class TitlePositionType(val rawValue: String) { Nested("nested"), Stacked("stacked") }

enum class GradientDirection(val rawValue: String) {
    TL_BR("tl_br"), TOP_BOTTOM("top_bottom"), TR_BL("tr_bl"), RIGHT_LEFT("right_left"),
    BR_TL("br_tl"), BOTTOM_TOP("bottom_top"), BL_TR("bl_tr"), LEFT_RIGHT("left_right")
}

enum class AdBadgeType(val rawValue: String) { Ad("ad"), Sponsored("sponsored") }

enum class PlayerModeType(val rawValue: String) { Fit("fit"), Full("full") }

enum class AutoPlayType(val rawValue: String) { Loop("loop"), AdvanceToNext("advanceToNext") }

enum class CtaModeType(val rawValue: String) { Compact("compact"), SizeToFit("sizeToFit"), FullWidth("fullWidth") }

enum class CtaDelayType(val rawValue: String) { Percentage("percentage"), Constant("constant") }

/**
 * A system font by its name, or, for a custom font, the path of its file in the assets.
 */
enum class FontType(val rawValue: String) {
    Default("default"), DefaultBold("defaultBold"), Serif("serif"), Monospace("monospace"), SansSerif("sansSerif")
}

enum class VideoLaunchBehavior(val rawValue: String) { Default("default"), MuteOnFirstLaunch("muteOnFirstLaunch") }

/** The shopping settings' values, as the shopping module reads them. */
typealias TextType = i8.CtaButtonText
typealias CtaButtonTextType = i8.CartButtonText
typealias ProductCardTheme = i8.ThemeMode
typealias ShoppingCtaResultType = i8.CtaStatus
