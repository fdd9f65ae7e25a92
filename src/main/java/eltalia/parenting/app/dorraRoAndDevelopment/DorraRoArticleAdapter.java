/*
 * Binds a list of growth articles to cards with an optional month header, title, summary, like and
 * view counts and an image. Each card's image is sized from the article's width-to-height ratio.
 * It loads over a solid placeholder colour picked once per adapter. Taps on four views are turned
 * into the row's adapter position and passed to OnArticleClickListener. setDorraRoArticleModels
 * swaps the list and redraws every row.
 */
package eltalia.parenting.app.dorraRoAndDevelopment;

import app.birthday.ImageLoadUtils;

import app.common.ViewSizeUtils;

import app.log.Logger;

import app.res.ArrayIds;
import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import eltalia.commonlibrary.ae.app.animation.RippleView;

import java.util.ArrayList;
import java.util.Random;

public class DorraRoArticleAdapter extends RecyclerView.Adapter {
    private final String TAG = "AdapterDorraRoArticleList";
    private ArrayList<GrowthSummaryModel.GrowthArticleModel> articleModels;
    private OnArticleClickListener listener;
    private Context context;
    Random random = new Random();

    /**
     * Chosen once when the adapter is created, from 0 to 14, so every card in this adapter shares
     * the same placeholder colour. The placeholderColors array needs at least 15 entries for the
     * lookup in onBindViewHolder.
     */
    int randomColorIndex = random.nextInt(15);
    int[] colors;


    public DorraRoArticleAdapter(Context context, ArrayList<GrowthSummaryModel.GrowthArticleModel> articleModels, OnArticleClickListener listener) {
        this.context = context;
        this.listener = listener;
        colors = context.getResources().getIntArray(ArrayIds.placeholderColors);
        // The list is kept as given, so changes made to it by the caller only show after a notify
        // call.
        this.articleModels = articleModels;
    }

    @Override
    public int getItemCount() {
        return articleModels.size();
    }

