package com.zendevia.player.common.widget.more

import com.zendevia.di.common.createKey
import com.zendevia.di.functions.scope
import com.zendevia.di.scope.DiScope

/**
 * A more button's own scope: its view model's factory, the rest from the page it sits in.
 */
internal val moreViewScope: DiScope
    get() = scope {
        module { factories[createKey("", MoreViewViewModel::class.java)] = MoreViewModelFactoryProvider(this) }
    }
