/*
 * Shows one discussion in a RecyclerView as a header row built from the DiscussionData, one row
 * per comment and a trailing footer row. The row list holds DiscussionComment objects, and each
 * one's view type picks its holder: 11111 for the header, 22222 for the footer and 33333 for a
 * comment. Holders turn taps into DiscussionActionListener calls that carry a CommunityEvent and
 * the adapter position, so the host does the work and the adapter only rebinds rows. Paging goes
 * through appendPage, which keeps the header first and the footer last, so list index and adapter
 * position always match. Comment rows decide on "Read More" or "Read Less" 100 ms after binding,
 * once the text views have line counts.
 */
package eltalia.parenting.app.discussion.discussion_detail;

import analytics.DateUtils;

import app.common.AppUtils2;
import app.common.CustomTypefaceSpan;
import app.common.ViewSizeUtils;

import app.birthday.ImageLoadUtils;
import app.community4.CommunityHeaderPrefs;
import app.config.CommunityEvent;
import app.config3.AppController2;
import app.discussion.CommunityDiscussionImageAdapter;
import app.discussion.SpacingItemDecoration;
import app.community.model.AttachmentItem;
import app.community.model.DiscussionComment;
import app.community.model.DiscussionData;
import app.log.Logger;
import app.res.ArrayIds;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import eltalia.commonlibrary.ae.app.animation.RippleView;
import eltalia.parenting.app.community.ItemSelectionListener;
import eltalia.parenting.app.community.MyProfileDetailPage;

import java.util.ArrayList;
import java.util.Random;

public class DiscussionDetailAdapter extends RecyclerView.Adapter implements CommunityDiscussionImageAdapter.ItemClickListener {
    /**
     * Tag passed to every Logger call and to the image loaders in this adapter.
     */
    private final String logTag = "AdapterDiscussionDetail";
    private Context context;
    private DiscussionData discussion;
    /**
     * Raw list holding the header placeholder at index 0, the comments in between and the footer
     * placeholder as the last element. appendPage depends on the footer being last, because it
     * removes the last element before adding a page.
     */
    private ArrayList items;
    private DiscussionActionListener callback;
    /**
     * Starts false and is only ever cleared in onBindViewHolder. While it is true, the next
     * comment bound caps its quoted earlier reply at 4 lines.
     */
    private boolean firstBind;
    /**
     * If this is set before the header binds, the header's date text is made clickable through
     * DateUtils.applyClickableText. If it is set later, the header row has to be rebound to pick
     * it up.
     */
    public ItemSelectionListener communityListener;
    /**
     * These two fields hold the nested image adapter and layout manager made by the most recent
     * header bind. Each header bind replaces both.
     */
    private CommunityDiscussionImageAdapter nestedAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Picks an index into colorPalette for each comment image. randomIndex keeps the last index
     * picked and is shared across all binds.
     */
    Random random;
    int randomIndex;
    /**
     * Loaded once in the constructor. Comment binds index it with nextInt(15), so it must hold at
     * least 15 colors.
     */
    int[] colorPalette;

    /**
     * Implemented by the host. Every tap in the list ends up as one of these calls.
     */
    public interface DiscussionActionListener {
        /**
         * Called with the comment when its avatar or user-info area is tapped, and only when its
         * anonymous flag is 0.
         */
        void onCommentClicked(DiscussionComment discussionComment);

        /**
         * Called when the report ripple's animation finishes, with the row position and the ripple
         * view.
         */
        void onRippleClicked(int adapterPosition, View view);

        /**
         * One entry point for button and count taps. The event says which control was tapped and
         * the position says which row; the header always reports position 0.
         */
        void onActionClicked(CommunityEvent postDetailShare, int adapterPosition);

        /**
         * Receives the PDF sources picked by filterPdfUrls plus two labels. The header sends the
         * discussion id and an empty name; a comment row sends its title and its comment text.
         */
        void onImagesClicked(ArrayList<String> urls, String id, String name);
    }

    /**
     * Builds the row list once. discussion.getComments() must not be null, because addAll throws
     * NullPointerException on null. With 3 comments the list has 5 rows: header at 0, comments at
     * 1 to 3, footer at 4.
     */
    public DiscussionDetailAdapter(Context context, DiscussionData discussion, DiscussionActionListener callback) {
        this.context = context;
        this.discussion = discussion;
        this.callback = callback;
        this.items = new ArrayList();

        // header row (view type 11111)
        DiscussionComment header = new DiscussionComment();
        header.setViewType(11111);
        items.add(header);

        // Comments taken from the discussion keep whatever view type they already carry, and that
        // type decides their holder.
        items.addAll(discussion.getComments());

        // trailing empty row (view type 22222)
        DiscussionComment empty = new DiscussionComment();
        empty.setViewType(22222);
        items.add(empty);
        random = new Random();
        // The palette is read from resources here, once per adapter rather than once per bind.
        colorPalette = context.getResources().getIntArray(ArrayIds.placeholderColors);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is stored on each row object, so the header and footer placeholders get
        // their types from setViewType in the constructor and appendPage.
        return ((DiscussionComment) items.get(position)).getViewType();
    }

    /**
     * Returns the live row list, not a copy, header and footer placeholders included. Index i here
     * is adapter position i. Changes made through it appear on screen only after a notify call.
     */
    public ArrayList<DiscussionComment> getItems() {
        return items;
    }

    /**
     * A null page does nothing. Otherwise the footer (the last element) is removed, the page is
     * added and a new footer is appended, then the whole list is redrawn. Example: 5 rows (header,
     * 3 comments, footer) plus a page of 2 gives 7 rows, with the footer at 6. An empty page still
     * replaces the footer and calls notifyDataSetChanged.
     */
    public void appendPage(ArrayList<DiscussionComment> items) {
        if (items != null) {
            this.items.remove(this.items.size() - 1);
            this.items.addAll(items);

            DiscussionComment empty = new DiscussionComment();
            empty.setViewType(22222);
            this.items.add(empty);

            // A full refresh redraws every row, header included.
            notifyDataSetChanged();
        }
    }

