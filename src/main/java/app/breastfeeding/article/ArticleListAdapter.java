/*
 * Binds a list of article models to RecyclerView rows and adds one footer row after the last
 * article. The fragment passes the list in through setArticles, then reads and changes that same
 * list through getArticles, so the adapter and its listener share one live list. Each article row
 * shows the title, text, like count, like color and a thumbnail with a placeholder color. Taps on
 * a row or on the footer go to the ArticleActionListener, and the listener decides what to do.
 */
package app.breastfeeding.article;

import app.common.ViewSizeUtils;

import app.feeding.model.BreastFeedingArticleModel;

import app.log.Logger;

import app.res.ArrayIds;
import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import app.birthday.ImageLoadUtils;

import eltalia.commonlibrary.ae.app.animation.RippleView;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Random;

public class ArticleListAdapter extends RecyclerView.Adapter {
    private final String logTag = "AdapterArticleList";
    private Context context;
    private ArticleActionListener listener;
    /**
     * Raw list whose items are cast to BreastFeedingArticleModel when bound; it starts empty, so
     * before the first setArticles only the footer row is shown.
     */
    private ArrayList articles = new ArrayList();
    int[] colors;
    Random random = new Random();
    /**
     * Drawn once per adapter from 0 to 14, so every thumbnail in this adapter shares the same
     * placeholder color.
     */
    int colorIndex = random.nextInt(15);

    /**
     * Receives the row and footer taps; the int is the adapter position read at click time, which
     * indexes the articles list directly because the footer comes after all articles.
     */
    public interface ArticleActionListener {
        void onLikeClicked(int position);

        void onArticleClicked(int position);

        void onShareClicked(int position);

        void onShowMoreClicked();

    }

    /**
     * Only the ordinals are used, as view type ids in both getItemViewType and onCreateViewHolder,
     * so reordering the constants stays consistent as long as both go through the enum.
     */
    private enum ArticleViewType {
        FOOTER_VIEW, LISTVIEW;
    }

    public ArticleListAdapter(Context context, ArticleActionListener articleActionListener) {
        this.context = context;
        this.listener = articleActionListener;
        colors = context.getResources().getIntArray(ArrayIds.placeholderColors);
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, e.g. 10 articles give 11 rows with the footer at position
        // 10; an empty list gives just the footer.
        return articles.size() + 1;
    }


    @Override
    public int getItemViewType(int position) {
        // A position is an article only while it is below the list size; the last position is
        // always the footer.
        if (articles.size() > position) {
            return ArticleViewType.LISTVIEW.ordinal();
        } else {
            return ArticleViewType.FOOTER_VIEW.ordinal();
        }
    }

    /**
     * Returns the live list, not a copy; callers that change an item must notify the adapter
     * themselves.
     */
    public ArrayList getArticles() {
        return articles;
    }

