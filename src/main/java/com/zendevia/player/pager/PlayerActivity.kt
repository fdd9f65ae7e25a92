/*
 * Opens a feed's player full screen. onCreate finds the feed's scope from the id in the intent,
 * reads the view options and element repository there, builds this activity's own scope from them
 * and shows a pager fragment at the requested index. While the activity lives, it marks the embed
 * as fullscreen in the parent scope and registers itself as the active player on each resume;
 * onDestroy undoes both. getIntent builds the matching intent and reads the picture-in-picture
 * setting from the same scope's options.
 */
package com.zendevia.player.pager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import com.zendevia.di.android.ScopeAwareActivity
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.DiScope
import com.zendevia.di.scope.ScopeRegistry
import com.zendevia.feed.fullscreen.FullscreenStateHolder
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.common.PlayerLaunchMode
import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.player.common.pip.PipObservable
import com.zendevia.player.common.valsara.ValsaRaCommander
import com.zendevia.player.pager.optionmenu.OptionMenuSheetDialogFragment
import com.zendevia.sdk.TorbeDex
import com.zendevia.valsara.internal.ValsaRaScopeDefinition
import com.zendevia.viewoptions.ViewOptions
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

/**
 * The fullscreen player of a feed: a [PlayerPagerFragment] under a scope of its own, made from the
 * options of the feed whose scope id it is started with, with that feed's elements.
 */
class PlayerActivity : ScopeAwareActivity() {

    /**
     * Where the player was opened from; getIntent stores it in the intent by its name.
     */
    enum class EntryPoint {
        STORY_BLOCK,
        VIDEO_FEED,
    }

    /**
     * Kept so onDestroy can clear the fullscreen flags on the same parent scope; it stays null
     * when onCreate finishes early, and onDestroy then skips that cleanup.
     */
    private var parentScope: DiScope? = null
    /**
     * The same id is passed to FullscreenStateHolder when fullscreen is set on and when it is set
     * off.
     */
    private var embedInstanceId = ""

    /**
     * Nullable lookup by class; callers treat a missing binding as absent instead of failing.
     */
    private fun <T> DiScope.find(cls: Class<T>): T? = provideOrNull(createKey("", cls), ParametersHolder())

    override fun onCreate(savedInstanceState: Bundle?) {
        // Made again (a configuration change), the screen builds a new pager: a restored one would
        // look for the destroyed screen's scopes and container.
        super.onCreate(null)
        val parent = ScopeRegistry.find(intent.getStringExtra(EXTRA_SCOPE_ID))
        val viewOptions = parent?.find(ViewOptions::class.java)
        val repository = parent?.find(PlayerFeedElementRepository::class.java)
        // Without the parent scope, its view options or its repository there is nothing to show,
        // so the activity closes before touching any fullscreen state.
        if (parent == null || viewOptions == null || repository == null) {
            finish()
            return
        }
        parentScope = parent
        embedInstanceId = intent.getStringExtra(EXTRA_EMBED_INSTANCE_ID).orEmpty()
        // Builds this activity's own scope from the parent's options and repository; the
        // scope.find calls below depend on this running first.
        ValsaRaScopeDefinition(this, embedInstanceId, viewOptions, isValsaRa = false, repository = repository).invoke(scope)
        scope.find(PlayerSharedViewModel::class.java)?.init()
        // Both flags are set back to false in onDestroy.
        parent.find(FullscreenStateHolder::class.java)?.setFullscreen(embedInstanceId, true)
        parent.find(ValsaRaCommander::class.java)?.setFullscreen(true)
        // The generated id gives the code-built container an id that the pager transaction and the
        // options sheet can target.
        val container = FrameLayout(this).apply { id = View.generateViewId() }
        setContentView(container)
        // commitNow adds the pager at once. The index is 0 when the intent has none, the null
        // scope id leaves the fragment on this activity's scope, and closing the pager finishes
        // the activity.
        supportFragmentManager.beginTransaction()
            .replace(container.id, PlayerPagerFragment.newInstance(null, intent.getIntExtra(EXTRA_INDEX, 0)).also { it.onClose = ::finish })
            .commitNow()
        // More on a page opens the video's options over the pager, as the story block does.
        lifecycleScope.launch {
            // Runs in lifecycleScope, so it stops when the activity is destroyed; only OpenMore is
            // acted on.
            scope.find(PlayerSharedViewModel::class.java)?.actionFlow?.collect { action ->
                if (action is PlayerSharedViewModel.Action.OpenMore) {
                    OptionMenuSheetDialogFragment.newInstance(action.feedElement.elementCaption, action.feedElement.elementShareUrl)
                        .showIn(supportFragmentManager, container.id)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Set again on every resume and held weakly, so the registry does not keep a finished
        // activity alive.
        TorbeDex.activePlayer = WeakReference(this)
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: android.content.res.Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        // Nothing is reported when the scope has no PipObservable.
        val pip = scope.find(PipObservable::class.java) ?: return
        // Leaving picture-in-picture while the activity is finishing is reported as a close; every
        // other change reports the new mode.
        if (!isInPictureInPictureMode && isFinishing) pip.onPipClosed() else pip.onPipModeChanged(isInPictureInPictureMode)
    }

    override fun onDestroy() {
        // Runs only when onCreate got far enough to set parentScope, and undoes the flags set
        // there.
        parentScope?.let { parent ->
            parent.find(FullscreenStateHolder::class.java)?.setFullscreen(embedInstanceId, false)
            parent.find(ValsaRaCommander::class.java)?.setFullscreen(false)
            scope.find(PlayerSharedViewModel::class.java)?.clearValsaRaFullScreenActivityScope()
        }
        // Cleared only if the active player is still this activity, so a player registered since
        // then is kept.
        if (TorbeDex.activePlayer?.get() === this) TorbeDex.activePlayer = null
        super.onDestroy()
    }

    companion object {
        /**
         * Same key string as the pager fragment's scope-id argument.
         */
        private const val EXTRA_SCOPE_ID = "DI_PARENT_SCOPE_ID_ARG"
        private const val EXTRA_EMBED_INSTANCE_ID = "torbedex.embed_instance_id"
        private const val EXTRA_ENTRY_POINT = "torbedex.entry_point"
        private const val EXTRA_INDEX = "torbedex.index"

        /**
         * The intent that opens the feed of [scopeId] at [index].
         */
        @JvmStatic
        fun getIntent(
            context: Context,
            scopeId: String,
            embedInstanceId: String,
            entryPoint: EntryPoint,
            index: Int,
            launchMode: PlayerLaunchMode,
        ): Intent {
            // Picture-in-picture defaults to on when the scope, its view options or the setting is
            // missing.
            val pipEnabled = ScopeRegistry.find(scopeId)
                ?.provideOrNull(createKey("", ViewOptions::class.java), ParametersHolder())
                ?.playerOption?.enablePipMode ?: true
            return Intent(context, PlayerActivity::class.java)
                .putExtra(EXTRA_SCOPE_ID, scopeId)
                .putExtra(EXTRA_EMBED_INSTANCE_ID, embedInstanceId)
                .putExtra(EXTRA_ENTRY_POINT, entryPoint.name)
                .putExtra(EXTRA_INDEX, index)
                .putExtra(TorbeDex.EXTRA_PIP_ENABLED, pipEnabled)
                .addFlags(launchMode.intentFlags)
        }
    }
}
