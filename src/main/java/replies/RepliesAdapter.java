/*
 * Binds a list of MemoriesReplyModel into RepliesViewHolder rows; the list stays null until
 * setReplies is called. Binding reads shared state: the CommunityHeaderPrefs token decides whether
 * the reply button shows, and the ProductListHolder collections colour the like and reply
 * controls. The constructor's ReplyActionListener is handed to every holder, which routes row
 * clicks to it. A delayed task per bind collapses long reply text once its line count is known.
 */
package replies;

import app.birthday.ImageLoadUtils;
import app.community4.CommunityHeaderPrefs;
import app.config.ProductListHolder;
import app.memories.MemoriesReplyModel;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.StringRes;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import eltalia.parenting.app.community.MyProfileDetailPage;

import java.util.ArrayList;

public class RepliesAdapter extends RecyclerView.Adapter {
    private final String logTag = "AdapterReplies";
    private ArrayList replies;
    private ReplyActionListener listener;
    private Context context;

    /**
     * Replies are not set here; getItemCount reports zero until setReplies supplies a list.
     */
    public RepliesAdapter(Context context, ReplyActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (replies != null)
            return replies.size();

        return count;
    }

    public ArrayList getReplies() {
        return replies;
    }

    public void bindReply(RepliesViewHolder holder, final int position) {

        // The token must be non-null. The creator id is turned into a string and compared ignoring
        // case; on a match the reply view is hidden.
        if (CommunityHeaderPrefs.getInstance().getRefreshToken().equalsIgnoreCase("" + ((MemoriesReplyModel) replies.get(position)).getReplyCreatorId())) {
            holder.replyView.setVisibility(View.GONE);
        } else {
            holder.replyView.setVisibility(View.VISIBLE);
        }

        // dateView receives the author description and bodyView receives the reply date.
        holder.textView.setText(((MemoriesReplyModel) replies.get(position)).getReplyText());
        holder.nameView.setText(((MemoriesReplyModel) replies.get(position)).getReplyByUserName());
        holder.dateView.setText(((MemoriesReplyModel) replies.get(position)).getReplyByUserDesc());
        holder.bodyView.setText(((MemoriesReplyModel) replies.get(position)).getReplyDate());

        int defRes = 0;
        // Gender 0 maps to b0, 1 to d0 and any other value to F; the chosen drawable is passed as
        // the default to loadImageDirect.
        if (((MemoriesReplyModel) replies.get(position)).getReplyByUserGender() == 0) {
            defRes = DrawableIds.b0;
        } else if (((MemoriesReplyModel) replies.get(position)).getReplyByUserGender() == 1) {
            defRes = DrawableIds.d0;
        } else {
            defRes = DrawableIds.F;
        }

        ImageLoadUtils.loadImageDirect(((MemoriesReplyModel) replies.get(position)).getReplyByUserPic(), holder.avatarView, defRes, logTag);


        if (((MemoriesReplyModel) replies.get(position)).getProfileType() == MyProfileDetailPage.UserType.EXPERT) {
            holder.expertBadge.setVisibility(View.VISIBLE);
        } else {
            holder.expertBadge.setVisibility(View.GONE);
        }

        if (((MemoriesReplyModel) replies.get(position)).isShowAllReplies()) {
            holder.replyBadge.setVisibility(View.VISIBLE);
        } else {
            holder.replyBadge.setVisibility(View.GONE);
        }

        // Recomputed on every bind because a recycled last-row holder may later show a middle row.
        if (position == replies.size() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        // Membership is tested by reply id. A hit colours the control with g, otherwise p;
        // searchItems does the same for the reply view below.
        if (ProductListHolder.wishlistItems.contains(((MemoriesReplyModel) replies.get(position)).getReplyId())) {
            holder.likeCountView.setTextColor(androidx.core.content.ContextCompat.getColor(context, ColorRes.g));
        } else {
            holder.likeCountView.setTextColor(androidx.core.content.ContextCompat.getColor(context, ColorRes.p));
        }

        if (ProductListHolder.searchItems.contains(((MemoriesReplyModel) replies.get(position)).getReplyId())) {
            holder.replyView.setTextColor(androidx.core.content.ContextCompat.getColor(context, ColorRes.g));
        } else {
            holder.replyView.setTextColor(androidx.core.content.ContextCompat.getColor(context, ColorRes.p));
        }

        // Zero or negative hides the label, 1 uses singular string ja, and more uses ka; for
        // example 3 renders "3 " plus ka.
        int likes = ((MemoriesReplyModel) replies.get(position)).getLikeCount();
        if (likes <= 0) {
            holder.likeView.setVisibility(View.GONE);
        } else if (likes == 1) {
            holder.likeView.setVisibility(View.VISIBLE);
            holder.likeView.setText(likes + " " + context.getString(StringRes.ja));
        } else {
            holder.likeView.setVisibility(View.VISIBLE);
            holder.likeView.setText(likes + " " + context.getString(StringRes.ka));
        }

        if (replies != null) {
            final MemoriesReplyModel boundReply = (MemoriesReplyModel) replies.get(position);
            // Line count is only known after layout, so the collapse check runs a little later
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 50 ms after the bind, only if the holder still shows the same reply.
                    if (replies != null && holder.getAdapterPosition() == position
                            && position < replies.size() && replies.get(position) == boundReply) {
                        // The model's expanded flag wins. When collapsed, text over two lines is
                        // capped at two and shows the nb link. When expanded, all lines show with
                        // the ha link.
                        if (!boundReply.isReplyCommentExpanded()) {
                            if (holder.textView.getLineCount() > 2) {
                                holder.textView.setMaxLines(2);
                                holder.showMoreView.setVisibility(View.VISIBLE);
                                holder.showMoreView.setText(Html.fromHtml("<u>" + context.getString(StringRes.nb) + "</u>"));
                            } else if (holder.textView.getLineCount() <= 2) {
                                holder.showMoreView.setVisibility(View.GONE);
                            }
                        } else {
                            holder.textView.setMaxLines(Integer.MAX_VALUE);
                            holder.showMoreView.setVisibility(View.VISIBLE);
                            holder.showMoreView.setText(Html.fromHtml("<u>" + context.getString(StringRes.ha) + "</u>"));
                        }
                    }
                }
            }, 50);
        }
    }

    @Override
    public RepliesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The listener is passed into each holder so its click handler can report positions back.
        View mView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.b4, parent, false);
        return new RepliesViewHolder(mView, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindReply((RepliesViewHolder) holder, position);
    }

    /**
     * Keeps the caller's list reference and rebinds every row.
     */
    public void setReplies(ArrayList replies) {
        this.replies = replies;
        notifyDataSetChanged();
    }
}
