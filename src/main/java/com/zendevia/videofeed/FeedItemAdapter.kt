/*
 * Builds feed thumbnails in code rather than from layouts, and binds feed elements to them for a
 * RecyclerView. The holders are shaped by the layout and title options: the title is either
 * stacked under a 16:9 poster frame or laid over its bottom edge, with optional rounded corners
 * and a play icon. Binding sets the caption and loads the poster through the optional image
 * loader. A tap reports the holder's current adapter position to the callback.
 */
package com.zendevia.videofeed

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.FeedLayout
import com.zendevia.common.feed.FeedTitlePosition
import com.zendevia.imageloading.ImageLoader
import com.zendevia.imageloading.ImageLoaderConfig
import com.zendevia.imageloading.ImageViewShape
import com.zendevia.viewoptions.ViewOptions

/**
 * The thumbnails of a feed: poster, play icon and title, as the layout and title options say.
 */
internal class FeedItemAdapter(
    private val viewOptions: ViewOptions,
    private val imageLoader: ImageLoader?,
    private val onClick: (Int) -> Unit,
) : RecyclerView.Adapter<FeedItemAdapter.ItemHolder>() {

    /**
     * Replacing the list redraws every item, with no diffing.
     */
    var elements: List<FeedElement> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = elements.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val context = parent.context
        val layout = viewOptions.layoutOption
        val title = viewOptions.titleOption
        val poster = ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            setBackgroundColor(Color.DKGRAY)
        }
        val playIcon = ImageView(context).apply {
            setImageResource(android.R.drawable.ic_media_play)
            visibility = if (layout.showPlayIcon) ImageView.VISIBLE else ImageView.GONE
        }
        // A configured play icon width is used as is for both width and height; otherwise the icon
        // is 36dp square.
        val iconSize = layout.playIconWidth ?: dp(context, 36)
        val titleView = TextView(context).apply {
            maxLines = 2
            setPadding(dp(context, 6), dp(context, 4), dp(context, 6), dp(context, 4))
            setTextColor(title.feedTitleTextColor ?: Color.WHITE)
            // A configured text size is applied in pixels, not in sp.
            title.feedTitleTextSize?.let { setTextSize(TypedValue.COMPLEX_UNIT_PX, it.toFloat()) }
            title.feedTitleTextTypeface?.let { typeface = it }
            title.feedTitleBackgroundColor?.let { setBackgroundColor(it) }
            // A drawable with a constant state is copied per item, so items don't share one
            // drawable instance; without a constant state the same object is used.
            title.feedTitleBackgroundDrawable?.let { background = it.constantState?.newDrawable() ?: it }
            visibility = if (title.showFeedTitle) TextView.VISIBLE else TextView.GONE
        }
        // The shape and corner clipping are applied to the poster frame, so the stacked title
        // stays outside the rounded corners.
        val frame = AspectFrameLayout(context).apply {
            addView(poster, FrameLayout.LayoutParams(MATCH, MATCH))
            addView(playIcon, FrameLayout.LayoutParams(iconSize, iconSize, Gravity.CENTER))
            if (layout.roundedCorner) {
                clipToOutline = true
                background = GradientDrawable().apply { cornerRadius = layout.roundedCornerRadius.toFloat() }
            }
        }
        val root: ViewGroup = if (layout.feedTitlePosition == FeedTitlePosition.STACKED) {
            // A stacked title sits outside the poster, so it defaults to black text instead of
            // white when no color is configured.
            if (title.feedTitleTextColor == null) titleView.setTextColor(Color.BLACK)
            LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(frame, LinearLayout.LayoutParams(MATCH, WRAP))
                addView(titleView, LinearLayout.LayoutParams(MATCH, WRAP))
            }
        } else {
            // In every other title position, the title is laid over the bottom of the poster.
            frame.addView(titleView, FrameLayout.LayoutParams(MATCH, WRAP, Gravity.BOTTOM))
            frame
        }
        val spacing = layout.itemSpacing
        // A horizontal row gives each item a fixed 120dp width, so the height works out to 16/9 of
        // that. Columns and grid cells fill the available width.
        val width = when (layout.feedLayout) {
            FeedLayout.HORIZONTAL -> dp(context, 120)
            FeedLayout.VERTICAL, FeedLayout.GRID -> MATCH
        }
        // The spacing is applied on all four sides, so two neighbours end up twice the spacing
        // apart.
        root.layoutParams = ViewGroup.MarginLayoutParams(width, WRAP).apply { setMargins(spacing, spacing, spacing, spacing) }
        return ItemHolder(root, poster, titleView)
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val element = elements[position]
        holder.title.text = element.elementCaption
        holder.itemView.contentDescription = element.elementCaption
        // Clears the recycled holder's old poster first, so it does not show while the new one
        // loads or when there is no URL.
        holder.poster.setImageDrawable(null)
        val shape = if (viewOptions.layoutOption.roundedCorner) {
            ImageViewShape.RoundedCorners(viewOptions.layoutOption.roundedCornerRadius)
        } else {
            ImageViewShape.Rectangle
        }
        // Without a poster URL or an image loader, the poster keeps only its dark gray background.
        element.elementVideoPosterUrl?.let { url ->
            imageLoader?.load(url, holder.poster, ImageLoaderConfig.Builder().imageViewShape(shape).build())
        }
        holder.itemView.setOnClickListener {
            // The position is read at tap time, so it is still correct after items move; a holder
            // that is being removed reports NO_POSITION and the tap is ignored.
            holder.bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let(onClick)
        }
    }

    class ItemHolder(view: ViewGroup, val poster: ImageView, val title: TextView) : RecyclerView.ViewHolder(view)

    /**
     * A frame as high as 16/9 of its width, the shape of a portrait video.
     */
    private class AspectFrameLayout(context: android.content.Context) : FrameLayout(context) {
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            val width = MeasureSpec.getSize(widthMeasureSpec)
            // The given height is ignored and the height is forced to the width times 16, divided
            // by 9 with integer truncation. For example, a width of 360px gives 640px, and 100px
            // gives 177px.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(width * 16 / 9, MeasureSpec.EXACTLY))
        }
    }

    private companion object {
        const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
        const val WRAP = ViewGroup.LayoutParams.WRAP_CONTENT

        /**
         * Converts dp to whole pixels with truncation, for example 36dp at density 2.0 gives 72px.
         */
        fun dp(context: android.content.Context, value: Int) =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), context.resources.displayMetrics).toInt()
    }
}
