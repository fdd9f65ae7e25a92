/*
 * Binds a list of ArticleInfo items into a RecyclerView, showing each item as an article card or,
 * when the item is flagged as a footer, as a load-more row. setArticles hands in the list,
 * replaces it whole and redraws every row; getItemViewType, onCreateViewHolder and
 * onBindViewHolder then pick, inflate and fill the row for each position. Clicks are turned into
 * the holder's adapter position and passed to the ArticleListener, except read more, which flips
 * the item's footer flag in place, and share, which builds a ShareModel, sends an analytics event
 * and starts the share itself.
 */
package app.articles;

import analytics.IntentUtils;

import app.analytics5.FirebaseAnalyticsHelper;
import app.birthday.ImageLoadUtils;
import app.common.AppUtils2;
import app.common.ViewSizeUtils;
import app.log.Logger;
import app.model3.ShareModel;
import app.res.ArrayIds;
import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;
import app.teeth.model.ArticleInfo;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticlesAdapter extends RecyclerView.Adapter {

    /**
     * Last random index drawn into colors; every card bind overwrites it, so it only holds the
     * value for the most recently bound row.
     */
    int colorIndex;
    /**
     * Placeholder colors read once from resources; onBindViewHolder indexes this with nextInt(15),
     * so it must hold at least 15 entries.
     */
    int[] colors;
    Random random;
    private final String tag = "AdapterArticles";
    private Activity activity;
    /**
     * Raw list of ArticleInfo items, cast on each access; both holder types read it by adapter
     * position when clicked.
     */
    private ArrayList articles;
    ArticlesAdapter.ArticleListener listener;

    public ArticlesAdapter(Activity activity, ArticlesAdapter.ArticleListener listener) {
        // The name resolves to the field itself, so articles is still null after construction and
        // getItemCount reports 0 until setArticles supplies a list.
        this.articles = articles;
        this.activity = activity;
        this.listener = listener;
        this.random = new Random();
        this.colors = activity.getResources().getIntArray(ArrayIds.placeholderColors);
    }

    public int getItemCount() {
        return articles == null ? 0 : articles.size();
    }

    /**
     * The item's footer flag decides the type: FOOTER_VIEW has ordinal 0 and LISTVIEW ordinal 1,
     * and onCreateViewHolder maps those ints back to layouts.
     */
    public int getItemViewType(int position) {
        ArticleInfo article = (ArticleInfo) articles.get(position);
        return article.isViewFooterLayout() ? ViewType.FOOTER_VIEW.ordinal() : ViewType.LISTVIEW.ordinal();
    }

    public ArrayList getArticles() {
        return this.articles;
    }

    /**
     * Stores the caller's list by reference, so later changes to that list reach the adapter but
     * are only drawn after another notify call.
     */
    public void setArticles(ArrayList articles) {
        this.articles = articles;
        this.notifyDataSetChanged();
    }

    /**
     * Article holders are filled from the item at position; footer holders take no per-item data,
     * so the else branch only casts.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Logger.getInstance().logDebug("AdapterArticles", "HeaderItem==>onBindViewHolder==>position==>" + position);
        ArticlesAdapter.ArticleViewHolder articleViewHolder;
        if (holder instanceof ArticlesAdapter.ArticleViewHolder) {
            articleViewHolder = (ArticlesAdapter.ArticleViewHolder) holder;
            ArticleInfo article = (ArticleInfo) this.articles.get(position);
            articleViewHolder.sourceView.setText(article.getDescription());
            articleViewHolder.titleView.setText(Html.fromHtml(article.getTitle()));
            // The badge shows only for a positive like count: 3 gives "3 " plus the plural string,
            // 1 gives the singular, and 0 or less hides it with GONE so it takes no space.
            if (article.getLikeCount() > 0) {
                articleViewHolder.badgeView.setVisibility(View.VISIBLE);
                if (article.getLikeCount() > 1) {
                    articleViewHolder.badgeView.setText(article.getLikeCount() + " " + this.activity.getResources().getString(StringRes.likeCountPlural));
                } else {
                    articleViewHolder.badgeView.setText(article.getLikeCount() + " " + this.activity.getResources().getString(StringRes.likeCountSingular));
                }
            } else {
                articleViewHolder.badgeView.setVisibility(View.GONE);
            }

            // Unlike the badge, the count is always shown; only values above 1 use the plural
            // string, so 0 and 1 both take the singular.
            if (article.getSortOrder() > 1) {
                articleViewHolder.countView.setText(article.getSortOrder() + " " + this.activity.getResources().getString(StringRes.sortCountPlural));
            } else {
                articleViewHolder.countView.setText(article.getSortOrder() + " " + this.activity.getResources().getString(StringRes.sortCountSingular));
            }

            // Width over height as floats; an 800 by 400 image gives 2.0. A zero height gives
            // infinity or NaN, not an exception.
            float proportion = (float) article.getImgWidth() / (float) article.getImgHeight();
            ViewSizeUtils.setProportionalSize(this.activity, articleViewHolder.imageContainer, 1.0F, proportion);
            // Picks one of the first 15 colors at random as the placeholder while the image loads,
            // so the tint can change each time a row is rebound.
            this.colorIndex = this.random.nextInt(15);
            ImageLoadUtils.loadImageWithDrawable(article.getImgUrl(), articleViewHolder.imageView, new ColorDrawable(this.colors[this.colorIndex]), "AdapterArticles");
            articleViewHolder.readMoreView.setText(Html.fromHtml("<u>Read More</u>"));
            // Both branches set a color, so a recycled holder never keeps the previous article's
            // liked tint.
            if (article.isLiked()) {
                articleViewHolder.bookmarkView.setTextColor(AppUtils2.getColorCompat(this.activity, ColorRes.likedTextColor));
            } else {
                articleViewHolder.bookmarkView.setTextColor(AppUtils2.getColorCompat(this.activity, ColorRes.defaultTextColor));
            }
        } else {
            ArticlesAdapter.FooterViewHolder footerViewHolder = (ArticlesAdapter.FooterViewHolder) holder;
        }

    }

    /**
     * Any type other than LISTVIEW's ordinal gets the footer layout, which covers both values
     * getItemViewType can return.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Logger.getInstance().logDebug("AdapterArticles", "ITEM VIEW TYPE :" + viewType);
        if (viewType == ViewType.LISTVIEW.ordinal()) {
            // Inflating with no parent drops the layout's own root params, so width and height are
            // set explicitly.
            View v = inflater.inflate(LayoutRes.articleItem, null);
            v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ArticlesAdapter.ArticleViewHolder(v);
        } else {
            View v = inflater.inflate(LayoutRes.articleFooter, null);
            v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ArticlesAdapter.FooterViewHolder(v);
        }
    }

    /**
     * Static accessors that let the inner holders read a given adapter's private fields; onClick
     * uses activityOf to reach the activity for analytics and sharing.
     */
    static Activity activityOf(ArticlesAdapter articlesAdapter) {
        return articlesAdapter.activity;
    }

    static ArrayList articlesOf(ArticlesAdapter articlesAdapter) {
        return articlesAdapter.articles;
    }

    /**
     * Only the ordinals are used, so reordering these constants changes the ints getItemViewType
     * returns.
     */
    private enum ViewType {
        FOOTER_VIEW,
        LISTVIEW;
    }

    /**
     * Each callback receives the holder's adapter position at click time, not the position the row
     * was bound with.
     */
    public interface ArticleListener {
        void onReadMoreClicked(int position);

        void onFooterClicked(int position);

        void onBookmarkToggled(int position);

        void onItemOpened(int position);
    }

    /**
     * Non-static inner class, so its click handler can reach the enclosing adapter's listener.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView loadMoreView;

        public FooterViewHolder(View view) {
            super(view);
            this.loadMoreView = (TextView) view.findViewById(ViewIds.loadMore);
            this.loadMoreView.setOnClickListener(this);
        }

        /**
         * The id check keeps any other view wired to this handler from triggering onFooterClicked.
         */
        public void onClick(View v) {
            int id = v.getId();
            if (id == ViewIds.loadMore) {
                ArticlesAdapter.this.listener.onFooterClicked(this.getAdapterPosition());
            }

        }
    }

    /**
     * Looks up the card's views once in the constructor; the holder itself handles read more,
     * bookmark and share clicks, while the container gets its own anonymous listener.
     */
    public class ArticleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;
        TextView sourceView;
        TextView readMoreView;
        TextView countView;
        TextView badgeView;
        TextView bookmarkView;
        LinearLayout shareContainer;
        ImageView imageView;
        RelativeLayout imageContainer;
        private LinearLayout container;
        CardView cardView;

        public ArticleViewHolder(View view) {
            super(view);
            this.container = (LinearLayout) view.findViewById(ViewIds.articleContainer);
            this.titleView = (TextView) view.findViewById(ViewIds.articleTitle);
            this.sourceView = (TextView) view.findViewById(ViewIds.articleDescription);
            this.readMoreView = (TextView) view.findViewById(ViewIds.readMore);
            this.countView = (TextView) view.findViewById(ViewIds.sortCount);
            this.badgeView = (TextView) view.findViewById(ViewIds.likeCount);
            this.bookmarkView = (TextView) view.findViewById(ViewIds.bookmark);
            this.shareContainer = (LinearLayout) view.findViewById(ViewIds.shareContainer);
            this.imageView = (ImageView) view.findViewById(ViewIds.articleImage);
            this.imageContainer = (RelativeLayout) view.findViewById(ViewIds.imageContainer);
            this.cardView = (CardView) view.findViewById(ViewIds.articleCard);
            // A tap on the card body reports the same position twice, first through onItemOpened
            // and then through onBookmarkToggled.
            this.container.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    listener.onItemOpened(ArticleViewHolder.this.getAdapterPosition());
                    listener.onBookmarkToggled(ArticleViewHolder.this.getAdapterPosition());
                }
            });
            this.readMoreView.setOnClickListener(this);
            this.bookmarkView.setOnClickListener(this);
            this.shareContainer.setOnClickListener(this);
        }

        /**
         * Looks up the article by adapter position again on each access, so every read in one
         * click sees the list as it stands at that moment.
         */
        public void onClick(View v) {
            int id = v.getId();
            ShareModel shareModel;
            if (id == ViewIds.readMore) {
                ArticleInfo article = (ArticleInfo) ArticlesAdapter.this.articles.get(this.getAdapterPosition());
                // Flips the item's footer flag in the shared list and asks for only that row to be
                // rebound; no listener is called.
                article.setFooterVisible(!article.isFooterVisible());
                ArticlesAdapter.this.notifyItemChanged(this.getAdapterPosition());
            } else if (id == ViewIds.shareContainer) {
                String linkUrl = ((ArticleInfo) ArticlesAdapter.this.articles.get(this.getAdapterPosition())).getLinkUrl();
                // The ShareModel starts with just the link; its other fields are filled after the
                // analytics call below.
                shareModel = new ShareModel(21, linkUrl, null);
                JSONObject jsonObject = new JSONObject();

                // If put fails, the stack trace is printed and the share still goes ahead with an
                // empty params object.
                try {
                    jsonObject.put("articleId", ((ArticleInfo) ArticlesAdapter.this.articles.get(this.getAdapterPosition())).getId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Sends the share event with the article's title, id, sort order and like count as
                // strings, with blank strings in the other slots.
                FirebaseAnalyticsHelper.trackToothEruptionArticleActions(ArticlesAdapter.activityOf(ArticlesAdapter.this), "article share clicked", "", "", "", "", "", ((ArticleInfo) ArticlesAdapter.this.articles.get(this.getAdapterPosition())).getTitle(), ((ArticleInfo) ArticlesAdapter.this.articles.get(this.getAdapterPosition())).getId(), "" + ((ArticleInfo) ArticlesAdapter.this.articles.get(this.getAdapterPosition())).getSortOrder(), "" + ((ArticleInfo) ArticlesAdapter.this.articles.get(this.getAdapterPosition())).getLikeCount(), "");
                shareModel.setParamJson(jsonObject);
                shareModel.setArticleUrl(linkUrl);
                shareModel.setShareSummary(((ArticleInfo) ArticlesAdapter.this.articles.get(this.getAdapterPosition())).getTitle());
                shareModel.setArticleId(((ArticleInfo) ArticlesAdapter.this.articles.get(this.getAdapterPosition())).getId());
                // Like count and sort order become strings through the empty-string prefix and are
                // stored as heading and tag.
                shareModel.setShareHeading("" + ((ArticleInfo) ArticlesAdapter.this.articles.get(this.getAdapterPosition())).getLikeCount());
                shareModel.setShareTag("" + ((ArticleInfo) ArticlesAdapter.this.articles.get(this.getAdapterPosition())).getSortOrder());
                IntentUtils.startShare(ArticlesAdapter.activityOf(ArticlesAdapter.this), shareModel);
            } else if (id == ViewIds.bookmark) {
                // A tap on an already liked article does nothing; otherwise the position goes to
                // the listener through onReadMoreClicked.
                if (((ArticleInfo) ArticlesAdapter.this.articles.get(this.getAdapterPosition())).isLiked()) {
                    return;
                }

                ArticlesAdapter.this.listener.onReadMoreClicked(this.getAdapterPosition());
            }

        }
    }
}
