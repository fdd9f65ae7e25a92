/*
 * Builds the payload maps for the player's shopping events and hands them to CrashReporter.send,
 * which emits each one to JS under the ShoppingEvent's raw name. The click events carry an Int
 * callbackId. The hydration request carries a String callbackId next to the products that
 * productMap serialises. emitLog goes through CrashReporter.log instead.
 */
package l8

import analytics.events.ShoppingEvent
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import com.facebook.react.bridge.WritableNativeArray
import com.zendevia.common.product.Product
import emitter.CrashReporter

/**
 * Sends the player's shopping events to JS; each carries the callback id JS answers with.
 */
object BridgeEmitter {

    @JvmStatic
    fun emitCartClicked(context: ReactContext, callbackId: Int) {
        CrashReporter.send(context, ShoppingEvent.ClickCartIcon.rawValue, Arguments.createMap().apply {
            putInt("callbackId", callbackId)
        })
    }

    @JvmStatic
    fun emitCtaButtonClicked(context: ReactContext, productId: String, unitId: String, url: String?, callbackId: Int) {
        CrashReporter.send(context, ShoppingEvent.CtaButtonClick.rawValue, Arguments.createMap().apply {
            putString("productId", productId)
            putString("unitId", unitId)
            // url can be null, and then it is put in with a null value, so the key is there either
            // way.
            putString("url", url)
            putInt("callbackId", callbackId)
        })
    }

    @JvmStatic
    fun emitProductLinkClicked(context: ReactContext, url: String, productId: String, unitId: String, callbackId: Int) {
        CrashReporter.send(context, ShoppingEvent.CustomLinkButtonClick.rawValue, Arguments.createMap().apply {
            putString("url", url)
            putString("productId", productId)
            putString("unitId", unitId)
            putInt("callbackId", callbackId)
        })
    }

    /**
     * Asks JS to fill in [products]; it answers through updateVideoProducts with [callbackId].
     */
    @JvmStatic
    fun emitProductsHydration(context: ReactContext, products: List<Product>, callbackId: String) {
        // Products go into the list in the given order. An empty list still sends the event, with
        // an empty products array.
        val list = WritableNativeArray()
        products.forEach { list.pushMap(productMap(it)) }
        CrashReporter.send(context, ShoppingEvent.UpdateProductDetails.rawValue, Arguments.createMap().apply {
            putArray("products", list)
            putString("callbackId", callbackId)
        })
    }

    @JvmStatic
    fun emitLog(context: ReactContext, message: String) = CrashReporter.log(context, message)

    /**
     * Writes the same keys that ProductParser reads back (productId, unitId, price.amount,
     * price.currencyCode), so JS can return the same shape filled in.
     */
    private fun productMap(product: Product): WritableMap = Arguments.createMap().apply {
        putString("productId", product.id)
        putString("name", product.name)
        putString("description", product.description)
        putBoolean("isAvailable", product.isAvailable)
        // Every unit is written with its own price map. A product with no units sends an empty
        // array.
        putArray("units", WritableNativeArray().apply {
            product.units.forEach { unit ->
                pushMap(Arguments.createMap().apply {
                    putString("unitId", unit.id)
                    putString("name", unit.name)
                    putString("url", unit.url)
                    // A unit without an image sends a null imageUrl.
                    putString("imageUrl", unit.image?.url)
                    putBoolean("isAvailable", unit.isAvailable)
                    putMap("price", Arguments.createMap().apply {
                        putDouble("amount", unit.price.amount)
                        putString("currencyCode", unit.price.currencyCode.name)
                    })
                })
            }
        } as WritableArray)
    }
}
