package shopping.product;

import com.zendevia.shopping.Shopping;
import com.torbedex.bridge.reactnative.module.FWVideoShoppingModule;

/**
 * Acts as the shopping call-to-action button click listener and holds the video shopping module
 * passed to its constructor in a public final field.
 */
public final class CtaButtonClickHandler implements Shopping.OnCtaButtonClickListener {

    public final FWVideoShoppingModule module;

    public CtaButtonClickHandler(FWVideoShoppingModule module) {
        this.module = module;
    }
}
