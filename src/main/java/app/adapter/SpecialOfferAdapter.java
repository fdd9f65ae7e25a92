/*
 * Binds special-offer items into RecyclerView rows with a title, subtitle, image and price; when a
 * row's ripple animation finishes, it opens that item's page URL through a shared
 * RedirectionUtils. The constructor obtains that RedirectionUtils with a listener that only logs
 * load errors. Each holder sizes its image once when it is created. bindItem fills in the text,
 * loads the image or GIF, and sets the ripple callback, which also sends an analytics screen name
 * built from the category and slot.
 */
package app.adapter;

import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.ImageUtils;
import app.birthday.PageSource;
import category.OfferItem;
import app.common.AnalyticsTracker;
import app.common.RedirectionUtils;
import app.common.ViewSizeUtils;
import app.log.Logger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eltalia.commonlibrary.ae.app.animation.RippleView;

import java.util.ArrayList;

public class SpecialOfferAdapter extends RecyclerView.Adapter {
    private String tag = "EltaliaSpecialAdapter";
    private Context context;
    /**
     * Every element must be an OfferItem, because bindItem casts each one.
     */
    private ArrayList items;
    private String category;
    private PageSource sectionType;
    private RedirectionUtils tracker;

    public SpecialOfferAdapter(Context context, ArrayList items, String category, PageSource sectionType) {
        this.context = context;
        this.items = items;
        this.category = category;
        this.sectionType = sectionType;
        // The listener ignores start and completion and only logs when a load fails.
        tracker = RedirectionUtils.getInstance(context, tag, new RedirectionUtils.RedirectionListener() {
            @Override
            public void onLoadStart() {

            }

            @Override
            public void onLoadComplete() {

            }

            @Override
            public void onLoadError() {
                Logger.getInstance().logError(tag, "onPageTypeBadResponse");
            }
        });
    }

    public class SpecialViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView subtitleView;
        ImageView imageView;
        TextView priceView;
        TextView labelView;
        RippleView rippleView;

        public SpecialViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.titleView);
            subtitleView = (TextView) itemView.findViewById(R.id.subtitleView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            priceView = (TextView) itemView.findViewById(R.id.priceView);
            labelView = (TextView) itemView.findViewById(R.id.labelView);
            rippleView = (RippleView) itemView.findViewById(R.id.rippleView);
            // The image is sized when the holder is created, so recycled rows keep that size
            // without it being set again on each bind.
            ViewSizeUtils.setProportionalSize(context, imageView,
                    4.444f, 0.824f);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void bindItem(SpecialViewHolder holder, int position) {
        holder.titleView.setText(((OfferItem) items.get(position)).getTitle());
        holder.subtitleView.setText(((OfferItem) items.get(position)).getSubtitle());

        // The URL is trimmed before loading, so a null image URL throws NullPointerException.
        ImageUtils.loadImageOrGif(context, holder.imageView, ((OfferItem) items.get(position)).getImageUrl().trim(), "dirTypeDravoMexSectionImages", tag);
        holder.priceView.setText(((OfferItem) items.get(position)).getPrice());
        // The redirect and the tracking run only after the ripple animation completes, not on the
        // initial touch.
        holder.rippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                Logger.getInstance().logError(tag, "onComplete Do not Miss:Inside Ripple Complete ");
                // position is the bind-time position captured by the callback. For example, slot 0
                // titled "Toys" in category "Baby" is tracked as "Section: Don't Miss|Category
                // Name: Baby|Slot No & Name: 1 & Toys|".
                tracker.loadJsFunction(((OfferItem) items.get(position)).getPageUrl());
                AnalyticsTracker.trackScreenName("Section: Don't Miss|Category Name: " + category + "|Slot No & Name: " + (position + 1) + " & " + ((OfferItem) items.get(position)).getTitle() + "|");
            }
        });
    }

    @Override
    public SpecialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_special_offer, parent, false);
        return new SpecialViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SpecialViewHolder) holder, position);
    }

}
