package app.blogs.published;

import app.blog.BlogModel;

import app.common.AppUtils2;
import app.common.CustomTypefaceSpan;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.config.BlogEvent;

import eltalia.parenting.app.community.MyProfileDetailPage;

import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.ViewIds;
import app.res.LayoutRes;
import app.res.StringRes;

import app.birthday.ImageLoadUtils;

import app.log.Logger;

import app.blog.listener.BlogActionListener;

import java.util.ArrayList;

/**
 * Adapter showing the list of blog articles published by the user
 */

public class BlogPublishAdapter extends RecyclerView.Adapter
{
    private final String logTag = "AdapterMyBlogPublish";
    private Context context;
    private BlogActionListener listener;
    private ArrayList blogs;

    /**
     * The parameterised constructor for the class
     *
     * @param context
     * Reference of the context where adapter is attached
     * @param blogs
     * The list of published blog articles
     * @param listener
     * The listener that is told when user taps on parts of a blog article
     *
     */
    public BlogPublishAdapter(Context context, ArrayList blogs, BlogActionListener listener)
    {
        // The list must not be null, because getItemCount and addBlogs use it without a check. The
        // caller's list is kept by reference.
        this.context = context;
        this.blogs = blogs;
        this.listener = listener;
    }

    /**
     * It gives the count of number of items that comprises the adapter
     *
     * @return Count of items in the list
     */
    @Override
    public int getItemCount()
    {
        Logger.getInstance().logDebug(logTag,"get item count");
        return blogs.size();
    }

    /**
     * It will add the given list of blog articles to the adapter
     * @param resultBlogs
     * The blog articles to append; ignored when null
     */
    public void addBlogs(ArrayList resultBlogs)
    {
        if(resultBlogs != null)
        {
            // Appends to the same list that was passed in, so the caller's list grows too. Every
            // row is redrawn, not just the new ones.
            blogs.addAll(resultBlogs);
            notifyDataSetChanged();
        }
    }

    /**
     * The method returns all the blogs articles in the adapter
     *
     * @return List of blog articles with their metadata
     */
    public ArrayList<BlogModel> getBlogs()
    {
        return blogs;
    }

