/*
 * Glide ModelLoader that turns any GlideUrl into an HttpUrlFetcher, with a per-request timeout
 * taken from the request Options. Equal URLs are deduplicated through a ModelCache shared by all
 * the loaders that one Factory builds. Repeated loads therefore reuse the same GlideUrl instance
 * as both model and key.
 */
package app.image.loader;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.data.HttpUrlFetcher;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

public class TimeoutUrlLoader implements ModelLoader {

    /**
     * Per-request timeout handed to HttpUrlFetcher. If the request's Options leave it unset, 2500 is used.
     */
    public static final Option TIMEOUT = Option.memory("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);
    /**
     * May be null, in which case buildUrlLoadData uses each model as given.
     */
    private final ModelCache modelCache;

    public TimeoutUrlLoader(ModelCache modelCache) {
        this.modelCache = modelCache;
    }

    @Override
    public boolean handles(Object model) {
        return handlesUrl((GlideUrl) model);
    }

    @Override
    public LoadData buildLoadData(Object model, int width, int height, Options options) {
        return buildUrlLoadData((GlideUrl) model, width, height, options);
    }

    public LoadData buildUrlLoadData(GlideUrl model, int width, int height, Options options) {
        GlideUrl url = model;
        // Reuse an equal cached model, or cache this one
        if (modelCache != null) {
            // Width and height are fixed at 0, so cache entries depend only on the URL, not on the
            // requested size.
            url = (GlideUrl) modelCache.get(model, 0, 0);
            if (url == null) {
                modelCache.put(model, 0, 0, model);
                url = model;
            }
        }
        int timeout = (Integer) options.get(TIMEOUT);
        return new LoadData(url, new HttpUrlFetcher(url, timeout));
    }

    public boolean handlesUrl(GlideUrl model) {
        // Claims every GlideUrl, so any URL routed to this loader is fetched over HTTP.
        return true;
    }

    public static class Factory implements ModelLoaderFactory {
        /**
         * One cache of up to 500 entries per factory, shared by every loader it builds.
         */
        private final ModelCache modelCache = new ModelCache(500L);

        @Override
        public ModelLoader build(MultiModelLoaderFactory multiFactory) {
            return new TimeoutUrlLoader(modelCache);
        }

        @Override
        public void teardown() {
        }
    }
}
