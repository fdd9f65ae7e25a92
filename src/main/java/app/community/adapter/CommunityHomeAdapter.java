/*
 * Drives a RecyclerView home page from a list of ConfigHomePageModel entries, turning each entry's
 * componentType string into one of six view types. onCreateViewHolder builds a custom view for
 * each type and wraps it in a matching holder. onBindViewHolder then dispatches on the holder
 * class to feed that view the entry's fields, plus a bottom padding converted from dp. A
 * componentType that matches no type maps to 0, which gets a blank View in an EmptyViewHolder that
 * binding leaves alone. The adapter also acts as the banner views' VisibilityChecker, answering
 * from its inStop flag.
 */
package app.community.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.catalog.grid.CommunityStaggeredUIHelper;
import app.catalog.grid.HomeCategoryUIHelper;
import app.community2.CommunityCachedWebView;
import app.community2.CommunityFreeHeight;
import app.community2.CommunityHomePageBannerView;
import app.community5.ConfigHomePageModel;
import app.config3.AppController2;
import app.log.Logger;

import java.util.ArrayList;

public class CommunityHomeAdapter extends RecyclerView.Adapter implements CommunityHomePageBannerView.VisibilityChecker {
    private final String TAG = "CommunityHomePageAdapter";
    /**
     * Held by reference as passed in; getItemCount and getItemViewType treat a null list as empty.
     */
    private ArrayList<ConfigHomePageModel> items;
    private Context context;
    /**
     * Read by isVisible; it starts false, so banners see the adapter as visible.
     */
    private boolean inStop=false;
    public CommunityHomeAdapter(Context context, ArrayList<ConfigHomePageModel> items) {
        this.context = context;
        this.items = items;
        // With stable ids on, RecyclerView identifies rows through getItemId, which here is just
        // the position, so an entry's id follows its slot rather than its content.
        setHasStableIds(true);
    }

    /**
     * Answers the banner views that receive this adapter as their checker in the BannerViewHolder
     * binding; it logs inStop and reports visible whenever inStop is false.
     */
    @Override
    public boolean isVisible() {
        Logger.getInstance().logError("@@@@@@@+ adapter + onActivityInStop", "" + inStop);
        return  !this.inStop;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (items != null)
            return items.size();

        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Matching ignores case, so "FreeHeight" and "freeheight" both give VIEW_TYPE_FREE_HEIGHT, and
     * the first matching branch wins. equalsIgnoreCase compares whole strings, so
     * "staggerdView_v1" needs its own branch apart from "staggerdView". A null list or an
     * unmatched type yields 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (items != null && items.get(position).getComponentType().equalsIgnoreCase("freeHeight")) {
            Logger.getInstance().logError(TAG, "VIEW_TYPE_FREE_HEIGHT ");
            return VIEW_TYPE_FREE_HEIGHT;
        } else if (items != null && items.get(position).getComponentType().equalsIgnoreCase("horizontalScrollable")) {
            Logger.getInstance().logError(TAG, "VIEW_TYPE_BANNER");
            return VIEW_TYPE_BANNER;
        } else if (items != null && items.get(position).getComponentType().equalsIgnoreCase("staggerdView")) {
            Logger.getInstance().logError(TAG, "VIEW_TYPE_CATEGORY");
            return VIEW_TYPE_CATEGORY;
        } else if (items != null && items.get(position).getComponentType().equalsIgnoreCase("dfpHorizontalScrollable")) {
            Logger.getInstance().logError(TAG, "VIEW_TYPE_DFP_BANNER");
            return VIEW_TYPE_DFPBANNER;
        } else if (items != null && items.get(position).getComponentType().equalsIgnoreCase("mapWebView")) {
            Logger.getInstance().logError(TAG, "VIEW_TYPE_WEBVIEW");
            return VIEW_TYPE_WEBVIEW;
        } else if (items != null && items.get(position).getComponentType().equalsIgnoreCase("staggerdView_v1")) {
            Logger.getInstance().logError(TAG, "VIEW_TYPE_STAGGERED");
            return VIEW_TYPE_STAGGERED;
        }
        return 0;
    }

