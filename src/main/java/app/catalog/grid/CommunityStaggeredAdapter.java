/*
 * Binds a list of staggered home-page tiles to a RecyclerView. Each tile shows an image loaded
 * from the item's URL and is sized from the item's width and height against a 480 base width. A
 * tile is full-span when its position is in singleIndexes. A tap on the ripple overlay is
 * debounced, then forwarded to the ItemClickListener with the item's page type and URL. After that
 * it is reported to analytics, with the item's event name split at its first '#'.
 */
package app.catalog.grid;

import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;

import app.common.AnalyticsTracker;
import app.common.ViewSizeUtils;

import app.community5.ConfigHomePageStagerredModel;

import app.log.Logger;

import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ViewIds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import eltalia.commonlibrary.ae.app.animation.RippleView;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

import java.util.ArrayList;

public class CommunityStaggeredAdapter extends RecyclerView.Adapter<CommunityStaggeredAdapter.CommunityStaggeredViewHolder> {
    /**
     * Base that getWidthRatio divides by, so an item 480 wide gets ratio 1.
     */
    private static int baseWidth = 480;
    Context context;
    /**
     * Raw list whose elements are cast to ConfigHomePageStagerredModel on every access, so any
     * other element type throws ClassCastException at bind or click time.
     */
    ArrayList items;
    private ArrayList singleIndexes;
    private final String logTag = "CommunityStaggeredAdapter";
    private ItemClickListener itemClickListener;

    ArrayList<ConfigHomePageStagerredModel> shortList = new ArrayList<>();
    /**
     * Time of the last accepted tap. It is shared by every tile this adapter binds, so the
     * debounce applies across tiles, not per tile.
     */
    private long lastClickTime = 0;

    public CommunityStaggeredAdapter(Context context, CommunityStaggeredUIHelper communityStaggeredUIHelper, ArrayList staggeredList, ArrayList singleIndexes) {
        this.singleIndexes = singleIndexes;
        this.context = context;
        this.itemClickListener = communityStaggeredUIHelper;
        this.items = staggeredList;
    }

    interface ItemClickListener {
        void onPageSelected(PageTypeModel pagetype, String url);
    }

    /**
     * Divides in float: width 240 gives 2.0, width 960 gives 0.5, and width 0 gives Infinity
     * rather than an exception.
     */
    public static float getWidthRatio(int width) {
        return baseWidth / ((float) width);
    }

    private void openLink(String eventName, String eventCategory) {
        AnalyticsTracker.trackHomepageAction(eventName, eventCategory);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public CommunityStaggeredViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.communityStaggeredItem, parent, false);

        return new CommunityStaggeredViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommunityStaggeredViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(CommunityStaggeredViewHolder holder, final int position) {

        // The cast holds only while the RecyclerView uses a StaggeredGridLayoutManager.
        final StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();

        // Both branches are needed because holders are recycled: a holder that was full-span for
        // one position must be reset when rebound to another.
        if (singleIndexes.contains(position)) {
            layoutParams.setFullSpan(true);
        } else {
            layoutParams.setFullSpan(false);
        }
        Logger.getInstance().logError(logTag, "staggeredList.get(position).getImageUrl():" + ((ConfigHomePageStagerredModel) items.get(position)).getImageUrl());
        ImageLoadUtils.loadImage(context, ((ConfigHomePageStagerredModel) items.get(position)).getImageUrl(), holder.imageView, DrawableIds.imagePlaceholder, PageSource.OTHER, logTag);

        float ratio = getWidthRatio(((ConfigHomePageStagerredModel) items.get(position)).getWidth());
        // Width over height, with both cast so the division is not integer: 300 by 200 gives 1.5
        // where int division would give 1.
        float dim = (float) ((ConfigHomePageStagerredModel) items.get(position)).getWidth() / (float) ((ConfigHomePageStagerredModel) items.get(position)).getHeight();
        ViewSizeUtils.setProportionalSize(context, holder.imageView, ratio, dim);
        ViewSizeUtils.setProportionalSize(context, holder.rippleView, ratio, dim);

        // The listener reads items through the position captured when this holder was bound.
        holder.rippleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignore a second click within one second
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime < 1000) {
                    // After an ignored tap the stored time resets to 0, so the next tap always
                    // passes. Taps 500 ms and then 200 ms apart fire, skip, and fire.
                    lastClickTime = 0;
                    return;
                }
                lastClickTime = currentTime;
                itemClickListener.onPageSelected(((ConfigHomePageStagerredModel) items.get(position)).getPageTypeModel(), ((ConfigHomePageStagerredModel) items.get(position)).getHttpUrl());
                String eventCategory = "";
                String eventAction = ((ConfigHomePageStagerredModel) items.get(position)).getEventName();
                // Splits at the first '#': 'share#home' gives action 'share' and category 'home',
                // and 'a#b#c' gives 'a' and 'b#c'. Text without '#' stays the action with an empty
                // category, and null or blank text sends an empty action.
                if (eventAction != null && eventAction.trim().length() > 0) {
                    if (eventAction.contains("#")) {
                        // The category is cut before eventAction is shortened, because the second
                        // substring drops everything from '#' on.
                        eventCategory = eventAction.substring(eventAction.indexOf("#") + 1, eventAction.length());
                        eventAction = eventAction.substring(0, eventAction.indexOf("#"));
                    }
                } else {
                    eventAction = "";
                }
                openLink(eventAction, eventCategory);
            }
        });
    }

    public static class CommunityStaggeredViewHolder extends RecyclerView.ViewHolder {
        public RippleView rippleView;
        public ImageView imageView;

        public CommunityStaggeredViewHolder(View itemView) {
            super(itemView);

            // Both IDs must exist in the layout that onCreateViewHolder inflates, and the casts
            // assume those view types.
            imageView = (ImageView) itemView.findViewById(ViewIds.staggeredImage);
            rippleView = (RippleView) itemView.findViewById(ViewIds.staggeredRipple);
        }
    }
}
