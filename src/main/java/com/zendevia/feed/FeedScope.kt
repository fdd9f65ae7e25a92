package com.zendevia.feed

import com.zendevia.common.feed.FeedResource
import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.Scope
import com.zendevia.di.scope.ScopeRegistry
import com.zendevia.network.http.HttpClient
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.viewoptions.ViewOptions

/**
 * The scope of one feed view: its options and its elements, bound under its id while the view
 * lives, so that the player it opens finds them.
 */
class FeedScope(val viewOptions: ViewOptions) : Scope() {

    val repository: PlayerFeedElementRepository

    init {
        parentScope = GlobalDiScope
        val httpClient = GlobalDiScope.provideOrNull(createKey("", HttpClient::class.java), ParametersHolder())
            ?: throw IllegalStateException("The SDK is not initialized")
        repository = PlayerFeedElementRepository(viewOptions.baseOption.feedResource, FeedRepository(httpClient))
        module {
            singleProvide(ViewOptions::class.java, "") { viewOptions }
            singleProvide(FeedResource::class.java, "") { viewOptions.baseOption.feedResource }
            singleProvide(PlayerFeedElementRepository::class.java, "") { repository }
        }
        ScopeRegistry.register(this)
    }

    fun unbind() = ScopeRegistry.unregister(scopeId)
}
