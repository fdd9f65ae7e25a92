/*
 * Hosts a titled two-column staggered grid of home-page tiles, plus a view-more image, inside a
 * LinearLayout. setStaggeredItems must run before refreshAdapter. It keeps the full list but
 * displays only the indexes named in a comma-separated string. A tap on the view-more image tracks
 * an analytics event and then rebuilds the grid over the full list. Both paths refill one
 * singleIndexes list in place; the adapter reads it to mark full-span positions, and the spacing
 * decoration holds the same list. Tile taps come back through onPageSelected, which opens the
 * tapped page type.
 */
package app.catalog.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.birthday.ImageLoadUtils;

import app.common.ActivityLauncherUtils;
import app.common.AnalyticsTracker;
import app.common.ViewSizeUtils;

import app.community5.ConfigHomePageModel;
import app.community5.ConfigHomePageStagerredModel;

import app.log.Logger;

import app.res.DimenIds;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ViewIds;

import eltalia.commonlibrary.api.network.model.PageTypeModel;

import java.util.ArrayList;
import java.util.Arrays;

public class CommunityStaggeredUIHelper extends LinearLayout implements CommunityStaggeredAdapter.ItemClickListener {
    /**
     * Full item list from the last setStaggeredItems call; refreshAdapter reads it, so it is null
     * until that call.
     */
    private ArrayList staggeredList;
    private TextView titleView;
    private RecyclerView staggeredRecyclerView;
    private ArrayList columnIndexes;
    private Context context;
    private CommunityStaggeredAdapter adapter;
    private final String logTag = "CommunityStaggeredUIHelper";
    private int spanCount = 2;
    /**
     * Item gap in pixels, read once in the constructor and handed to the spacing decoration.
     */
    private int spacing;
    ArrayList<ConfigHomePageStagerredModel> shortList;
    private ImageView viewMoreImage;
    private boolean hideReadMore = true;

    /**
     * Single shared instance, cleared and refilled rather than replaced, so the decoration created
     * in initView keeps seeing the current full-span positions.
     */
    private ArrayList singleIndexes = new ArrayList();
    private String readMoreUrl;

    public CommunityStaggeredUIHelper(Context context) {
        super(context);
        columnIndexes = new ArrayList();
        this.context = context;
        // The int cast truncates the dimension to whole pixels.
        spacing = (int) context.getResources().getDimension(DimenIds.communityStaggeredSpacing);
        columnIndexes.add(1);
        initView();
    }