    /**
     * Dispatches on the holder's concrete class, which onCreateViewHolder fixed from
     * getItemViewType, so each branch reads only the entry fields its view needs. The banner
     * branch passes this adapter as the view's visibility checker. Unlike the other branches, the
     * staggered branch sets no bottom padding and hands the whole entry to setReadMoreImage.
     * EmptyViewHolder matches no branch and is left untouched.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof FreeHeightViewHolder) {
            FreeHeightViewHolder viewHolder = (FreeHeightViewHolder) holder;
            viewHolder.getContentView().bindBanner((items.get(position)), position);
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Converts the entry's bottom margin from dp to pixels for the current density: 12 dp
            // at density 2.0 becomes 24 px, and the int cast drops any fraction.
            int heightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, items.get(position).getBottomMargin(), metrics);
            // Bottom padding on the view itself creates the gap below the component; invalidate
            // then asks for a redraw.
            viewHolder.getContentView().setPadding(0, 0, 0, heightPx);
            viewHolder.getContentView().invalidate();
        } else if (holder instanceof BannerViewHolder) {

            ((BannerViewHolder) holder).getBanner().bindBanner(items.get(position).getApiUrl(), items.get(position).getComponentWidth(),
                    items.get(position).getComponentHeight(), items.get(position).getComponentCount(),this);
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int heightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, items.get(position).getBottomMargin(), metrics);

            ((BannerViewHolder) holder).getBanner().setPadding(0, 0, 0, heightPx);
            ((BannerViewHolder) holder).getBanner().invalidate();
        } else if (holder instanceof CategoryViewHolder) {
            ((CategoryViewHolder) holder).getCategoryView().setStaggeredTitle(items.get(position).getStagerredViewTitle());
            ((CategoryViewHolder) holder).getCategoryView().setStaggeredItems(items.get(position).getConfigHomePageStagerredModels(), items.get(position).getViewMoreList());
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int heightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, items.get(position).getBottomMargin(), metrics);
            ((CategoryViewHolder) holder).getCategoryView().setPadding(0, 0, 0, heightPx);
            ((CategoryViewHolder) holder).getCategoryView().invalidate();
        } else if (holder instanceof DfpBannerViewHolder) {
            // Uses the controller's userId and userToken only when both are non-null and
            // non-blank. Both are parsed as floats, so a non-numeric value makes Float.parseFloat
            // throw NumberFormatException. Otherwise the banner is bound with 750 and 650.
            if (AppController2.getInstance().userId != null && AppController2.getInstance().userToken != null && AppController2.getInstance().userToken.trim().length() > 0 && AppController2.getInstance().userId.trim().length() > 0) {

                ((DfpBannerViewHolder) holder).getDfpBanner().bindBannerWithFallback(AppController2.getInstance().adBannerId, Float.parseFloat(AppController2.getInstance().userId), Float.parseFloat(AppController2.getInstance().userToken), 0);
            } else {
                ((DfpBannerViewHolder) holder).getDfpBanner().bindBannerWithFallback(AppController2.getInstance().adBannerId, 750, 650, 0);
            }
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int heightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, items.get(position).getBottomMargin(), metrics);

            ((DfpBannerViewHolder) holder).getDfpBanner().setPadding(0, 0, 0, heightPx);
            ((DfpBannerViewHolder) holder).getDfpBanner().invalidate();
        } else if (holder instanceof WebViewHolder) {
            WebViewHolder viewHolder = (WebViewHolder) holder;
            // The web view is loaded and padded only for a non-blank webUrl; a null or
            // whitespace-only URL leaves the holder as it was.
            if (items.get(position).getWebUrl() != null && items.get(position).getWebUrl().trim().length() > 0) {
                viewHolder.getWebView().loadScaledContent(items.get(position).getWebUrl(), items.get(position).getComponentWidth(), items.get(position).getComponentHeight());

                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                int heightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, items.get(position).getBottomMargin(), metrics);
                viewHolder.getWebView().setPadding(0, 0, 0, heightPx);

                viewHolder.getWebView().invalidate();
            }
        } else if (holder instanceof StaggeredViewHolder) {

            ((StaggeredViewHolder) holder).getStaggeredView().
                    setStaggeredTitle(items.get(position).getStagerredViewTitle());
            ((StaggeredViewHolder) holder).getStaggeredView().setStaggeredItems(items.get(position).getConfigHomePageStagerredModels(),
                    items.get(position).getViewMoreList());
            ((StaggeredViewHolder) holder).getStaggeredView().setReadMoreImage(items.get(position));

        }

    }

    /**
     * View type ids returned by getItemViewType; 0 is left for unrecognized components and falls
     * to EmptyViewHolder.
     */
    public static final int VIEW_TYPE_BANNER = 1;
    public static final int VIEW_TYPE_CATEGORY = 2;
    public static final int VIEW_TYPE_FREE_HEIGHT = 3;
    public static final int VIEW_TYPE_DFPBANNER = 4;
    public static final int VIEW_TYPE_WEBVIEW = 5;
    public static final int VIEW_TYPE_STAGGERED = 6;

