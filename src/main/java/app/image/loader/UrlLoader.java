/*
 * Adapts java.net.URL models to Glide by wrapping each one in a GlideUrl. Width, height and
 * options pass unchanged to the GlideUrl-to-InputStream loader resolved at build time. handlesUrl
 * accepts every URL, so the delegate decides how the load happens.
 */
package app.image.loader;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;
import java.net.URL;

public class UrlLoader implements ModelLoader {

    private final ModelLoader delegate;

    public UrlLoader(ModelLoader delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean handles(Object model) {
        return handlesUrl((URL) model);
    }

    @Override
    public LoadData buildLoadData(Object model, int width, int height, Options options) {
        return buildUrlLoadData((URL) model, width, height, options);
    }

    public LoadData buildUrlLoadData(URL model, int width, int height, Options options) {
        return delegate.buildLoadData(new GlideUrl(model), width, height, options);
    }

    public boolean handlesUrl(URL model) {
        return true;
    }

    public static class Factory implements ModelLoaderFactory {

        @Override
        public ModelLoader build(MultiModelLoaderFactory multiFactory) {
            // Resolves the delegate from the registry for GlideUrl to InputStream each time a
            // loader is built.
            return new UrlLoader(multiFactory.build(GlideUrl.class, InputStream.class));
        }

        @Override
        public void teardown() {
        }
    }
}
