/*
 * Feeds a ViewPager2 with one page per element of a feed's element list. The list is seeded from
 * the repository's current value and replaced whenever its flow emits a different list, which
 * triggers a full rebind. Item ids come from each element's elementId, and containsItem derives
 * them the same way, so FragmentStateAdapter can match saved fragments to elements across updates.
 */
package com.zendevia.player.pager.internal.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.zendevia.ads.player.fwai.FwaiVideoPlayerFragment
import com.zendevia.ads.player.ima.ImaVideoPlayerFragment
import com.zendevia.common.feed.BeforeVideoAd
import com.zendevia.common.feed.BetweenVideoAd
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.FeedResource
import com.zendevia.common.feed.Livestream
import com.zendevia.common.feed.Video
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.common.videoPlayer.VideoPlayerFragment
import com.zendevia.player.pager.livestreamplayer.LivestreamFragment
import kotlinx.coroutines.launch

/**
 * One page a feed element: the player fragment of its kind, kept while the pager keeps it.
 */
internal class PlayerPagerAdapter(
    parentFragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    feedResource: FeedResource,
) : FragmentStateAdapter(parentFragmentManager, lifecycle) {

    /**
     * Null when no repository exists for this resource; the list then stays empty and nothing is
     * collected.
     */
    private val repository = PlayerFeedElementRepository.forFeedResource(feedResource)
    private var elements: List<FeedElement> = repository?.feedElements?.value.orEmpty()

    /**
     * Whether the shopping sheet covers the pager.
     */
    var isSheetVisible = false

    init {
        repository?.let { repository ->
            lifecycle.coroutineScope.launch {
                // Runs in the lifecycle's coroutine scope, so collection stops when that lifecycle
                // is destroyed.
                repository.feedElements.collect {
                    // An emission equal to the current list, such as one that repeats the seed,
                    // causes no rebind.
                    if (it != elements) {
                        elements = it
                        notifyDataSetChanged()
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int = elements.size

    override fun getItemId(position: Int): Long = elements[position].elementId.hashCode().toLong()

    override fun containsItem(itemId: Long): Boolean = elements.any { it.elementId.hashCode().toLong() == itemId }

    /**
     * Element types not matched here get a blank Fragment.
     */
    override fun createFragment(position: Int): Fragment = when (val element = elements[position]) {
        is Video -> VideoPlayerFragment.newInstance(element)
        is Livestream -> LivestreamFragment.newInstance(element)
        is BeforeVideoAd -> ImaVideoPlayerFragment.newInstance(element)
        is BetweenVideoAd -> FwaiVideoPlayerFragment.newInstance(element)
        else -> Fragment()
    }
}
