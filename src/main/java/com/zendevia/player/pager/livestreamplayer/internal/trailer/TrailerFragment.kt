package com.zendevia.player.pager.livestreamplayer.internal.trailer

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zendevia.common.feed.Livestream
import com.zendevia.player.pager.livestreamplayer.R
import java.io.Serializable

/**
 * The page of a livestream that hasn't started: its title and when it starts, until its channel
 * says it is live.
 */
internal class TrailerFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val livestream = requireArguments().let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializable("feed_element_obj_arg", Serializable::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getSerializable("feed_element_obj_arg")
            }
        } as Livestream
        return TextView(requireContext()).apply {
            text = getString(R.string.fw_livestream_player__trailer, livestream.caption.orEmpty(), livestream.scheduledAt.orEmpty())
        }
    }
}
