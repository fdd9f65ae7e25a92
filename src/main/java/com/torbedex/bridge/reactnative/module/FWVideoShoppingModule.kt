/*
 * Connects a native video shopping SDK to React Native. init registers SDK listeners that forward
 * cart, CTA, product-link and product-hydration events to JavaScript through BridgeEmitter, and
 * tags each event with an id. JavaScript answers CTA and hydration events through
 * updateShoppingCTAResult or updateVideoProducts, passing that id back. Pending hydrations wait in
 * two maps until the matching updateVideoProducts call takes them. Only the latest CTA click is
 * kept in ctaHandler. Numeric ids come from a counter in the companion object, which every
 * instance shares.
 */
package com.torbedex.bridge.reactnative.module

import android.widget.Toast
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.UiThreadUtil
import com.zendevia.common.product.CurrencyCode
import com.zendevia.common.product.Product
import com.zendevia.error.shopping.ShoppingError
import com.zendevia.sdk.TorbeDex
import com.zendevia.shopping.LinkButtonOptions
import com.zendevia.shopping.ProductCardsOptions
import com.zendevia.shopping.ProductDetailsOptions
import com.zendevia.shopping.ProductHydrator
import com.zendevia.shopping.Shopping
import com.zendevia.shopping.ShoppingCtaButtonOptions
import com.zendevia.shopping.ShoppingTheme
import com.zendevia.shopping.ShoppingViewOptions
import com.torbedex.bridge.FWInitializationProvider
import h8.ProductHydrationConfig
import h8.ProductInfoConfigParser
import h8.ProductParser
import h8.ShoppingCtaResultParser
import i8.CartButtonText
import i8.CtaButtonText
import i8.CtaStatus
import i8.ThemeMode
import java.util.Date
import l8.BridgeEmitter
import m8.ClickLinkFlag
import app.locale.IsoDateFormatter
import app.locale.Logger
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import xh.CtaHandler

class FWVideoShoppingModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    /**
     * Products waiting for hydration, keyed by the string id sent to JavaScript. Each key has a
     * matching entry in updateProductHydratorHandler. Both maps are filled in onProductHydration
     * and emptied in updateVideoProducts.
     */
    private val updateProductHandler: HashMap<String, List<Product>> = HashMap()
    private val updateProductHydratorHandler: HashMap<String, ProductHydrator> = HashMap()

    /**
     * Holds the most recent CTA click. Each click replaces it, so updateShoppingCTAResult accepts
     * a reply only for the newest callback id.
     */
    private var ctaHandler: CtaHandler? = null

    /**
     * JavaScript looks up this module under this name.
     */
    override fun getName(): String = "ShoppingModule"

    private fun cartListener() {
        TorbeDex.getShopping().setOnCartClickListener(
            object : Shopping.OnCartClickListener {
                override fun onCartClick() {
                    Logger.debug { "FWVideoShoppingModule cartClicked" }
                    // Cart clicks reach JavaScript only after an initialization state exists;
                    // before that they are dropped and no event is sent.
                    val initializationState = FWInitializationProvider.getInstance().getInitializationState()
                    if (initializationState == null) {
                        return
                    }
                    val callbackId = generateCallbackId()
                    BridgeEmitter.emitCartClicked(reactApplicationContext, callbackId)
                }
            }
        )

        TorbeDex.getShopping().setOnCtaButtonClicked { productId, unitId, productWebUrl ->
            Logger.debug { "FWVideoShoppingModule updateCart, productId: $productId, unitId: $unitId" }
            // The button shows a loading state at once, and its final state comes later from
            // updateShoppingCTAResult. The handler is stored before the event is emitted, so a
            // reply always has something to match against.
            TorbeDex.getShopping().setCtaButtonStatus(Shopping.CtaButtonStatus.Loading)
            val callbackId = generateCallbackId()
            ctaHandler = CtaHandler(callbackId, productId, unitId)
            BridgeEmitter.emitCtaButtonClicked(
                reactApplicationContext, productId,
                unitId, productWebUrl, callbackId
            )
        }

        TorbeDex.getShopping().setOnShoppingErrorListener { error ->
            val isCtaTimeoutError = error is ShoppingError.CtaButtonClickError.Timeout
        }
    }

    private fun productListener() {
        TorbeDex.getShopping().setOnProductHydrationListener(
            object : Shopping.OnProductHydrationListener {
                override fun onProductHydration(
                    products: List<Product>,
                    hydrator: ProductHydrator,
                ) {
                    Logger.debug {
                        "FWVideoShoppingModule hydrateProducts, hydrator: ${hydrator.hashCode()}"
                    }
                    // An empty list stores nothing and emits nothing.
                    if (products.isEmpty()) {
                        return
                    }
                    // The key is the hydrator's hash code as a string, for example 12345 becomes
                    // "12345". JavaScript must send this exact string back to updateVideoProducts.
                    val updateCallbackId = hydrator.hashCode().toString()
                    this@FWVideoShoppingModule.updateProductHandler[updateCallbackId] = products
                    this@FWVideoShoppingModule.updateProductHydratorHandler[updateCallbackId] =
                        hydrator
                    BridgeEmitter.emitProductsHydration(
                        reactApplicationContext,
                        products,
                        updateCallbackId
                    )
                }
            }
        )

        // When the flag is on, the link click is sent to JavaScript with a fresh id. When it is
        // off, no event is sent.
        TorbeDex.getShopping().setOnProductLinkClickListener { productId, unitId, productLinkWebUrl ->
            if (ClickLinkFlag.isEnabled()) {
                val callbackId = generateCallbackId()
                BridgeEmitter.emitProductLinkClicked(
                    reactApplicationContext,
                    productLinkWebUrl,
                    productId,
                    unitId,
                    callbackId,
                )
            }
            // The listener returns the flag's value, read again here after any emit.
            ClickLinkFlag.isEnabled()
        }
    }

    /**
     * Only logs. It lets JavaScript event-emitter subscription calls reach a native method;
     * removeListeners below does the same.
     */
    @ReactMethod
    fun addListener(eventName: String?) {
        Logger.debug { "addListener: $eventName" }
    }

    /**
     * Registers every SDK listener. Call it before expecting any cart, CTA, link or hydration
     * events.
     */
    @ReactMethod
    fun init() {
        cartListener()
        productListener()
    }

    @ReactMethod
    fun removeListeners(count: Int?) {
        Logger.debug { "removeListeners: $count" }
    }

    @ReactMethod
    fun setCartIconVisible(visible: Boolean?) {
        // The behaviour change runs on the UI thread. True routes cart clicks to the callback set
        // in cartListener, while null or false removes the cart.
        UiThreadUtil.runOnUiThread {
            if (visible == true) {
                TorbeDex.getShopping().setShoppingCartBehaviour(Shopping.CartBehaviour.Callback)
            } else {
                TorbeDex.getShopping().setShoppingCartBehaviour(Shopping.CartBehaviour.NoCart)
            }
        }
    }

    @ReactMethod
    fun setCartItemCount(count: Int?) {
        // A null count is treated as 0.
        TorbeDex.getShopping().setNumberOfItemsInCart(count ?: 0)
    }

    @ReactMethod
    fun setCustomClickLinkButtonEnabled(flag: Boolean?, promise: Promise) {
        // A null flag turns custom link handling off. The promise resolves true whatever value is
        // set.
        ClickLinkFlag.setEnabled(flag ?: false)
        promise.resolve(true)
    }

    @ReactMethod
    fun setProductInfoViewConfiguration(config: ReadableMap?) {
        // The method has no id parameter, so $callbackId here logs the companion counter's current
        // value.
        Logger.debug {
            "FWVideoShoppingModule setProductInfoViewConfiguration: $callbackId, config: $config"
        }
        // A null map becomes an empty JSON object. If the parser then returns null, the call
        // changes nothing.
        val configDictionary = JSONObject(config?.toHashMap() ?: HashMap<String, Any>())
        val configModel = ProductInfoConfigParser.parse(configDictionary)
        Logger.debug {
            "FWVideoShoppingModule setProductInfoViewConfiguration: $callbackId, configModel: $configModel"
        }
        // Further down, the link button's enabled flag is inverted before it goes into
        // LinkButtonOptions. An enabled link button passes false, and a missing linkButton passes
        // true.
        if (configModel == null) {
            return
        }
        // link button options
        val isVariantSheetEnabled =
            configModel.linkButton()?.isEnabled() == true
        // cta button text
        val ctaButtonText = configModel.ctaButton()?.text()
        // Any value other than ShopNow, including a missing ctaButton, falls back to ADD_TO_CART.
        val resolvedCtaButtonText = if (ctaButtonText == CtaButtonText.ShopNow) {
            ShoppingCtaButtonOptions.Text.SHOP_NOW
        } else {
            ShoppingCtaButtonOptions.Text.ADD_TO_CART
        }
        // product card button text
        val productCardButtonText = configModel.cartButton()?.text()
        // Any value other than BuyNow, including a missing cartButton, falls back to SHOP_NOW.
        val resolvedProductCardButtonText = if (productCardButtonText == CartButtonText.BuyNow) {
            ProductCardsOptions.Text.BUY_NOW
        } else {
            ProductCardsOptions.Text.SHOP_NOW
        }
        // product info view theme
        val theme = configModel.cartButton()?.theme()
        // The theme is read from the cart button config. Anything other than Light, or a missing
        // value, gives DARK.
        val resolvedTheme = if (theme == ThemeMode.Light) {
            ShoppingTheme.LIGHT
        } else {
            ShoppingTheme.DARK
        }
        // update FWSDK with configuration
        TorbeDex.getShopping().setShoppingViewOptions(
            ShoppingViewOptions(
                resolvedTheme,
                ProductCardsOptions(
                    resolvedProductCardButtonText,
                ),
                ProductDetailsOptions(
                    LinkButtonOptions(
                        !isVariantSheetEnabled,
                    ),
                    ShoppingCtaButtonOptions(
                        resolvedCtaButtonText,
                    ),
                ),
            ),
        )
    }

    /**
     * Applies JavaScript's answer to the pending CTA click: it sets the button state and shows an
     * optional message.
     */
    @ReactMethod
    fun updateShoppingCTAResult(
        resultDictionary: ReadableMap?,
        callbackId: Int?,
    ) {
        Logger.debug {
            "FWVideoShoppingModule updateShoppingCTAResult: $callbackId, result: $resultDictionary, ctaHandler: ${ctaHandler?.callbackId()}"
        }
        val finalResultDictionary = JSONObject(resultDictionary?.toHashMap() ?: HashMap<String, Any>())
        val resultModel = ShoppingCtaResultParser.parse(finalResultDictionary)
        Logger.debug {
            "FWVideoShoppingModule updateShoppingCTAResult: $callbackId, resultModel: $resultModel"
        }
        resultModel ?: return
        // A reply counts only if its id matches the latest click. For example, if clicks get ids 4
        // and then 5, a reply with id 4 is ignored.
        if (callbackId == null || ctaHandler?.callbackId() != callbackId) {
            return
        }
        // The stored click must have a product id and a non-blank unit id, or the reply is
        // ignored.
        ctaHandler?.productId() ?: return
        ctaHandler?.unitId()?.takeUnless { it.isNullOrBlank() } ?: return
        when (resultModel.status()) {
            CtaStatus.Success -> {
                // On success the cart count is read and written back unchanged, right after the
                // button status is set to Success.
                val cartItemCount = TorbeDex.getShopping().getNumberOfItemsInCart()
                TorbeDex.getShopping().setCtaButtonStatus(Shopping.CtaButtonStatus.Success)
                TorbeDex.getShopping().setNumberOfItemsInCart(cartItemCount)
            }

            CtaStatus.Fail -> {
                TorbeDex.getShopping().setCtaButtonStatus(Shopping.CtaButtonStatus.Error)
            }

            CtaStatus.Loading -> {
                TorbeDex.getShopping().setCtaButtonStatus(Shopping.CtaButtonStatus.Loading)
            }

            else -> Unit
        }
        // Any non-blank message is shown as a long toast, whatever the status, including statuses
        // that match no branch.
        if (!resultModel.message().isNullOrBlank()) {
            Toast.makeText(reactApplicationContext, resultModel.message(), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Finishes a hydration that onProductHydration started, using the products JavaScript sends
     * back under that request's string id.
     */
    @ReactMethod
    @Throws(JSONException::class)
    fun updateVideoProducts(products: ReadableArray?, updateCallbackId: String?) {
        Logger.debug { "FWVideoShoppingModule updateVideoProduct callbackId: $updateCallbackId" }
        BridgeEmitter.emitLog(reactApplicationContext, "[Android] Send updateVideoProducts 1 callbackId $updateCallbackId ${IsoDateFormatter.formatTimestamp(Date())}")
        // Returns before touching the maps, so the stored entries stay in place.
        if (updateCallbackId.isNullOrBlank()) {
            return
        }
        val finalProducts = JSONArray(products?.toArrayList())
        val parseProducts = ProductParser.parse(finalProducts)
        // If parsing yields nothing, the method returns before the entries are removed, so a later
        // call with the same id can still use them.
        if (parseProducts.isNullOrEmpty()) {
            return
        }
        // An unknown or already used id ends the call here.
        val sdkProducts = this@FWVideoShoppingModule.updateProductHandler[updateCallbackId] ?: return
        val sdkHydrator = this@FWVideoShoppingModule.updateProductHydratorHandler[updateCallbackId] ?: return
        BridgeEmitter.emitLog(reactApplicationContext, "[Android] Send updateVideoProducts 2 callbackId $updateCallbackId ${IsoDateFormatter.formatTimestamp(Date())}")
        // This block runs later on the UI thread. It uses the product list and hydrator already
        // captured above, so the removals below do not affect it.
        UiThreadUtil.runOnUiThread {
            // Each parsed entry is matched by id to an SDK product, and entries with no match are
            // skipped. The index is used only in the log line.
            parseProducts.forEachIndexed { index, productConfig ->
                val sdkProduct =
                    sdkProducts.firstOrNull { product -> product.id == productConfig.id() }
                        ?: return@forEachIndexed
                hydrateProduct(sdkProduct, productConfig, sdkHydrator, index)
            }
            // Hydration is completed exactly once after the loop, even if no product matched.
            sdkHydrator.completeHydration()
            BridgeEmitter.emitLog(reactApplicationContext, "[Android] Send updateVideoProducts 3 callbackId $updateCallbackId ${IsoDateFormatter.formatTimestamp(Date())}")
        }
        // Removing the entries right after posting makes each id single-use.
        this@FWVideoShoppingModule.updateProductHandler.remove(updateCallbackId)
        this@FWVideoShoppingModule.updateProductHydratorHandler.remove(updateCallbackId)
    }

    /**
     * Merges the config into the SDK product. A config value wins when it is present; otherwise
     * the SDK value is kept.
     */
    private fun hydrateProduct(
        sdkProduct: Product,
        productHydrationConfig: ProductHydrationConfig,
        sdkHydrator: ProductHydrator,
        index: Int,
    ) {
        Logger.debug { "FWVideoShoppingModule hydrateProduct: $index" }
        // A product without an id is not hydrated.
        val productId = sdkProduct.id ?: return
        val productName = productHydrationConfig.name() ?: sdkProduct.name
        // The description falls back to an empty string when both sources are null.
        val productDescription = productHydrationConfig.description() ?: sdkProduct.description ?: ""
        sdkHydrator.hydrate(productId) {
            name(productName)
            description(productDescription)
            // A unit without an id, or without a variant config of the same id, gets no variant
            // call.
            sdkProduct.units.forEach { unit ->
                val unitId = unit.id ?: return@forEach
                val variantConfig =
                    productHydrationConfig.variants()
                        ?.firstOrNull { it.id() == unitId }
                        ?: return@forEach
                val currencyCode = variantConfig.price()?.currencyCode()
                val currency: CurrencyCode
                // A missing or blank currency code keeps the unit's current currency. Otherwise
                // the code is matched to a CurrencyCode constant name ignoring case, and an
                // unknown code keeps the unit's current currency.
                if (currencyCode.isNullOrBlank()) {
                    currency = unit.price.currencyCode
                } else {
                    currency = CurrencyCode.values().firstOrNull { it.name.equals(currencyCode, ignoreCase = true) }
                        ?: unit.price.currencyCode
                }
                variant(unitId) {
                    // The image URL comes from the config, then the unit's image, then an empty
                    // string.
                    imageUrl(variantConfig.imageUrl() ?: unit.image?.url ?: "")
                    url(variantConfig.url() ?: unit.url)
                    currency(currency)
                    // The amount comes from the config's price, otherwise the unit's current
                    // amount. The currency is resolved separately above.
                    val amount = variantConfig.price()?.amount() ?: unit.price.amount
                    price(amount)
                    name(variantConfig.name() ?: unit.name ?: "")
                    // Variant availability always comes from the config and never falls back to
                    // the unit. The product-level isAvailable below works the same way.
                    isAvailable(variantConfig.isAvailable())
                }
            }
            isAvailable(productHydrationConfig.isAvailable())
        }
    }

    companion object {
        /**
         * A single counter shared by all instances. It starts at 0.
         */
        private var callbackId: Int = 0

        @JvmStatic
        fun generateCallbackId(): Int = ++this.callbackId
    }
}
