package com.zendevia.shopping.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.zendevia.common.player.PlayerVersion
import com.zendevia.common.product.Product
import com.zendevia.shopping.internal.bottomsheet.BottomSheetListener
import com.zendevia.shopping.internal.bottomsheet.ShoppingBottomSheet

/**
 * The layer over a player that holds its shopping sheet; hidden until a product or the products
 * are opened.
 */
class ShoppingOverlay @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val bottomSheet = ShoppingBottomSheet(context).also {
        it.visibility = View.GONE
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
    private var visibilityListener: ((Boolean) -> Unit)? = null

    init {
        visibility = View.GONE
    }

    /** Sets the sheet up under the player's scope [parentScopeId]. */
    fun init(fragmentManager: FragmentManager, lifecycleOwner: LifecycleOwner, parentScopeId: String, version: PlayerVersion = PlayerVersion.V1) {
        bottomSheet.init(fragmentManager, lifecycleOwner, parentScopeId, version)
        bottomSheet.listener = object : BottomSheetListener {
            override fun onDismissed() {
                visibility = View.GONE
                visibilityListener?.invoke(false)
            }
        }
    }

    /** Told when the sheet opens (true) and closes (false). */
    fun setOnVisibilityChangedListener(listener: ((Boolean) -> Unit)?) {
        visibilityListener = listener
    }

    val isOpen: Boolean get() = visibility == View.VISIBLE && bottomSheet.isOpen

    /** Opens the sheet on [products], or on [product]'s details. */
    fun open(products: List<Product>, product: Product? = null) {
        visibility = View.VISIBLE
        bottomSheet.open(products, product)
        visibilityListener?.invoke(true)
    }

    fun close() = bottomSheet.close()
}
