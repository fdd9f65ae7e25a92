package com.zendevia.di.android

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.zendevia.di.scope.DiScope
import com.zendevia.di.scope.Scope
import com.zendevia.di.scope.ScopeComponent

/**
 * A fragment with a scope of its own, under the scope its arguments, parent fragment or activity
 * name, bound from onCreate to onDestroy.
 */
open class ScopeAwareFragment : Fragment(), ScopeComponent {
    override val scope: DiScope by lazy { Scope() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindDi(findParentScopeId())
    }

    override fun onDestroy() {
        super.onDestroy()
        unbindDi()
    }
}

open class ScopeAwareDialogFragment : DialogFragment(), ScopeComponent {
    override val scope: DiScope by lazy { Scope() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindDi(findParentScopeId())
    }

    override fun onDestroy() {
        super.onDestroy()
        unbindDi()
    }
}

/**
 * An activity with a scope of its own, under the scope whose id its intent carries.
 */
open class ScopeAwareActivity : FragmentActivity(), ScopeComponent {
    override val scope: DiScope by lazy { Scope() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindDi(intent.getStringExtra("DI_PARENT_SCOPE_ID_ARG"))
    }

    override fun onDestroy() {
        super.onDestroy()
        unbindDi()
    }
}