    private void initView() {
        // With a non-null root the inflated layout is attached to this view and the root is
        // returned, so view is this helper itself.
        View view = LayoutInflater.from(context).inflate(LayoutRes.communityStaggeredLayout, this);
        titleView = (TextView) view.findViewById(ViewIds.staggeredTitle);

        viewMoreImage = (ImageView) view.findViewById(ViewIds.viewMoreImage);
        staggeredRecyclerView = (RecyclerView) view.findViewById(ViewIds.staggeredRecyclerView);
        // spanCount is 2, so ordinary tiles sit two per row and full-span tiles take the whole
        // row.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        staggeredRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        staggeredRecyclerView.setHasFixedSize(true);
        staggeredRecyclerView.setNestedScrollingEnabled(false);
        StaggeredSpacingDecoration staggeredSpacingDecoration = new StaggeredSpacingDecoration(spacing, spanCount, singleIndexes);
        staggeredRecyclerView.addItemDecoration(staggeredSpacingDecoration);

        viewMoreImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String eventCategory = "";
                String eventAction = "";
                // readMoreUrl holds the event name stored by setReadMoreImage and is split like
                // tile event names. 'more#home' tracks action 'more' and category 'home', while
                // null or blank text tracks two empty strings.
                if (readMoreUrl != null && readMoreUrl.trim().length() > 0) {
                    if (readMoreUrl.contains("#")) {
                        eventCategory = readMoreUrl.substring(readMoreUrl.indexOf("#") + 1, readMoreUrl.length());
                        eventAction = readMoreUrl.substring(0, readMoreUrl.indexOf("#"));
                    } else {
                        eventAction = readMoreUrl;
                    }
                }
                AnalyticsTracker.trackHomepageAction(eventAction, eventCategory);
                // Tracking happens before expansion, so the event is sent even though the image may
                // be hidden next.
                refreshAdapter();
            }
        });

    }

    @Override
    public void onPageSelected(PageTypeModel pageTypeModel, String url) {
        // Launches the tapped page type with empty strings for the two extra arguments.
        ActivityLauncherUtils.launchPageType(context, pageTypeModel, "", "");
    }

    /**
     * Shows every item, hides view-more unless setHideReadMoreAfterExpand(false) was called,
     * recomputes full-span positions over the whole list and
     * installs a new adapter. setStaggeredItems must have run first, and every item's span must be
     * non-null.
     */
    public void refreshAdapter() {

        if (hideReadMore) {
            viewMoreImage.setVisibility(GONE);
        }
        // Positions here index the full list, matching the adapter installed below.
        singleIndexes.clear();
        for (int i = 0; i < staggeredList.size(); i++) {
            if (((ConfigHomePageStagerredModel) staggeredList.get(i)).getSpan().equalsIgnoreCase("single")) {
                singleIndexes.add(i);
            }
        }
        adapter = new CommunityStaggeredAdapter(context, this, staggeredList, singleIndexes);
        staggeredRecyclerView.setAdapter(adapter);
    }

    public void setStaggeredTitle(String title) {
        titleView.setText(title);
    }

    public void setStaggeredItems(ArrayList staggeredList, String columnNumbers) {
        this.staggeredList = staggeredList;
        shortList = new ArrayList<>();
        // Filters are compared as exact strings with no trimming: '0,2' keeps items 0 and 2, but
        // '0, 2' keeps only item 0, since ' 2' never equals '2'.
        String[] strings = columnNumbers.split(",");
        ArrayList<String> filters = new ArrayList<String>(Arrays.asList(strings));

        // An empty string still splits into one empty filter, so view-more is hidden and no item
        // is kept. It is also hidden when the filter count equals the list size, e.g. '0,1,2' for
        // three items.
        if (staggeredList != null)
            if (columnNumbers.trim().length() == 0 || filters.size() == staggeredList.size()) {
                viewMoreImage.setVisibility(GONE);
            }
        Logger.getInstance().logError(logTag, "staggeredList==>" + staggeredList);
        // Kept items stay in list order, and a repeated filter adds an item only once because each
        // index is checked once.
        for (int i = 0; i < staggeredList.size(); i++) {
            if (filters.contains("" + i)) {
                shortList.add((ConfigHomePageStagerredModel) staggeredList.get(i));
            }
        }

        singleIndexes.clear();
        // Indexes are positions in shortList, since that is the list the adapter below displays.
        for (int i = 0; i < shortList.size(); i++) {
            if (shortList.get(i).getSpan().equalsIgnoreCase("single")) {
                singleIndexes.add(i);
            }
        }
        Logger.getInstance().logError(logTag, "shortStaggeredlist==>" + shortList.size());
        adapter = new CommunityStaggeredAdapter(context, this, shortList, singleIndexes);
        staggeredRecyclerView.setAdapter(adapter);
    }

    public void setHideReadMoreAfterExpand(boolean hideReadMoreAfterExpand) {
        hideReadMore = hideReadMoreAfterExpand;
    }

    public void setReadMoreImage(ConfigHomePageModel configHomePageModel) {
        // Stored for the view-more click handler, which splits it into analytics action and
        // category.
        readMoreUrl = configHomePageModel.getEventName();
        Logger.getInstance().logError(logTag, "configHomePageModel.getViewMoreImageUrl():" + configHomePageModel.getViewMoreImageUrl());
        // The view-more image URL is trimmed before loading, so it must be non-null.
        ImageLoadUtils.loadImageDirect(configHomePageModel.getViewMoreImageUrl().trim(), viewMoreImage, DrawableIds.imagePlaceholder, logTag);


        // Uses the adapter's 480 base: a 240-wide image gets ratio 2.0.
        float ratio = CommunityStaggeredAdapter.getWidthRatio(configHomePageModel.getViewMoreImageWidth());
        Logger.getInstance().logError(logTag, "width==>" + configHomePageModel.getViewMoreImageWidth() + " height==>" + configHomePageModel.getViewMoreImageHeight() + " widthRatio==>" + ratio);
        // Casting the width makes the division floating-point: 600 by 400 gives 1.5.
        float dim = (float) configHomePageModel.getViewMoreImageWidth() / configHomePageModel.getViewMoreImageHeight();
        ViewSizeUtils.setProportionalSize(context, viewMoreImage, ratio, dim);

    }
}