    /**
     * Replaces the list reference and redraws all rows; the log line first calls toString on every
     * article.
     */
    public void setDorraRoArticleModels(ArrayList<GrowthSummaryModel.GrowthArticleModel> articleModels) {
        Logger.getInstance().logError(TAG, "setDorraRoArticleModels >> " + articleModels.toString());
        this.articleModels = articleModels;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GrowthSummaryModel.GrowthArticleModel objArticleInfo = articleModels.get(position);
        ArticleViewHolder viewHolder = (ArticleViewHolder) holder;

        // The header shows "MONTH " followed by the key, so key "3" gives "MONTH 3"; only the
        // empty string hides it.
        if (!"".equals(objArticleInfo.getMonthKey())) {
            viewHolder.monthLayout.setVisibility(View.VISIBLE);
            viewHolder.monthText.setText("MONTH " + objArticleInfo.getMonthKey());
        } else {
            viewHolder.monthLayout.setVisibility(View.GONE);
        }
        // Html.fromHtml renders markup in the read-more string and in the title, so tags there
        // appear as formatting rather than as text.
        viewHolder.readMoreView.setText(Html.fromHtml(context.getResources().getString(StringRes.readMore)));

        if (objArticleInfo.getArticleTitle() != null) {
            viewHolder.titleView.setText(Html.fromHtml(objArticleInfo.getArticleTitle()));
        } else {
            viewHolder.titleView.setText("");
        }

        viewHolder.summaryView.setText(objArticleInfo.getArticleText());

        // The like count is written into viewCountView. Zero or below hides it, 1 uses the
        // likeSingular string and anything higher uses likePlural; for example 5 gives "5 "
        // followed by likePlural.
        int iLikeCount = objArticleInfo.getLikeCount();
        if (iLikeCount <= 0) {
            viewHolder.viewCountView.setVisibility(View.GONE);
        } else if (iLikeCount == 1) {
            viewHolder.viewCountView.setVisibility(View.VISIBLE);
            viewHolder.viewCountView.setText(iLikeCount + " " + context.getResources().getString(StringRes.likeSingular));
        } else {
            viewHolder.viewCountView.setVisibility(View.VISIBLE);
            viewHolder.viewCountView.setText(iLikeCount + " " + context.getResources().getString(StringRes.likePlural));
        }

        if (objArticleInfo.isLicked()) {
            Logger.getInstance().logError(TAG, "objArticleInfo isIslike :" + objArticleInfo.isLicked());
            viewHolder.likeIcon.setTextColor(ContextCompat.getColor(context, ColorRes.active));
        } else {
            viewHolder.likeIcon.setTextColor(ContextCompat.getColor(context, ColorRes.inactive));
        }

        // The view count goes into likeCountView with the same rule: hidden at zero or below,
        // singular at 1, plural above.
        int iViewCount = objArticleInfo.getViewCount();
        if (iViewCount <= 0) {
            viewHolder.likeCountView.setVisibility(View.GONE);
        } else if (iViewCount == 1) {
            viewHolder.likeCountView.setVisibility(View.VISIBLE);

            viewHolder.likeCountView.setText(iViewCount + " " + context.getResources().getString(StringRes.viewSingular));
        } else {
            viewHolder.likeCountView.setVisibility(View.VISIBLE);
            viewHolder.likeCountView.setText(iViewCount + " " + context.getResources().getString(StringRes.viewPlural));
        }


        // The viewed flag sets commentCountView to the active or inactive colour.
        if (objArticleInfo.isViewed()) {
            Logger.getInstance().logError(TAG, "objArticleInfo isIslike :" + objArticleInfo.isLicked());
            viewHolder.commentCountView.setTextColor(ContextCompat.getColor(context, ColorRes.active));
        } else {
            viewHolder.commentCountView.setTextColor(ContextCompat.getColor(context, ColorRes.inactive));

        }

        // Width over height as a float, so 800 by 600 gives about 1.33, which ViewSizeUtils uses
        // to size the image view. A zero height gives Infinity, or NaN when both are zero, because
        // float division does not throw.
        float imageProportionalRatio = (float) objArticleInfo.getImgWidth() / objArticleInfo.getImgHeight();
        ViewSizeUtils.setProportionalSize(context, viewHolder.imageView, 1.0F, imageProportionalRatio);
        ImageLoadUtils.loadImageWithDrawable(objArticleInfo.getArticleImage(), viewHolder.imageView, new ColorDrawable(colors[randomColorIndex]), TAG);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.itemDorraRoArticle, parent, false);
        return new ArticleViewHolder(view);
    }

    public class ArticleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView, summaryView, likeIcon, commentIcon, viewCountView, readMoreView, commentCountView, likeCountView;
        ImageView imageView;
        RippleView likeButton, commentButton;
        LinearLayout shareLayout;
        RelativeLayout monthLayout;
        TextView monthText;

        /**
         * Only the like button, comment button, share layout and read-more text get this holder as
         * their click listener; the other views are looked up for binding only.
         */
        public ArticleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(ViewIds.tvArticleTitle);
            imageView = (ImageView) itemView.findViewById(ViewIds.ivArticleImage);
            summaryView = (TextView) itemView.findViewById(ViewIds.tvArticleSummary);
            likeButton = (RippleView) itemView.findViewById(ViewIds.rippleLike);
            shareLayout = (LinearLayout) itemView.findViewById(ViewIds.llShare);
            readMoreView = (TextView) itemView.findViewById(ViewIds.tvReadMore);
            likeIcon = (TextView) itemView.findViewById(ViewIds.tvLikeIcon);
            commentButton = (RippleView) itemView.findViewById(ViewIds.rippleComment);
            commentIcon = (TextView) itemView.findViewById(ViewIds.tvCommentIcon);
            viewCountView = (TextView) itemView.findViewById(ViewIds.tvViewCount);
            likeButton.setOnClickListener(this);
            commentButton.setOnClickListener(this);
            shareLayout.setOnClickListener(this);
            readMoreView.setOnClickListener(this);
            monthLayout = (RelativeLayout) itemView.findViewById(ViewIds.rlMonth);
            monthText = (TextView) itemView.findViewById(ViewIds.tvMonth);
            commentCountView = (TextView) itemView.findViewById(ViewIds.tvCommentCount);
            likeCountView = (TextView) itemView.findViewById(ViewIds.tvLikeCount);
        }

        /**
         * The like ripple calls onLikeClick, the comment ripple calls onReadMoreClick, and both
         * the share layout and the read-more text call onCommentClick. getAdapterPosition returns
         * RecyclerView.NO_POSITION (-1) while the row has no current position, and that value is
         * passed on unchanged. listener must be non-null by the time any of these views is tapped.
         */
        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == ViewIds.rippleLike) {
                listener.onLikeClick(getAdapterPosition());
            } else if (i == ViewIds.rippleComment) {
                listener.onReadMoreClick(getAdapterPosition());
            } else if (i == ViewIds.llShare || i == ViewIds.tvReadMore) {
                listener.onCommentClick(getAdapterPosition());
            }
        }
    }

    /**
     * Each callback receives an adapter position, which the receiver maps back into the list it
     * gave the adapter.
     */
    public interface OnArticleClickListener {
        void onReadMoreClick(int position);

        void onLikeClick(int position);

        void onCommentClick(int position);
    }
}
