/*
 * Binds a list of MemoriesCommentModel items into comment rows, each showing the comment, its
 * author, like and reply counts, badges, and at most the first reply. The list arrives through
 * setComments, which keeps the given list and redraws every row; getComments hands back that same
 * list. Binding row 0 also stores that comment and the comment count in the profile preferences,
 * under keys built from the host activity's memoryPostId, so the context must be that activity.
 * Long comment and reply texts are cut to two lines by tasks posted 50 ms after binding, once the
 * text views have been laid out and their line counts are known. Taps are not handled here; each
 * holder forwards them to the listener passed in.
 */
package app.memories.comment;

import app.common.AppUtils2;
import app.community4.CommunityHeaderPrefs;
import app.config.AppPrefsHelper;
import app.config.ProductListHolder;
import app.birthday.ImageLoadUtils;
import app.memories.MemoriesCommentModel;
import app.memories.MemoriesReplyModel;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.StringRes;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import eltalia.parenting.app.community.MyProfileDetailPage;
import eltalia.parenting.app.memories.comment.ActivityMemoriesCommentDetail;

import java.util.ArrayList;

/**
 * Uses the raw RecyclerView.Adapter type, so onBindViewHolder casts each holder to
 * CommentViewHolder; every holder comes from onCreateViewHolder, which always builds that type.
 */
public class CommentDetailAdapter extends RecyclerView.Adapter {

    /**
     * Set only by setComments and null until then, which getItemCount treats as an empty list;
     * every element is cast to MemoriesCommentModel.
     */
    private ArrayList comments;
    private Context context;
    /**
     * Passed to every holder built in onCreateViewHolder, so all row taps end up here.
     */
    private CommentActionListener listener;
    private String memoryId;
    /**
     * Tag passed to the preference writes made when row 0 is bound.
     */
    private final String logTag = "AdapterCommentDetail";

    /**
     * The context is later cast to ActivityMemoriesCommentDetail and also used for colors and
     * strings, so it must be that activity or binding row 0 throws a ClassCastException.
     */
    public CommentDetailAdapter(Context mContext, CommentActionListener listener1, String memoryId) {
        context = mContext;
        listener = listener1;
        this.memoryId = memoryId;
    }

    @Override
    public int getItemCount() {
        // Null and empty both give 0, so the adapter can be attached before any list is set.
        return comments != null && comments.size() > 0 ? comments.size() : 0;
    }

    public ArrayList getComments() {
        return comments;
    }

