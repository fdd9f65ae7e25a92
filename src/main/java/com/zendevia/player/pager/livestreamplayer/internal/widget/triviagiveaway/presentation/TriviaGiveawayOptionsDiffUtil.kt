/*
 * Matches trivia option rows across list updates by their text, and redraws a matched row when any
 * other field changes, such as isCorrect when the answer is revealed.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.triviagiveaway.presentation

import androidx.recyclerview.widget.DiffUtil
import com.zendevia.common.Interaction.TriviaGiveaway.TriviaGiveawayQuestionOption

/**
 * Options are the same row when their texts are equal.
 */
internal class TriviaGiveawayOptionsDiffUtil : DiffUtil.ItemCallback<TriviaGiveawayQuestionOption>() {
    override fun areItemsTheSame(oldItem: TriviaGiveawayQuestionOption, newItem: TriviaGiveawayQuestionOption) = oldItem.text == newItem.text

    override fun areContentsTheSame(oldItem: TriviaGiveawayQuestionOption, newItem: TriviaGiveawayQuestionOption) = oldItem == newItem
}
