/*
 * Hosts the player pager. Its lazily built scope adds the pager view model, UI options, a logger,
 * a picture-in-picture commander, the logo config and three Boolean flags under named qualifiers,
 * plus factories for the close and play widgets' view models. onCreateView returns a
 * PlayerPagerView, which onViewCreated sets up at the index from the arguments, with onClose as
 * its close callback. Dismissing the options sheet on page changes and cancelling the pager view
 * model's scope on destroy tie both to this fragment's lifetime.
 */
package com.zendevia.player.pager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.zendevia.common.player.PlayerUiOption
import com.zendevia.di.android.ScopeAwareFragment
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.scope
import com.zendevia.di.scope.DiScope
import com.zendevia.player.common.PlayButtonViewModelFactoryProvider
import com.zendevia.player.common.PlayInteractionTrackingViewModelFactoryProvider
import com.zendevia.player.common.PlayerLogger
import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.player.common.pip.PipCommander
import com.zendevia.player.common.widget.close.CloseViewModel
import com.zendevia.player.common.widget.close.CloseViewModelTypeFactory
import com.zendevia.player.common.widget.playpause.PlayButtonViewModel
import com.zendevia.player.common.widget.playpause.PlayInteractionTrackingViewModel
import com.zendevia.player.pager.internal.PlayerPagerView
import com.zendevia.player.pager.internal.PlayerPagerViewModel
import com.zendevia.player.pager.optionmenu.OptionMenuSheetDialogFragment
import com.zendevia.sdk.TorbeDex
import com.zendevia.viewoptions.LogoConfig
import com.zendevia.viewoptions.ViewOptions
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Hosts the pager of a feed, under the scope its arguments or its activity name: the pager's view
 * model and what the pages' widgets need beside the feed's bindings.
 */
class PlayerPagerFragment : ScopeAwareFragment() {

    /**
     * Runs when the viewer closes the player.
     */
    var onClose: (() -> Unit)? = null

    /**
     * Built on first access; each singleProvide binding yields one instance within this fragment's
     * scope.
     */
    override val scope: DiScope by lazy {
        scope {
            module {
                // Local helper for the providers below: a required lookup by class and optional
                // qualifier, unlike provideOrNull.
                fun <T> get(cls: Class<T>, qualifier: String = ""): T = provide(createKey(qualifier, cls), ParametersHolder())
                singleProvide(PlayerPagerViewModel::class.java, "") {
                    PlayerPagerViewModel(get(com.zendevia.player.common.PlayerFeedElementRepository::class.java),
                        get(com.zendevia.player.common.PlayerSharedViewModel::class.java),
                        get(com.zendevia.player.common.AudioStateObservable::class.java))
                }
                singleProvide(PlayerUiOption::class.java, "") { PlayerUiOption() }
                singleProvide(PlayerLogger::class.java, "") { PlayerLogger() }
                // Entering picture-in-picture goes through TorbeDex with an empty success
                // callback; only errors reach the given handler.
                singleProvide(PipCommander::class.java, "") { PipCommander { onError -> TorbeDex.enterPip({}, onError) } }
                // The logo settings come from the feed's player options.
                singleProvide(LogoConfig::class.java, "") { get(ViewOptions::class.java).playerOption.logoConfig }
                // These three flags are always bound to true in this scope.
                singleProvide(Boolean::class.javaObjectType, "STORY_BLOCK_IS_SHOW_FULL_SCREEN_ICON_QUALIFIER") { true }
                singleProvide(Boolean::class.javaObjectType, "PLAY_PAUSE_BUTTON_VISIBILITY_QUALIFIER") { true }
                singleProvide(Boolean::class.javaObjectType, "PLAY_PAUSE_BUTTON_IN_VIDEO_VISIBILITY_QUALIFIER") { true }
                // These three go straight into the module's factory map under the same key shape,
                // so each view model comes from its factory class.
                factories[createKey("", CloseViewModel::class.java)] = CloseViewModelTypeFactory(this)
                factories[createKey("", PlayInteractionTrackingViewModel::class.java)] = PlayInteractionTrackingViewModelFactoryProvider(this)
                factories[createKey("", PlayButtonViewModel::class.java)] = PlayButtonViewModelFactoryProvider(this)
            }
        }
    }

    /**
     * Built in code; onViewCreated casts the view back to this type.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        PlayerPagerView(inflater.context)

    /**
     * requireArguments throws for a fragment made without arguments, so create it through
     * newInstance; a missing index reads as 0.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (view as PlayerPagerView).setupPager(this, requireArguments().getInt(ARG_INDEX)) { onClose?.invoke() }
        // The options sheet a page's More opened goes when another page comes into view.
        viewLifecycleOwner.lifecycleScope.launch {
            // Each emission of visibleElementId dismisses the options sheet if it is showing; the
            // collection ends with the view's lifecycle.
            scope.provideOrNull(createKey("", PlayerSharedViewModel::class.java), ParametersHolder())?.visibleElementId?.collect {
                (parentFragmentManager.findFragmentByTag(OptionMenuSheetDialogFragment.TAG) as? DialogFragment)?.dismissAllowingStateLoss()
            }
        }
    }

    override fun onDestroy() {
        // Cancels the pager view model's coroutines, including its action collector, when the
        // fragment is destroyed.
        scope.provideOrNull(createKey("", PlayerPagerViewModel::class.java), ParametersHolder())?.viewModelScope?.cancel()
        super.onDestroy()
    }

    /**
     * Turns the views' accessibility off while the player is covered, back on after.
     */
    fun enableAccessibility(enable: Boolean) {
        // Hiding descendants removes the whole pager subtree from accessibility; nothing happens
        // while the fragment has no view.
        view?.importantForAccessibility =
            if (enable) View.IMPORTANT_FOR_ACCESSIBILITY_AUTO else View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
    }

    companion object {
        /**
         * Same key string the activity uses for its scope-id extra.
         */
        private const val ARG_SCOPE_ID = "DI_PARENT_SCOPE_ID_ARG"
        private const val ARG_INDEX = "index"
        const val PLAYER_ACTIVITY_LAUNCH_MODE_QUALIFIER = "PLAYER_ACTIVITY_LAUNCH_MODE_QUALIFIER"
        const val EMBED_INSTANCE_ID_QUALIFIER = "EMBED_INSTANCE_ID_QUALIFIER"

        /**
         * The pager at [index] of the feed of [scopeId]; without one, of its activity's scope.
         */
        fun newInstance(scopeId: String?, index: Int) = PlayerPagerFragment().apply {
            // Without a scopeId the key is left out entirely instead of being stored as null.
            arguments = Bundle().apply {
                scopeId?.let { putString(ARG_SCOPE_ID, it) }
                putInt(ARG_INDEX, index)
            }
        }
    }
}
