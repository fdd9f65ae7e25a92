package ae.eltalia.shopping.parenting.utils;

import android.content.Context;
import android.widget.ImageView;

import ae.eltalia.shopping.parenting.R;

import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;
import app.config3.AppController2;
import app.log.Logger;

/**
 * Utility class that contains helper methods
 * for loading gifs and images
 */
public abstract class ImageUtils {

    /**
     * Loads a .gif image with the gif loader, any other image with the regular image loader.
     *
     * @param context           calling context
     * @param imageView         target view
     * @param imageUrl          image address
     * @param storeDirectory    image directory
     * @param callingScreenName calling method or screen
     */
    public static void loadImageOrGif(Context context, ImageView imageView, String imageUrl, final String storeDirectory, String callingScreenName) {

        Logger.getInstance().logError("ImageUtils", "loadImageOrGifFromLocalOrServer() called with: context = [" + context + "], imageView = [" + imageView + "], imageUrl = [" + imageUrl + "], imageDirectory = [" + storeDirectory + "], fromMethod = [" + callingScreenName + "]");

        // The loaders receive the application context, so the passed context is only logged.
        Context appContext = AppController2.getInstance().getAppContext();


        // Handling of loading for every image except a .gif format image
        if (!imageUrl.endsWith(".gif")) {

            // The choice depends only on a case-sensitive ".gif" suffix: ".GIF", or a gif URL
            // followed by a query string, goes through loadImage. A null imageUrl throws.
            ImageLoadUtils.loadImage(appContext, imageUrl, imageView, R.drawable.default_transparent, PageSource.OTHER, "ImageUtils");

        } else {

            // Loading a .gif format image
            ImageLoadUtils.loadGif(imageUrl, imageView, R.drawable.default_transparent, "ImageUtils", null);
        }
    }
}
