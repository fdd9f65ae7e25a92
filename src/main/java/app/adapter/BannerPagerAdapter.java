/*
 * Supplies the pages of a ViewPager banner carousel, one page per string in the banners list. For
 * each position, instantiateItem inflates a RippleView page, shows a placeholder, loads the image
 * in one of three ways chosen by the useImageLoader and loadFromServer flags, and adds the page to
 * the container. The page view is itself the key object, so isViewFromObject compares by identity
 * and destroyItem removes that same view. A finished ripple on a page reports the page's position
 * to the PlaybackCallback.
 */
package app.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import eltalia.commonlibrary.ae.app.animation.RippleView;

import java.util.ArrayList;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.ImageUtils;
import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;
import app.common.AnalyticsTracker;
import callbacks2.PlaybackCallback;

public class BannerPagerAdapter extends PagerAdapter {
    private String tag = "ViewPagerAdapter";
    /**
     * Raw list. Each entry is cast to String and trimmed inside the try blocks of instantiateItem,
     * so a non-string entry is caught and reported there.
     */
    private ArrayList banners;
    private Context context;
    private PlaybackCallback listener;
    LayoutInflater inflater;
    private boolean loadFromServer;
    /**
     * Appended to the directory-type string passed to ImageUtils.loadImageOrGif. For example,
     * dirIndex 2 gives "dirTypeBannerImages2".
     */
    private int dirIndex;

    boolean useImageLoader;

    public BannerPagerAdapter(Context context, boolean useImageLoader, ArrayList banners, PlaybackCallback listener, boolean loadFromServer, int dirIndex) {
        this.banners = banners;
        this.context = context;
        this.listener = listener;

        this.useImageLoader = useImageLoader;
        this.loadFromServer = loadFromServer;
        this.dirIndex = dirIndex;


        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    // Removes the page view from the viewPager
    @Override
    public void destroyItem(View container, int position, Object object) {
        // The object is the view returned by instantiateItem, and the container must be a
        // ViewPager for the cast to hold.
        View pager = (View) object;
        ((ViewPager) container).removeView(pager);
    }

    // Returns the number of banners
    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        final RippleView ripple = (RippleView) inflater
                .inflate(R.layout.banner_viewpager_item_layout,
                        container, false);

        ImageView viewPagerItemImageView = (ImageView) ripple
                .findViewById(R.id.iv_BVPIL_viewpager_banner_id);

        // The placeholder stays visible if loading throws, because the catch blocks only report
        // the error.
        viewPagerItemImageView.setImageResource(R.drawable._loader_default_image);
        viewPagerItemImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        if (useImageLoader) {
            try {

                if (loadFromServer) {

                    ImageUtils.loadImageOrGif(context, viewPagerItemImageView, ((String) banners
                            .get(position)).trim(), "dirTypeBannerImages" + dirIndex, tag);

                } else {
                    ImageLoadUtils.loadImage(context, ((String) banners
                            .get(position)).trim(), viewPagerItemImageView, R.drawable._loader_brand_story, PageSource.OTHER, tag);
                }

            } catch (Exception e) {
                AnalyticsTracker.trackException(e);
                e.printStackTrace();
            }
        } else {
            try {
                // Without the image loader, the string is treated as a local file path and decoded
                // on the calling thread. decodeFile returns null for an unreadable file, which
                // replaces the placeholder with no image.
                viewPagerItemImageView.setImageBitmap(BitmapFactory.decodeFile(((String) banners.get(position)).trim()));
            } catch (Exception e) {
                AnalyticsTracker.trackException(e);
                e.printStackTrace();
            }
        }


        ripple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

            @Override
            public void onComplete(RippleView v) {
                // Taps are reported only when a listener was supplied, and the position is the one
                // this page was built for.
                if (listener != null)
                    listener.onProgress(position);
            }
        });

        container.addView(ripple);

        return ripple;
    }

    // Compares object with view
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (View) object;
    }

    // No state is saved
    @Override
    public Parcelable saveState() {
        return null;
    }

}