    public void setArticles(ArrayList articles) {
        // Keeps the caller's list by reference and rebinds every row, since the new list may
        // differ in size and content.
        this.articles = articles;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder.getItemViewType() == ArticleViewType.LISTVIEW.ordinal()) {
            ArticleViewHolder articleViewHolder = (ArticleViewHolder) holder;
            articleViewHolder.readMoreText.setText(Html.fromHtml(context.getResources().getString(StringRes.readMore)));
            BreastFeedingArticleModel feedingArticleModel = (BreastFeedingArticleModel) articles.get(position);
            if (feedingArticleModel.getArticleTitle() != null)
                articleViewHolder.descriptionText.setText(Html.fromHtml(feedingArticleModel.getArticleTitle()));
            articleViewHolder.titleText.setText(feedingArticleModel.getArticleText());
            int like_count = feedingArticleModel.getLikeCount();

            // Zero or negative counts hide the text; 1 uses the singular string and anything
            // larger the plural, e.g. 3 shows "3 " followed by the likes string.
            if (like_count <= 0) {
                articleViewHolder.likeCountText.setVisibility(View.GONE);
            } else if (like_count == 1) {
                articleViewHolder.likeCountText.setVisibility(View.VISIBLE);
                articleViewHolder.likeCountText.setText(like_count + " " + context.getResources().getString(StringRes.like));
            } else {
                articleViewHolder.likeCountText.setVisibility(View.VISIBLE);
                articleViewHolder.likeCountText.setText(like_count + " " + context.getResources().getString(StringRes.likes));
            }

            // Only the like text color marks liked articles; the like button stays clickable, and
            // the fragment ignores repeat likes.
            if (feedingArticleModel.getIsLiked()) {
                Logger.getInstance().logError(logTag, "objArticleInfo isIslike :" + feedingArticleModel.getIsLiked());
                articleViewHolder.likeText.setTextColor(ContextCompat.getColor(context, ColorRes.likedTextColor));
            } else {
                articleViewHolder.likeText.setTextColor(ContextCompat.getColor(context, ColorRes.defaultTextColor));
            }
            // The cast makes this a float division, so an 800 by 400 image gives 2.0 rather than
            // an integer quotient.
            float aspectRatio = ((float) feedingArticleModel.getImgWidth()) / feedingArticleModel.getImgHeight();
            ViewSizeUtils.setProportionalSize(context, articleViewHolder.thumbnail, 1.0f, aspectRatio);
            // The ColorDrawable uses the adapter-wide placeholder color picked at construction.
            ImageLoadUtils.loadImageWithDrawable(feedingArticleModel.getArticleImage(),
                    articleViewHolder.thumbnail, new ColorDrawable(colors[colorIndex]), logTag);
        } else {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        if (viewType == ArticleViewType.LISTVIEW.ordinal()) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutRes.articleListItem, viewGroup, false);
            return new ArticleViewHolder(view);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutRes.articleListFooter, viewGroup, false);
            // Footer layout params are replaced with full width and wrapped height, overriding
            // what the inflated layout declared.
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            ArticleListAdapter.FooterViewHolder footerViewHolder = new ArticleListAdapter.FooterViewHolder(view);
            return footerViewHolder;
        }
    }

    public class ArticleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView descriptionText;
        ImageView thumbnail;
        TextView titleText;
        RippleView likeButton;
        LinearLayout articleLayout;
        TextView readMoreText;
        TextView likeText;
        RippleView shareButton;
        TextView viewCountText;
        TextView likeCountText;

        public ArticleViewHolder(View view) {
            super(view);
            descriptionText = (TextView) view.findViewById(ViewIds.descriptionText);
            thumbnail = (ImageView) view.findViewById(ViewIds.thumbnail);
            titleText = (TextView) view.findViewById(ViewIds.titleText);
            likeButton = (RippleView) view.findViewById(ViewIds.likeButton);
            articleLayout = (LinearLayout) view.findViewById(ViewIds.articleLayout);
            readMoreText = (TextView) view.findViewById(ViewIds.readMoreText);
            likeText = (TextView) view.findViewById(ViewIds.likeText);
            shareButton = (RippleView) view.findViewById(ViewIds.shareButton);
            viewCountText = (TextView) view.findViewById(ViewIds.viewCountText);
            likeCountText = (TextView) view.findViewById(ViewIds.likeCountText);

            likeButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);
            articleLayout.setOnClickListener(this);
            readMoreText.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Both the row layout and the read-more text open the article; any other view id is
            // ignored.
            int id = view.getId();

            if (id == ViewIds.likeButton) {
                listener.onLikeClicked(getAdapterPosition());

            } else if (id == ViewIds.shareButton) {
                listener.onShareClicked(getAdapterPosition());

            } else if (id == ViewIds.articleLayout || id == ViewIds.readMoreText) {
                listener.onArticleClicked(getAdapterPosition());
            }
        }
    }

    /**
     * Only the show-more text reacts to taps; it asks the listener for the next page without
     * passing a position.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView showMoreText;

        public FooterViewHolder(View view) {
            super(view);
            showMoreText = (TextView) view.findViewById(ViewIds.showMoreText);
            showMoreText.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == ViewIds.showMoreText) {
                listener.onShowMoreClicked();
            }
        }
    }
}
