/*
 * Feeds a RecyclerView with blog comments followed by one footer row. The constructor and
 * addComments keep a placeholder model with like count 22222 at the end of the list, and
 * getItemViewType returns each model's like count, so onCreateViewHolder inflates the footer
 * layout for 22222 and a comment layout for any other value. onBindViewHolder fills a row only
 * when its holder's view type is 33333: it sets visibility, colours and text from the model, then
 * posts delayed checks that shorten long text behind Read More / Read Less toggles. The expanded
 * state of those toggles lives in each model's expanded and editing flags. CommentViewHolder
 * forwards taps to OnCommentActionListener with the row's adapter position, and the list passed in
 * is held by reference, so it is mutated in place and returned as-is by getCommentList.
 */
package eltalia.parenting.app.microbloging.blogcommentslist;

import app.common.AppUtils2;
import app.common.CustomTypefaceSpan;
import app.common.ViewSizeUtils;

import app.log.Logger;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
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
import androidx.recyclerview.widget.RecyclerView;

import app.community4.CommunityHeaderPrefs;
import app.community.model.AttachmentItem;
import app.birthday.ImageLoadUtils;
import app.blog.BlogDataModel;
import app.config.CommunityEvent;

import app.res.ArrayIds;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import eltalia.commonlibrary.ae.app.animation.RippleView;
import eltalia.parenting.app.community.MyProfileDetailPage;

import java.util.ArrayList;
import java.util.Random;

/**
 * Adapter state: the shared comment list, the callback target, and a one-shot flag passed from a
 * content toggle click to the next bind.
 */
public class BlogCommentsAdapter extends RecyclerView.Adapter {
    /**
     * Last index drawn for an attachment placeholder colour; it is overwritten on every bind that
     * shows a jpg attachment.
     */
    int randomIndex;
    /**
     * Caller's list, held by reference. The constructor and addComments both leave the footer
     * placeholder as its final element.
     */
    private ArrayList<BlogDataModel> comments;
    private Context context;
    private OnCommentActionListener listener;
    private int initialCount;
    private final String logTag = "AdapterBlogComments";

    /**
     * Set to true by a content toggle click. The next bind that reads it limits that row's summary
     * to 4 lines and then clears it, so it affects only one row.
     */
    private boolean forceCollapsed;

    /**
     * Picks the placeholder colour index for each image attachment.
     */
    Random random;
    /**
     * Colours read from an array resource. A randomly chosen one is wrapped in a ColorDrawable and
     * shown while the attachment image loads.
     */
    int[] placeholderColors;

    /**
     * Stores the arguments and appends the footer model to the caller's list, so getItemCount
     * counts that footer row. The comments list must be non-null and mutable, and
     * placeholderColors needs at least 15 entries because bind draws indices 0 to 14.
     */
    public BlogCommentsAdapter(Context context, ArrayList comments, OnCommentActionListener listener, int initialCount) {
        this.context = context;
        this.listener = listener;
        this.comments = comments;
        this.initialCount = initialCount;
        random = new Random();
        placeholderColors = context.getResources().getIntArray(ArrayIds.placeholderColors);
        // Footer item appended at the end of the list
        BlogDataModel blogDataModel = new BlogDataModel();
        // getItemViewType reads this like count back, so 22222 is what marks the row as the
        // footer.
        blogDataModel.setLikeCount(22222);
        comments.add(blogDataModel);

    }

    /**
     * Keeps, in order, the source of each attachment whose type becomes "pdf" after lowercasing
     * and trimming. For example, types [jpg, PDF, "pdf "] yield two URLs. With no matches the
     * result is an empty list.
     */
    private ArrayList getPdfUrls(ArrayList attachmentItems) {
        ArrayList pdfUrls = new ArrayList();
        for (int i = 0; i < attachmentItems.size(); i++) {
            if (((AttachmentItem) attachmentItems.get(i)).getType().toString().toLowerCase().trim().equalsIgnoreCase("pdf")) {
                pdfUrls.add(((AttachmentItem) attachmentItems.get(i)).getSource());
            }
        }
        return pdfUrls;
    }

