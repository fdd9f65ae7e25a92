package com.zendevia.player.pager.livestreamplayer.internal.widget.lottery

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller
import androidx.core.content.ContextCompat

internal class LotteryTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        private const val ITEM_SPACE = 7f // Item space (dp)
        private const val WINNER_TEXT_SIZE = 14f // Winner text size (sp)
        private const val SCROLL_SPEED = 0.3f // Scroll distance factor applied to the scroll duration
        /**
         * Used only by the non-animated path, as the time each winner stays visible.
         */
        private const val WINNER_DISPLAY_DURATION = 2000L // Duration to display winner before next one (ms)
        /**
         * Half of this is added to the scroll duration for each winner beyond the first.
         */
        private const val WINNER_CALLBACK_INTERVAL = 2000L // Interval used to extend the scroll duration per extra winner (ms)
        // Base scroll duration for different winner counts
        private const val BASE_SCROLL_DURATION_SINGLE = 3000
        private const val BASE_SCROLL_DURATION_DOUBLE = 4000
        private const val BASE_SCROLL_DURATION = 5000
    }

    // Text paint
    private var textPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    // Spacing between lottery names
    private var itemSpace = 0f

    // Default lottery list
    private var dataList: List<String> = emptyList()

    private val scroller: Scroller = Scroller(context, DecelerateInterpolator())
    private var isStarted = false

    // Default scrollY
    private var scrollY = 0f
    private var isAnimation = true
    private var winners: List<String> = emptyList()

    // Callback for winner selection
    private var onWinnerSelectedListener: ((index: Int, winner: String) -> Unit)? = null
    private var onAllWinnersSelectedListener: (() -> Unit)? = null

    // Current lottery round data
    private var winnerIndices: List<Int> = emptyList()
    private var currentWinnerIndex = 0
    private var lastWinnerCallTime = 0L
    private var animationStartTime = 0L
    private var totalAnimationDuration = 0
    private var nextWinnerToCall = 0 // Track which winner to call next
    private var calledWinners: MutableSet<Int> = mutableSetOf() // Track which winners have been called

    // Winner currently shown when running without animation
    private var currentDisplayWinner: String? = null

    // Keep final winner after animation
    private var finalWinnerText: String? = null
    private var animationFinished = false

    init {
        // Set text size for textPaint
        textPaint.textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            WINNER_TEXT_SIZE,
            context.resources.displayMetrics
        )

        // Default space (7dp)
        itemSpace = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            ITEM_SPACE,
            context.resources.displayMetrics
        )

        // Default text color is black
        textPaint.color = ContextCompat.getColor(context, android.R.color.black)
        textPaint.textAlign = Paint.Align.CENTER

        // Set font
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The mode is chosen by the last start call. The two paths share textPaint but keep
        // separate state.
        if (isAnimation)
            lotteryWithAnimation(canvas)
        else
            lotteryWithoutAnimation(canvas)
    }


    /**
     * Reset lottery game
     */
    fun resetLottery() {
        isAnimation = true
        scrollY = 0f
        isStarted = false
        winnerIndices = emptyList()
        currentWinnerIndex = 0
        dataList = emptyList()
        winners = emptyList()
        currentDisplayWinner = null

        // Reset tracking variables
        calledWinners.clear()
        nextWinnerToCall = 0
        lastWinnerCallTime = 0L
        animationStartTime = 0L
        totalAnimationDuration = 0

        // Reset final result variables
        animationFinished = false
        finalWinnerText = null
    }

    /**
     * Start lottery would include animation
     * @param dataList list lotter
     * @param winnerCount number lotter winner
     * @param onWinnerSelected callback when winner is selected (winnerIndex, winnerName)
     * @param onAllWinnersSelected callback when all winners are selected
     */
    fun startLotteryWithAnimation(
        dataList: List<String>,
        winnerCount: Int,
        onWinnerSelected: ((Int, String) -> Unit)? = null,
        onAllWinnersSelected: (() -> Unit)? = null
    ) {
        isAnimation = true
        this.dataList = dataList
        onWinnerSelectedListener = onWinnerSelected
        onAllWinnersSelectedListener = onAllWinnersSelected

        // The list and listeners are already replaced even when this guard rejects the round. The
        // !isStarted check stops a running round from being restarted.
        if (dataList.isNotEmpty() && winnerCount > 0 && winnerCount - 1 < dataList.size && !isStarted) {
            // Pre-generate winner indices (descending order)
            winnerIndices = (winnerCount - 1 downTo 0).toList()
            currentWinnerIndex = 0

            // Reset tracking variables
            calledWinners.clear()
            nextWinnerToCall = 0
            lastWinnerCallTime = 0L
            animationStartTime = 0L
            totalAnimationDuration = 0

            // Reset final result variables
            animationFinished = false
            finalWinnerText = null

            startLotteryAnimation()
        } else {
            // Only clears isStarted, which blanks the scrolling list. A final result from an
            // earlier round stays drawn until resetLottery.
            stopLottery()
            invalidate()
        }
    }

    /**
     * Start lottery without animation
     * @param winners list lotter
     */
    fun startLotteryWithoutAnimation(winners: List<String>) {
        isAnimation = false
        this.winners = winners
        currentWinnerIndex = 0
        if (winners.isNotEmpty()) {
            showWinnersSequentially()
        } else {
            invalidate()
        }
    }

    /**
     * Stop lottery game
     */
    fun stopLottery() {
        isStarted = false
    }

    /**
     * Start lottery animation
     */
    private fun startLotteryAnimation() {
        isStarted = true
        scrollY = 0f

        // Measure each item
        val defaultItemHeight = (textPaint.textSize + itemSpace).toInt()
        val dataMaxHeight = defaultItemHeight * dataList.size

        // Calculate scroll duration based on winner count
        val scrollDuration = calculateScrollDuration(winnerIndices.size)
        
        // Store timing info
        animationStartTime = System.currentTimeMillis()
        totalAnimationDuration = scrollDuration

        // Scroll animation with dynamic duration: whole turns of the list, at least one
        val targetY = ((scrollDuration * SCROLL_SPEED).toInt() / dataMaxHeight).coerceAtLeast(1) * dataMaxHeight
        scroller.startScroll(0, 0, 0, targetY, scrollDuration)
        invalidate()
    }

    /**
     * Calculate dynamic scroll duration based on winner count
     */
    private fun calculateScrollDuration(winnerCount: Int): Int {
        // Worked values: 1 winner = 3000 ms; 2 winners = 4000 + 1000 = 5000 ms; 3 winners = 5000 +
        // 2000 = 7000 ms; 5 winners = 5000 + 4000 = 9000 ms.
        val baseDuration = when {
            winnerCount == 1 -> BASE_SCROLL_DURATION_SINGLE
            winnerCount == 2 -> BASE_SCROLL_DURATION_DOUBLE
            else -> BASE_SCROLL_DURATION
        }
        
        // Add additional time based on winner count
        val additionalTime = if (winnerCount > 1) {
            (winnerCount - 1) * (WINNER_CALLBACK_INTERVAL / 2)
        } else 0L
        
        return baseDuration + additionalTime.toInt()
    }

    /**
     * Lottery with animation
     */
    private fun lotteryWithAnimation(canvas: Canvas) {
        // If finished: only draw the final winner
        if (animationFinished && finalWinnerText != null) {
            // Keeps the centered final winner on screen across later redraws while no new round
            // has started.
            drawFinalResult(canvas, finalWinnerText!!)
            return
        }

        if (dataList.isEmpty() || !isStarted) return
        val defaultItemHeight = textPaint.textSize + itemSpace
        // Scroller returns true once more on the frame that reaches the end, with isFinished
        // already true. That final frame falls into the else branch below.
        val computeScrollOffset = scroller.computeScrollOffset()

        if (computeScrollOffset) {
            scrollY = scroller.currY.toFloat()
            // Schedules the next frame, so drawing keeps pulling scroller positions until the
            // scroll ends.
            postInvalidate()
            
            // Check and call winners gradually
            checkAndCallWinners()
        }

        val textX = width / 2f
        val finished = scroller.isFinished
        if (!finished && computeScrollOffset) {
            textPaint.color = ContextCompat.getColor(context, android.R.color.black)
            for (i in dataList.indices) {
                val textY = defaultItemHeight / 2f + (defaultItemHeight * i - scrollY % (defaultItemHeight * dataList.size))
                // ascent is negative, so subtracting half of (descent + ascent) puts the text's
                // visual middle on textY.
                val baseLineY = textY - (textPaint.descent() + textPaint.ascent()) / 2
                canvas.drawText(dataList[i], textX, baseLineY, textPaint)
                // Each entry is drawn a second time one list height lower, so the wrap point of
                // the modulo scroll shows no gap.
                canvas.drawText(dataList[i], textX, baseLineY + defaultItemHeight * dataList.size, textPaint)
            }
        } else {
            // Ensure all remaining winners are called
            ensureAllWinnersCalled()

            // Choose final winner (the first item of the list)
            val finalText = if (dataList.isNotEmpty()) dataList[0] else ""

            // Save final result
            finalWinnerText = finalText
            // Once this is set, lotteryWithAnimation returns early, so onAllWinnersSelected fires
            // only once per round until resetLottery.
            animationFinished = true

            // Draw the final result immediately
            val textYCenter = height / 2f
            val baseLineYCenter = textYCenter - (textPaint.descent() + textPaint.ascent()) / 2
            textPaint.color = ContextCompat.getColor(context, android.R.color.black)
            textPaint.textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                WINNER_TEXT_SIZE,
                context.resources.displayMetrics
            )
            canvas.drawText(finalText, textX, baseLineYCenter, textPaint)

            // Call onAllWinnersSelected to notify animation finished
            onAllWinnersSelectedListener?.invoke()
        }
    }

    /**
     * Fires, in winnerIndices order, every winner the timed check has not reached. This always
     * includes index 0.
     */
    private fun ensureAllWinnersCalled() {
        for (i in winnerIndices.indices) {
            val winnerIndex = winnerIndices[i]
            if (!calledWinners.contains(winnerIndex)) {
                calledWinners.add(winnerIndex)
                val winnerName = dataList[winnerIndex]
                onWinnerSelectedListener?.invoke(winnerIndex + 1, winnerName)
            }
        }
    }

    /**
     * Check and call winners gradually during animation
     */
    private fun checkAndCallWinners() {
        val currentTime = System.currentTimeMillis()
        // Uses wall-clock time, not scroll position, so callbacks keep an even pace while the
        // DecelerateInterpolator slows the list.
        val animationProgress =
            (currentTime - animationStartTime).toFloat() / (totalAnimationDuration * 0.8).toLong()  // Use 80% of duration

        // We want to call all winners before animation ends, excluding the final one
        val maxCallableWinners = if (winnerIndices.size > 1) winnerIndices.size - 1 else 0
        val progressedAmount = animationProgress.coerceAtMost(1.0f)

        // Calculate how many winners we should have called by now
        if (maxCallableWinners > 0) {
            // Several thresholds crossed between two frames all fire in this one frame, in index
            // order.
            for (i in nextWinnerToCall until maxCallableWinners) {
                // Spreads the early winners evenly over 80% of the duration, keeping the last slot
                // free. With 3 winners, index 2 fires at 1/3 and index 1 at 2/3. Index 0 is left
                // for ensureAllWinnersCalled.
                val targetProgress = (i + 1).toFloat() / (maxCallableWinners + 1)  // +1 to leave room for final winner

                if (progressedAmount >= targetProgress) {
                    val winnerIndex = winnerIndices[i]

                    // Only call if not already called
                    if (!calledWinners.contains(winnerIndex)) {
                        calledWinners.add(winnerIndex)
                        val winnerName = dataList[winnerIndex]

                        // Call callback
                        onWinnerSelectedListener?.invoke(winnerIndex + 1, winnerName)

                        // Reset timer for next callback
                        lastWinnerCallTime = currentTime
                        nextWinnerToCall = i + 1
                    }
                }
            }
        }
    }

    /**
     * Lottery without animation
     */
    private fun lotteryWithoutAnimation(canvas: Canvas) {
        val textX = width / 2f
        val textY = height / 2f
        val baseLineY = textY - (textPaint.descent() + textPaint.ascent()) / 2
        canvas.drawText(currentDisplayWinner ?: "", textX, baseLineY, textPaint)
    }

    /**
     * Show winners one by one with delay
     */
    private fun showWinnersSequentially() {
        if (currentWinnerIndex < winners.size) {
            currentDisplayWinner = winners[currentWinnerIndex]
            invalidate()

            // Callback when winner is selected
            onWinnerSelectedListener?.invoke(currentWinnerIndex, winners[currentWinnerIndex])

            // Wait before showing next winner
            postDelayed({
                // Runs on the view's message queue after the delay, so the index advances between
                // redraws.
                currentWinnerIndex++
                if (currentWinnerIndex < winners.size) {
                    showWinnersSequentially()
                } else {
                    // All winners have been selected
                    onAllWinnersSelectedListener?.invoke()
                }
            }, WINNER_DISPLAY_DURATION)
        }
    }

    /**
     * Draw the final result centered once the animation has finished
     */
    private fun drawFinalResult(canvas: Canvas, finalText: String) {
        val textX = width / 2f
        val textY = height / 2f
        val baseLineY = textY - (textPaint.descent() + textPaint.ascent()) / 2

        // Same style as center drawing
        textPaint.color = ContextCompat.getColor(context, android.R.color.black)
        textPaint.textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            WINNER_TEXT_SIZE,
            context.resources.displayMetrics
        )

        canvas.drawText(finalText, textX, baseLineY, textPaint)
    }
}
