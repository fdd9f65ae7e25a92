package eltalia.parenting.app.community.banner_view_component;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.config.NetworkUtils;
import callbacks2.PlaybackCallback;

import java.util.ArrayList;

/**
 * Puts a list of banner images into a carousel strip. Each banner is as high as the width and
 * height strings (the ad's size) give at the strip's width; blank strings leave the strip's own
 * height. The callback hears onStart once the banners are in place (the carousel's cue to start
 * moving), onProgress with the index of a tapped banner, and onError when there is nothing to
 * show.
 */
public class BannerSlider {

    public BannerSlider(Context context, RecyclerView recyclerView, ArrayList urls, String width, String height, PlaybackCallback callback) {
        if (urls == null || urls.isEmpty()) {
            callback.onError();
            return;
        }
        int itemHeight = 0;
        if (width != null && height != null && width.trim().length() > 0 && height.trim().length() > 0) {
            itemHeight = (int) (Float.parseFloat(height) * NetworkUtils.getScreenWidth(context) / Float.parseFloat(width));
        } else {
            ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
            itemHeight = params != null ? params.height : 0;
        }
        recyclerView.setAdapter(new BannerAdapter(urls, itemHeight, callback));
        callback.onStart();
    }
}