    @Override
    public int getItemCount() {
        // Includes the trailing footer row, so a list holding one comment reports 2.
        return comments.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each model's like count doubles as its view type. The footer carries 22222, and the
        // comment branch of onBindViewHolder runs only for 33333.
        return comments.get(position).getLikeCount();
    }

    /**
     * Removes the current footer, appends the batch and adds a fresh footer, so the footer stays
     * last. A null batch changes nothing. An empty batch still rebuilds the footer and refreshes.
     * The list must already contain the footer, otherwise remove(-1) throws.
     */
    public void addComments(ArrayList newComments) {
        if (newComments != null) {
            comments.remove(comments.size() - 1);
            comments.addAll(newComments);
            BlogDataModel blogDataModel = new BlogDataModel();
            blogDataModel.setLikeCount(22222);
            comments.add(blogDataModel);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list, footer included, so callers see and affect the adapter's data.
     */
    public ArrayList<BlogDataModel> getCommentList() {
        return comments;
    }

    /**
     * Binds a comment row by reading the model at this position and resetting every view it
     * touches, because rows are recycled and may still hold another comment's state. Footer rows
     * are left unbound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Bind comment item view data here
        if (holder.getItemViewType() == 33333) {
            // The cast holds because onCreateViewHolder returns a CommentViewHolder for every view
            // type except 22222.
            CommentViewHolder commentHolder = (CommentViewHolder) holder;

            // Shows the first tag whose type is jpg and stops there. Each earlier non-jpg tag
            // hides the image view, so the view ends up visible only if a jpg tag exists.
            if (comments.get(position).getTags() != null && comments.get(position).getTags().size() > 0) {
                for (int j = 0; j < comments.get(position).getTags().size(); j++) {
                    if (((AttachmentItem) comments.get(position).getTags().get(j)).getType().equalsIgnoreCase("jpg")) {
                        commentHolder.attachmentImageView.setVisibility(View.VISIBLE);
                        Logger.getInstance().logDebug(logTag, "width:" + ((AttachmentItem) comments.get(position).getTags().get(j)).getWidth());
                        Logger.getInstance().logDebug(logTag, "height:" + ((AttachmentItem) comments.get(position).getTags().get(j)).getHeight());
                        Logger.getInstance().logDebug(logTag, "url:" + ((AttachmentItem) comments.get(position).getTags().get(j)).getSource());
                        AttachmentItem cItem = ((AttachmentItem) comments.get(position).getTags().get(j));
                        // Passes width/height as a float ratio, so a 1200 x 800 attachment gives
                        // 1.5. The float cast comes before the division, which keeps the fraction.
                        ViewSizeUtils.setProportionalSize(context, commentHolder.attachmentImageView, 1.0F, (float) cItem.getWidth() / cItem.getHeight());
                        // nextInt(15) returns 0 to 14, which indexes placeholderColors directly.
                        randomIndex = random.nextInt(15);
                        Logger.getInstance().logError("####", "  randomNum  :   " + randomIndex);
                        ImageLoadUtils.loadImageWithDrawable(cItem.getSource(), commentHolder.attachmentImageView, new ColorDrawable(placeholderColors[randomIndex]), logTag);
                        break;
                    } else {
                        commentHolder.attachmentImageView.setVisibility(View.GONE);
                    }
                }
            } else {
                commentHolder.attachmentImageView.setVisibility(View.GONE);
            }
            // Hides the like button when the stored refresh token equals, ignoring case, this
            // model's getGender value converted to text. Otherwise the button is shown.
            if (CommunityHeaderPrefs.getInstance().getRefreshToken().equalsIgnoreCase("" + comments.get(position).getGender())) {
                commentHolder.likeButton.setVisibility(View.GONE);
            } else {
                commentHolder.likeButton.setVisibility(View.VISIBLE);
            }
            if (comments.get(position).isHidden()) {
                commentHolder.hiddenTextView.setTextColor(ContextCompat.getColor(context, ColorRes.active));
            } else {
                commentHolder.hiddenTextView.setTextColor(ContextCompat.getColor(context, ColorRes.normal));
            }

            // Chooses the avatar fallback from getReason: "Male" and "Female" (any case) pick
            // their own drawables, and any other value keeps the default.
            int defaultAvatarId = DrawableIds.defaultAvatar;
            if (comments.get(position).getReason().equalsIgnoreCase("Male")) {
                defaultAvatarId = DrawableIds.maleAvatar;
            } else if (comments.get(position).getReason().equalsIgnoreCase("Female")) {
                defaultAvatarId = DrawableIds.femaleAvatar;
            }
            // Only when getCommentCount is 0 is the image at getUserId loaded, with the chosen
            // fallback. Otherwise the fixed default avatar is set. onClick uses the same condition
            // to decide whether avatar taps are forwarded.
            if (comments.get(position).getCommentCount() == 0) {
                ImageLoadUtils.loadImageDirect(
                        comments.get(position).getUserId(),
                        commentHolder.avatarView,
                        defaultAvatarId,
                        logTag
                );
            } else {
                commentHolder.avatarView.setImageResource(DrawableIds.defaultAvatar);
            }

            // The options layout is hidden on every bind.
            commentHolder.optionsLayout.setVisibility(View.GONE);
            if (comments.get(position).isExpert()) {
                commentHolder.expertBadgeView.setVisibility(View.VISIBLE);
            } else {
                commentHolder.expertBadgeView.setVisibility(View.GONE);
            }
            commentHolder.titleView.setText(comments.get(position).getTitle());
            commentHolder.descriptionView.setText(comments.get(position).getDescription());
            commentHolder.dateView.setText(comments.get(position).getDate());
            if (comments.get(position).getUserType() == MyProfileDetailPage.UserType.EXPERT) {
                commentHolder.expertView.setVisibility(View.VISIBLE);
            } else {
                commentHolder.expertView.setVisibility(View.GONE);
            }
            if (comments.get(position).getReplyCount() == 1) {
                commentHolder.replyBadgeView.setVisibility(View.VISIBLE);
            } else {
                commentHolder.replyBadgeView.setVisibility(View.GONE);
            }
            // The comment-count label is parsed from getAuthorName. Zero hides it, above 1 uses
            // the plural string, and anything else uses the singular. For example, "3" shows "3 "
            // followed by the plural label.
            if (AppUtils2.parseIntSafe(comments.get(position).getAuthorName()) == 0) {
                commentHolder.userCommentsView.setVisibility(View.GONE);
            } else {


                commentHolder.userCommentsView.setVisibility(View.VISIBLE);
                if (AppUtils2.parseIntSafe(comments.get(position).getAuthorName()) > 1) {
                    commentHolder.userCommentsView.setText(comments.get(position).getAuthorName() + " " + context.getResources().getString(StringRes.commentsPlural));
                } else {
                    commentHolder.userCommentsView.setText(comments.get(position).getAuthorName() + " " + context.getResources().getString(StringRes.commentSingular));
                }
            }
            // The like-count view is shown or hidden depending on whether getImageUrl parses to
            // zero. Its text is set further down.
            if (AppUtils2.parseIntSafe(comments.get(position).getImageUrl()) == 0) {
                commentHolder.userLikesView.setVisibility(View.GONE);
            } else {


                commentHolder.userLikesView.setVisibility(View.VISIBLE);
            }
            if (AppUtils2.parseIntSafe(comments.get(position).getAuthorName()) == 0) {
                commentHolder.userCommentsView.setVisibility(View.GONE);
            } else {


                commentHolder.userCommentsView.setVisibility(View.VISIBLE);
            }
            // Same rule for the like-count label, read from getImageUrl: "1" gets the singular
            // string and "4" the plural.
            if (AppUtils2.parseIntSafe(comments.get(position).getImageUrl()) == 0) {
                commentHolder.userLikesView.setVisibility(View.GONE);
            } else {


                commentHolder.userLikesView.setVisibility(View.VISIBLE);
                if (AppUtils2.parseIntSafe(comments.get(position).getImageUrl()) > 1) {
                    commentHolder.userLikesView.setText(comments.get(position).getImageUrl() + " " + context.getResources().getString(StringRes.likesPlural));
                } else {
                    commentHolder.userLikesView.setText(comments.get(position).getImageUrl() + " " + context.getResources().getString(StringRes.likeSingular));
                }
            }
            // The content body is getCategory with surrounding whitespace trimmed.
            commentHolder.contentView.setText(comments.get(position).getCategory().trim());
            // isVerified switches the author name and follow label together between the active and
            // normal colours, and picks the matching follow string.
            if (comments.get(position).isVerified()) {
                commentHolder.authorNameView.setTextColor(AppUtils2.getColorCompat(context, ColorRes.active));
                commentHolder.followView.setTextColor(AppUtils2.getColorCompat(context, ColorRes.active));
                commentHolder.followView.setText(context.getResources().getString(StringRes.followActive));
            } else {
                commentHolder.authorNameView.setTextColor(AppUtils2.getColorCompat(context, ColorRes.normal));
                commentHolder.followView.setTextColor(AppUtils2.getColorCompat(context, ColorRes.normal));
                commentHolder.followView.setText(context.getResources().getString(StringRes.followInactive));
            }

            // Only a language id of exactly 1 gives the like label and like count the active
            // styling.
            if (comments.get(position).getLanguageId() == 1) {
                commentHolder.likeLabelView.setTextColor(AppUtils2.getColorCompat(context, ColorRes.active));
                commentHolder.likeCountView.setTextColor(AppUtils2.getColorCompat(context, ColorRes.active));
                commentHolder.likeLabelView.setText(context.getResources().getString(StringRes.likeActive));
            } else {
                commentHolder.likeLabelView.setTextColor(AppUtils2.getColorCompat(context, ColorRes.normal));
                commentHolder.likeCountView.setTextColor(AppUtils2.getColorCompat(context, ColorRes.normal));
                commentHolder.likeLabelView.setText(context.getResources().getString(StringRes.likeInactive));
            }
            // The summary block appears only when meta exists and its text is non-blank after
            // trimming. Otherwise the whole container is hidden.
            if (comments.get(position).getMeta() != null && comments.get(position).getMeta().getText() != null && comments.get(position).getMeta().getText().trim().length() > 0) {
                commentHolder.summaryContainer.setVisibility(View.VISIBLE);
                commentHolder.summaryView.setText(comments.get(position).getMeta().getText());

                ForegroundColorSpan NormalColor = new ForegroundColorSpan(ContextCompat.getColor(context, ColorRes.normal));
                ForegroundColorSpan blackColor = new ForegroundColorSpan(ContextCompat.getColor(context, ColorRes.black));

                // Builds "label name" with one space between. Spans are then placed by character
                // offset: the label range gets black and the regular font. The name range starts
                // one past the label and gets the normal colour and the medium font.
                String activityName = context.getResources().getString(StringRes.activityLabel) + " " + comments.get(position).getMeta().getName();
                Spannable spannable = new SpannableString(activityName);

                // black coloring for the label part
                spannable.setSpan(blackColor, 0, context.getResources().getString(StringRes.activityLabel).trim().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                // A blank name gets no name spans, so only the label range is styled.
                if (comments.get(position).getMeta().getName().trim().length() > 0) {
                    spannable.setSpan(NormalColor, context.getResources().getString(StringRes.activityLabel).length() + 1, activityName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                CustomTypefaceSpan regularFont = new CustomTypefaceSpan(context, "Roboto-Regular.ttf");
                spannable.setSpan(regularFont, 0, context.getResources().getString(StringRes.activityLabel).trim().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                if (comments.get(position).getMeta().getName().trim().length() > 0) {
                    CustomTypefaceSpan boldFont = new CustomTypefaceSpan(context, "Roboto-Medium.ttf");

                    spannable.setSpan(boldFont, context.getResources().getString(StringRes.activityLabel).trim().length() + 1, activityName.trim().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                commentHolder.metaView.setText(spannable);
            } else {
                commentHolder.summaryContainer.setVisibility(View.GONE);
            }
            // When the flag is set, the summary starts at 4 lines for this bind and the flag is
            // cleared right away. Otherwise the line limit is removed so the delayed check
            // measures the full text.
            if (forceCollapsed) {
                commentHolder.summaryView.setMaxLines(4);
                forceCollapsed = false;
            } else
                commentHolder.summaryView.setMaxLines(Integer.MAX_VALUE);
            // The toggle stays hidden until the delayed check has measured the text.
            commentHolder.summaryToggleView.setVisibility(View.GONE);
            // The line count is known only after layout, so the check waits 50 ms. It then reads
            // the model at the position captured here. Collapsed text longer than 2 lines is cut
            // to 2 and shows Read More. Expanded text is unlimited and shows Read Less.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!comments.get(position).isExpanded()) {
                        if (commentHolder.summaryView.getLineCount() > 2) {
                            commentHolder.summaryView.setMaxLines(2);
                            commentHolder.summaryToggleView.setVisibility(View.VISIBLE);
                            commentHolder.summaryToggleView.setText(Html.fromHtml("<u>Read More</u>"));

                        } else if (commentHolder.summaryView.getLineCount() <= 2) {
                            commentHolder.summaryToggleView.setVisibility(View.GONE);

                        }
                    } else {
                        commentHolder.summaryView.setMaxLines(Integer.MAX_VALUE);
                        commentHolder.summaryToggleView.setVisibility(View.VISIBLE);
                        commentHolder.summaryToggleView.setText(Html.fromHtml("<u>Read Less</u>"));

                    }

                }
            }, 50);

            // Flips the model's expanded flag and rebinds every row. On rebind the delayed check
            // applies the new state, so the toggle text follows the model and not the view.
            commentHolder.summaryToggleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    forceCollapsed = false;
                    comments.get(position).setExpanded(!comments.get(position).isExpanded());
                    notifyDataSetChanged();
                }
            });

            // The content body follows the same measure-then-toggle pattern, capped at 4 lines
            // before measuring, with the isEditing flag acting as its expanded state.
            commentHolder.contentView.setMaxLines(4);
            commentHolder.contentToggleView.setVisibility(View.GONE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!comments.get(position).isEditing()) {
                        if (commentHolder.contentView.getLineCount() > 2) {
                            commentHolder.contentView.setMaxLines(2);
                            commentHolder.contentToggleView.setVisibility(View.VISIBLE);
                            commentHolder.contentToggleView.setText(Html.fromHtml("<u>Read More</u>"));

                        } else if (commentHolder.contentView.getLineCount() <= 2) {
                            commentHolder.contentToggleView.setVisibility(View.GONE);

                        }
                    } else {
                        commentHolder.contentView.setMaxLines(Integer.MAX_VALUE);
                        commentHolder.contentToggleView.setVisibility(View.VISIBLE);
                        commentHolder.contentToggleView.setText(Html.fromHtml("<u>Read Less</u>"));

                    }

                }
            }, 50);

            // Flips isEditing for this row and sets forceCollapsed, so the next row bound after
            // the full refresh starts with its summary limited to 4 lines.
            commentHolder.contentToggleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    forceCollapsed = true;
                    comments.get(position).setEditing(!comments.get(position).isEditing());
                    notifyDataSetChanged();
                }
            });
            // Index size - 2 is the last real comment, because the footer takes the final index.
            // For example, with 5 entries, position 3 drops the divider and gets only 10dp side
            // padding. Other rows keep the divider and also get 10dp bottom padding.
            if (comments.size() >= 2) {
                if (position == comments.size() - 2) {
                    commentHolder.dividerView.setVisibility(View.GONE);
                    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                    float leftRightMarginDp = 8f;
                    float leftRightMarginPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftRightMarginDp, metrics);
                    // 10dp left/right padding
                    int paddingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
                    // setPadding takes pixels, so the 10dp value is converted with the display
                    // metrics first.
                    commentHolder.paddingContainer.setPadding(paddingPx, 0, paddingPx, 0);
                } else {
                    commentHolder.dividerView.setVisibility(View.VISIBLE);
                    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                    // 10dp left/right padding
                    int paddingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
                    // 10dp bottom padding
                    int paddingPxBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
                    // The bottom padding separates this row from the divider below it.
                    commentHolder.paddingContainer.setPadding(paddingPx, 0, paddingPx, paddingPxBottom);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 22222 is the footer's view type. Every other view type, including the 33333 that bind
        // expects, gets a comment layout.
        if (viewType == 22222) {
            View footerView = LayoutInflater.from(context).inflate(LayoutRes.footerItem, parent, false);
            return new FooterViewHolder(footerView);
        } else {
            View v = LayoutInflater.from(context).inflate(LayoutRes.commentItem, parent, false);
            return new CommentViewHolder(v);
        }
    }

    /**
     * Finds the row's views once. It registers itself as the click handler for like, reply, share,
     * avatar, profile container, the share button and both count labels, and as the ripple
     * listener for the like button.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, RippleView.OnRippleCompleteListener {
        private TextView titleView, authorNameView, userLikesView, userCommentsView;
        private TextView descriptionView;
        private RelativeLayout optionsLayout;
        private TextView expertBadgeView;
        private TextView dateView;
        private TextView contentView;
        private TextView metaView;
        private ImageView avatarView;
        private ImageView attachmentImageView;
        private TextView followView;
        private TextView likeLabelView;
        private TextView likeCountView;
        private RippleView likeButton;
        private LinearLayout replyButton, footerLayout;
        private TextView summaryView;
        private LinearLayout summaryContainer;
        private TextView summaryToggleView;
        private TextView contentToggleView;
        private TextView hiddenTextView;
        private View dividerView;
        private LinearLayout paddingContainer;
        private TextView expertView;
        private View replyBadgeView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(ViewIds.title);
            descriptionView = itemView.findViewById(ViewIds.description);
            dateView = itemView.findViewById(ViewIds.date);
            contentView = itemView.findViewById(ViewIds.content);
            metaView = itemView.findViewById(ViewIds.meta);
            summaryView = itemView.findViewById(ViewIds.summary);
            userCommentsView = itemView.findViewById(ViewIds.userComments);
            userLikesView = itemView.findViewById(ViewIds.userLikes);
            summaryContainer = itemView.findViewById(ViewIds.summaryContainer);
            optionsLayout = itemView.findViewById(ViewIds.optionsLayout);
            summaryToggleView = itemView.findViewById(ViewIds.summaryToggle);
            contentToggleView = itemView.findViewById(ViewIds.contentToggle);
            avatarView = itemView.findViewById(ViewIds.avatar);
            authorNameView = itemView.findViewById(ViewIds.authorName);
            followView = itemView.findViewById(ViewIds.follow);
            expertBadgeView = itemView.findViewById(ViewIds.expertBadge);
            likeLabelView = itemView.findViewById(ViewIds.likeLabel);
            likeCountView = itemView.findViewById(ViewIds.likeCount);
            attachmentImageView = itemView.findViewById(ViewIds.attachmentImage);
            // These views are only registered for clicks and not stored. onClick tells them apart
            // by view id.
            itemView.findViewById(ViewIds.commentLike).setOnClickListener(this);
            replyButton = itemView.findViewById(ViewIds.commentReply);
            itemView.findViewById(ViewIds.commentReply).setOnClickListener(this);
            itemView.findViewById(ViewIds.commentShare).setOnClickListener(this);
            dividerView = itemView.findViewById(ViewIds.divider);
            footerLayout = itemView.findViewById(ViewIds.footerLayout);
            avatarView.setOnClickListener(this);
            itemView.findViewById(ViewIds.profileContainer).setOnClickListener(this);

            userLikesView.setOnClickListener(this);
            userCommentsView.setOnClickListener(this);

            likeButton = itemView.findViewById(ViewIds.likeButton);
            hiddenTextView = itemView.findViewById(ViewIds.hiddenText);
            // The like button reports through onComplete after its ripple finishes, not through
            // onClick.
            likeButton.setOnRippleCompleteListener(this);
            itemView.findViewById(ViewIds.shareButton).setOnClickListener(this);  // ShareButton
            expertView = itemView.findViewById(ViewIds.expert);
            replyBadgeView = itemView.findViewById(ViewIds.replyBadge);
            paddingContainer = itemView.findViewById(ViewIds.paddingContainer);
        }

        /**
         * Turns the id of the tapped view into a listener call, passing getAdapterPosition. The
         * first five branches do nothing when no listener is set. Share and avatar taps read the
         * model at that position to build their arguments.
         */
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == ViewIds.commentLike) {
                if (listener != null)
                    listener.onCommentAction(CommunityEvent.COMMENT_LIKE, getAdapterPosition());
            } else if (id == ViewIds.commentReply) {
                if (listener != null)
                    listener.onCommentAction(CommunityEvent.COMMENT_REPLY, getAdapterPosition());
            } else if (id == ViewIds.commentShare) {
                if (listener != null)
                    listener.onCommentAction(CommunityEvent.COMMENT_SHARE, getAdapterPosition());
            } else if (id == ViewIds.userLikes) {
                if (listener != null)
                    listener.onCommentAction(CommunityEvent.USER_COMMENT_LIKES, getAdapterPosition());
            } else if (id == ViewIds.userComments) {
                if (listener != null)
                    listener.onCommentAction(CommunityEvent.USER_COMMENTS, getAdapterPosition());
            } else if (id == ViewIds.shareButton) {
                // Shares the PDF URLs taken from the model's tags, along with its profile URL and
                // summary.
                listener.onShare(getPdfUrls(comments.get(getAdapterPosition()).getTags()), comments.get(getAdapterPosition()).getProfileUrl(), comments.get(getAdapterPosition()).getSummary());
            } else if (id == ViewIds.avatar || id == ViewIds.profileContainer) {
                // Avatar and profile taps are forwarded only when getCommentCount is 0, which is
                // the same condition under which bind loads the remote avatar.
                if (comments.get(getAdapterPosition()).getCommentCount() == 0) {
                    listener.onAvatarClick(comments.get(getAdapterPosition()));
                }
            }
        }

        /**
         * Forwards only ripples from the like button, with the row position and the ripple view.
         */
        @Override
        public void onComplete(RippleView rippleView) {
            int id = rippleView.getId();
            if (id == ViewIds.likeButton) {
                if (listener != null) {
                    listener.onLikeRipple(getAdapterPosition(), rippleView);
                }
            }
        }
    }

    /**
     * Holds the inflated footer layout. Bind sets nothing on it, and its click handler is empty.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Callbacks for row interactions. Positions are adapter positions, which line up with indices
     * in getCommentList because the footer comes after all comments.
     */
    public interface OnCommentActionListener {
        void onCommentAction(CommunityEvent action, int position);

        void onLikeRipple(int position, View view);

        void onAvatarClick(BlogDataModel model);

        /**
         * Receives the PDF URLs collected by getPdfUrls, then the model's profile URL and summary.
         */
        void onShare(ArrayList arrayList, String profileUrl, String summary);
    }
}
