/*
 * Supplies one full-size image page per entry of imageList to a ViewPager. The page view itself
 * serves as the page key. Each URL has every ".jpg" swapped for the extension the app config
 * reports before the image is loaded. A tap on a page reports its position through
 * PlaybackCallback.onProgress when the network is available, and otherwise shows a long
 * no-connection toast. The page count always equals the current size of the list passed in, since
 * the list is held by reference and read on every getCount call.
 */
package eltalia.parenting.app.community;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import callbacks2.PlaybackCallback;

import app.config.AppConfig;

import eltalia.parenting.app.view.CachebleImageView;

import java.util.ArrayList;

import app.res.ColorRes;
import app.res.StringRes;
import app.common.AnalyticsTracker;
import app.common.AppUtils2;

public class CommunityDfpViewPagerAdapter extends PagerAdapter {
    private final String tag = "CommunityDfpViewPagerAdapter";
    LayoutInflater inflater;
    private ArrayList imageList;
    private Context context;
    private PlaybackCallback listener;
    public CommunityDfpViewPagerAdapter(Context context, ArrayList imageList, PlaybackCallback listener) {

        this.imageList = imageList;
        this.context = context;
        this.listener = listener;
        // The inflater is fetched once here, but pages are built in code rather than inflated.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison is enough because instantiateItem returns the created view itself as
        // the page object.
        return view == ((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        CachebleImageView imgView = new CachebleImageView(context);

        imgView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imgView.setBackgroundColor(ContextCompat.getColor(context, ColorRes.bannerBackground));
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Any failure while reading or loading the URL, such as an element that is not a String,
        // is sent to the analytics tracker. The page is then still added and clickable, only
        // without an image.
        try {
            String url = (String) imageList.get(position);
            String imgUrl = "";

            // Replacement hits every ".jpg" in the string. With a configured extension E,
            // "a/b.jpg" becomes "a/bE", while a URL without ".jpg" is used unchanged. The result
            // is trimmed before loading.
            if (url.contains(".jpg")) {
                imgUrl = url.replace(".jpg", AppConfig.getInstance().getImgExtension());
            } else
                imgUrl = url;

            imgView.loadImage(imgUrl.trim(), "dirTypeFreeHeight");

        } catch (Exception e) {
            AnalyticsTracker.trackException(e);
            e.printStackTrace();
        }

        ((ViewPager) container).addView(imgView, 0);

        // The position comes from the final parameter captured when the page was created. It is
        // therefore the list index at that time, not a value recomputed at click time.
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (AppUtils2.isNetworkAvailable(context)) {
                    listener.onProgress(position);

                } else {
                    Toast.makeText(context, StringRes.noInternetConnection, Toast.LENGTH_LONG).show();
                }
            }
        });

        return imgView;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // The object passed in is the view returned by instantiateItem, so it is removed directly
        // from the pager.
        View view = (View) object;
        ((ViewPager) container).removeView(view);
    }

    @Override
    public Parcelable saveState() {
        // Returning null saves no adapter state with the pager.
        return null;
    }
}
