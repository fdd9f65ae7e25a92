/*
 * Builds a two-level expandable menu on ItemCallback: top-level FeedMenuItem entries bind to
 * ParentViewHolder rows and their children to ChildViewHolder rows. The base class's bind
 * callbacks cast and forward to bindParentViewHolder and bindChildViewHolder. Tapping a parent's
 * arrow collapses every other parent and clears every item's expanded flag before opening the
 * tapped one, so the arrow glyphs stay correct after the full rebind. Title taps go to
 * FeedMenuListener; a child tap also reports the parent and child titles, looked up in items,
 * which is the list given to the constructor and also passed to super.
 */
package app.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import eltalia.commonlibrary.ae.app.utils.IconFontFace;

import java.util.List;

import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;
import app.common.ViewSizeUtils;
import app.community5.FeedMenuItem;
import app.log.Logger;
import app.recycler.BaseViewHolder;
import app.recycler.Expandable;
import app.recycler.ExpandableViewHolder;
import app.recycler.ItemCallback;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ViewIds;

public class FeedMenuAdapter extends ItemCallback {

    private FeedMenuListener listener;
    private LayoutInflater inflater;
    private Context context;
    private List<FeedMenuItem> items;
    private final String logTag = "FeedMenuAdapter";

    public static class ChildViewHolder extends BaseViewHolder {
        TextView titleView;

        public ChildViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(ViewIds.childMenuTitle);
        }
    }

    public static class ParentViewHolder extends ExpandableViewHolder {
        IconFontFace arrowIcon;
        TextView titleView;
        ImageView imageView;

        public ParentViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(ViewIds.parentMenuTitle);
            this.arrowIcon = (IconFontFace) view.findViewById(ViewIds.menuArrowIcon);
            this.imageView = (ImageView) view.findViewById(ViewIds.menuImage);
        }

        @Override
        public boolean canExpand() {
            return false;
        }
    }

    public FeedMenuAdapter(List<FeedMenuItem> list, Context context, FeedMenuListener feedMenuListener) {
        super(list);
        this.listener = feedMenuListener;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = list;
        Logger.getInstance().logError(this.logTag, "constructor");
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder baseViewHolder, int parentPosition, int childPosition, Object child) {
        bindChildViewHolder((ChildViewHolder) baseViewHolder, parentPosition, childPosition, (FeedMenuItem) child);
    }

    @Override
    public void onBindParentViewHolder(ExpandableViewHolder expandableViewHolder, int parentPosition, Expandable expandable) {
        bindParentViewHolder((ParentViewHolder) expandableViewHolder, parentPosition, (FeedMenuItem) expandable);
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup viewGroup, int viewType) {
        Logger.getInstance().logError(this.logTag, "onCreateChildViewHolder");
        return new ChildViewHolder(this.inflater.inflate(LayoutRes.itemFeedMenuChild, null));
    }

    @Override
    public ParentViewHolder onCreateParentViewHolder(ViewGroup viewGroup, int viewType) {
        Logger.getInstance().logError(this.logTag, "onCreateParentViewHolder");
        return new ParentViewHolder(this.inflater.inflate(LayoutRes.itemFeedMenuParent, null));
    }

    public void bindParentViewHolder(final ParentViewHolder holder, final int pos, final FeedMenuItem parent) {
        Logger.getInstance().logError(this.logTag, "onBindParentViewHolder >> parentPosition: " + pos + " >> parent: " + parent.toString());
        // The arrow is shown only when the item has at least one child; INVISIBLE rather than GONE
        // keeps its space, so titles stay aligned across rows.
        if (parent.getChildren() != null && parent.getChildren().size() > 0) {
            holder.arrowIcon.setVisibility(View.VISIBLE);
            // The glyph follows the item's own expanded flag, which the arrow listener below keeps
            // in step with the holder.
            if (parent.isExpanded()) {
                holder.arrowIcon.setText("j");
            } else {
                holder.arrowIcon.setText("l");
            }
        } else {
            holder.arrowIcon.setVisibility(View.INVISIBLE);
        }
        // The listener is reinstalled on each bind, capturing this holder and this item.
        holder.arrowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The branch tests the holder's expanded state, while the glyph above reads the
                // item's flag; both are changed together on every path here.
                if (holder.isExpanded()) {
                    parent.setExpanded(false);
                    holder.collapse();
                } else {
                    // Only one parent stays open at a time
                    FeedMenuAdapter.this.collapseAll();
                    // Every top-level entry is cast to FeedMenuItem, so the item list must hold
                    // only that type.
                    for (int i = 0; i < FeedMenuAdapter.this.getItemList().size(); i++) {
                        ((FeedMenuItem) FeedMenuAdapter.this.getItemList().get(i)).setExpanded(false);
                    }
                    parent.setExpanded(true);
                    holder.expand();
                }
                // A full rebind redraws every parent's arrow, not just the tapped one.
                FeedMenuAdapter.this.notifyDataSetChanged();
            }
        });
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FeedMenuAdapter.this.listener.onMenuItemClicked(parent);
            }
        });
        holder.titleView.setText(parent.getTitle());
        // A null or blank URL hides the image; anything else is sized and then loaded with a
        // placeholder.
        if (parent.getImageUrl() == null || parent.getImageUrl().trim().length() <= 0) {
            holder.imageView.setVisibility(View.GONE);
        } else {
            ViewSizeUtils.setProportionalSize(this.context, holder.imageView, 3.0f, 3.55f);
            ImageLoadUtils.loadImage(this.context, parent.getImageUrl(), holder.imageView, DrawableIds.menuPlaceholder, PageSource.OTHER, this.logTag);
        }
    }

    public interface FeedMenuListener {
        void onChildSelected(String parentTitle, String childTitle);

        void onMenuItemClicked(FeedMenuItem feedMenuItem);
    }

    public void bindChildViewHolder(ChildViewHolder childViewHolder, final int parentPosition, final int childPosition, final FeedMenuItem feedMenuItem) {
        // Positions are captured at bind time and used later in the click to look up titles from
        // items.
        Logger.getInstance().logError(this.logTag, "childViewHolder >> parentPosition: " + parentPosition + "  >> childPosition: " + childPosition + " >> child: " + feedMenuItem.toString());
        childViewHolder.titleView.setText(feedMenuItem.getTitle());
        childViewHolder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onMenuItemClicked runs first, so it has already fired even if the title lookup
                // below fails.
                FeedMenuAdapter.this.listener.onMenuItemClicked(feedMenuItem);
                try {
                    // Any failure in the lookup, such as an index out of range or a parent with no
                    // child list, is caught and printed, and onChildSelected is then skipped.
                    FeedMenuAdapter.this.listener.onChildSelected(FeedMenuAdapter.this.items.get(parentPosition).getTitle(), ((FeedMenuItem) FeedMenuAdapter.this.items.get(parentPosition).getChildren().get(childPosition)).getTitle());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