    /**
     * The header binding passes this adapter as the nested image adapter's listener, so those
     * image clicks end here, where nothing is done.
     */
    @Override
    public void onItemClick(DiscussionData data, int adapterPosition) {

    }

    /**
     * Holder for the header at position 0. Its fields are filled from the DiscussionData in
     * onBindViewHolder, and its onClick maps view ids to events.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleView, descriptionView, authorView, dateView, locationView, repliesView, commentsCountView, participantsCountView, participateLabel, followersCountView, viewsCountView, participatesLabel, commentsLabel, followersLabel, viewsLabel, followLabel, attachmentView, specialLabel, specialCountLabel, expertBadge;
        private ImageView imageView;
        private RecyclerView imagesList;
        private LinearLayout shareLayout, paddingLayout, participateLayout, followLayout;
        private View dividerView, separatorView;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(ViewIds.discussionTitle);
            descriptionView = itemView.findViewById(ViewIds.discussionDescription);
            authorView = itemView.findViewById(ViewIds.discussionAuthor);
            dateView = itemView.findViewById(ViewIds.discussionDate);
            locationView = itemView.findViewById(ViewIds.discussionLocation);
            repliesView = itemView.findViewById(ViewIds.discussionReplies);
            commentsCountView = itemView.findViewById(ViewIds.commentsCount);
            participantsCountView = itemView.findViewById(ViewIds.participantsCount);
            followersCountView = itemView.findViewById(ViewIds.followersCount);
            viewsCountView = itemView.findViewById(ViewIds.viewsCount);
            imagesList = itemView.findViewById(ViewIds.discussionImages);
            participateLabel = itemView.findViewById(ViewIds.followText);
            followLabel = itemView.findViewById(ViewIds.followIcon);
            followLayout = itemView.findViewById(ViewIds.followLayout);
            attachmentView = itemView.findViewById(ViewIds.attachmentLink);
            participateLayout = itemView.findViewById(ViewIds.participateLayout);
            shareLayout = itemView.findViewById(ViewIds.userInfoLayout);

            // These four look up the same ids as the count views found above, so they are the same
            // widgets, and the listeners below make the counts tappable. The names don't follow
            // the ids: followersLabel is the participantsCount view and participatesLabel is the
            // followersCount view. onClick dispatches by id, so events follow the id.
            commentsLabel = itemView.findViewById(ViewIds.commentsCount);
            followersLabel = itemView.findViewById(ViewIds.participantsCount);
            participatesLabel = itemView.findViewById(ViewIds.followersCount);
            viewsLabel = itemView.findViewById(ViewIds.viewsCount);
            paddingLayout = itemView.findViewById(ViewIds.postContentLayout);
            dividerView = itemView.findViewById(ViewIds.headerDivider);

            // shareLayout is the userInfoLayout view, but onClick has no branch for that id in
            // this holder, so its taps send nothing.
            shareLayout.setOnClickListener(this);
            commentsLabel.setOnClickListener(this);
            followersLabel.setOnClickListener(this);
            participatesLabel.setOnClickListener(this);
            viewsLabel.setOnClickListener(this);
            attachmentView.setOnClickListener(this);

            itemView.findViewById(ViewIds.participateAction).setOnClickListener(this);
            // This is the same view stored in the followLayout field, so it has one listener.
            itemView.findViewById(ViewIds.followLayout).setOnClickListener(this);
            itemView.findViewById(ViewIds.shareAction).setOnClickListener(this);

            imageView = itemView.findViewById(ViewIds.authorAvatar);
            imageView.setOnClickListener(this);

            expertBadge = itemView.findViewById(ViewIds.expertBadge);
            // separatorView is the specialBadge view, shown when the discussion's cover flag is 1.
            // expertBadge and the two special labels are filled in onBindViewHolder.
            separatorView = itemView.findViewById(ViewIds.specialBadge);
            specialCountLabel = itemView.findViewById(ViewIds.specialCountText);
            specialLabel = itemView.findViewById(ViewIds.specialText);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == ViewIds.participateAction) {
                if (callback != null) {
                    callback.onActionClicked(CommunityEvent.POST_DETAIL_PARTICIPATE, getAdapterPosition());
                }
            } else if (id == ViewIds.followLayout) {
                if (callback != null) {
                    callback.onActionClicked(CommunityEvent.POST_DETAIL_FOLLOW, getAdapterPosition());
                }
            } else if (id == ViewIds.shareAction) {
                if (callback != null) {
                    callback.onActionClicked(CommunityEvent.POST_DETAIL_SHARE, getAdapterPosition());
                }
            }

            if (id == ViewIds.commentsCount) {
                if (callback != null) {
                    callback.onActionClicked(CommunityEvent.USER_COMMENTS, getAdapterPosition());
                }
            } else if (id == ViewIds.participantsCount) {
                if (callback != null) {
                    callback.onActionClicked(CommunityEvent.USER_PARTICIPATES, getAdapterPosition());
                }
            } else if (id == ViewIds.followersCount) {
                if (callback != null) {
                    callback.onActionClicked(CommunityEvent.USER_FOLLOWERS, getAdapterPosition());
                }
            } else if (id == ViewIds.viewsCount) {
                if (callback != null) {
                    callback.onActionClicked(CommunityEvent.USER_VIEWS, getAdapterPosition());
                }
            } else if (id == ViewIds.attachmentLink) {

                // Sends the discussion's PDF sources, the discussion id and an empty name, so the
                // host can open the documents attached to the post.
                callback.onImagesClicked(filterPdfUrls(discussion.getAttachments()), discussion.getDiscussionId(),"");
            }
        }
    }

    /**
     * Returns, in order, the source of each attachment whose type reads "pdf", ignoring case and
     * surrounding spaces. Example: types "PDF ", "jpg", "pdf" give the sources of the first and
     * third items. An empty list gives an empty result.
     */
    private ArrayList<String> filterPdfUrls(ArrayList<AttachmentItem> attachmentItems) {
        ArrayList<String> pdfAttachments = new ArrayList<>();
        for (int i = 0; i < attachmentItems.size(); i++) {
            String type = attachmentItems.get(i).getType();
            // trim is what lets " pdf" match; equalsIgnoreCase already covers case.
            if (type.toString().toLowerCase().trim().equalsIgnoreCase("pdf")) {
                pdfAttachments.add(attachmentItems.get(i).getSource());
            }
        }
        return pdfAttachments;
    }