    /**
     * Each view type gets its own custom view, built from the adapter's stored context and used
     * directly as the item view. Any other viewType, including 0, gets a plain View.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View itemView;

        if (viewType == VIEW_TYPE_FREE_HEIGHT) {
            CommunityFreeHeight banner = new CommunityFreeHeight(context);
            // This view is constructed in code, so it gets match-parent width and wrap-content
            // height before inflateViews runs.
            banner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            banner.inflateViews();
            itemView = banner;
            return new FreeHeightViewHolder(itemView);

        } else if (viewType == VIEW_TYPE_BANNER) {
            // The constructor has already inflated the banner's layout.
            CommunityHomePageBannerView banner = new CommunityHomePageBannerView(context);
            itemView = banner;
            return new BannerViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_DFPBANNER) {
            CommunityHomePageBannerView banner = new CommunityHomePageBannerView(context);
            // reinflateViews replaces the layout that the constructor inflated.
            banner.reinflateViews();
            itemView = banner;
            return new DfpBannerViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_WEBVIEW) {
            CommunityCachedWebView banner = new CommunityCachedWebView(context);
            // Prepares the web view once at creation; binding then only loads URLs into it.
            banner.setup();
            itemView = banner;
            return new WebViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_CATEGORY) {
            HomeCategoryUIHelper category = new HomeCategoryUIHelper(context);
            itemView = category;
            return new CategoryViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_STAGGERED) {
            CommunityStaggeredUIHelper staggeredView = new CommunityStaggeredUIHelper(context);
            itemView = staggeredView;
            return new StaggeredViewHolder(itemView);
        } else {
            // Fallback for view type 0: an empty View that onBindViewHolder does not touch.
            itemView = new View(context);
        }
        return new EmptyViewHolder(itemView);
    }

    /**
     * Each holder casts its item view to the concrete class once, so bind code reaches it without
     * casting. The cast holds because onCreateViewHolder pairs each view class with its holder.
     */
    public class FreeHeightViewHolder extends RecyclerView.ViewHolder {
        private CommunityFreeHeight view;

        public FreeHeightViewHolder(View view) {
            super(view);
            this.view = (CommunityFreeHeight) view;
        }

        public CommunityFreeHeight getContentView() {
            return view;
        }
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {
        private CommunityHomePageBannerView view;

        public BannerViewHolder(View view) {
            super(view);
            this.view = (CommunityHomePageBannerView) view;
        }

        public CommunityHomePageBannerView getBanner() {
            return view;
        }
    }

    /**
     * Wraps the same view class as BannerViewHolder, but as a separate type so onBindViewHolder
     * can route DFP entries to bindBannerWithFallback.
     */
    public class DfpBannerViewHolder extends RecyclerView.ViewHolder {
        private CommunityHomePageBannerView view;

        public DfpBannerViewHolder(View view) {
            super(view);
            this.view = (CommunityHomePageBannerView) view;
        }

        public CommunityHomePageBannerView getDfpBanner() {
            return view;
        }
    }

    public class WebViewHolder extends RecyclerView.ViewHolder {
        private CommunityCachedWebView view;

        public WebViewHolder(View view) {
            super(view);
            this.view = (CommunityCachedWebView) view;
        }

        public CommunityCachedWebView getWebView() {
            return view;
        }
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        private HomeCategoryUIHelper view;

        public CategoryViewHolder(View view) {
            super(view);
            this.view = (HomeCategoryUIHelper) view;
        }

        public HomeCategoryUIHelper getCategoryView() {
            return view;
        }
    }

    public class StaggeredViewHolder extends RecyclerView.ViewHolder {
        private CommunityStaggeredUIHelper view;

        public StaggeredViewHolder(View view) {
            super(view);
            this.view = (CommunityStaggeredUIHelper) view;
        }

        public CommunityStaggeredUIHelper getStaggeredView() {
            return view;
        }
    }

    /**
     * Holder for the placeholder View; it has no fields, and binding leaves it alone.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View view) {
            super(view);
        }
    }
}
