/*
 * Binds BlogModel items to rows that all use one layout. Each row shows a title, a one-line plain
 * summary, author fields, an expert badge and a new badge, moderation-status styling and an avatar
 * with a gender-based placeholder. The adapter keeps the caller's list itself, so addBlogs appends
 * to that same list and getBlogs hands it back for position lookups. Clicks on a row's action link
 * or profile area go through the inner view holder to the BlogActionListener as an event plus the
 * adapter position.
 */
package app.community.blog;

import app.blog.BlogModel;

import app.common.AppUtils2;

import app.config.BlogEvent;

import app.birthday.ImageLoadUtils;

import app.blog.listener.BlogActionListener;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import eltalia.parenting.app.community.MyProfileDetailPage;

import java.util.ArrayList;

public class MyBlogModerationAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * This is the caller's list, held directly. addBlogs changes it in place, and the positions
     * used in onBindViewHolder and in click events index into it.
     */
    private ArrayList blogs;
    private BlogActionListener listener;
    /**
     * Passed to the image loader with every avatar request.
     */
    private final String tag = "AdapterMyBlogModeration";

    public MyBlogModerationAdapter(Context context, ArrayList blogs, BlogActionListener listener) {
        this.context = context;
        this.blogs = blogs;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return blogs.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is not consulted. attachToRoot is false
        // because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(LayoutRes.a3, parent, false);
        BlogViewHolder viewHolder = new BlogViewHolder(view);
        return viewHolder;
    }

    /*
        Used to add blogs to list
       */
    public void addBlogs(ArrayList list) {
        // A null list is ignored. Otherwise the whole list is redrawn, not only the newly appended
        // range.
        if (list != null) {
            blogs.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live backing list rather than a copy, so callers also see rows added later by
     * addBlogs.
     */
    public ArrayList getBlogs() {
        return blogs;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {

        BlogViewHolder blogViewHolder = (BlogViewHolder) holder;

        // Only the first row gets a 5dp top inset. The else branch resets the padding because a
        // recycled holder may still carry it from an earlier bind to position 0.
        if (i == 0) {
            int dp = (int) AppUtils2.dpToPxFloat(context, 5);
            BlogViewHolder.getRootLayout(blogViewHolder).setPadding(0, dp, 0, 0);
        } else {
            BlogViewHolder.getRootLayout(blogViewHolder).setPadding(0, 0, 0, 0);
        }


        BlogViewHolder.getTitleView(blogViewHolder).setText(((BlogModel) blogs.get(i)).getPlainTitle());
        // The description is rendered from HTML to text. Newlines, no-break spaces (U+00A0) and
        // object replacement characters (U+FFFC, left where images were) then become spaces, and
        // the ends are trimmed, so the summary reads as one plain line.
        BlogViewHolder.getSummaryView(blogViewHolder).setText(Html.fromHtml(((BlogModel) blogs.get(i)).getPlainDescription()).toString().replace('\n', ' ').replace('\u00A0', ' ').replace('\uFFFC', ' ').trim());
        // Going by these calls, the view held as dateView shows the author name, authorView shows
        // the author description and commentCountView shows the added time.
        BlogViewHolder.getDateView(blogViewHolder).setText(((BlogModel) blogs.get(i)).getAuthorName());
        BlogViewHolder.getAuthorView(blogViewHolder).setText(((BlogModel) blogs.get(i)).getAuthorDescription());
        BlogViewHolder.getCommentCountView(blogViewHolder).setText(((BlogModel) blogs.get(i)).getAddedTime());

        // The expert badge shows only when isExpert returns the EXPERT user type. Both branches
        // set visibility because recycled rows keep their previous state.
        if (((BlogModel) blogs.get(i)).isExpert() == MyProfileDetailPage.UserType.EXPERT) {
            BlogViewHolder.getExpertBadge(blogViewHolder).setVisibility(View.VISIBLE);
        } else {
            BlogViewHolder.getExpertBadge(blogViewHolder).setVisibility(View.GONE);
        }

        // Only a value of exactly 1 shows the new badge; any other value hides it.
        if (((BlogModel) blogs.get(i)).getSpecialistAvailable() == 1) {
            BlogViewHolder.getNewBadge(blogViewHolder).setVisibility(View.VISIBLE);
        } else {
            BlogViewHolder.getNewBadge(blogViewHolder).setVisibility(View.GONE);
        }

        // Statuses 1 and 0 each set the status text, the status and badge colors, the background
        // and the action link's visibility. Any other status sets none of these, so a recycled row
        // keeps whatever styling its previous bind left.
        if (((BlogModel) blogs.get(i)).getModerationStatus() == 1) {

            BlogViewHolder.getBadgeView(blogViewHolder).setTextColor(ContextCompat.getColor(context, ColorRes.H));
            BlogViewHolder.getBackgroundLayout(blogViewHolder).setBackgroundResource(DrawableIds.a);
            BlogViewHolder.getStatusView(blogViewHolder).setText(context.getResources().getString(StringRes.U));
            BlogViewHolder.getStatusView(blogViewHolder).setTextColor(ContextCompat.getColor(context, ColorRes.H));
            BlogViewHolder.getActionLink(blogViewHolder).setVisibility(View.VISIBLE);
            // The string resource is wrapped in u tags and passed through Html.fromHtml so the
            // link shows underlined. A click on it is reported as BLOG_PRIVACY_POLICY.
            BlogViewHolder.getActionLink(blogViewHolder).setText(Html.fromHtml("<u>" + context.getResources().getString(StringRes.R) + "</u>"));

        } else if (((BlogModel) blogs.get(i)).getModerationStatus() == 0) {

            BlogViewHolder.getStatusView(blogViewHolder).setText(context.getResources().getString(StringRes.T));
            BlogViewHolder.getBackgroundLayout(blogViewHolder).setBackgroundResource(DrawableIds.b);
            BlogViewHolder.getBadgeView(blogViewHolder).setTextColor(ContextCompat.getColor(context, ColorRes.s));
            BlogViewHolder.getStatusView(blogViewHolder).setTextColor(ContextCompat.getColor(context, ColorRes.s));
            // Status 0 hides the action link, so those rows offer no link click.
            BlogViewHolder.getActionLink(blogViewHolder).setVisibility(View.GONE);
        }
        // Any exception while choosing the placeholder or starting the image load is printed, and
        // the row keeps whatever image its view already had.
        try {
            // This is the default placeholder. It is replaced when the user's gender matches one
            // of two string resources, compared ignoring case; a null gender matches neither and
            // keeps the default.
            int placeHolder = DrawableIds.F;

            if (context.getString(StringRes.Qa).equalsIgnoreCase(((BlogModel) blogs.get(i)).getUserGender())) {
                placeHolder = DrawableIds.b0;

            } else if (context.getString(StringRes.e9).equalsIgnoreCase(((BlogModel) blogs.get(i)).getUserGender())) {

                placeHolder = DrawableIds.d0;
            }

            // Loads the user photo into the row's icon view, with the chosen placeholder.
            ImageLoadUtils.loadImageDirect(((BlogModel) blogs.get(i)).getUserPhoto(), BlogViewHolder.getIconView(blogViewHolder), placeHolder, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks up a row's child views once, when the row is inflated, and keeps them for every later
     * bind. The static getters let the adapter read the fields through a holder argument. The
     * holder is also the click listener for the action link and the profile area.
     */
    private class BlogViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView titleView;
        private TextView summaryView;
        private TextView dateView;
        private TextView authorView;
        private TextView commentCountView;
        private TextView statusView;
        private ImageView iconView;
        private TextView badgeView;
        private LinearLayout rootLayout;
        private TextView expertBadge;
        private View newBadge;
        private LinearLayout backgroundLayout;
        private TextView actionLink;

        public BlogViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(ViewIds.tf);
            summaryView = (TextView) itemView.findViewById(ViewIds.pf);
            dateView = (TextView) itemView.findViewById(ViewIds.mf);
            authorView = (TextView) itemView.findViewById(ViewIds.sf);
            commentCountView = (TextView) itemView.findViewById(ViewIds.of);
            statusView = (TextView) itemView.findViewById(ViewIds.rf);
            iconView = (ImageView) itemView.findViewById(ViewIds.w3);
            badgeView = (TextView) itemView.findViewById(ViewIds.ci);
            rootLayout = (LinearLayout) itemView.findViewById(ViewIds.g6);
            // The I6 view is the profile tap target, and onClick matches its id to report
            // BLOG_USER_PROFILE.
            itemView.findViewById(ViewIds.I6).setOnClickListener(this);
            expertBadge = (TextView) itemView.findViewById(ViewIds.jh);
            newBadge = itemView.findViewById(ViewIds.ko);
            backgroundLayout = (LinearLayout) itemView.findViewById(ViewIds.i6);
            actionLink = (TextView) itemView.findViewById(ViewIds.qf);
            // onClick matches this view's id, ViewIds.qf, to report BLOG_PRIVACY_POLICY.
            actionLink.setOnClickListener(this);

            itemView.findViewById(ViewIds.I6).setOnClickListener(this);
        }

        public static ImageView getIconView(BlogViewHolder holder) {
            return holder.iconView;
        }

        public static LinearLayout getRootLayout(BlogViewHolder holder) {
            return holder.rootLayout;
        }

        public static LinearLayout getBackgroundLayout(BlogViewHolder holder) {
            return holder.backgroundLayout;
        }

        public static TextView getAuthorView(BlogViewHolder holder) {
            return holder.authorView;
        }

        public static TextView getDateView(BlogViewHolder holder) {
            return holder.dateView;
        }

        public static TextView getStatusView(BlogViewHolder holder) {
            return holder.statusView;
        }

        public static TextView getActionLink(BlogViewHolder holder) {
            return holder.actionLink;
        }

        public static TextView getCommentCountView(BlogViewHolder holder) {
            return holder.commentCountView;
        }

        public static TextView getExpertBadge(BlogViewHolder holder) {
            return holder.expertBadge;
        }

        public static TextView getBadgeView(BlogViewHolder holder) {
            return holder.badgeView;
        }

        public static TextView getSummaryView(BlogViewHolder holder) {
            return holder.summaryView;
        }

        public static TextView getTitleView(BlogViewHolder holder) {
            return holder.titleView;
        }

        public static View getNewBadge(BlogViewHolder holder) {
            return holder.newBadge;
        }

        @Override
        public void onClick(View v) {

            // Dispatches on the clicked view's id. getAdapterPosition gives the row's current
            // position and is passed on as is; it can be RecyclerView.NO_POSITION (-1) when the
            // row is no longer bound to data.
            int id = v.getId();
            if (id == ViewIds.qf) {
                listener.onBlogAction(BlogEvent.BLOG_PRIVACY_POLICY, getAdapterPosition());
            } else if (id == ViewIds.I6) {
                listener.onBlogAction(BlogEvent.BLOG_USER_PROFILE, getAdapterPosition());
            }
        }
    }
}
