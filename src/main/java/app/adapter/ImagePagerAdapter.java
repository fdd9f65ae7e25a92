/*
 * Supplies one ImageView per entry of an image URL array to a ViewPager and loads each image
 * through ImageLoadUtils. instantiateItem takes one of two paths: when the base URL equals the
 * store images URL, each entry is a relative name turned into a full URL. Otherwise each entry is
 * already a full URL, a page source is chosen from the template name, a cached image may be drawn
 * on page 0 first, and tapping a page opens a zoom activity with all the URLs. The page object is
 * the ImageView itself, which destroyItem and isViewFromObject depend on.
 */
package app.adapter;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.activity.ZoomViewNewActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;
import app.config.AppConfig;
import app.config.UrlConfig;
import app.config3.AppController2;
import app.core.AppManager;
import app.log.Logger;
import app.models.ParcelableTextFlag;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {
    private String logTag = "ImageViewPagerAdapter";

    private Context context;
    private String[] imageUrls;
    private int startOffset = 0;
    private int stepSize = 1;

    private String baseUrl;
    /**
     * When non-blank, this image is drawn on page 0 before the full image for that position is
     * loaded.
     */
    private String cachedImageUrl;

    private PageSource imageTemplate;
    private String templateName;

    /**
     * Shared across calls and overwritten by every instantiateItem, so it holds only the URL of
     * the page built last.
     */
    private String imageUrl;

    private boolean isProductDetail;

    /**
     * imageUrls and baseUrl must be non-null because getCount and instantiateItem dereference
     * them; templateName must be non-null whenever baseUrl differs from the store images URL.
     */
    public ImagePagerAdapter(Context context, String[] imageUrls, String baseUrl,
                             boolean isProductDetail, String cachedImageUrl,
                             PageSource imageTemplate, String templateName) {
        this.imageUrls = imageUrls;
        this.context = context;
        this.baseUrl = baseUrl;
        this.isProductDetail = isProductDetail;
        this.cachedImageUrl = cachedImageUrl;
        this.imageTemplate = imageTemplate;
        this.templateName = templateName;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // instantiateItem returns the ImageView as the page key, so the key can be removed from
        // the pager directly.
        View imageView = (View) object;
        ((ViewPager) container).removeView(imageView);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison is enough because each page key is the very view that was added.
        return view == ((View) object);
    }

    @Override
    public Object instantiateItem(View container, final int position) {
        ImageView imageView = new ImageView(context);
        AppController2.getInstance().getRequestQueue();
        AppManager.getInstance().getPrimaryDimensions();

        Logger.getInstance().logError(logTag, "template->" + templateName);

        // Store-image path: the URL is base + entry + configured extension, and no click listener
        // is set, so these pages never open the zoom view.
        if (baseUrl.equals(UrlConfig.getInstance().getStoreImagesUrl())) {
            imageUrl = baseUrl + imageUrls[position] + AppConfig.getInstance().getImgExtension();

            // Product detail pages load with the context and the PRODUCT_DETAIL source; other
            // pages use the direct loader, which takes no context.
            if (isProductDetail) {
                ImageLoadUtils.loadImage(context, imageUrl, imageView, R.drawable.def_image,
                        PageSource.PRODUCT_DETAIL, logTag);
            } else {
                ImageLoadUtils.loadImageDirect(imageUrl, imageView, R.drawable.def_image,
                        logTag);
            }

            Logger.getInstance().logError(logTag, "If ImgURL: " + imageUrl);
        } else {
            imageUrl = imageUrls[position];

            Logger.getInstance().logError(logTag, "Else ImgURL: " + imageUrl);

            PageSource pagesource;
            // Only these two exact, case-sensitive names map to PRODUCT_DETAIL; any other template
            // name gets the diaper source.
            if (templateName.equals("ClotheTemplate") || templateName.equals("BabyGearTemplate")) {
                pagesource = PageSource.PRODUCT_DETAIL;
            } else {
                pagesource = PageSource.PRODUCT_DETAIL_DIAPER;
            }

            Logger.getInstance().logError(logTag, "mCatchedImageUrl==>" + cachedImageUrl);

            // A non-blank cached URL is loaded on page 0 with the OTHER source before the
            // full-size load below.
            if (cachedImageUrl != null && !cachedImageUrl.trim().equalsIgnoreCase("")) {
                if (position == 0) {
                    ImageLoadUtils.loadImage(context, cachedImageUrl, imageView,
                            R.drawable.def_image, PageSource.OTHER, logTag);
                }
            }

            // Same condition as above: page 0 with a cached image uses loadBitmapAfterDownload,
            // which is passed no default drawable, unlike every other load here.
            if (position == 0 && cachedImageUrl != null &&
                    !cachedImageUrl.trim().equalsIgnoreCase("")) {
                ImageLoadUtils.loadBitmapAfterDownload(context, imageUrl, imageView, pagesource,
                        logTag);
            } else {
                ImageLoadUtils.loadImage(context, imageUrl, imageView, R.drawable.def_image,
                        pagesource, logTag);
            }

            Logger.getInstance().logError("Product Image", "**" + imageUrl);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intentZoom = new Intent(context, ZoomViewNewActivity.class);
                    // CLEAR_TOP: if the zoom activity is already in the task, the activities above
                    // it are cleared rather than a second copy being stacked.
                    intentZoom.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Every URL is wrapped with a false flag and empty text, and the tapped
                    // position is passed with it so that the zoom view starts on the same image.
                    ArrayList<ParcelableTextFlag> images = new ArrayList<ParcelableTextFlag>();
                    for (int i = 0; i < imageUrls.length; i++) {
                        images.add(new ParcelableTextFlag(imageUrls[i], false, ""));
                    }
                    // Throws before startActivity if context is null.
                    Intrinsics.checkNotNull(context);
                    intentZoom.putParcelableArrayListExtra("images", images);
                    intentZoom.putExtra("pos", position);
                    intentZoom.putExtra("template", templateName);
                    context.startActivity(intentZoom);
                }
            });
        }

        ((ViewPager) container).addView(imageView, 0);
        // The view has just been added at index 0 of the pager; returning it makes it the key that
        // destroyItem and isViewFromObject receive.
        return imageView;
    }

    @Override
    public int getCount() {
        return imageUrls.length;
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the adapter adds nothing of its own to the pager's saved state.
        return null;
    }
}
