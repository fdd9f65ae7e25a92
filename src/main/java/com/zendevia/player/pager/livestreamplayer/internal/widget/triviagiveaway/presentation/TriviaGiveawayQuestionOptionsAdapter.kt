/*
 * Displays the answer options of a trivia giveaway question in a RecyclerView. setOptions hands
 * lists to an AsyncListDiffer, and every bind and lookup reads the differ's current list. In
 * selection mode, a tap first reports the option to onOptionSelected, then marks its text as
 * selected and redraws the old and new rows. In reveal mode, correct options are highlighted and
 * clicks are removed. setDisplayMode only changes the field, so rows show the new mode when they
 * are next bound.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.triviagiveaway.presentation

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.common.Interaction.TriviaGiveaway.TriviaGiveawayQuestion.DisplayMode
import com.zendevia.common.Interaction.TriviaGiveaway.TriviaGiveawayQuestionOption
import com.zendevia.player.pager.livestreamplayer.R as ResourceIds
import com.zendevia.player.pager.livestreamplayer.databinding.FwLivestreamPlayerItemTriviaGiveawayOptionBinding
import com.zendevia.uikit.R

internal class TriviaGiveawayQuestionOptionsAdapter(
    private val context: Context,
    private var displayMode: DisplayMode = DisplayMode.SELECTION,
    private val onOptionSelected: (option: TriviaGiveawayQuestionOption) -> Unit,
) : RecyclerView.Adapter<TriviaGiveawayQuestionOptionsAdapter.OptionViewHolder>() {
    private val asyncDiffer = AsyncListDiffer(this, TriviaGiveawayOptionsDiffUtil())
    /**
     * The selection is matched by option text rather than position, so it survives list updates.
     * Null means nothing is selected. Options with equal text would all show as selected.
     */
    private var selectedOptionText: String? = null

    inner class OptionViewHolder(private val binding: FwLivestreamPlayerItemTriviaGiveawayOptionBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(option: TriviaGiveawayQuestionOption) {
            binding.optionText.text = option.text
            // Any other DisplayMode leaves the row's previous styling and click listener in place.
            when (displayMode) {
                DisplayMode.SELECTION -> {
                    val isSelected = option.text == selectedOptionText
                    binding.itemContainer.background = getOptionBackground(isSelected, false)
                    binding.optionText.setTextColor(getOptionTextColor(isSelected, false))
                    binding.ivCorrectOption.visibility = View.GONE
                    // The callback runs before the local selection changes, so it sees the option
                    // before the row is redrawn.
                    binding.root.setOnClickListener {
                        onOptionSelected(option)
                        setSelectedOption(option.text)
                    }
                }

                DisplayMode.REVEAL_ANSWER -> {
                    binding.itemContainer.background = getOptionBackground(option.isCorrect, true)
                    binding.optionText.setTextColor(getOptionTextColor(option.isCorrect, true))
                    binding.ivCorrectOption.visibility =
                        if (option.isCorrect) View.VISIBLE else View.GONE

                    // Clearing the listener stops a recycled row that was bound in selection mode
                    // from staying clickable.
                    binding.root.setOnClickListener(null)
                }

                else -> {}
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): OptionViewHolder {
        val binding =
            FwLivestreamPlayerItemTriviaGiveawayOptionBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            )
        return OptionViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: OptionViewHolder,
        position: Int,
    ) {
        val option = asyncDiffer.currentList[position]
        holder.bind(option)
    }

    /**
     * Example: "A" at index 0 is selected and "C" at index 2 is tapped, so rows 0 and 2 are
     * refreshed. Tapping "A" again refreshes only row 0. Passing null refreshes only the
     * previously selected row.
     */
    fun setSelectedOption(optionText: String?) {
        val previousIndex =
            asyncDiffer.currentList.indexOfFirst { it.text == selectedOptionText }
        val newIndex = asyncDiffer.currentList.indexOfFirst { it.text == optionText }
        // previousIndex must be found before this overwrite, or the old row would never be
        // redrawn.
        selectedOptionText = optionText

        if (previousIndex != -1) {
            notifyItemChanged(previousIndex)
        }
        if (newIndex != -1 && newIndex != previousIndex) {
            notifyItemChanged(newIndex)
        }
    }

    override fun getItemCount(): Int = asyncDiffer.currentList.size

    override fun getItemId(position: Int): Long {
        val item = asyncDiffer.currentList[position]
        // The id comes from the text's hash, so options with equal text share an id.
        return item.text.hashCode().toLong()
    }

    fun setDisplayMode(mode: DisplayMode) {
        if (displayMode != mode) {
            displayMode = mode
        }
    }

    fun setOptions(
        newOptions: List<TriviaGiveawayQuestionOption>,
        onSetOptionsCallback: Runnable? = null,
    ) {
        // The list is diffed off the main thread. currentList, and therefore getItemCount and
        // binding, keep the old list until the callback's commit point.
        asyncDiffer.submitList(newOptions, onSetOptionsCallback)
    }

    private fun getOptionBackground(
        isSelected: Boolean,
        isRevealMode: Boolean,
    ): Drawable? =
        ContextCompat.getDrawable(
            context,
            when {
                // In reveal mode callers pass isCorrect here, so wrong options fall through to the
                // unselected drawable.
                isSelected && isRevealMode -> ResourceIds.drawable.fw_livestream_player__trivia_option_correct
                isSelected -> ResourceIds.drawable.fw_livestream_player__trivia_option_selected
                else -> ResourceIds.drawable.fw_livestream_player__trivia_option_unselected
            },
        )

    private fun getOptionTextColor(
        isSelected: Boolean,
        isRevealMode: Boolean,
    ): Int =
        ContextCompat.getColor(
            context,
            when {
                // This mirrors the background rule: correct options revealed are blue, selected
                // options are white, and all others are black.
                isSelected && isRevealMode -> R.color.fw__bg_blue
                isSelected -> R.color.fw__gnt_white
                else -> R.color.fw__bg_black
            },
        )
}
