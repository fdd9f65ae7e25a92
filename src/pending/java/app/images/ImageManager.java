package app.images;

import android.content.Context;

import app.imagerequests.RequestLifecycle;
import app.imagerequests.RequestTreeNode;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

/**
 * The casts below rely on the parent creating its builders through as(). That holds because as()
 * is overridden to build ImageRequestBuilder.
 */
public class ImageManager extends RequestManager {

    public ImageManager(Glide glide, RequestLifecycle lifecycle, RequestTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    public ImageRequestBuilder as(Class resourceClass) {
        // Reaches the package-private constructor because both classes share a package.
        return new ImageRequestBuilder(glide, this, resourceClass, context);
    }

    public ImageRequestBuilder i() {
        return (ImageRequestBuilder) super.i();
    }

    public ImageRequestBuilder j() {
        return (ImageRequestBuilder) super.j();
    }

    public ImageRequestBuilder asGifBuilder() {
        return (ImageRequestBuilder) super.k();
    }

    public ImageRequestBuilder q(Object model) {
        return (ImageRequestBuilder) super.q(model);
    }

    public ImageRequestBuilder load(String string) {
        return (ImageRequestBuilder) super.load(string);
    }

    // Options of any other type are wrapped so that ImageOptions always reach the manager.
    protected void y(RequestOptions options) {
        if (options instanceof ImageOptions) {
            super.y(options);
        } else {
            super.y(new ImageOptions().apply(options));
        }

    }


}
