/*
 * Turns an optional feed-properties model into a view-options builder for the video-feed SDK by
 * filling seven separate option builders and assembling them at the end. Each builder is created
 * by a small helper, then createViewOptions walks the model section by section (feed source,
 * layout, title, ad badge, player, CTA), copying only values that are present and valid, so
 * anything absent keeps the builder's default. Two settings are not read from the model: ad-badge
 * styling and the CTA-click flag come from the shared LocaleState. The layout builder takes its
 * context from the initialization provider rather than from the caller.
 */
package app.locale

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable

import com.zendevia.common.PlayerMode
import com.zendevia.common.ad.AdBadgeOption
import com.zendevia.common.ad.AdBadgeTextType
import com.zendevia.common.ad.AdOption
import com.zendevia.common.cta.CtaDelay
import com.zendevia.common.cta.CtaDelayUnit
import com.zendevia.common.feed.FeedLayout
import com.zendevia.common.feed.FeedResource
import com.zendevia.common.feed.FeedTitlePosition
import com.zendevia.viewoptions.BaseOption
import com.zendevia.viewoptions.CtaOption
import com.zendevia.viewoptions.LayoutOption
import com.zendevia.viewoptions.PlayerOption
import com.zendevia.viewoptions.TitleOption
import com.zendevia.viewoptions.ViewOptions
import com.torbedex.bridge.FWInitializationProvider

import analytics.events.AdBadgeType
import analytics.events.AutoPlayType
import analytics.events.CtaModeType
import analytics.events.FeedLayoutType
import analytics.events.FeedResourceType
import analytics.events.FontType
import analytics.events.GradientDirection
import analytics.events.PlayerModeType
import analytics.events.TitlePositionType

import app.widget.model.TypefaceConfig
import app.widget.model.VideoFeedPropsModel

internal object ViewOptionsFactory {

