/*
 * Binds home page items into a RecyclerView using StaggeredGridLayoutManager. Each bind sets full
 * span when the position is in spanPositions, sizes the image and text containers, and loads the
 * item's SVG from an app-private file if one exists, or otherwise through
 * InternalImageStorageUtils. A tap on the ripple view is debounced, passed to the click listener
 * with the item's page type model, then sent to analytics. The click time lives on the adapter, so
 * all holders share one debounce window.
 */
package app.catalog.grid;

import app.birthday.SvgLayerListener;

import app.common.InternalImageStorageUtils;
import app.common.ViewSizeUtils;

import app.analytics5.AnalyticsEvents;
import app.community5.ConfigHomePageStagerredModel;
import app.config3.AppController2;
import app.images.Images;
import app.log.Logger;
import app.res.LayoutRes;
import app.res.ViewIds;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

import eltalia.commonlibrary.ae.app.animation.RippleView;
import eltalia.commonlibrary.api.network.model.PageTypeModel;

import java.io.File;
import java.util.ArrayList;

public class StaggeredImageAdapter extends RecyclerView.Adapter<StaggeredImageAdapter.StaggeredViewHolder> {

    private final String logTag = "StaggeredAdapter";
    Context context;
    ArrayList<ConfigHomePageStagerredModel> items = new ArrayList<>();
    private ItemClickListener listener;
    private ArrayList spanPositions; // Positions whose items take the full span
    /**
     * Every view holder reads and writes this through the outer instance, so a tap on one item
     * also blocks a tap on another item within the same second.
     */
    private long lastClickTime = 0;
    private String svgPath;
    private static int baseWidth = 720;

    /**
     * The HomeCategoryUIHelper argument is stored as the ItemClickListener, so that type must
     * implement the interface. items must not be null, since its size is logged here.
     */
    public StaggeredImageAdapter(Context context, HomeCategoryUIHelper listener, ArrayList<ConfigHomePageStagerredModel> items, ArrayList spanPositions) {
        this.spanPositions = spanPositions;
        this.context = context;
        this.listener = listener;
        this.items = items;
        Logger.getInstance().logError(logTag, "Count:" + items.size());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class StaggeredViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imageView, iconView;
        public TextView priceView, titleView;
        public LinearLayout linearContainer;
        private FrameLayout frameContainer;
        private RippleView rippleView;

        /**
         * The inflated layout must contain every id looked up here. Only the ripple view gets this
         * click listener.
         */
        public StaggeredViewHolder(android.view.View itemView) {
            super(itemView);
            iconView = itemView.findViewById(ViewIds.ivIcon);
            frameContainer = itemView.findViewById(ViewIds.flImageContainer);
            imageView = itemView.findViewById(ViewIds.ivImage);
            linearContainer = itemView.findViewById(ViewIds.llContainer);
            titleView = itemView.findViewById(ViewIds.tvTitle);
            priceView = itemView.findViewById(ViewIds.tvPrice);
            rippleView = itemView.findViewById(ViewIds.rippleView);
            rippleView.setOnClickListener(this);
        }

        @Override
        public void onClick(android.view.View v) {

            if (v.getId() == ViewIds.rippleView) {
                // A second tap within a second of the last one is ignored
                long currentTime = System.currentTimeMillis();
                // An ignored tap resets the time to 0, so the tap after it passes. Taps at 0 ms,
                // 500 ms and 700 ms give accept, ignore, accept.
                if (currentTime - lastClickTime < 1000L) {
                    lastClickTime = 0;
                    return;
                } else {
                    lastClickTime = currentTime;
                }
                // The listener runs before analytics, and both read the item at the holder's
                // current adapter position.
                listener.onItemClick(items.get(getAdapterPosition()).getPageTypeModel());

                // The event name is "action#featureName"; without '#' it is the action alone
                String param1 = "";
                String param2 = "";
                String eventLabel = items.get(getAdapterPosition()).getEventName();
                if (eventLabel != null && eventLabel.trim().length() > 0) {
                    param1 = eventLabel;
                    // The split uses the first '#': "open#offers" gives "open" and "offers", and
                    // "a#b#c" gives "a" and "b#c". A null or blank label sends two empty strings,
                    // and a label without '#' is sent untrimmed as the action.
                    if (eventLabel.contains("#")) {
                        param1 = eventLabel.substring(0, eventLabel.indexOf("#"));
                        param2 = eventLabel.substring(eventLabel.indexOf("#") + 1, eventLabel.length());
                    }
                }
                trackAction(param1, param2);
            }
        }
    }

