/*
 * Resolves a PlayerMode from the component's scope under the qualifier and class key, using the
 * holder's parameters, on each invoke.
 */
package com.zendevia.player.pager.livestreamplayer.live

import com.zendevia.common.PlayerMode
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent
import kotlin.jvm.functions.Function0

public class LiveFragmentLazyInject9(
    private val component: ScopeComponent,
    private val qualifier: String,
    private val holder: ParametersHolder,
) : Function0<PlayerMode> {
    /**
     * No result is cached; when the scope returns null, IllegalStateException reports the type.
     */
    override operator fun invoke(): PlayerMode = component.scope
        .provideOrNull(createKey(qualifier, PlayerMode::class.java), holder)
        ?: error("No value found for type ${PlayerMode::class.java}")
}
