/*
 * A frame layout that shows either an icon taken from its view model's state or a logo loaded from
 * a URL. Its view model, logo config and image loader are looked up in the DI scope only on first
 * use. init binds the DI scope to the view lifecycle and then collects the UI state in the
 * lifecycle owner's scope. logoConfig.showLogo decides whether each emission renders the icon or
 * shows the logo. setOnClickListener leaves the click unwired for a logo marked not clickable.
 */
package com.zendevia.player.common.widget.more

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.android.findNearestViewModelStoreOwner
import com.zendevia.di.android.getViewModelKey
import com.zendevia.di.android.summonFactory
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.lazy.SynchronizedLazyImpl
import com.zendevia.di.scope.DiScope
import com.zendevia.imageloading.ImageLoader
import com.zendevia.imageloading.ImageLoaderConfig
import com.zendevia.imageloading.ImageViewShape
import com.zendevia.player.common.databinding.FwPlayerCommonViewMoreBinding
import com.zendevia.uikit.R
import com.zendevia.utility.setOnSingleClick
import com.zendevia.viewoptions.LogoConfig

import kotlinx.coroutines.launch

internal class MoreView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), ViewScopeComponent {

    /**
     * ViewScopeComponent gets this layout itself, so view-model store owner lookups start from
     * here.
     */
    override val view: View = this

    override val scope: DiScope = moreViewScope

    /**
     * Inflating with attachToParent true adds the layout as a child during construction, before
     * init runs.
     */
    private val binding =
        FwPlayerCommonViewMoreBinding.inflate(LayoutInflater.from(context), this, true)

    // The view model is created through the factory registered in the DI scope and
    // stored in the nearest ViewModelStoreOwner under a scope-specific key.
    private val viewModel: MoreViewViewModel by ParametersHolder().let { paramsHolder ->
        SynchronizedLazyImpl({
            val key = createKey("", MoreViewViewModel::class.java)
            // The cast throws ClassCastException if the scope's factory for this key is not a
            // ViewModelProvider.Factory.
            val factory = summonFactory(key, paramsHolder) as ViewModelProvider.Factory
            val viewModelStoreOwner = view.findNearestViewModelStoreOwner()
                ?: throw IllegalArgumentException("Cannot find ViewModelStoreOwner")
            // The store owner keeps the instance, so a later get with the same key returns the
            // existing view model without calling the factory again.
            ViewModelProvider(viewModelStoreOwner, factory)
                .get(getViewModelKey(key, scope.scopeId), MoreViewViewModel::class.java)
        }, null)
    }

    private val logoConfig: LogoConfig by ParametersHolder().let { paramsHolder ->
        SynchronizedLazyImpl({
            val key = createKey("", LogoConfig::class.java)
            // The lookup runs on first access, not at construction, and a null from the scope
            // becomes an IllegalStateException at that point.
            scope.provideOrNull(key, paramsHolder) as LogoConfig?
                ?: throw IllegalStateException("No value found for type ${LogoConfig::class.java}")
        }, null)
    }

    private val imageLoader: ImageLoader by ParametersHolder().let { paramsHolder ->
        SynchronizedLazyImpl({
            val key = createKey("", ImageLoader::class.java)
            scope.provideOrNull(key, paramsHolder) as ImageLoader?
                ?: throw IllegalStateException("No value found for type ${ImageLoader::class.java}")
        }, null)
    }

    private fun render(binding: FwPlayerCommonViewMoreBinding, uiState: MoreViewUiState) {
        // A null icon leaves imgMore with whatever drawable it already has.
        uiState.icon?.let { view -> binding.imgMore.setImageResource(view.drawableRes) }
    }

    private fun showLogo(feedElementLogoUrl: String?, showLogoWithBadge: Boolean) {
        if (!feedElementLogoUrl.isNullOrEmpty()) {

            // With showLogoWithBadge true, imgMore is hidden and the badge is shown; false does
            // the reverse.
            binding.imgMore.visibility = if (showLogoWithBadge) GONE else VISIBLE
            binding.liveLogoBadge.visibility = if (showLogoWithBadge) VISIBLE else GONE

            if (showLogoWithBadge) showLogoImageWithBadge(feedElementLogoUrl)
            else showLogoImage(feedElementLogoUrl)
        } else {
            // With a null or empty URL, only the badge is hidden, and imgMore keeps its visibility
            // and content.
            binding.liveLogoBadge.visibility = GONE
        }
    }

    private fun showLogoImage(feedElementLogoUrl: String) {
        // toInt truncates, so a 4.5 px dimension becomes 4 px of padding on each side.
        val padding = resources.getDimension(R.dimen.fw__space_xsmall).toInt()
        binding.imgMore.setPadding(padding, padding, padding, padding)
        val imageLoaderConfig = ImageLoaderConfig.Builder()
            .imageViewShape(ImageViewShape.Circular(true))
            .build()
        imageLoader.load(feedElementLogoUrl, binding.imgMore, imageLoaderConfig)
    }

    private fun showLogoImageWithBadge(feedElementLogoUrl: String) {
        binding.liveLogoBadge.bind(imageLoader, feedElementLogoUrl)
    }

    /**
     * Binds the more view to the lifecycle of the parent view.
     *
     * @param feedElementLogoUrl The URL of the feed element logo.
     * @param showLogoWithBadge Whether to show the logo with a badge.
     */
    @JvmOverloads
    fun init(feedElementLogoUrl: String? = null, showLogoWithBadge: Boolean = false) {
        // Throws when neither this view nor an ancestor has a lifecycle owner.
        val lifecycleOwner = findViewTreeLifecycleOwner()
            ?: throw IllegalArgumentException("Cannot find LifecycleOwner")

        bindDiToViewLifecycle()
        // The collector lives until the lifecycle scope is cancelled, and each call to init
        // launches one more.
        lifecycleOwner.lifecycleScope.launch {
            viewModel.uiState.collect { viewState ->
                if (logoConfig.showLogo) {
                    // This branch ignores viewState and reuses the URL and flag that this init
                    // call captured.
                    showLogo(feedElementLogoUrl, showLogoWithBadge)
                } else {
                    render(binding, viewState)
                }
            }
        }
    }

    /**
     * Sets click listener for the more button.
     *
     * @param onClick will be called when the more button is clicked.
     */
    fun setOnClickListener(onClick: () -> Unit) {
        // Only a LogoConfig.Logo with isClickable false skips the listener; other LogoConfig types
        // and clickable logos get it. Reading logoConfig here can trigger its lazy lookup.
        val logoConfig = logoConfig as? LogoConfig.Logo
        if (logoConfig != null && !logoConfig.isClickable) return

        binding.root.setOnSingleClick { onClick() }
    }
}
