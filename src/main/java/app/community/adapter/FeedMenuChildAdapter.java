/*
 * Binds a horizontal strip of feed menu entries, each shown as a title over an image that opens
 * the matching community feed when tapped. bindItem does the work for each row. It sizes the image
 * and its container proportionally and sets margins by the row's place in the list. It shows a
 * randomly chosen placeholder color while the image loads, then wires a click that opens the feed
 * and records analytics according to the adapter's ContentType. The category name given at
 * construction goes with every click, so the opened feed and the tracking both carry the parent
 * section.
 */
package app.community.adapter;

import analytics.IntentUtils;
import app.analytics5.FirebaseAnalyticsHelper;
import app.common.AnalyticsTracker;
import app.common.AppUtils2;
import app.common.ViewSizeUtils;
import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;
import app.community5.FeedMenuItem;
import app.config.ContentType;
import app.res.ArrayIds;
import app.res.LayoutRes;
import app.res.ViewIds;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Random;

public class FeedMenuChildAdapter extends RecyclerView.Adapter {
    private final String tag = "FeedMenuChildDataAdapter";
    /**
     * Kept as a raw List; bindItem casts each entry to FeedMenuItem.
     */
    private List items;
    private Context context;
    private String categoryName;
    private ContentType mode;


    Random random;

    /**
     * Loaded from the placeholder_colors array resource; colorIndex is picked again on every bind
     * and only read within that same bindItem call.
     */
    int colors[];
    int colorIndex;

    public FeedMenuChildAdapter(Context context, List<FeedMenuItem> items, String name, ContentType mode) {
        this.items = items;
        this.context = context;
        this.random = new Random();
        this.colors = context.getResources().getIntArray(ArrayIds.placeholder_colors);
        this.categoryName = name;
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty strip instead of throwing.
        return (items!=null)?items.size():0;
    }


    public void bindItem(ChildItemViewHolder childItemViewHolder, final int position) {
        final FeedMenuItem item = (FeedMenuItem)items.get(position);

        childItemViewHolder.titleView.setText(item.getTitle());

        String imageUrl = item.getImageUrl();
        String url = item.getUrl();




      /* Setting proportional width for the child banner item */

       ViewSizeUtils.setProportionalSize(context, childItemViewHolder.imageView, 1.33f,2f);
      ViewSizeUtils.setProportionalSize(context, childItemViewHolder.container, 1.33f,2f);
        // The container's layout params must be MarginLayoutParams, or this cast throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) childItemViewHolder.container.getLayoutParams();


         //assigning margin start from the first child item
        if(position == 0){
            // Margins depend on position. With three items, position 0 gets 7dp start, position 1
            // gets 6dp start, and position 2 gets 6dp start and 6dp end. Every item gets 6dp
            // bottom. A one-item list takes this first branch, so it gets no end margin.
            params.setMargins((int) AppUtils2.dpToPxFloat(context, 7), 0, 0,
                    (int) AppUtils2.dpToPxFloat(context, 6)); //left, top, right, bottom
        }else if(position != items.size() -1 ) {
            params.setMargins((int) AppUtils2.dpToPxFloat(context, 6), 0, 0,
                    (int) AppUtils2.dpToPxFloat(context, 6)); //left, top, right, bottom
        }else{

            //assigning margin end from last child item
            params.setMargins((int) AppUtils2.dpToPxFloat(context, 6), 0, (int) AppUtils2.dpToPxFloat(context, 6),
                    (int) AppUtils2.dpToPxFloat(context, 6)); //left, top, right, bottom
        }

        // nextInt(15) yields 0 to 14, so placeholder_colors must hold at least 15 entries or
        // colors[colorIndex] throws ArrayIndexOutOfBoundsException. Entries past index 14 are
        // never picked.
        colorIndex = random.nextInt(15);

//          loading child image
        ImageLoadUtils.loadImageWithPlaceholder(context, imageUrl,
                childItemViewHolder.imageView, new ColorDrawable(colors[colorIndex]),PageSource.OTHER,tag);

        childItemViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation runs before tracking and outside the try block, so an analytics
                // exception cannot stop the feed from opening.
                IntentUtils.openCommunityFeed(context, categoryName, item.getTitle(), item.getUrl(), false, true);
                try {
                    // READ mode logs a screen name and a sub-menu click, and MAGAZINE mode logs a
                    // category click. Every mode, including any other, then logs the homepage
                    // action.
                    if (mode == ContentType.READ) {
                        AnalyticsTracker.trackScreenName("feed|" + categoryName + "|" + item.getTitle() + "|Community");
                        FirebaseAnalyticsHelper.trackReadSubMenuClick(context, categoryName, item.getTitle());
                    } else if (mode == ContentType.MAGAZINE) {
                        FirebaseAnalyticsHelper.trackMagazineCategoryClick(context, item.getTitle());
                    }


                    FirebaseAnalyticsHelper.trackReadHomepageActions(context, "category clicked", categoryName, item.getTitle());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    @Override
    public ChildItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutRes.feed_menu_child_item, null);
        return new ChildItemViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ChildItemViewHolder) holder, position);
    }

    /**
     * Caches the title, image and container views once per inflated row, so bindItem does no view
     * lookups.
     */
    public class ChildItemViewHolder extends RecyclerView.ViewHolder {
        protected TextView titleView;
        protected ImageView imageView;
        protected RelativeLayout container;

        public ChildItemViewHolder(View view) {
            super(view);

            this.titleView = (TextView)view.findViewById(ViewIds.tv_title);
            this.imageView = (ImageView)view.findViewById(ViewIds.iv_child_image);
            this.container = (RelativeLayout)view.findViewById(ViewIds.rl_child_container);


        }

    }
}
