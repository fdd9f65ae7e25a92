package com.zendevia.di

import com.zendevia.di.scope.Scope

/**
 * The root of every scope: the SDK-wide bindings that [com.zendevia.sdk.TorbeDex.init] adds.
 */
object GlobalDiScope : Scope(GLOBAL_SCOPE_ID)

const val GLOBAL_SCOPE_ID = "GLOBAL_SCOPE"
