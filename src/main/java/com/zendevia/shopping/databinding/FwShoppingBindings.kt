/*
 * Hand-written view bindings for three shopping layouts: the cart icon, a CTA button and the
 * shopping sheet. Each class inflates its layout and looks up every child it exposes by id once,
 * in its constructor. Because requireViewById throws when an id is missing, a layout without one
 * of these ids fails at inflation rather than on first use. Inflation always passes attachToRoot
 * false, so the parent only supplies layout params, and the view is then added to the parent by
 * hand or not at all.
 */
package com.zendevia.shopping.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.zendevia.shopping.R
import com.zendevia.shopping.internal.view.ShoppingCartView
import com.zendevia.shopping.view.ShoppingCtaButton
import com.zendevia.shopping.view.ShoppingCtaSecondaryButton

/** Typed references to the views of the cart icon: the icon and its badge. */
class FwShoppingCartViewBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * View.requireViewById is available from API level 28.
     */
    val ivShoppingCart: ImageView = rootView.requireViewById<ImageView>(R.id.iv_shopping_cart)
    val badge: View = rootView.requireViewById<View>(R.id.badge)

    override fun getRoot() = rootView

    /**
     * Unlike the other two bindings, the cart icon is always added to parent. Inflating with
     * attachToRoot false first lets parent create the layout params that addView then uses.
     */
    companion object {
        /** Inflates the layout into [parent], attached. */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup) =
            FwShoppingCartViewBinding(inflater.inflate(R.layout.fw_shopping__cart_view, parent, false).also { parent.addView(it) })
    }
}

/** Typed references to the views of a CTA button: the button and its loader. */
class FwShoppingBtnCtaButtonBinding private constructor(private val rootView: View) : ViewBinding {
    val button: Button = rootView.requireViewById<Button>(R.id.button)
    val loader: ProgressBar = rootView.requireViewById<ProgressBar>(R.id.loader)

    override fun getRoot() = rootView

    companion object {
        /**
         * With attachToParent false, the button view is returned detached, and the caller must add
         * it before it can show.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean) =
            FwShoppingBtnCtaButtonBinding(inflater.inflate(R.layout.fw_shopping__btn_cta_button, parent, false).also {
                if (attachToParent) parent.addView(it)
            })
    }
}

/** Typed references to the views of the shopping sheet. */
class FwShoppingBottomSheetBinding private constructor(private val rootView: View) : ViewBinding {
    val touchOutside: View = rootView.requireViewById<View>(R.id.touch_outside)
    val bottomSheetLayout: LinearLayout = rootView.requireViewById<LinearLayout>(R.id.bottom_sheet_layout)
    val ivNavigateBack: ImageView = rootView.requireViewById<ImageView>(R.id.iv_navigate_back)
    val tvTitle: TextView = rootView.requireViewById<TextView>(R.id.tv_title)
    /**
     * This is internal because ShoppingCartView is an internal type, and a public property cannot
     * expose it.
     */
    internal val ivShoppingCart: ShoppingCartView = rootView.requireViewById<ShoppingCartView>(R.id.iv_shopping_cart)
    val bottomSheetPager: ViewPager2 = rootView.requireViewById<ViewPager2>(R.id.bottom_sheet_pager)
    val footerDivider: View = rootView.requireViewById<View>(R.id.footer_divider)
    val flFooterContainer: FrameLayout = rootView.requireViewById<FrameLayout>(R.id.fl_footer_container)
    val btnCta: ShoppingCtaButton = rootView.requireViewById<ShoppingCtaButton>(R.id.btn_cta)
    val btnCtaSecondary: ShoppingCtaSecondaryButton = rootView.requireViewById<ShoppingCtaSecondaryButton>(R.id.btn_cta_secondary)

    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean) =
            FwShoppingBottomSheetBinding(inflater.inflate(R.layout.fw_shopping__bottom_sheet, parent, false).also {
                // As with the CTA button, the sheet is added to parent only on request; otherwise
                // the caller owns placing its root.
                if (attachToParent) parent.addView(it)
            })
    }
}
