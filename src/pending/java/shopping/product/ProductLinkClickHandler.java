package shopping.product;

import com.zendevia.shopping.Shopping;
import com.torbedex.bridge.reactnative.module.FWVideoShoppingModule;

/**
 * Acts as the shopping product link click listener and holds the video shopping module passed to
 * its constructor in a public final field.
 */
public final class ProductLinkClickHandler implements Shopping.OnProductLinkClickListener {

    public final FWVideoShoppingModule module;

    public ProductLinkClickHandler(FWVideoShoppingModule module) {
        this.module = module;
    }
}