    /**
     * Returns an unbuilt ViewOptions.Builder, so the caller can still adjust it before building. A
     * null context or a null model gives an empty builder without touching LocaleState.
     */
    fun createViewOptions(
        context: Context?,
        videoFeedPropsModel: VideoFeedPropsModel?,
        ): ViewOptions.Builder {
        if (context == null) return ViewOptions.Builder()
        if (videoFeedPropsModel == null) return ViewOptions.Builder()

        // All seven builders are created up front because the sections below write into them in no
        // fixed grouping; for example, layoutOptionBuilder is touched by the layout, corner,
        // title-position, play-icon and grid sections.
        val layoutOptionBuilder: LayoutOption.Builder = newLayoutOptionBuilder()
        val titleOptionBuilder: TitleOption.Builder = newTitleOptionBuilder()
        val playerOptionBuilder: PlayerOption.Builder = newPlayerOptionBuilder()
        val feedOptionBuilder: BaseOption.Builder = newBaseOptionBuilder()
        val adBadgeOptionBuilder = newAdBadgeOptionBuilder()
        val ctaOptionBuilder = newCtaOptionBuilder()
        val adOptionBuilder = newAdOptionBuilder()

        // resource
        when (videoFeedPropsModel.source) {
            //region sources
            FeedResourceType.Channel -> {
                // A channel source with no channel id sets no feed resource at all, leaving the
                // base option's default source.
                videoFeedPropsModel.channel?.let { channel ->
                    feedOptionBuilder.feedResource(FeedResource.Channel(channelId = channel))
                }
            }

            FeedResourceType.Playlist -> {
                // Both ids are required; if either is null, no resource is set.
                videoFeedPropsModel.channel?.let { channel ->
                    videoFeedPropsModel.playlist?.let { playlist ->
                        feedOptionBuilder.feedResource(
                            FeedResource.Playlist(
                                channelId = channel,
                                playlistId = playlist
                            )
                        )
                    }
                }
            }

            // Playlist groups fall through with no resource, like the null and else branches
            // below.
            FeedResourceType.PlaylistGroup -> {
                // not supported
            }

            FeedResourceType.Discover -> {
                feedOptionBuilder.feedResource(FeedResource.Discovery)
            }

            FeedResourceType.Sku -> {
                // A missing product list becomes an empty SKU list, but a missing channel still
                // skips the resource.
                videoFeedPropsModel.channel?.let { channel ->
                    feedOptionBuilder.feedResource(
                        FeedResource.Sku(
                            channelId = channel,
                            skus = videoFeedPropsModel.productIds ?: emptyList(),
                        )
                    )
                }
            }

            FeedResourceType.SingleContent -> {
                videoFeedPropsModel.contentId?.let { contentId ->
                    feedOptionBuilder.feedResource(
                        FeedResource.SingleContent(
                            contentId = contentId
                        )
                    )
                }
            }

            FeedResourceType.ShareUrl -> {
                videoFeedPropsModel.shareUrl?.let { shareUrl ->
                    feedOptionBuilder.feedResource(
                        FeedResource.ShareUrl(
                            url = shareUrl
                        )
                    )
                }
            }

            FeedResourceType.DynamicContent -> {
                // Missing parameters become an empty map, so only the channel id is required.
                videoFeedPropsModel.channel?.let { channel ->
                    feedOptionBuilder.feedResource(
                        FeedResource.DynamicContent(
                            channelId = channel,
                            parameters = videoFeedPropsModel.dynamicContentParameters ?: hashMapOf(),
                        )
                    )
                }
            }

            FeedResourceType.HashtagPlaylist -> {
                videoFeedPropsModel.channel?.let { channel ->
                    val hashtag = videoFeedPropsModel.hashtagFilterExpression
                    // A null, empty or whitespace-only expression such as "  " falls back to a
                    // plain channel feed for the same channel.
                    if (hashtag.isNullOrBlank()) {
                        feedOptionBuilder.feedResource(
                            FeedResource.Channel(channelId = channel)
                        )
                    } else {
                        feedOptionBuilder.feedResource(
                            FeedResource.ChannelHashtag(
                                channelId = channel,
                                hashtagFilterExpression = hashtag
                            )
                        )
                    }
                }
            }

            null -> {}

            else -> {}
            //endregion
        }

        // layout
        val videoFeedConfiguration = videoFeedPropsModel.videoFeedConfiguration
        // A null mode leaves the layout builder's feed layout at its default.
        when (videoFeedPropsModel.mode) {
            FeedLayoutType.Row -> {
                layoutOptionBuilder.feedLayout(FeedLayout.HORIZONTAL)
            }
            FeedLayoutType.Column -> {
                layoutOptionBuilder.feedLayout(FeedLayout.VERTICAL)
            }
            FeedLayoutType.Grid -> {
                layoutOptionBuilder.feedLayout(FeedLayout.GRID)
            }
            null -> {"ignore"}
        }

        // backgroundColor
        videoFeedConfiguration?.backgroundColor?.takeIf { !it.isNullOrBlank() }?.let {
            // Only non-blank strings reach the parser, so an empty color string leaves the default
            // background.
            layoutOptionBuilder.backgroundColor(ColorParser.parseColor(it))
        }

        // cornerRadius
        videoFeedConfiguration?.cornerRadius?.takeIf { it >= 0 }?.let { cornerRadius ->
            layoutOptionBuilder.roundedCorner(true).roundedCornerRadius(
                UnitConverter.convertDpToPx(cornerRadius, context)
                )
        }

        // title configuration
        videoFeedConfiguration?.title?.let { titleConfig ->

            val feedTitleHidden = titleConfig.hidden
            val feedTitleTextColor = titleConfig.textColor
            val feedTitleTextSize = titleConfig.fontSize
            val feedTitleBackgroundColor = titleConfig.backgroundColor
            val feedTitleTypeface = resolveTypeface(context, titleConfig.fontInfo)
            val feedTitleBackgroundDrawable = titleConfig.gradientDrawable

            // The config stores "hidden" while the builder takes "show", so the flag is inverted:
            // hidden = true gives showFeedTitle(false).
            feedTitleHidden?.let {
                titleOptionBuilder.showFeedTitle(!it)
            }
            feedTitleTextColor?.takeIf { !it.isNullOrBlank() }?.let {
                titleOptionBuilder.feedTitleTextColor(ColorParser.parseColor(it))
            }
            // Sizes of zero or below are ignored; positive sizes are passed through UnitConverter
            // with the context before reaching the builder.
            feedTitleTextSize?.takeIf { it > 0 }?.let {
                titleOptionBuilder.feedTitleTextSize(UnitConverter.convertSpToSpPx(it, context))
            }
            feedTitleTypeface?.let {
                titleOptionBuilder.feedTitleTextTypeface(it)
            }
            feedTitleBackgroundColor?.takeIf { !it.isNullOrBlank() }?.let {
                titleOptionBuilder.feedTitleBackgroundColor(ColorParser.parseColor(it))
            }
            // A gradient is applied only when the config has a direction and at least one color;
            // otherwise the title background color above is the only background setting.
            feedTitleBackgroundDrawable?.let {
                it.direction?.let { direction ->
                    val colors = it.colors
                    if (!colors.isNullOrEmpty()) {
                        // Create gradient using direction enum and color array
                        val orientation = when (direction) {
                            GradientDirection.TL_BR -> GradientDrawable.Orientation.TL_BR
                            GradientDirection.TOP_BOTTOM -> GradientDrawable.Orientation.TOP_BOTTOM
                            GradientDirection.TR_BL -> GradientDrawable.Orientation.TR_BL
                            GradientDirection.RIGHT_LEFT -> GradientDrawable.Orientation.RIGHT_LEFT
                            GradientDirection.BR_TL -> GradientDrawable.Orientation.BR_TL
                            GradientDirection.BOTTOM_TOP -> GradientDrawable.Orientation.BOTTOM_TOP
                            GradientDirection.BL_TR -> GradientDrawable.Orientation.BL_TR
                            GradientDirection.LEFT_RIGHT -> GradientDrawable.Orientation.LEFT_RIGHT
                            else -> GradientDrawable.Orientation.LEFT_RIGHT
                        }

                        // Convert hex color strings to Android color ints
                        val colorInts = colors.map { hexColor ->
                            ColorParser.parseColor(hexColor)
                        }.toIntArray()

                        // The parsed colors keep their list order, so a two-color list with
                        // TOP_BOTTOM gives a two-element array drawn from the first color at the
                        // top to the second at the bottom.
                        titleOptionBuilder.feedTitleBackgroundDrawable(
                            GradientDrawable(orientation, colorInts)
                        )
                    }
                }
            }
        }

        // title position
        when (videoFeedConfiguration?.titlePosition) {
            null -> {"ignore"}
            TitlePositionType.Nested -> {
                layoutOptionBuilder.feedTitlePosition(FeedTitlePosition.NESTED)
            }
            TitlePositionType.Stacked -> {
                layoutOptionBuilder.feedTitlePosition(FeedTitlePosition.STACKED)
            }
        }

        // playIcon
        videoFeedConfiguration?.playIcon?.let { playIconProps ->
            val hidden = playIconProps.hidden
            val iconWidth = playIconProps.iconWidth
            // Only an explicit true hides the icon; null or false both show it.
            layoutOptionBuilder.showPlayIcon(hidden != true)
            // A non-negative width replaces the 36 dp default set in newLayoutOptionBuilder; a
            // negative width keeps that default.
            iconWidth?.takeIf { it >= 0 }?.let {
                layoutOptionBuilder.playIconWidth(UnitConverter.convertDpToPx(it, context))
            }
        }

        // showAdBadge
        videoFeedConfiguration?.showAdBadge?.let {
            adBadgeOptionBuilder.adBadgeShowOnThumbnails(it)
        }

        // badge
        val adConfig = LocaleState.settings

        // Ad-badge label, colors and typeface come from the shared LocaleState settings, not from
        // the model, so they apply equally to every feed built while those settings hold.
        val adBadgeType = adConfig.badgeType

        val adBadgeBackgroundColor = adConfig.backgroundColor
        val adBadgeTextColor = adConfig.textColor

        val adBadgeTypeface: Typeface? = resolveTypeface(context, adConfig.typefaceConfig)


        when (adBadgeType) {
            AdBadgeType.Ad -> {
                adBadgeOptionBuilder.adBadgeLabel(AdBadgeTextType.AD)
            }
            AdBadgeType.Sponsored -> {
                adBadgeOptionBuilder.adBadgeLabel(AdBadgeTextType.SPONSORED)
            }
            null -> {}
        }
        // Blank strings are skipped here as well, so the badge keeps its default colors.
        adBadgeBackgroundColor?.takeIf { it.isNotBlank() }?.let {
            adBadgeOptionBuilder.adBadgeBackColor(ColorParser.parseColor(it))
        }
        adBadgeTextColor?.takeIf { it.isNotBlank() }?.let {
            adBadgeOptionBuilder.adBadgeTextColor(ColorParser.parseColor(it))
        }

        adBadgeTypeface?.let { adBadgeOptionBuilder.adBadgeTypeface(it) }


        // player config

        // autoplay
        when (val enableAutoplay = videoFeedConfiguration?.enableAutoplay) {
            // The null case is split off so the smart-cast Boolean can be passed straight to the
            // builder.
            false, true -> {
                playerOptionBuilder.autoplay(enableAutoplay)
            }
            null -> {}
        }

        val videoPlayerConfiguration = videoFeedPropsModel.videoPlayerConfiguration

        // shareBaseUrl
        LocaleState.localeTag?.let { bCP47LanguageTag ->
            playerOptionBuilder.shareBaseUrl(bCP47LanguageTag)
        }
        // The locale tag, when present, is passed to shareBaseUrl first; a configured shareBaseUrl
        // is passed afterwards in the same builder.
        videoPlayerConfiguration?.shareBaseUrl?.let { shareBaseUrl ->
            playerOptionBuilder.shareBaseUrl(shareBaseUrl)
        }
        // handle default flow
        val isPendingRecreate = LocaleState.isPendingRecreate
        // The flag is always set, from LocaleState: while a recreate is pending, CTA button clicks
        // are not left to the SDK.
        playerOptionBuilder.sdkHandleCtaButtonClick(!isPendingRecreate)


        // grid
        videoFeedConfiguration?.gridColumns?.takeIf { it > 0 }?.let { gridColumns ->
            layoutOptionBuilder.columnCount(gridColumns)
        }
        // The converted spacing is halved before it is passed, so a value that converts to 32 px
        // reaches the builder as 16.
        videoFeedConfiguration?.itemSpacing?.takeIf { it >= 0 }?.let { itemSpacing ->
            layoutOptionBuilder.itemSpacing(UnitConverter.convertDpToPx(itemSpacing, context) / 2)
        }


        // videoPlayerConfiguration

        // playerMode
        when (videoPlayerConfiguration?.playerMode) {
            PlayerModeType.Fit -> playerOptionBuilder.playerMode(PlayerMode.FIT_MODE)
            PlayerModeType.Full -> playerOptionBuilder.playerMode(PlayerMode.FULL_BLEED_MODE)
            null -> {}
        }
        // autoPlayType
        when (videoPlayerConfiguration?.autoPlayType) {
            // Loop passes false (replay the current video) and AdvanceToNext passes true (move on
            // when playback completes).
            AutoPlayType.Loop -> {
                playerOptionBuilder.autoPlayOnComplete(false)
            }
            AutoPlayType.AdvanceToNext -> {
                playerOptionBuilder.autoPlayOnComplete(true)
            }
            null -> {}
        }

        videoPlayerConfiguration?.showShareButton?.let { showShareButton ->
            playerOptionBuilder.showShareButton(showShareButton)
        }
        // When present, this overrides the false default set in newPlayerOptionBuilder.
        videoPlayerConfiguration?.enablePipMode?.let { enablePipMode ->
            playerOptionBuilder.enablePipMode(enablePipMode)
        }
        when (videoPlayerConfiguration?.ctaMode) {
            CtaModeType.Compact -> {
                ctaOptionBuilder.ctaMode(CtaOption.CtaMode.COMPACT)
            }
            CtaModeType.SizeToFit -> {
                ctaOptionBuilder.ctaMode(CtaOption.CtaMode.SIZE_TO_FIT)
            }
            CtaModeType.FullWidth -> {
                ctaOptionBuilder.ctaMode(CtaOption.CtaMode.FULL_WIDTH)
            }
            null -> {}
        }
        // A delay is set only when both a value and a type are present; a value without a type, or
        // a type without a value, leaves the CTA delay at its default.
        videoPlayerConfiguration?.ctaDelay?.let { ctaDelayProps ->
            val delayValue = ctaDelayProps.delayValue
            if (delayValue != null) {
                when (ctaDelayProps.delayType) {
                    // Percentage keeps the number as given, so a value of 30 becomes
                    // CtaDelay(30.0, PERCENTAGE); Constant treats the same number as seconds.
                    analytics.events.CtaDelayType.Percentage -> {
                        ctaOptionBuilder.ctaDelay(
                            CtaDelay(
                                value = delayValue.toFloat(),
                                unit = CtaDelayUnit.PERCENTAGE
                            )
                        )
                    }
                    analytics.events.CtaDelayType.Constant -> {
                        ctaOptionBuilder.ctaDelay(
                            CtaDelay(
                                value = delayValue.toFloat(),
                                unit = CtaDelayUnit.SECONDS
                            )
                        )
                    }
                    null -> {}
                }
            }
        }
        // Same rules as the CTA delay above, applied to the highlight delay.
        videoPlayerConfiguration?.ctaHighlightDelay?.let { ctaHighlightDelayTypeProps ->
            val delayValue = ctaHighlightDelayTypeProps.delayValue
            if (delayValue != null) {
                when (ctaHighlightDelayTypeProps.delayType) {
                    analytics.events.CtaDelayType.Percentage -> {
                        ctaOptionBuilder.ctaHighlightDelay(
                            CtaDelay(
                                value = delayValue.toFloat(),
                                unit = CtaDelayUnit.PERCENTAGE
                            )
                        )
                    }
                    analytics.events.CtaDelayType.Constant -> {
                        ctaOptionBuilder.ctaHighlightDelay(
                            CtaDelay(
                                value = delayValue.toFloat(),
                                unit = CtaDelayUnit.SECONDS
                            )
                        )
                    }
                    null -> {}
                }
            }
        }
        videoPlayerConfiguration?.showMuteButton?.let { showMuteButton ->
            playerOptionBuilder.showMuteButton(showMuteButton)
        }
        videoPlayerConfiguration?.showPlayPauseButtonInReplay?.let { showPlayPauseControlsInReplay ->
            playerOptionBuilder.showPlayPauseButtonInReplay(showPlayPauseControlsInReplay)
        }
        videoPlayerConfiguration?.showFireworkLogo?.let { showFireworkLogo ->
            playerOptionBuilder.showFireworkLogo(showFireworkLogo)
        }

        // Each builder is built exactly once here, so every setting must be applied before this
        // point; the outer builder itself is returned unbuilt.
        return ViewOptions.Builder()
            .layoutOption(layoutOptionBuilder.build())
            .titleOption(titleOptionBuilder.build())
            .playerOption(playerOptionBuilder.build())
            .baseOption(feedOptionBuilder.build())
            .adBadgeOption(adBadgeOptionBuilder.build())
            .ctaOption(ctaOptionBuilder.build())
            .adOption(adOptionBuilder.build())
    }