    /**
     * Fills one row from comments.get(position) and sets every view it touches on both branches,
     * because holders are reused and would otherwise keep state from an earlier row.
     */
    public void bindComment(final CommentViewHolder holder, final int position) {

        // Only row 0 is saved, and it is saved again on each rebind, so the stored latest comment
        // follows whatever is first in the current list.
        if (position == 0) {
            // Gender 0 is saved as Male; any other value, including ones that get the default
            // placeholder below, is saved as Female.
            if (((MemoriesCommentModel) comments.get(position)).getCommentByUserGender() == 0) {

                AppPrefsHelper.getProfilePrefs().saveComment(logTag, "postLatestComment" + ((ActivityMemoriesCommentDetail) context).memoryPostId,
                        ((MemoriesCommentModel) comments.get(position)).getCommentText(),
                        ((MemoriesCommentModel) comments.get(position)).getCommentByUserName(),
                        ((MemoriesCommentModel) comments.get(position)).getCommentByUserDesc(),
                        ((MemoriesCommentModel) comments.get(position)).getCommentCreatorId(),
                        "Male",
                        ((MemoriesCommentModel) comments.get(position)).getUserPic()
                );

            } else {

                AppPrefsHelper.getProfilePrefs().saveComment(logTag, "postLatestComment" + ((ActivityMemoriesCommentDetail) context).memoryPostId,
                        ((MemoriesCommentModel) comments.get(position)).getCommentText(),
                        ((MemoriesCommentModel) comments.get(position)).getCommentByUserName(),
                        ((MemoriesCommentModel) comments.get(position)).getCommentByUserDesc(),
                        ((MemoriesCommentModel) comments.get(position)).getCommentCreatorId(),
                        "Female",
                        ((MemoriesCommentModel) comments.get(position)).getUserPic()
                );


            }
            // The comment count arrives as text and goes through parseIntSafe before it is stored
            // as an int under the post's count key.
            AppPrefsHelper.getProfilePrefs().putInt(logTag, "postCommentCount" + ((ActivityMemoriesCommentDetail) context).memoryPostId, AppUtils2.parseIntSafe(((MemoriesCommentModel) comments.get(position)).getCommentCount()));
        }

        // The stored refresh token is compared, ignoring case, with the creator id turned into
        // text; on a match the edit view is hidden.
        if (CommunityHeaderPrefs.getInstance().getRefreshToken().equalsIgnoreCase(((MemoriesCommentModel) comments.get(position)).getCommentCreatorId() + "")) {
            holder.editView.setVisibility(View.GONE);
        } else {
            holder.editView.setVisibility(View.VISIBLE);
        }

        final MemoriesReplyModel reply;

        // nameView carries the comment body and is the view the delayed collapse measures; its
        // line cap is lifted first so that a cap left by a recycled row does not shorten the new
        // text before it is measured.
        holder.nameView.setText(((MemoriesCommentModel) comments.get(position)).getCommentText());
        holder.nameView.setMaxLines(Integer.MAX_VALUE);
        holder.dateView.setText(((MemoriesCommentModel) comments.get(position)).getCommentByUserName());
        holder.textView.setText(((MemoriesCommentModel) comments.get(position)).getCommentDate());
        holder.timeView.setText(((MemoriesCommentModel) comments.get(position)).getCommentByUserDesc());


        // Three membership checks on ProductListHolder sets use the comment id to choose highlight
        // or default text color for three controls; the reply uses a fourth set further down.
        if (ProductListHolder.discountItems.contains(((MemoriesCommentModel) comments.get(position)).getCommentId())) {
            holder.replyTextView2.setTextColor(ContextCompat.getColor(context, ColorRes.highlight_text));
        } else {
            holder.replyTextView2.setTextColor(ContextCompat.getColor(context, ColorRes.default_text));
        }

        if (ProductListHolder.offerItems.contains(((MemoriesCommentModel) comments.get(position)).getCommentId())) {
            holder.editView.setTextColor(ContextCompat.getColor(context, ColorRes.highlight_text));
        } else {
            holder.editView.setTextColor(ContextCompat.getColor(context, ColorRes.default_text));
        }


        if (((MemoriesCommentModel) comments.get(position)).getReplyCount() > 0) {


            holder.repliesCountView.setVisibility(View.VISIBLE);

            int rCount = ((MemoriesCommentModel) comments.get(position)).getReplyCount();

            // Exactly 1 takes the singular string, so 1 reads as "1 " plus reply; 2 or more take
            // the plural.
            if (rCount == 1) {
                holder.repliesCountView.setText(rCount + " " + context.getResources().getString(StringRes.reply));
            } else {
                holder.repliesCountView.setText(rCount + " " + context.getResources().getString(StringRes.replies));
            }

        } else {
            holder.repliesCountView.setVisibility(View.GONE);
        }

        int cImg = 0;

        // Placeholder passed to the image loader: 0 gives male, 1 gives female, and any other
        // value gives the default.
        if (((MemoriesCommentModel) comments.get(position)).getCommentByUserGender() == 0) {
            cImg = DrawableIds.male_placeholder;
        } else if (((MemoriesCommentModel) comments.get(position)).getCommentByUserGender() == 1) {
            cImg = DrawableIds.female_placeholder;
        } else {
            cImg = DrawableIds.default_placeholder;
        }

        ImageLoadUtils.loadImageDirect(((MemoriesCommentModel) comments.get(position)).getUserPic(), holder.avatarView, cImg, "AdapterCommentDetail");

        if (((MemoriesCommentModel) comments.get(position)).getProfileType() == MyProfileDetailPage.UserType.EXPERT) {
            holder.expertBadge.setVisibility(View.VISIBLE);
        } else {
            holder.expertBadge.setVisibility(View.GONE);
        }

        // The verified badge follows isShareable.
        if (((MemoriesCommentModel) comments.get(position)).isShareable()) {
            holder.verifiedBadge.setVisibility(View.VISIBLE);
        } else {
            holder.verifiedBadge.setVisibility(View.GONE);
        }

        int likeCount = ((MemoriesCommentModel) comments.get(position)).getLikeCount();

        // Zero or negative counts hide the label; 1 uses the singular string, and anything larger
        // uses the plural.
        if (likeCount <= 0) {
            holder.likesCountView.setVisibility(View.GONE);
        } else if (likeCount == 1) {
            holder.likesCountView.setVisibility(View.VISIBLE);
            holder.likesCountView.setText(likeCount + " " + context.getResources().getString(StringRes.like));
        } else {
            holder.likesCountView.setVisibility(View.VISIBLE);
            holder.likesCountView.setText(likeCount + " " + context.getResources().getString(StringRes.likes));
        }

        if (ProductListHolder.tabItems.contains(((MemoriesCommentModel) comments.get(position)).getCommentId())) {
            holder.likeTextView.setTextColor(ContextCompat.getColor(context, ColorRes.highlight_text));
        } else {
            holder.likeTextView.setTextColor(ContextCompat.getColor(context, ColorRes.default_text));
        }


        //view earlier
        if (((MemoriesCommentModel) comments.get(position)).getReplyCount() > 1) {

            // Only the first reply is shown under the comment, so this counts the rest: a reply
            // count of 3 gives "View earlier 2 of replies" and 2 gives "View earlier 1 of reply";
            // with 0 or 1 the link is hidden.
            holder.viewEarlierView.setVisibility(View.VISIBLE);
            String replyString = "of replies";
            int mEarlierreplies = ((MemoriesCommentModel) comments.get(position)).getReplyCount() - 1;

            if (mEarlierreplies == 1) {
                replyString = "of reply";
            }

            holder.viewEarlierView.setText("View earlier " + mEarlierreplies + " " + replyString);

        } else {

            holder.viewEarlierView.setVisibility(View.GONE);

        }

        // first reply shown under the comment

        ArrayList replyList = ((MemoriesCommentModel) comments.get(position)).getReplyModelList();

        // A null or empty reply list hides the whole reply block.
        if (replyList != null && replyList.size() > 0) {

            holder.repliesLayout.setVisibility(View.VISIBLE);
            int rImg = 0;
            // Final so that the delayed task below reads the same reply's expanded flag.
            reply = (MemoriesReplyModel) replyList.get(0);
            // Same token-to-creator check as for the comment, applied to the reply's edit view.
            if (CommunityHeaderPrefs.getInstance().getRefreshToken().equalsIgnoreCase(reply.getReplyCreatorId() + "")) {
                holder.replyEditView.setVisibility(View.GONE);
            } else {
                holder.replyEditView.setVisibility(View.VISIBLE);
            }

            if (reply.getReplyByUserGender() == 0) {
                rImg = DrawableIds.male_placeholder;
            } else if (reply.getReplyByUserGender() == 1) {
                rImg = DrawableIds.female_placeholder;
            } else {
                rImg = DrawableIds.default_placeholder;
            }
            ImageLoadUtils.loadImageDirect(reply.getReplyByUserPic(), holder.replyAvatarView, rImg, "AdapterCommentDetail");

            if (reply.getProfileType() == MyProfileDetailPage.UserType.EXPERT) {
                holder.replyExpertBadge.setVisibility(View.VISIBLE);
            } else {
                holder.replyExpertBadge.setVisibility(View.GONE);
            }

            // The reply's verified badge follows isShowAllReplies.
            if (reply.isShowAllReplies()) {
                holder.replyVerifiedBadge.setVisibility(View.VISIBLE);
            } else {
                holder.replyVerifiedBadge.setVisibility(View.GONE);
            }

            holder.replyNameView.setText(reply.getReplyByUserName());
            holder.replyDateView.setText(reply.getReplyByUserDesc());
            holder.replyTextView.setText(reply.getReplyText());
            // The cap is lifted before the delayed measurement, for the same recycling reason as
            // the comment text.
            holder.replyTextView.setMaxLines(Integer.MAX_VALUE);
            holder.replyTimeView.setText(reply.getReplyDate());

            if (ProductListHolder.searchItems.contains(reply.getReplyId())) {
                holder.replyEditView.setTextColor(ContextCompat.getColor(context, ColorRes.highlight_text));
            } else {
                holder.replyEditView.setTextColor(ContextCompat.getColor(context, ColorRes.default_text));
            }


            // line count is only known after layout, so collapse a little later
            new Handler().postDelayed(new Runnable() {
                // A collapsed reply over two lines is cut to two with a read-more label, so a
                // five-line reply shows two lines; an expanded reply shows in full with a
                // read-less label.
                @Override
                public void run() {
                    if (reply != null) {
                        // for change of reply text
                        if (!reply.isReplyCommentExpanded()) {
                            if (holder.replyTextView.getLineCount() > 2) {
                                holder.replyTextView.setMaxLines(2);
                                holder.replyReadMoreView.setVisibility(View.VISIBLE);
                                holder.replyReadMoreView.setText(context.getResources().getString(StringRes.read_more));
                            } else if (holder.replyTextView.getLineCount() <= 2) {
                                holder.replyReadMoreView.setVisibility(View.GONE);
                            }
                        } else {
                            holder.replyTextView.setMaxLines(Integer.MAX_VALUE);
                            holder.replyReadMoreView.setVisibility(View.VISIBLE);
                            holder.replyReadMoreView.setText(context.getResources().getString(StringRes.read_less));
                        }
                    }

                }
            },50);

        } else {
            holder.repliesLayout.setVisibility(View.GONE);
        }


        if (comments == null || comments.isEmpty())
            return;

        //for change of comment text
        new Handler().postDelayed(new Runnable() {
            // The list may have been swapped by setComments during the 50 ms wait, so the position
            // is checked against the current size before it is used.
            @Override
            public void run() {

                if (comments == null || position >= comments.size())
                    return;

                // Same two-line rule as for the reply, driven by the comment's isTextExpanded
                // flag: a comment that is not expanded and runs over two lines is cut to two with
                // read more.
                if (!((MemoriesCommentModel) comments.get(position)).isTextExpanded()) {

                    if (holder.nameView.getLineCount() > 2) {
                        holder.nameView.setMaxLines(2);
                        holder.commentReadMoreView.setVisibility(View.VISIBLE);
                        holder.commentReadMoreView.setText(context.getResources().getString(StringRes.read_more));
                    } else if (holder.nameView.getLineCount() <= 2) {
                        holder.commentReadMoreView.setVisibility(View.GONE);
                    }
                } else {
                    holder.nameView.setMaxLines(Integer.MAX_VALUE);
                    holder.commentReadMoreView.setVisibility(View.VISIBLE);
                    holder.commentReadMoreView.setText(context.getResources().getString(StringRes.read_less));
                }
            }
        },50);

        // The last row has no separator: with 5 comments, only position 4 hides it.
        if (position == comments.size() - 1) {
            holder.separatorView.setVisibility(View.GONE);
        } else {
            holder.separatorView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the row view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(LayoutRes.item_comment_detail, parent, false);
        return new CommentViewHolder(itemView, listener);
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, then redraws all rows, so the
     * row-0 preference writes run again when row 0 is rebound.
     */
    public void setComments(ArrayList comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only makes CommentViewHolder.
        bindComment((CommentViewHolder) holder, position);
    }
}
