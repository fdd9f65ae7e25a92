/*
 * The app's Glide configuration: when Glide initializes, registerComponents adds the app's URL and
 * Uri loaders and the SVG decoding chain to the registry. The chained calls each return the
 * registry, so the order below is the order of registration.
 */
package app.images;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;

import app.birthday.SvgPictureTranscoder;
import app.birthday.SvgStreamDecoder;
import app.image.loader.ThumbnailUriLoader;
import app.image.loader.TimeoutUrlLoader;
import app.image.loader.UrlLoader;
import app.image.loader.VideoFrameUriLoader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.caverock.androidsvg.SVG;

import java.io.InputStream;
import java.net.URL;

/**
 * The app's Glide module: registers the app's URL and MediaStore loaders and the SVG decoding
 * used by the PictureDrawable requests.
 */
@GlideModule(glideName = "Images")
public final class ImagesModule extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // replace removes Glide's own GlideUrl-to-stream loaders, so only TimeoutUrlLoader handles
        // them. append adds after the built-in loaders, so the two Uri loaders are tried after
        // Glide's defaults, thumbnail before video frame.
        registry.replace(GlideUrl.class, InputStream.class, new TimeoutUrlLoader.Factory())
                .append(URL.class, InputStream.class, new UrlLoader.Factory())
                .append(Uri.class, InputStream.class, new ThumbnailUriLoader.Factory(context))
                .append(Uri.class, InputStream.class, new VideoFrameUriLoader.Factory(context))
                .register(SVG.class, PictureDrawable.class, new SvgPictureTranscoder())
                .append(InputStream.class, SVG.class, new SvgStreamDecoder());
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // false stops Glide from scanning the manifest for modules. This class is found through
        // its GlideModule annotation instead.
        return false;
    }
}