    /**
     * Fills the views of the ViewHolder with the data of the blog article at the given position
     * @param holder1
     * The reference of parent ViewHolder
     * @param position
     * The position of the item in the adapter
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position)
    {
        final BlogPublishViewHolder holder = (BlogPublishViewHolder) holder1;
        // Only the first row gets 5 dp of top padding. The other rows are reset to 0 because
        // holders are recycled.
        if(position == 0)
        {
            holder.profileLayout.setPadding(0, (int) AppUtils2.dpToPxFloat(context, 5f), 0, 0);
        }
        else
        {
            holder.profileLayout.setPadding(0, 0, 0, 0);
        }
        // authorView receives the description, dateView the author name, categoryView the author
        // description and summaryView the added time.
        holder.titleView.setText(((BlogModel) blogs.get(position)).getPlainTitle());
        holder.authorView.setText(((BlogModel) blogs.get(position)).getPlainDescription());
        holder.dateView.setText(((BlogModel) blogs.get(position)).getAuthorName());
        holder.categoryView.setText(((BlogModel) blogs.get(position)).getAuthorDescription());
        holder.summaryView.setText(((BlogModel) blogs.get(position)).getAddedTime());

        if(((BlogModel) blogs.get(position)).isExpert() == MyProfileDetailPage.UserType.EXPERT)
        {
            holder.expertBadge.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.expertBadge.setVisibility(View.GONE);
        }

        // The featured badge shows only for the value 1. Any other value hides it.
        if(((BlogModel) blogs.get(position)).getSpecialistAvailable() == 1)
        {
            holder.featuredBadge.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.featuredBadge.setVisibility(View.GONE);
        }

        ForegroundColorSpan authorColor = new ForegroundColorSpan(ContextCompat.getColor(context, ColorIds.comment_author_color));
        ForegroundColorSpan commentColor = new ForegroundColorSpan(ContextCompat.getColor(context, ColorIds.comment_text_color));
        Logger.getInstance().logDebug(logTag, "comment Count:" );
        Logger.getInstance().logDebug(logTag, "commetn:"+((BlogModel) blogs.get(position)).getLatestComment() );
        if(((BlogModel) blogs.get(position)).getLatestComment() != null)
        {
            holder.previewView.setVisibility(View.VISIBLE);
            // The preview is the user name, a space and the trimmed comment. For name "user1" and
            // comment " hi ", the text is "user1 hi" (8 chars): name styles cover 0 to 5 and
            // comment styles cover 6 to 8. The offsets line up only when the name has no
            // surrounding whitespace.
            String blogArticleText = ((BlogModel) blogs.get(position)).getLatestCommentUserName() + " " + ((BlogModel) blogs.get(position)).getLatestComment().trim();
            Spannable spannable = new SpannableString(blogArticleText);
            spannable.setSpan(new CustomTypefaceSpan(context, "Roboto-Medium.ttf"), 0, ((BlogModel) blogs.get(position)).getLatestCommentUserName().trim().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(authorColor, 0, ((BlogModel) blogs.get(position)).getLatestCommentUserName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(commentColor, (((BlogModel) blogs.get(position)).getLatestCommentUserName().trim().length() + 1), blogArticleText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new CustomTypefaceSpan(context, "Roboto-Regular.ttf"), (((BlogModel) blogs.get(position)).getLatestCommentUserName().trim().length() + 1), blogArticleText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.previewView.setText(spannable);
            // The preview is capped at two lines and ends with an ellipsis.
            holder.previewView.setMaxLines(2);
            holder.previewView.setEllipsize(TextUtils.TruncateAt.END);
        }
        else
        {
            holder.previewView.setVisibility(View.GONE);
        }

        // The comment count shows only when it is positive. Likes and views always show, even at
        // zero.
        if(((BlogModel) blogs.get(position)).getCommentCount() > 0)
        {
            holder.commentsCountView.setVisibility(View.VISIBLE);
            String commentsCount = AppUtils2.formatCount(((BlogModel) blogs.get(position)).getCommentCount());
            holder.commentsCountView.setText(commentsCount + " " + context.getString(StringRes.comments_label));
        }
        else
        {
            holder.commentsCountView.setVisibility(View.GONE);
        }
        String likesCount = AppUtils2.formatCount(((BlogModel) blogs.get(position)).getLikeCount());
        holder.likesCountView.setText(likesCount + " " + context.getString(StringRes.likes_label));
        String viewsCount = AppUtils2.formatCount(((BlogModel) blogs.get(position)).getViewCount());
        holder.viewsCountView.setText(viewsCount + " " + context.getString(StringRes.views_label));

        int placeholder;
        // If the image load throws, the catch skips it for this bind.
        try
        {
            // Gender is matched case-insensitively against the string resources. Any other value
            // falls back to the default avatar.
            if(context.getString(StringRes.gender_primary).equalsIgnoreCase(((BlogModel) blogs.get(position)).getUserGender()))
            {
                placeholder = DrawableIds.avatar_placeholder_primary;
            }
            else if(context.getString(StringRes.gender_secondary).equalsIgnoreCase(((BlogModel) blogs.get(position)).getUserGender()))
            {
                placeholder = DrawableIds.avatar_placeholder_secondary;
            }
            else
            {
                placeholder = DrawableIds.avatar_placeholder_default;
            }
            ImageLoadUtils.loadImageDirect(((BlogModel) blogs.get(position)).getUserPhoto(), holder.avatarImage, placeholder, logTag);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * It is called when RecyclerView needs a new RecyclerView.ViewHolder of the given type to represent an item.
     * @param parent
     * The RecyclerView in which ViewHolder will be added
     * @param viewType
     * The view type of the new View
     * @return ViewHolder
     * A ViewHolder that holds a View of given view type
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemLayoutView = LayoutInflater.from(context).inflate(LayoutRes.item_my_blog_publish, null);
        return new BlogPublishViewHolder(itemLayoutView);
    }

    //Provide a reference to the views for each data item
    public class BlogPublishViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private TextView titleView;
        private TextView authorView;
        private TextView dateView;
        private TextView categoryView;
        private TextView summaryView;
        private LinearLayout commentsLayout;
        private LinearLayout detailLayout;
        private TextView likesCountView;
        private TextView commentsCountView;
        private TextView viewsCountView;
        private TextView previewView;
        private ImageView avatarImage;
        private LinearLayout profileLayout;
        private TextView expertBadge;
        private View featuredBadge;

        public BlogPublishViewHolder(View itemLayoutView)
        {
            super(itemLayoutView);
            titleView =  itemLayoutView.findViewById(ViewIds.blog_title);
            authorView =  itemLayoutView.findViewById(ViewIds.blog_description);
            dateView =  itemLayoutView.findViewById(ViewIds.blog_author_name);
            categoryView =  itemLayoutView.findViewById(ViewIds.blog_author_description);
            summaryView  =  itemLayoutView.findViewById(ViewIds.blog_added_time);
            commentsCountView =  itemLayoutView.findViewById(ViewIds.blog_comments_count);
            likesCountView =  itemLayoutView.findViewById(ViewIds.blog_likes_count);
            viewsCountView =  itemLayoutView.findViewById(ViewIds.blog_views_count);
            previewView= itemLayoutView.findViewById(ViewIds.blog_latest_comment);
            avatarImage = itemLayoutView.findViewById(ViewIds.blog_user_photo);
            profileLayout  =  itemLayoutView.findViewById(ViewIds.blog_profile_layout);
            commentsLayout  =  itemLayoutView.findViewById(ViewIds.blog_comments_layout);
            detailLayout  =  itemLayoutView.findViewById(ViewIds.blog_detail_layout);
            // The know-more view is not stored. Only its click is wired.
            View knowMoreView = itemLayoutView.findViewById(ViewIds.blog_know_more);
            knowMoreView.setOnClickListener(this);
            likesCountView.setOnClickListener(this);
            commentsCountView.setOnClickListener(this);
            detailLayout.setOnClickListener(this);
            previewView.setOnClickListener(this);
            expertBadge = itemLayoutView.findViewById(ViewIds.blog_expert_badge);
            featuredBadge = itemLayoutView.findViewById(ViewIds.blog_featured_badge);
        }

        /**
         * Reports taps on the clickable views of the blog article to the listener
         *
         * @param v
         * The view that was tapped
         */
        @Override
        public void onClick(View v)
        {
            // Taps are ignored when no listener was given. The position comes from
            // getAdapterPosition, which can be RecyclerView.NO_POSITION while a layout is pending.
            if(listener != null)
            {
                if(v.getId() == ViewIds.blog_comments_count)
                {
                    listener.onBlogAction(BlogEvent.BLOG_USER_COMMENTS, getAdapterPosition());
                }
                else if(v.getId() == ViewIds.blog_likes_count)
                {
                    listener.onBlogAction(BlogEvent.BLOG_USER_LIKES, getAdapterPosition());
                }
                else if(v.getId() == ViewIds.blog_views_count)
                {
                    listener.onBlogAction(BlogEvent.USER_VIEWS, getAdapterPosition());
                }
                else if(v.getId() == ViewIds.blog_know_more)
                {
                    listener.onBlogAction(BlogEvent.BLOG_USER_PROFILE, getAdapterPosition());
                }
                else if(v.getId() == ViewIds.blog_detail_layout || v.getId() == ViewIds.blog_latest_comment)
                {
                    // Both the detail area and the latest-comment preview open the blog detail.
                    listener.onBlogAction(BlogEvent.BLOG_DETAIL, getAdapterPosition());
                }
            }
        }
    }
}
