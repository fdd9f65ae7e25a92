/*
 * Binds a list of ArticleInfo items to RecyclerView rows. Each item becomes either an article card
 * or, when the item is flagged as a footer, a footer row. The list comes in through setArticles,
 * which redraws all rows. getItemViewType maps each item to a view type ordinal, and
 * onCreateViewHolder uses that ordinal to pick the layout and holder. The holders pass taps on the
 * like and share buttons and on the footer text to the ItemClickListener as adapter positions, so
 * the caller looks the item up again in this same list.
 */
package app.torrinix;

import app.common.ViewSizeUtils;
import app.birthday.ImageLoadUtils;
import app.fetus.ArticleInfo;
import app.log.Logger;
import app.res.ArrayIds;
import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import eltalia.commonlibrary.ae.app.animation.RippleView;

import java.util.ArrayList;
import java.util.Random;

public class KidsInfoAdapter extends RecyclerView.Adapter {

    private final String logTag = "AdapterKidsInfo";
    private ItemClickListener listener;
    private Context context;
    private ArrayList articles;
    /**
     * Shared by all rows: each article bind draws a new index into colors for the image
     * placeholder, and colorIndex holds only the last draw.
     */
    Random random;
    int colorIndex;
    int[] colors;

    public KidsInfoAdapter(Context context, ItemClickListener itemClickListener) {
        this.context = context;
        this.listener = itemClickListener;
        random = new Random();
        // Loaded once here; onBindViewHolder reads it at indices 0 to 14, so the resource array
        // needs at least 15 entries.
        colors = context.getResources().getIntArray(ArrayIds.placeholderColors);
    }

    /**
     * Only the ordinals are used as view type ids: FOOTER_VIEW is 0 and LISTVIEW is 1.
     */
    private enum ViewType {FOOTER_VIEW, LISTVIEW}

    @Override
    public int getItemCount() {

        // A null list counts as zero rows, as after the fragment's reset passes null, so the other
        // callbacks are never asked about it.
        if (articles != null && articles.size() > 0)
            return articles.size();
        else
            return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Relies on a non-null list; RecyclerView asks only for positions below getItemCount,
        // which is zero when the list is null.
        if (((ArticleInfo) articles.get(position)).isViewFooterLayout()) {
            return ViewType.FOOTER_VIEW.ordinal();
        } else {
            return ViewType.LISTVIEW.ordinal();
        }
    }

    public ArrayList getArticles() {
        return articles;
    }

    /**
     * Keeps the caller's list object, so in-place edits such as the fragment's like-count update
     * appear after a notifyItemChanged; each set redraws every row.
     */
    public void setArticles(ArrayList articles) {
        this.articles = articles;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows have no data to bind; only article rows get text, like state and an image.
        if (holder.getItemViewType() == ViewType.LISTVIEW.ordinal()) {
            ArticleViewHolder articleViewHolder = (ArticleViewHolder) holder;
            ArticleInfo objArticleInfo = (ArticleInfo) articles.get(position);
            articleViewHolder.title.setText(objArticleInfo.getTitle());
            articleViewHolder.description.setText(objArticleInfo.getDescription());
            int likeCount = objArticleInfo.getLikeCount();
            // Zero or negative counts hide the label; a count of 1 shows "1 " plus the singular
            // string, and a count of 3 shows "3 " plus the plural string.
            if (likeCount <= 0) {
                articleViewHolder.countText.setVisibility(View.GONE);
            } else if (likeCount == 1) {
                articleViewHolder.countText.setVisibility(View.VISIBLE);
                articleViewHolder.countText.setText(likeCount + " " + context.getResources().getString(StringRes.like));
            } else {
                articleViewHolder.countText.setVisibility(View.VISIBLE);
                articleViewHolder.countText.setText(likeCount + " " + context.getResources().getString(StringRes.likes));
            }
            if (objArticleInfo.isLike()) {
                Logger.getInstance().logError(logTag, "objArticleInfo isIslike :" + objArticleInfo.isLike());
                articleViewHolder.likeText.setTextColor(ContextCompat.getColor(context, ColorRes.likedColor));
            } else {
                articleViewHolder.likeText.setTextColor(ContextCompat.getColor(context, ColorRes.unlikedColor));
            }

            // Passes the item's width-to-height ratio, so a 600 by 400 image gives 1.5f; both
            // values are cast to float first, since integer division would give 1 here.
            ViewSizeUtils.setProportionalSize(context, articleViewHolder.image, 1, ((float) objArticleInfo.getImgWidth() / (float) objArticleInfo.getImgHeight()));

            // Random placeholder colour while the image loads
            colorIndex = random.nextInt(15);
            ImageLoadUtils.loadImageWithDrawable(objArticleInfo.getImgUrl(), articleViewHolder.image, new ColorDrawable(colors[colorIndex]), logTag);


        } else {

            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        LayoutInflater vi = (LayoutInflater) parent.getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view1 = null;
        Logger.getInstance().logDebug(logTag, "ITEM VIEW TYPE :" + viewType);
        // Any view type other than LISTVIEW gets the footer layout and holder.
        if (viewType == ViewType.LISTVIEW.ordinal()) {
            // Inflated without a parent, so the layout params are set by hand to full width and
            // content height.
            view1 = vi.inflate(LayoutRes.itemArticleInfo, null);
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view1.setLayoutParams(layoutParams);
            holder = new ArticleViewHolder(view1);
        } else {
            view1 = vi.inflate(LayoutRes.itemFooter, null);
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view1.setLayoutParams(layoutParams);
            holder = new FooterViewHolder(view1);
        }

        return holder;
    }

    /**
     * Implemented by the fragment; each position it receives indexes the list held by this
     * adapter.
     */
    public interface ItemClickListener {
        public void onShareClicked(int position);

        public void onTrackerClicked(int position);

        public void onLikeClicked(int position);

    }


    /**
     * Holds the article card's views; the like and share buttons share this one onClick, which
     * tells them apart by view id.
     */
    public class ArticleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;
        TextView description;
        TextView countText;
        TextView likeText;
        RippleView likeButton;
        RippleView shareButton;
        ImageView image;

        public ArticleViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(ViewIds.articleImage);
            title = (TextView) view.findViewById(ViewIds.articleTitle);
            description = (TextView) view.findViewById(ViewIds.articleDescription);
            likeButton = (RippleView) view.findViewById(ViewIds.likeButton);
            shareButton = (RippleView) view.findViewById(ViewIds.shareButton);
            countText = (TextView) view.findViewById(ViewIds.likeCountText);
            likeText = (TextView) view.findViewById(ViewIds.likeText);
            likeButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == ViewIds.likeButton) {
                listener.onLikeClicked(getAdapterPosition());
            } else if (v.getId() == ViewIds.shareButton) {
                listener.onShareClicked(getAdapterPosition());
            }
        }


    }

    /**
     * Footer row; its text is the only view given a click listener, and it leads to the listener's
     * onTrackerClicked.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView footerText;

        public FooterViewHolder(View itemView) {
            super(itemView);
            footerText = (TextView) itemView.findViewById(ViewIds.footerText);
            footerText.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Ignores taps while the row has no adapter position, such as during a layout change,
            // and forwards only when that item's like flag is not set.
            if (v.getId() == ViewIds.footerText && position != RecyclerView.NO_POSITION) {
                if(!((ArticleInfo) articles.get(position)).isLike())
                listener.onTrackerClicked(position);
            }
        }

    }


}
