/*
 * Supplies the bottom sheet's ViewPager2 pages, one per SharedTab value. Positions 0 to 2 build
 * the products, product details and product options fragments, and each gets the parent scope id
 * in its arguments. Position 3 comes from the custom fragment provider on shoppingImpl, and any
 * other position throws.
 */
package com.zendevia.shopping.internal

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.zendevia.shopping.internal.productdetails.ProductDetailsFragment
import com.zendevia.shopping.internal.productoptions.ProductOptionsFragment
import com.zendevia.shopping.internal.products.ProductsFragment
import com.zendevia.shopping.internal.shared.SharedTab

internal class ShoppingPagerAdapter(
    private val parentScopeId: String,
    private val shoppingImpl: ShoppingImpl,
    childFragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(
    childFragmentManager,
    lifecycle
) {
    /**
     * The page count follows the SharedTab enum, so createFragment must handle every index below
     * it. Any index the when below does not list ends in the error branch.
     */
    override fun getItemCount(): Int = SharedTab.values().size

    /**
     * The scope id goes into the arguments Bundle, which the FragmentManager keeps when it
     * recreates a fragment, so a restored page can still find its parent scope.
     */
    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> {
                ProductsFragment().apply {
                    arguments = Bundle().apply { putString("DI_PARENT_SCOPE_ID_ARG", parentScopeId) }
                }
            }

            1 -> {
                ProductDetailsFragment().apply {
                    arguments = Bundle().apply { putString("DI_PARENT_SCOPE_ID_ARG", parentScopeId) }
                }
            }
            2 -> {
                ProductOptionsFragment().apply {
                    arguments = Bundle().apply { putString("DI_PARENT_SCOPE_ID_ARG", parentScopeId) }
                }
            }
            3 -> {
                // This page gets no scope id argument and is used exactly as the provider returns
                // it.
                shoppingImpl.customFragmentProvider.getInstance()
            }
            else -> {
                // The message takes the valid range from SharedTab's last index, the same enum
                // that getItemCount counts.
                error("Invalid adapter position: $position. Possible values are in range 0..${SharedTab.values().lastIndex}")
            }
        }
    }
}