    private void trackAction(String action, String featureName) {
        AnalyticsEvents.trackParentingHomepageAction(action, featureName);
    }

    /**
     * Divides in float, so 720 / 180 gives 4.0, and a width of 0 yields infinity rather than an
     * exception.
     */
    public static float getScaleRatio(int width) {
        float ratio = (float) baseWidth / width;
        return ratio;
    }

    /**
     * Requests the file as a PictureDrawable using the application context from AppController2,
     * fitted to the centre of the view. Both anonymous overrides only defer to SvgLayerListener.
     */
    private void loadSvgInto(File imgFile, android.widget.ImageView imageView) {
        Images
                .with(AppController2.getInstance().getContext())
                .as(PictureDrawable.class)
                .fitCenter()
                .listener(new SvgLayerListener())
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .listener(new SvgLayerListener() {
                    @Override
                    public boolean onResourceReady(PictureDrawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        return super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        return super.onLoadFailed(e, model, target, isFirstResource);
                    }
                })
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .load(Uri.fromFile(imgFile))
                .into(imageView);
    }

    public void bindItem(StaggeredViewHolder holder, int position) {
        Logger.getInstance().logError(logTag, "position:" + position);

        // The cast requires the RecyclerView to use StaggeredGridLayoutManager. Full span is set
        // both ways because a recycled holder keeps the flag from its last position.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();

        // spanPositions is a raw list, so the int position is boxed to Integer and only Integer
        // entries can match.
        if (spanPositions.contains(position)) {
            layoutParams.setFullSpan(true);
        } else {
            layoutParams.setFullSpan(false);
        }
        Logger.getInstance().logError(logTag, "" + items.get(position).toString());

        // Both sizes are overwritten to 180 on the model itself on every bind. So widthScale
        // becomes 720 / 180 = 4.0 and heightScale becomes 180 / 180 = 1.0 for every item.
        items.get(position).setWidth(180);
        items.get(position).setHeight(180);
        float widthScale = getScaleRatio(items.get(position).getWidth());
        float heightScale = (float) items.get(position).getWidth() / items.get(position).getHeight();
        // Used only in the log line below. A 1080 px wide screen gives 1080 / 2.88 = 375, then 375
        // / 1.35 ≈ 277.8, truncated to 277.
        int margin = (int) ((context.getResources().getDisplayMetrics().widthPixels / 2.88) / 1.35);
        Logger.getInstance().logError(logTag, "widthRatio==>" + widthScale + " heightRatio==>" + heightScale + "margin:" + margin);
        ViewSizeUtils.setProportionalSize(context, holder.frameContainer, widthScale, heightScale);
        ViewSizeUtils.setProportionalSize(context, holder.linearContainer, (float) 2.88, (float) 0.92);

        ContextWrapper cw = new ContextWrapper(context.getApplicationContext());
        File directory = cw.getDir("EltaLia", Context.MODE_PRIVATE);

        // Turns the URL into one flat file name, so "img/a/b.svg" becomes "img$a$b.svg". A null
        // image URL throws here.
        String imageName = (items.get(position).getImageUrl()).replace("/", "$");

        File myImageFile = new File(directory + "/dirSvg" + "/" + imageName);

        if (myImageFile.exists()) {
            svgPath = myImageFile.getAbsolutePath();
        } else {
            svgPath = null;
        }
        // An existing file always has a non-empty absolute path, so this branch follows whether
        // the file exists. The fallback gets the same name as the local lookup.
        if (svgPath != null && svgPath.trim().length() > 0) {
            loadSvgInto(myImageFile, holder.imageView);
        } else {
            InternalImageStorageUtils.loadSvgIntoView(context, items.get(position).getImageUrl(), holder.imageView, imageName);
        }

        holder.titleView.setText(items.get(position).getTitle());

        if (items.get(position).isNew()) {
            holder.priceView.setVisibility(android.view.View.VISIBLE);
        } else {
            holder.priceView.setVisibility(android.view.View.GONE);
        }
    }

    @Override
    public StaggeredViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        android.view.View v = inflater.inflate(LayoutRes.itemStaggered, parent, false);
        return new StaggeredViewHolder(v);
    }

    @Override
    public void onBindViewHolder(StaggeredViewHolder holder, int position) {
        bindItem(holder, position);
    }

    interface ItemClickListener {
        void onItemClick(PageTypeModel pageTypeModel);
    }
}