    /**
     * Holder for comment rows of type 33333. Several field names don't match the ids they hold, so
     * check the id before changing a field: replyCountLabel and replyCountView are the like text
     * and icon, replyToggleLabel and replyToggleText are the helpful icon and text, and
     * likeCountView is the report text.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, RippleView.OnRippleCompleteListener {
        private TextView nameView, timeView, dateView, bodyTextView, replyTextView, commentTextView, readMoreBodyLabel, readMoreReplyLabel, likeView, likeCountView, replyCountView, replyCountLabel, actionLabel, replyToggleLabel, replyToggleText, likesCountView, replyNameView;
        private ImageView avatarView, badgeView;
        private LinearLayout footerLayout, readMoreLayout, replyLayout, actionsLayout, replyActionLayout;
        private RelativeLayout contentLayout;
        private RippleView rippleView;
        private View separatorView, dividerView;
        private LinearLayout likeLayout;

        public CommentViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(ViewIds.commentAuthor);
            timeView = itemView.findViewById(ViewIds.commentTime);
            dateView = itemView.findViewById(ViewIds.commentDate);
            commentTextView = itemView.findViewById(ViewIds.commentText);
            replyTextView = itemView.findViewById(ViewIds.repliedToText);
            bodyTextView = itemView.findViewById(ViewIds.previousReplyText);
            // likesCountView is the commentsCount view: it shows the reply count and fires
            // COMMENTS_LIST_REPLIES. likeView is the likesCount view: it shows the like count and
            // fires USER_COMMENT_LIKES.
            likesCountView = itemView.findViewById(ViewIds.commentsCount);
            readMoreLayout = itemView.findViewById(ViewIds.commentContainer);
            likeView = itemView.findViewById(ViewIds.likesCount);
            likeLayout = itemView.findViewById(ViewIds.userInfoLayout);
            replyLayout = itemView.findViewById(ViewIds.previousReplyLayout);
            contentLayout = itemView.findViewById(ViewIds.commentHeaderLayout);
            // readMoreBodyLabel toggles the quoted earlier reply (bodyTextView).
            // readMoreReplyLabel toggles the comment's own text (commentTextView).
            readMoreBodyLabel = itemView.findViewById(ViewIds.readMorePreviousReply);
            readMoreReplyLabel = itemView.findViewById(ViewIds.readMoreComment);
            avatarView = itemView.findViewById(ViewIds.commentAvatar);
            replyToggleLabel = itemView.findViewById(ViewIds.helpfulIcon);
            replyToggleText = itemView.findViewById(ViewIds.helpfulText);
            // actionsLayout is the attachmentsLayout view. It is shown only on the user's own
            // comments, and tapping it sends that comment's PDF sources.
            actionsLayout = itemView.findViewById(ViewIds.attachmentsLayout);
            replyCountLabel = itemView.findViewById(ViewIds.likeText);
            replyCountView = itemView.findViewById(ViewIds.likeIcon);
            separatorView = itemView.findViewById(ViewIds.commentSeparator);
            replyNameView = itemView.findViewById(ViewIds.commentsCountText);
            badgeView = itemView.findViewById(ViewIds.commentImage);
            itemView.findViewById(ViewIds.likeAction).setOnClickListener(this);

            replyActionLayout = itemView.findViewById(ViewIds.replyAction);
            replyActionLayout.setOnClickListener(this);
            itemView.findViewById(ViewIds.shareCommentAction).setOnClickListener(this);
            footerLayout = itemView.findViewById(ViewIds.commentCountsLayout);
            avatarView.setOnClickListener(this);


            actionsLayout.setOnClickListener(this);
            likeView.setOnClickListener(this);
            likesCountView.setOnClickListener(this);
            likeLayout.setOnClickListener(this);
            // The report ripple reports through onComplete when its animation ends, not through
            // onClick.
            rippleView = itemView.findViewById(ViewIds.reportRipple);
            likeCountView = itemView.findViewById(ViewIds.reportText);
            rippleView.setOnRippleCompleteListener(this);
            // actionLabel and dividerView are the comment's expert badge and special badge.
            actionLabel = itemView.findViewById(ViewIds.expertBadge);
            dividerView = itemView.findViewById(ViewIds.specialBadge);
            readMoreReplyLabel.setOnClickListener(this);
            readMoreBodyLabel.setOnClickListener(this);

        }

        @Override
        public void onComplete(RippleView rippleView) {
            // Only the report ripple's id leads to onRippleClicked; completions from any other
            // ripple are ignored.
            if (rippleView.getId() == ViewIds.reportRipple) {
                if (callback != null) {
                    callback.onRippleClicked(getAdapterPosition(), rippleView);
                }
            }
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == ViewIds.likeAction) {
                if (callback != null) {
                    callback.onActionClicked(CommunityEvent.COMMENT_LIKE, getAdapterPosition());
                }
            } else if (id == ViewIds.replyAction) {
                if (callback != null) {
                    callback.onActionClicked(CommunityEvent.COMMENT_REPLY, getAdapterPosition());
                }
            } else if (id == ViewIds.shareCommentAction) {
                if (callback != null) {
                    callback.onActionClicked(CommunityEvent.COMMENT_SHARE, getAdapterPosition());
                }
            } else if (id == ViewIds.likesCount) {
                if (callback != null) {
                    callback.onActionClicked(CommunityEvent.USER_COMMENT_LIKES, getAdapterPosition());
                }
            } else if (id == ViewIds.commentsCount) {

                if (callback != null) {
                    callback.onActionClicked(CommunityEvent.COMMENTS_LIST_REPLIES, getAdapterPosition());
                }
            } else if (id == ViewIds.attachmentsLayout) {
                // Sends the comment's PDF sources along with its title and its comment text.
                callback.onImagesClicked(filterPdfUrls(((DiscussionComment) items.get(getAdapterPosition())).getAttachments()),
                        ((DiscussionComment) items.get(getAdapterPosition())).getTitle(), ((DiscussionComment) items.get(getAdapterPosition())).getComment());
            } else if (id == ViewIds.commentAvatar || id == ViewIds.userInfoLayout) {
                // The profile opens only for non-anonymous comments, which fits onBindViewHolder
                // never loading an anonymous commenter's photo.
                if (((DiscussionComment) items.get(getAdapterPosition())).getAnonymous() == 0) {

                    callback.onCommentClicked(((DiscussionComment) items.get(getAdapterPosition())));

                }
            } else if (id == ViewIds.readMoreComment) {
                ((DiscussionComment) items.get(getAdapterPosition())).setParentExpanded(!((DiscussionComment) items.get(getAdapterPosition())).isParentExpanded());
                // parentExpanded governs the comment's own text. When the flip collapses it, the
                // host gets READ_MORE_READ_LESS and the row is not notified here. When it expands,
                // the row is rebound so the delayed check shows the full text and "Read Less".
                if (!((DiscussionComment) items.get(getAdapterPosition())).isParentExpanded()) {
                    callback.onActionClicked(CommunityEvent.READ_MORE_READ_LESS, getAdapterPosition());
                } else {
                    notifyItemChanged(getAdapterPosition());
                }

            } else if (id == ViewIds.readMorePreviousReply) {
                ((DiscussionComment) items.get(getAdapterPosition())).setCommentExpanded(!((DiscussionComment) items.get(getAdapterPosition())).isCommentExpanded());
                // commentExpanded governs the quoted earlier reply. It follows the same
                // collapse-to-host and expand-to-rebind split as the branch above.
                if (!((DiscussionComment) items.get(getAdapterPosition())).isCommentExpanded()) {
                    callback.onActionClicked(CommunityEvent.READ_MORE_READ_LESS, getAdapterPosition());
                } else {
                    notifyItemChanged(getAdapterPosition());
                }

            }
        }
    }

    /**
     * Footer row. onBindViewHolder sets nothing in it.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onClick(View v) {
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Maps each view type to its layout: header, footer, or comment item.
        switch (viewType) {
            case 11111:
                return new HeaderViewHolder(LayoutInflater.from(context).inflate(LayoutRes.discussionDetailHeader, parent, false));

            case 22222:
                return new EmptyViewHolder(LayoutInflater.from(context).inflate(LayoutRes.listFooter, parent, false));

            case 33333:
                return new CommentViewHolder(LayoutInflater.from(context).inflate(LayoutRes.discussionCommentItem, parent, false));
        }

        // Any view type other than the three above also gets the comment layout and a
        // CommentViewHolder.
        View view = LayoutInflater.from(context).inflate(LayoutRes.discussionCommentItem, parent, false);
        return new CommentViewHolder(view);
    }

    /**
     * Set this before the header binds, or rebind the header, for the date link to take effect.
     */
    public void setCommunityListener(ItemSelectionListener listener) {
        this.communityListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Switches on the holder's type. The header reads the shared DiscussionData; a comment row
        // reads items.get(position).
        switch (holder.getItemViewType()) {
            case 11111: {
                HeaderViewHolder h = (HeaderViewHolder) holder;

                h.titleView.setText(discussion.getTitle());
                // The description is parsed as HTML, so tags in it render as formatting instead of
                // showing as text.
                h.descriptionView.setText(Html.fromHtml(discussion.getDescription()));
                h.authorView.setText(discussion.getUserName());
                h.dateView.setText(discussion.getPostDateTime());
                if (communityListener != null) {
                    DateUtils.applyClickableText(h.dateView, ContextCompat.getColor(context, ColorRes.linkText), ContextCompat.getColor(context, ColorRes.linkHighlight), communityListener);
                }

                // The expert badge shows only for the EXPERT user type and is hidden otherwise, so
                // a recycled holder never keeps a stale badge.
                if (discussion.getUserType() == MyProfileDetailPage.UserType.EXPERT) {
                    h.expertBadge.setVisibility(View.VISIBLE);
                } else {
                    h.expertBadge.setVisibility(View.GONE);
                }

                if (discussion.getCoverFlag() == 1) {
                    h.separatorView.setVisibility(View.VISIBLE);
                } else {
                    h.separatorView.setVisibility(View.GONE);
                }

                int tabActiveColor = ContextCompat.getColor(context, ColorRes.inactiveGray);
                ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(tabActiveColor);
                int tabActiveColor1 = ContextCompat.getColor(context, ColorRes.secondaryGray);
                ForegroundColorSpan foregroundSpan2 = new ForegroundColorSpan(tabActiveColor1);

                h.repliesView.setVisibility(View.GONE);
                try {
                    // Sets 25dp top and 20dp bottom margins on the post content. The cast needs
                    // LinearLayout params; any exception here leaves the inflated margins
                    // unchanged.
                    LinearLayout.LayoutParams paddingParams = (LinearLayout.LayoutParams) h.paddingLayout.getLayoutParams();
                    paddingParams.setMargins(0, (int) AppUtils2.dpToPxFloat(context, 25), 0, (int) AppUtils2.dpToPxFloat(context, 20));
                    h.paddingLayout.setLayoutParams(paddingParams);
                } catch (Exception e) {
                }
                // Counts are parsed with parseLongSafe, passed through formatCount and followed by
                // a space and a label string.
                String participantCount = AppUtils2.formatCount(AppUtils2.parseLongSafe(discussion.getParticipantCount()));
                h.participantsCountView.setText(participantCount + " " + context.getResources().getString(StringRes.participantsLabel));
                // A myParticipant value of 1 gives the special label its active text and accent
                // color. Any other value gives the inactive text in gray.
                if (discussion.getMyParticipant() == 1) {
                    h.specialLabel.setTextColor(AppUtils2.getColorCompat(context, ColorRes.activeAccent));
                    h.specialLabel.setText(context.getResources().getString(StringRes.specialActive));
                    h.specialCountLabel.setTextColor(AppUtils2.getColorCompat(context, ColorRes.activeAccent));
                } else {
                    h.specialLabel.setTextColor(AppUtils2.getColorCompat(context, ColorRes.inactiveGray));
                    h.specialLabel.setText(context.getResources().getString(StringRes.specialInactive));
                    h.specialCountLabel.setTextColor(AppUtils2.getColorCompat(context, ColorRes.inactiveGray));
                }
                // The follow text and the follow icon change together, in text and in color, based
                // on isFollowing.
                if (discussion.isFollowing()) {
                    h.participateLabel.setText(context.getString(StringRes.followingLabel));
                    h.participateLabel.setTextColor(AppUtils2.getColorCompat(context, ColorRes.activeAccent));
                    h.followLabel.setTextColor(AppUtils2.getColorCompat(context, ColorRes.activeAccent));
                    h.followLabel.setText(context.getResources().getString(StringRes.followingIcon));
                } else {
                    h.participateLabel.setText(context.getString(StringRes.followLabel));
                    h.participateLabel.setTextColor(AppUtils2.getColorCompat(context, ColorRes.inactiveGray));
                    h.followLabel.setTextColor(AppUtils2.getColorCompat(context, ColorRes.inactiveGray));
                    h.followLabel.setText(context.getResources().getString(StringRes.followIcon));
                }


                if (discussion.hasPdf()) {
                    h.attachmentView.setVisibility(View.VISIBLE);
                } else {
                    h.attachmentView.setVisibility(View.GONE);
                }

                // The comment count is hidden when parseIntSafe gives 0, for example for "0";
                // other values are shown formatted.
                if (AppUtils2.parseIntSafe(discussion.getCommentCount()) != 0) {
                    h.commentsCountView.setVisibility(View.VISIBLE);
                    String replyCount = AppUtils2.formatCount(AppUtils2.parseLongSafe(discussion.getCommentCount()));
                    h.commentsCountView.setText(replyCount + " " + context.getResources().getString(StringRes.commentsLabel));
                } else {
                    h.commentsCountView.setVisibility(View.GONE);
                }

                String followersCount = AppUtils2.formatCount(AppUtils2.parseLongSafe(discussion.getFollowCount()));
                h.followersCountView.setText(followersCount + " " + context.getResources().getString(StringRes.followersLabel));
                String viewsCount = AppUtils2.formatCount(AppUtils2.parseLongSafe(discussion.getViewCount()));
                h.viewsCountView.setText(viewsCount + " " + context.getResources().getString(StringRes.viewsLabel));
                h.locationView.setText(discussion.getUserDesc());

                // The header always sits at index 0, so this block runs on every header bind.
                if (position == 0) {
                    // A negative template id hides the image list. Templates 0, 2 and 4 get 10dp
                    // side padding, and all others get none.
                    if (discussion.getTemplateId() >= 0) {
                        h.imagesList.setVisibility(View.VISIBLE);

                        if (discussion.getTemplateId() == 0 || discussion.getTemplateId() == 2
                                || discussion.getTemplateId() == 4) {
                            h.imagesList.setPadding((int) AppUtils2.dpToPxFloat(context, 10), 0, (int) AppUtils2.dpToPxFloat(context, 10), 0);
                        } else {
                            h.imagesList.setPadding(0, 0, 0, 0);
                        }

                        // All decorations are removed before one is added, so rebinding the same
                        // holder doesn't stack spacing.
                        while (h.imagesList.getItemDecorationCount() > 0) {
                            h.imagesList.removeItemDecorationAt(0);
                        }
                        // layout type 4 lists documents vertically, the others scroll horizontally
                        if (discussion.getTemplateId() == 4) {
                            // Template 4 lays the attachments out vertically with vertical
                            // spacing.
                            Context listContext = h.imagesList.getContext();
                            layoutManager = new LinearLayoutManager(listContext, LinearLayoutManager.VERTICAL, false);
                            h.imagesList.setVisibility(View.VISIBLE);
                            h.imagesList.setLayoutManager(layoutManager);
                            h.imagesList.addItemDecoration(new SpacingItemDecoration(8, LinearLayoutManager.VERTICAL, discussion.getTemplateId(), context));
                            // The nested adapter gets this adapter as its listener, so its clicks
                            // reach onItemClick, along with the header's position.
                            nestedAdapter = new CommunityDiscussionImageAdapter(context, discussion, (CommunityDiscussionImageAdapter.ItemClickListener) this, position);
                            h.imagesList.setAdapter(nestedAdapter);
                        } else {
                            // Other templates scroll horizontally, and
                            // AppController2.cacheHelper.refresh() is called before the list is
                            // rebuilt.
                            Context listContext = h.imagesList.getContext();
                            AppController2.cacheHelper.refresh();
                            layoutManager = new LinearLayoutManager(listContext, LinearLayoutManager.HORIZONTAL, false);
                            h.imagesList.setVisibility(View.VISIBLE);
                            h.imagesList.setLayoutManager(layoutManager);
                            h.imagesList.addItemDecoration(new SpacingItemDecoration(8, LinearLayoutManager.HORIZONTAL, discussion.getTemplateId(), context));
                            nestedAdapter = new CommunityDiscussionImageAdapter(context, discussion, (CommunityDiscussionImageAdapter.ItemClickListener) this, position);
                            h.imagesList.setAdapter(nestedAdapter);

                        }
                    } else {
                        h.imagesList.setVisibility(View.GONE);
                    }
                }

                // Placeholder chosen by gender: "Male" and "Female" match ignoring case, and
                // anything else keeps the default. It is passed to loadImageDirect with the user
                // photo.
                int headerAvataRes = DrawableIds.defaultAvatar;
                if (discussion.getUserGender().equalsIgnoreCase("Male")) {
                    headerAvataRes = DrawableIds.maleAvatar;
                } else if (discussion.getUserGender().equalsIgnoreCase("Female")) {
                    headerAvataRes = DrawableIds.femaleAvatar;
                }

                ImageLoadUtils.loadImageDirect(discussion.getUserPhoto(), h.imageView, headerAvataRes, logTag);

                // Two rows means only the header and footer, so there are no comments. In that
                // case participateLayout gets 15dp above and below and the divider is 1dp.
                // setPadding takes left, top, right, bottom, so in both branches paddingDp is the
                // top and paddingTopDp is the bottom.
                if (items.size() == 2) {
                    Resources r0 = context.getResources();
                    DisplayMetrics metrics0 = r0.getDisplayMetrics();
                    int paddingTopDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, metrics0);
                    int paddingDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, metrics0);

                    h.participateLayout.setPadding(0, paddingDp, 0, paddingTopDp);
                    h.participateLayout.invalidate();

                    Resources r = context.getResources();
                    DisplayMetrics metrics = r.getDisplayMetrics();
                    int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics);
                    h.dividerView.getLayoutParams().height = px;
                    h.dividerView.invalidate();
                } else {

                    // With comments, the padding is 13dp on top and 8dp below.
                    Resources r0 = context.getResources();
                    DisplayMetrics metrics0 = r0.getDisplayMetrics();
                    int paddingTopDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, metrics0);
                    int paddingDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, metrics0);

                    h.participateLayout.setPadding(0, paddingDp, 0, paddingTopDp);
                    h.participateLayout.invalidate();

                    Resources r = context.getResources();
                    DisplayMetrics metrics = r.getDisplayMetrics();
                    // The 0.5dp height is truncated to int. At density 3 that is 1.5, giving 1px;
                    // at density 1.5 it is 0.75, giving 0px.
                    float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, metrics);
                    h.dividerView.getLayoutParams().height = (int) px;
                    h.dividerView.invalidate();
                }
                break;
            }
            // The footer has nothing to bind.
            case 22222:
                break;
            case 33333: {
                CommentViewHolder f = (CommentViewHolder) holder;
                // Each comment row shows the discussion's total comment count, so the text is the
                // same on every row.
                String replyCount = AppUtils2.formatCount(AppUtils2.parseLongSafe(discussion.getCommentCount()));
                f.replyNameView.setText(replyCount + " " + context.getResources().getString(StringRes.commentsLabel));

                Logger.getInstance().logDebug(logTag, "position:" + position + "urls:" + (((DiscussionComment) items.get(position)).getAttachments() == null ? 0 : ((DiscussionComment) items.get(position)).getAttachments().size()));
                // The image is hidden first. The loop then shows only the first attachment whose
                // type is "jpg" (any case) and breaks; earlier non-jpg entries keep it hidden.
                f.badgeView.setVisibility(View.GONE);
                if (((DiscussionComment) items.get(position)).getAttachments() != null) {
                    if (items.size() > 0) {
                        for (int j = 0; j < ((DiscussionComment) items.get(position)).getAttachments().size(); j++) {
                            if (((DiscussionComment) items.get(position)).getAttachments().get(j).getType().equalsIgnoreCase("jpg")) {
                                f.badgeView.setVisibility(View.VISIBLE);
                                AttachmentItem comment = ((DiscussionComment) items.get(position)).getAttachments().get(j);
                                // Sizes the image from the attachment's width divided by its
                                // height, with a factor of 1.3. Example: 1200 by 800 gives a ratio
                                // of 1.5.
                                ViewSizeUtils.setProportionalSize(context, f.badgeView, 1.3f, (float) comment.getWidth() / comment.getHeight());
                                // An index from 0 to 14 picks the placeholder color drawable
                                // handed to the image loader.
                                randomIndex = random.nextInt(15); // Generates a random number between 0 and 14
                                Logger.getInstance().logError("####", "  randomNum  :   " + randomIndex);
                                ImageLoadUtils.loadImageWithDrawable(comment.getSource(), f.badgeView, new ColorDrawable(colorPalette[randomIndex]), logTag);
                                break;
                            } else {
                                f.badgeView.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        f.badgeView.setVisibility(View.GONE);
                    }
                } else {
                    f.badgeView.setVisibility(View.GONE);
                }
                Logger.getInstance().logDebug(logTag, "image display");

                // The comment's user id, turned into text, is compared ignoring case with the
                // value getRefreshToken returns. On a match the report ripple is hidden; otherwise
                // it is shown.
                if (CommunityHeaderPrefs.getInstance().getRefreshToken().equalsIgnoreCase("" + ((DiscussionComment) items.get(position)).getUserId())) {
                    f.rippleView.setVisibility(View.GONE);
                } else {
                    f.rippleView.setVisibility(View.VISIBLE);
                }
                Logger.getInstance().logDebug(logTag, "abuse show");
                // A comment marked as abused shows its report text in the accent color; otherwise
                // the text is gray.
                if (((DiscussionComment) items.get(position)).isAbused()) {

                    f.likeCountView.setTextColor(ContextCompat.getColor(context, ColorRes.activeAccent));
                } else {
                    f.likeCountView.setTextColor(ContextCompat.getColor(context, ColorRes.inactiveGray));
                }

                Logger.getInstance().logDebug(logTag, "own coomemt");
                // Set user image
                Logger.getInstance().logDebug(logTag, "gender:" + ((DiscussionComment) items.get(position)).getUserGender());
                int avatarRes = DrawableIds.defaultAvatar;
                if (((DiscussionComment) items.get(position)).getUserGender().equalsIgnoreCase("Male")) {
                    avatarRes = DrawableIds.maleAvatar;
                } else if (((DiscussionComment) items.get(position)).getUserGender().equalsIgnoreCase("Female")) {
                    avatarRes = DrawableIds.femaleAvatar;
                }
                Logger.getInstance().logDebug(logTag, "is an:" + ((DiscussionComment) items.get(position)).getAnonymous());
                // Anonymous comments always get the default avatar, whatever their gender or
                // photo.
                if (((DiscussionComment) items.get(position)).getAnonymous() == 0) {

                    ImageLoadUtils.loadImageDirect(((DiscussionComment) items.get(position)).getUserPhoto(), f.avatarView, avatarRes, logTag);
                } else
                    f.avatarView.setImageResource(DrawableIds.defaultAvatar);
                Logger.getInstance().logDebug(logTag, "profie set");


                // Only the first comment, at position 1 right after the header, shows
                // commentHeaderLayout.
                if (position == 1) {
                    f.contentLayout.setVisibility(View.VISIBLE);
                } else {
                    f.contentLayout.setVisibility(View.GONE);
                }

                // The attachments control appears only when myComment is 1.
                if (((DiscussionComment) items.get(position)).getMyComment() == 1) {
                    f.actionsLayout.setVisibility(View.VISIBLE);
                } else {
                    f.actionsLayout.setVisibility(View.GONE);
                }

                f.nameView.setText(((DiscussionComment) items.get(position)).getUserName());
                f.timeView.setText(((DiscussionComment) items.get(position)).getCommentDateTime());
                f.dateView.setText(((DiscussionComment) items.get(position)).getUserDesc());
                Logger.getInstance().logDebug(logTag, "date time set");
                if (((DiscussionComment) items.get(position)).getUserType() == MyProfileDetailPage.UserType.EXPERT) {
                    f.actionLabel.setVisibility(View.VISIBLE);
                } else {
                    f.actionLabel.setVisibility(View.GONE);
                }

                if (((DiscussionComment) items.get(position)).getSpecialistAvailable() == 1) {
                    f.dividerView.setVisibility(View.VISIBLE);
                } else {
                    f.dividerView.setVisibility(View.GONE);
                }


                // Reply and like counts are shown as raw strings with a label, unlike the header's
                // formatted counts. parseIntSafe only decides whether they are visible.
                if (AppUtils2.parseIntSafe(((DiscussionComment) items.get(position)).getReplyCount()) == 0) {
                    f.likesCountView.setVisibility(View.GONE);
                } else {
                    f.likesCountView.setVisibility(View.VISIBLE);
                    f.likesCountView.setText(((DiscussionComment) items.get(position)).getReplyCount() + " " + context.getResources().getString(StringRes.repliesLabel));
                }
                if (AppUtils2.parseIntSafe(((DiscussionComment) items.get(position)).getLikeCount()) == 0) {
                    f.likeView.setVisibility(View.GONE);
                } else {
                    f.likeView.setVisibility(View.VISIBLE);
                    f.likeView.setText(((DiscussionComment) items.get(position)).getLikeCount() + " " + context.getResources().getString(StringRes.likesLabel));
                }

                // The footer is hidden only when both counts are zero. Example: likes "0" and
                // replies "3" keep the footer with only the reply count showing.
                if (AppUtils2.parseIntSafe(((DiscussionComment) items.get(position)).getLikeCount()) == 0 && AppUtils2.parseIntSafe(((DiscussionComment) items.get(position)).getReplyCount()) == 0) {
                    f.footerLayout.setVisibility(View.GONE);
                } else {
                    f.footerLayout.setVisibility(View.VISIBLE);
                }

                Logger.getInstance().logDebug(logTag, "count check");
                f.commentTextView.setText(((DiscussionComment) items.get(position)).getComment().trim());
                // The helpful controls and the like controls both follow the single isLiked flag.
                if (((DiscussionComment) items.get(position)).isLiked()) {
                    f.replyToggleLabel.setTextColor(AppUtils2.getColorCompat(context, ColorRes.activeAccent));
                    f.replyToggleText.setTextColor(AppUtils2.getColorCompat(context, ColorRes.activeAccent));
                    f.replyToggleText.setText(context.getResources().getString(StringRes.helpfulActive));
                } else {
                    f.replyToggleLabel.setTextColor(AppUtils2.getColorCompat(context, ColorRes.inactiveGray));
                    f.replyToggleText.setTextColor(AppUtils2.getColorCompat(context, ColorRes.inactiveGray));
                    f.replyToggleText.setText(context.getResources().getString(StringRes.helpfulInactive));
                }

                if (((DiscussionComment) items.get(position)).isLiked()) {
                    f.replyCountLabel.setTextColor(AppUtils2.getColorCompat(context, ColorRes.activeAccent));
                    f.replyCountView.setTextColor(AppUtils2.getColorCompat(context, ColorRes.activeAccent));
                    f.replyCountLabel.setText(context.getResources().getString(StringRes.likedLabel));
                } else {
                    f.replyCountLabel.setTextColor(AppUtils2.getColorCompat(context, ColorRes.inactiveGray));
                    f.replyCountView.setTextColor(AppUtils2.getColorCompat(context, ColorRes.inactiveGray));
                    f.replyCountLabel.setText(context.getResources().getString(StringRes.likeLabel));
                }

                // The quoted earlier reply shows only when a parent comment exists and its text is
                // not blank after trimming.
                if (((DiscussionComment) items.get(position)).getParentComment() != null &&
                        ((DiscussionComment) items.get(position)).getParentComment().getParentText() != null &&
                        ((DiscussionComment) items.get(position)).getParentComment().getParentText().trim().length() > 0) {
                    f.replyLayout.setVisibility(View.VISIBLE);
                    f.bodyTextView.setText(((DiscussionComment) items.get(position)).getParentComment().getParentText().trim());

                    int tabActiveColor = ContextCompat.getColor(context, ColorRes.inactiveGray);
                    ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(tabActiveColor);
                    int tabActiveColor1 = ContextCompat.getColor(context, ColorRes.replyPrefixColor);
                    ForegroundColorSpan foregroundSpan2 = new ForegroundColorSpan(tabActiveColor1);

                    // The label is the prefix, a space and the parent's name. Example: with a
                    // 7-character prefix and a 4-character name, the label is 12 characters long.
                    // The prefix color and Regular typeface cover 0 to 7; the gray color and
                    // Medium typeface cover 8 to 12, and only when the name is not blank. Span
                    // ends are exclusive.
                    String starting = context.getResources().getString(StringRes.replyPrefix) + " " + ((DiscussionComment) items.get(position)).getParentComment().getParentUserName();
                    Spannable spannable = new SpannableString(starting);
                    spannable.setSpan(foregroundSpan2, 0, context.getResources().getString(StringRes.replyPrefix).trim().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (((DiscussionComment) items.get(position)).getParentComment().getParentUserName().trim().length() > 0) {
                        // The gray span starts after the untrimmed prefix, while the Medium
                        // typeface starts after the trimmed one, so trailing spaces in the prefix
                        // shift the two starts apart.
                        spannable.setSpan(foregroundSpan, context.getResources().getString(StringRes.replyPrefix).length() + 1, starting.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    spannable.setSpan(new CustomTypefaceSpan(context, "Roboto-Regular.ttf"), 0, context.getResources().getString(StringRes.replyPrefix).trim().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (((DiscussionComment) items.get(position)).getParentComment().getParentUserName().trim().length() > 0) {
                        spannable.setSpan(new CustomTypefaceSpan(context, "Roboto-Medium.ttf"), context.getResources().getString(StringRes.replyPrefix).trim().length() + 1, starting.trim().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    f.replyTextView.setText(spannable);
                } else {
                    f.replyLayout.setVisibility(View.GONE);
                }


                // The flag affects only one bind. The delayed check below can still cap the text
                // afterwards.
                if (firstBind) {
                    f.bodyTextView.setMaxLines(4);
                    firstBind = false;
                } else {
                    f.bodyTextView.setMaxLines(Integer.MAX_VALUE);
                }

                Logger.getInstance().logDebug(logTag, "prev reply text");
                // The label is hidden before the delayed check so a recycled holder doesn't show a
                // stale label.
                f.readMoreBodyLabel.setVisibility(View.GONE);
                // line counts are only known after layout, so the collapse check is deferred
                new android.os.Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Handler() posts to the thread that binds, which is the main thread, so
                        // the line counts exist after 100 ms. The check stops if the holder has
                        // been rebound to another row or removed since this bind.
                        if (f.getAdapterPosition() != position) {
                            return;
                        }
                        if (!((DiscussionComment) items.get(position)).isCommentExpanded()) {

                            // Quoted reply while collapsed: more than 4 lines is capped to 2 with
                            // "Read More", and 2 lines or fewer shows no label. Example: 5 lines
                            // becomes 2 lines plus "Read More"; 3 or 4 lines show in full with the
                            // label still hidden.
                            if (f.bodyTextView.getLineCount() > 4) {
                                f.bodyTextView.setMaxLines(2);
                                f.readMoreBodyLabel.setVisibility(View.VISIBLE);
                                f.readMoreBodyLabel.setText(Html.fromHtml("<u>Read More</u>"));
                            } else if (f.bodyTextView.getLineCount() <= 2) {
                                f.readMoreBodyLabel.setVisibility(View.GONE);
                            }
                        } else {
                            // Expanded: the full text shows with "Read Less", whose tap flips the
                            // flag back.
                            f.bodyTextView.setMaxLines(Integer.MAX_VALUE);
                            f.readMoreBodyLabel.setVisibility(View.VISIBLE);
                            f.readMoreBodyLabel.setText(Html.fromHtml("<u>Read Less</u>"));
                        }
                    }
                }, 100);

                // The comment text is reset to unlimited lines with no label, so the deferred
                // check starts from a clean state.
                f.commentTextView.setMaxLines(Integer.MAX_VALUE);
                f.readMoreReplyLabel.setVisibility(View.GONE);

                Logger.getInstance().logDebug(logTag, "reply text:");
                new android.os.Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (f.getAdapterPosition() != position) {
                            return;
                        }
                        if (!((DiscussionComment) items.get(position)).isParentExpanded()) {

                            Logger.getInstance().logDebug(logTag, "reply text:" + f.commentTextView.getLineCount());

                            // The comment's own text uses 2 as its threshold. Example: 3 lines
                            // becomes 2 lines plus "Read More".
                            if (f.commentTextView.getLineCount() > 2) {
                                f.commentTextView.setMaxLines(2);
                                f.readMoreReplyLabel.setVisibility(View.VISIBLE);
                                f.readMoreReplyLabel.setText(Html.fromHtml("<u>Read More</u>"));
                            } else if (f.commentTextView.getLineCount() <= 2) {
                                f.readMoreReplyLabel.setVisibility(View.GONE);
                            }
                        } else {
                            f.commentTextView.setMaxLines(Integer.MAX_VALUE);
                            f.readMoreReplyLabel.setVisibility(View.VISIBLE);
                            f.readMoreReplyLabel.setText(Html.fromHtml("<u>Read Less</u>"));
                        }
                    }
                }, 100);


                // The header and footer are always present, so this holds on every comment bind.
                if (items.size() >= 2) {
                    if (position == items.size() - 2) {
                        // Position size-2 is the last comment, just above the footer. It drops the
                        // separator and bottom padding, keeping 10dp on the sides. Example: with 5
                        // rows, that is position 3.
                        f.separatorView.setVisibility(View.GONE);

                        Resources r = context.getResources();
                        DisplayMetrics metrics = r.getDisplayMetrics();
                        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, metrics);
                        float px1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
                        f.readMoreLayout.setPadding((int) px1, 0, (int) px1, 0);

                    } else {
                        // Every other comment keeps its separator, with 10dp side padding and 10dp
                        // bottom padding.
                        f.separatorView.setVisibility(View.VISIBLE);

                        Resources r = context.getResources();
                        DisplayMetrics metrics = r.getDisplayMetrics();
                        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
                        float px1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
                        f.readMoreLayout.setPadding((int) px, 0, (int) px, (int) px1);
                    }

                }
                Logger.getInstance().logDebug(logTag, "end view item");
                break;
            }
        }
    }
}
