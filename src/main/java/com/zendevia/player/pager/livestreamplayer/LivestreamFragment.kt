/*
 * Hosts one livestream's player screen, showing a single child fragment (live, trailer or replay)
 * in its container according to events from its view model. The livestream is read from the
 * arguments in onCreate and feeds a lazily built scope, whose id is handed to each child. Events
 * are collected only while the view is at least STARTED. The binding and currentFragment exist
 * only between onCreateView and onDestroyView. newInstance stores the livestream under the key
 * onCreate reads; a fragment created without that argument throws in onCreate.
 */
package com.zendevia.player.pager.livestreamplayer

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.zendevia.common.feed.Livestream
import com.zendevia.di.android.ScopeAwareFragment
import com.zendevia.di.android.lazyViewModel
import com.zendevia.player.pager.livestreamplayer.databinding.FwLivestreamPlayerFragmentLivestreamBinding
import com.zendevia.player.pager.livestreamplayer.internal.LivestreamEvent
import com.zendevia.player.pager.livestreamplayer.internal.LivestreamViewModel
import com.zendevia.player.pager.livestreamplayer.live.LiveFragmentV2
import com.zendevia.player.pager.livestreamplayer.internal.replay.ReplayFragment
import com.zendevia.player.pager.livestreamplayer.internal.trailer.TrailerFragment
import java.io.Serializable

class LivestreamFragment : ScopeAwareFragment() {

    /**
     * Assigned in onCreate; reading scope before that throws UninitializedPropertyAccessException.
     */
    private lateinit var livestream: Livestream

    /**
     * Built on first access only, so livestream must already be set; later reads return the same
     * scope.
     */
    override val scope by lazy {
        livestreamScope(livestream)
    }

    internal val viewModel: LivestreamViewModel by lazyViewModel<LivestreamViewModel>()

    /**
     * Lets OpenLive skip an already running live player; cleared in onDestroyView, so after the
     * view is recreated OpenLive builds a fresh one.
     */
    internal var currentFragment: Fragment? = null

    private var _binding: FwLivestreamPlayerFragmentLivestreamBinding? = null
    /**
     * Throws IllegalStateException when read before onCreateView or after onDestroyView.
     */
    private val binding: FwLivestreamPlayerFragmentLivestreamBinding get() = checkNotNull(_binding)

    internal fun setFragment(fragment: Fragment) {
        // Set before the transaction commits, so a second OpenLive event arriving first still sees the
        // live player and is skipped.
        currentFragment = fragment
        childFragmentManager
            .beginTransaction()
            .replace(R.id.container, fragment)
            .commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Done before super.onCreate, so the lazy scope finds livestream set should it be read
        // during that call.
        livestream = (arguments?.let {
            // API 33 and up use the typed overload, older releases the deprecated untyped one. A
            // missing bundle or key ends in IllegalArgumentException, and a value that is not a
            // Livestream fails the final cast with ClassCastException.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializable(LIVESTREAM_ARG, Serializable::class.java)
            } else {
                @Suppress("DEPRECATION")
                (it.getSerializable(LIVESTREAM_ARG) as? Serializable)
            }
        }
            ?: throw IllegalArgumentException("Cannot proceed without Livestream object!")) as Livestream
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FwLivestreamPlayerFragmentLivestreamBinding.inflate(LayoutInflater.from(context))
        return binding.root
    }

    override fun onDestroyView() {
        // Drops the view binding so the fragment holds no views after they are destroyed.
        _binding = null
        currentFragment = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs in the view lifecycle's scope, so collection is cancelled when the view is
        // destroyed.
        @Suppress("DEPRECATION")
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            // Collection stops below STARTED and starts again on each return to STARTED. Only OpenLive
            // checks the current child, so a repeated OpenTrailer or OpenReplay event replaces its fragment
            // again.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.events
                    .collect { event ->
                        when (event) {
                            is LivestreamEvent.OpenLive -> {
                                // Keep the running live player instead of recreating it
                                if (currentFragment !is LiveFragmentV2) {
                                    setFragment(
                                        LiveFragmentV2().apply {
                                            // Live and replay children receive the livestream
                                            // under "livestream_key", while the trailer child uses
                                            // a different key; each also gets this fragment's
                                            // scope id.
                                            arguments = Bundle().apply {
                                                putString("DI_PARENT_SCOPE_ID_ARG", this@LivestreamFragment.scope.scopeId)
                                                putSerializable("livestream_key", event.livestream)
                                            }
                                        }
                                    )
                                }
                            }

                            is LivestreamEvent.OpenTrailer -> {
                                setFragment(
                                    TrailerFragment().apply {
                                        arguments = Bundle().apply {
                                            putString("DI_PARENT_SCOPE_ID_ARG", this@LivestreamFragment.scope.scopeId)
                                            putSerializable("feed_element_obj_arg", event.livestream)
                                        }
                                    }
                                )
                            }

                            is LivestreamEvent.OpenReplay -> {
                                setFragment(
                                    ReplayFragment().apply {
                                        arguments = Bundle().apply {
                                            putString("DI_PARENT_SCOPE_ID_ARG", this@LivestreamFragment.scope.scopeId)
                                            putSerializable("livestream_key", event.livestream)
                                        }
                                    }
                                )
                            }

                            else -> return@collect
                        }
                    }
            }
        }
    }

    companion object {
        private const val LIVESTREAM_ARG = "livestream_arg"

        /**
         * Puts the livestream in the arguments bundle so it is available again in onCreate,
         * including after the fragment is recreated from saved state.
         */
        fun newInstance(livestream: Livestream): LivestreamFragment {
            val fragment = LivestreamFragment()
            val bundle = Bundle()
            bundle.putSerializable(LIVESTREAM_ARG, livestream)
            fragment.arguments = bundle
            return fragment
        }
    }
}