    /**
     * Returns a bare builder; badge settings are added later in createViewOptions only from
     * LocaleState and the thumbnail flag.
     */
    private fun newAdBadgeOptionBuilder(): AdBadgeOption.Builder {
        val adBadgeOptionBuilder = AdBadgeOption.Builder()
        // don't configure here let sdk control badge
        return adBadgeOptionBuilder
    }

    private fun newCtaOptionBuilder(): CtaOption.Builder {
        val ctaOptionBuilder = CtaOption.Builder()
        return ctaOptionBuilder
    }

    /**
     * Starts every feed with picture-in-picture off, so it is enabled only when the player
     * configuration explicitly sets enablePipMode.
     */
    private fun newPlayerOptionBuilder(): PlayerOption.Builder {
        val playerOptionBuilder = PlayerOption.Builder()
        // don't enable PipMode by default
        playerOptionBuilder.enablePipMode(false)
        return playerOptionBuilder
    }

    private fun newBaseOptionBuilder(): BaseOption.Builder {
        val baseOptionBuilder = BaseOption.Builder()
        return baseOptionBuilder
    }

    private fun newAdOptionBuilder(): AdOption.Builder {
        val adOptionBuilder = AdOption.Builder()
        return adOptionBuilder
    }

    private fun newTitleOptionBuilder(): TitleOption.Builder {
        val titleOptionBuilder = TitleOption.Builder()
        return titleOptionBuilder
    }

