/*
 * Supplies ViewPager pages from ParcelableTextFlag items: an item whose flag is false becomes a
 * zoomable image loaded from its text as a URL, and one whose flag is true becomes a brand card
 * whose tap opens the item's link. The hosting context must implement ZoomListener, because image
 * taps and zoom levels just under 1 are reported to it through a cast.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import eltalia.commonlibrary.ae.app.view.ZoomImageView;

import java.util.ArrayList;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.ParentingHelper;
import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;
import app.config.UrlConfig;
import app.core.AppManager;
import app.log.Logger;
import app.models.ParcelableTextFlag;

public class ZoomImageAdapter extends PagerAdapter {

    public interface ZoomListener {
        void onZoomRequested();
    }

    private static String TAG = "AdapterZoomView";

    /**
     * Overwritten each time an image page is created, so it refers only to the latest one.
     */
    private ZoomImageView imageView;
    private Context context;
    private String sessionKey = UrlConfig.getInstance().getThumbImageUrl();
    private ArrayList items;
    /**
     * Indexes into the array from getSecondaryDimensions: element 0 is used as the page width and
     * element 1 as its height.
     */
    private int widthIndex = 0, heightIndex = 1;
    private String templateName;

    public ZoomImageAdapter(Context context, ArrayList arr, String templateName) {
        this.context = context;
        this.items = arr;
        this.templateName = templateName;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        view.destroyDrawingCache();
        container.removeView(view);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as its key, so identity is enough.
        return arg0 == arg1;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        if (!((ParcelableTextFlag) items.get(position)).isFlag()) {
            imageView = new ZoomImageView(container.getContext());

            imageView.setZoomInterface(new ZoomImageView.ZoomInterface() {
                // Example: a zoom of 0.97 notifies the host, while exactly 1.0 or 0.95 does not,
                // since both bounds are exclusive.
                @Override
                public void onZoomChanged(double zoom) {

                    Logger.getInstance().logError(TAG, "Inside click listener of zoom image zoom==>" + zoom);

                    // notify the host when the zoom level comes back to just under 1
                    if (zoom < 1.0 && zoom > 0.95) {
                        ((ZoomListener) context).onZoomRequested();
                    }
                }

            });

            String imgURL = ((ParcelableTextFlag) items.get(position)).getText();
            int[] imgDim = AppManager.getInstance().getSecondaryDimensions();
            container.addView(imageView, imgDim[widthIndex], imgDim[heightIndex]);

            Logger.getInstance().logError(TAG, "ImgURL=>" + imgURL);

            // ClotheTemplate and BabyGearTemplate pages load with the PRODUCT_DETAIL source and
            // every other template with PRODUCT_DETAIL_DIAPER, followed by a second call with the
            // zoom source. Any exception, including one from a null templateName, ends in a single
            // load with the zoom source.
            try {
                PageSource pageSource;
                if (templateName.equals("ClotheTemplate")
                        || templateName.equals("BabyGearTemplate")) {
                    pageSource = PageSource.PRODUCT_DETAIL;
                } else {
                    pageSource = PageSource.PRODUCT_DETAIL_DIAPER;
                }
                ImageLoadUtils.loadImage(context, imgURL, imageView, R.drawable.img_default, pageSource, TAG);
                ImageLoadUtils.loadBitmapAfterDownload(context, imgURL, imageView, PageSource.PRODUCT_DETAIL_ZOOM, TAG);
            } catch (Exception e) {
                e.printStackTrace();
                ImageLoadUtils.loadImage(context, imgURL, imageView, R.drawable.img_default, PageSource.PRODUCT_DETAIL_ZOOM, TAG);
            }

            // detect click for ZoomImageView
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.getInstance().logError(TAG, "Inside click listener of zoom image");
                    ((ZoomListener) context).onZoomRequested();
                }
            });

            return imageView;
        } else {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.layout_brand_show, container, false);
            ImageView imgView = (ImageView) view.findViewById(R.id.ivbrandRound);
            ImageLoadUtils.loadImageSimple(((ParcelableTextFlag) items.get(position)).getText(), imgView, R.drawable.img_default, TAG);

            container.addView(view);

            // The link is read at tap time from the item at this page's position.
            view.findViewById(R.id.rlContainer).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String link = ((ParcelableTextFlag) items.get(position)).getLink();
                    ParentingHelper.openLink(context, link);
                }
            });
            return view;
        }

    }
}
