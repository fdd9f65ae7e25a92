/*
 * Extends Glide's request manager so that it hands out ImageRequestBuilder instead of the base
 * RequestBuilder, and chained calls keep the narrower type. as builds that builder directly, and
 * the other as and load methods cast what the base class returns, which works because Glide's base
 * versions build their request through as. Request options passed in are stored as ImageOptions.
 */
package app.images;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class ImageManager extends RequestManager {

    public ImageManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    public ImageRequestBuilder as(Class resourceClass) {
        return new ImageRequestBuilder(glide, this, resourceClass, context);
    }

    public ImageRequestBuilder asBitmap() {
        return (ImageRequestBuilder) super.asBitmap();
    }

    public ImageRequestBuilder asDrawable() {
        return (ImageRequestBuilder) super.asDrawable();
    }

    public ImageRequestBuilder asGif() {
        return (ImageRequestBuilder) super.asGif();
    }

    public ImageRequestBuilder load(Object model) {
        return (ImageRequestBuilder) super.load(model);
    }

    public ImageRequestBuilder load(String string) {
        return (ImageRequestBuilder) super.load(string);
    }

    // Options of any other type are wrapped so that ImageOptions always reach the manager.
    protected void setRequestOptions(RequestOptions options) {
        // In the else branch, apply copies each setting of the plain options onto a new
        // ImageOptions.
        if (options instanceof ImageOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new ImageOptions().apply(options));
        }

    }


}
