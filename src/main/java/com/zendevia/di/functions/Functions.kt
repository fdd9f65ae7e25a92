package com.zendevia.di.functions

import com.zendevia.di.module.DiModule
import com.zendevia.di.scope.DiScope
import com.zendevia.di.scope.Scope
import com.zendevia.di.scope.ScopeRegistry

/**
 * A new scope with a new id, set up by [definition].
 */
fun scope(definition: DiScope.() -> Unit): DiScope = Scope().apply(definition)

fun module(definition: DiModule.() -> Unit): DiModule = DiModule().apply(definition)

/**
 * Whether a scope of this id is bound.
 */
fun String.isScopeValid(): Boolean = ScopeRegistry.find(this) != null