    /**
     * Uses the initialization provider's context rather than the caller's; if that context is
     * null, the builder starts without the 36 dp default play-icon width.
     */
    private fun newLayoutOptionBuilder(): LayoutOption.Builder {
        val context = FWInitializationProvider.instance.context
        if (context == null) {
            return LayoutOption.Builder()
        }
        val layoutOptionBuilder = LayoutOption.Builder().playIconWidth(UnitConverter.convertDpToPx(
            "36".toFloat(),
            context
            ))
        return layoutOptionBuilder
    }

    /**
     * Returns null when the config or its font type is missing, so callers skip setting a typeface
     * and the builder keeps its own default. A custom font is loaded from the assets path held in
     * the enum's rawValue; Typeface.createFromAsset throws if that asset cannot be found. System
     * fonts map four named types to their platform typefaces, and every other type gets
     * Typeface.DEFAULT.
     */
    private fun resolveTypeface(
        context: Context,
        typefaceConfig: TypefaceConfig?,
        ): Typeface? {
        val fontInfo = typefaceConfig
        if (fontInfo == null) return null
        val fontType = fontInfo.fontType ?: return null

        var typeface = Typeface.DEFAULT // Default to system font
        if (fontInfo.isCustomFont == true) {
            // Load custom font from assets using enum's rawValue
            typeface = Typeface.createFromAsset(context.assets, fontType.rawValue)
        } else {
            // Load system font
            when (fontType) {
                FontType.DefaultBold -> typeface = Typeface.DEFAULT_BOLD
                FontType.Serif -> typeface = Typeface.SERIF
                FontType.Monospace -> typeface = Typeface.MONOSPACE
                FontType.SansSerif -> typeface = Typeface.SANS_SERIF
                else -> typeface = Typeface.DEFAULT
            }
        }
        return typeface
    }
}
