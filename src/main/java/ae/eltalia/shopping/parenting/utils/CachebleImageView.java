package ae.eltalia.shopping.parenting.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import ae.eltalia.shopping.parenting.R;
import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;
import app.config3.AppController2;
import app.log.Logger;

/**
 * Image view that loads through ImageLoadUtils and picks the GIF loader from the URL suffix.
 */
public class CachebleImageView extends AppCompatImageView {
    public String imagePath;
    /**
     * variable to know if this view is loading an image right now
     */
    private boolean loading;

    /**
     * Context
     */
    private Context context;

    /**
     * state flag updated by the image load callbacks
     */
    private boolean imageLoaded;

    /**
     * Public Constructor for binding to activity xml layout
     *
     * @param context this
     * @param attrs   attributes from xml layout file
     */
    public CachebleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * function to load gif / image into the view
     *
     * @param url     url of the image
     * @param defDrawable default drawable if the image isn't loaded
     */
    public void loadImage(String url, String defDrawable) {
        // url must not be null. Only the last path segment is logged, and a URL with no slash is
        // logged whole because lastIndexOf returns -1.
        Logger.getInstance().logDebug("FreeHeightImageView", "new_to_dwn :" + url.substring(url.lastIndexOf('/') + 1));
        loadImageInto(context, this, url, defDrawable, "FreeHeightImageView");
    }

    /**
     * function to load image into a imageview
     *
     * @param con    context
     * @param img    image view
     * @param url    url of the image
     * @param defImg default image
     */
    public void loadImageInto(Context con, final ImageView img, String url,
                              String defImg, String tag) {
        loading = true;

        Context context = AppController2.getInstance().getAppContext();
        // The suffix check is case sensitive, so ".GIF" or a query string after ".gif" goes to the
        // still-image loader. Both paths use default_home_image as the placeholder.
        if (url.endsWith(".gif")) {
            ImageLoadUtils.loadGif(url, img, R.drawable.default_home_image, "FreeHeightImageView", new ImageLoadUtils.ImageLoadCallback() {
                @Override
                public void onLoadFailure() {

                    imageLoaded = true;

                }

                @Override
                public void onLoadSuccess() {
                    imageLoaded = false;

                }
            });

        } else {
            ImageLoadUtils.loadImageWithCallback(context, url, img,
                    R.drawable.default_home_image, PageSource.OTHER, "FreeHeightImageView", new ImageLoadUtils.ImageLoadCallback() {
                        @Override
                        public void onLoadFailure() {
                            imageLoaded = true;

                        }

                        @Override
                        public void onLoadSuccess() {

                            imageLoaded = false;

                        }
                    });
        }
    }
    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

}
