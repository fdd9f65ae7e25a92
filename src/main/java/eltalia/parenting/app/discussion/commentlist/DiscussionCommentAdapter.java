/*
 * Feeds a RecyclerView with discussion comments followed by a single loading-footer row, binding
 * each comment's author, attachment thumbnail, counts, like state and an optional quoted parent
 * note. The backing list is kept ending with a placeholder item of view type 22222, which the
 * constructor appends and addComments removes and re-adds around each new page; onCreateViewHolder
 * maps that type to LoaderViewHolder and every other type to CommentViewHolder. Binding reads the
 * DiscussionComment at the position, and per-item expanded flags together with the shared expanded
 * field decide how many lines the note and message show. Taps in CommentViewHolder become
 * CommentActionListener calls carrying the adapter position or the item itself.
 */
package eltalia.parenting.app.discussion.commentlist;

import app.common.AppUtils2;
import app.common.CustomTypefaceSpan;
import app.common.ViewSizeUtils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.config.CommunityEvent;
import app.birthday.ImageLoadUtils;
import app.community4.CommunityHeaderPrefs;
import app.log.Logger;
import app.res.ArrayIds;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import eltalia.commonlibrary.ae.app.animation.RippleView;
import eltalia.parenting.app.community.MyProfileDetailPage;
import app.community.model.AttachmentItem;
import app.community.model.DiscussionComment;

import java.util.ArrayList;
import java.util.Random;

public class DiscussionCommentAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Same list object the caller passed in, not a copy; the constructor and addComments change it
     * in place, so the caller also sees the footer item.
     */
    private ArrayList<DiscussionComment> items;
    private CommentActionListener listener;
    private final String logTag = "AdapterDiscussionComments";
    /**
     * Shared by every row rather than kept per item: a tap on the bottom read-more link sets it,
     * and the next bound comment consumes it, capping its note at 4 lines and clearing it; a tap
     * on the top read-more link clears it.
     */
    private boolean expanded;
    Random random;
    /**
     * Placeholder background colours loaded from a resource array; onBindViewHolder indexes it
     * with colorIndex, which is drawn from 0 to 14.
     */
    int colors[];
    /**
     * Holds only the most recent random pick; each bind that shows an image overwrites it.
     */
    int colorIndex;
    private int commentType;

    public DiscussionCommentAdapter(Context mctx, ArrayList list, CommentActionListener listener, int commentType) {
        super();
        this.context = mctx;
        this.listener = listener;
        this.items = list;
        this.commentType = commentType;
        random = new Random();
        colors = mctx.getResources().getIntArray(ArrayIds.image_placeholder_colors);
        // trailing placeholder item shown as the loading footer
        DiscussionComment dummyObj = new DiscussionComment();
        // 22222 is the type onCreateViewHolder maps to the loader layout; the item carries no
        // comment data, and onBindViewHolder skips it because only type 33333 is bound.
        dummyObj.setViewType(22222);
        // Appends to the caller's list, so a list of 5 comments becomes 6 items with the footer at
        // index 5.
        list.add(dummyObj);
    }

    /**
     * Appends a page of comments while keeping the footer last: it removes the final item (the
     * footer placed by the constructor or the previous call), adds the page, then adds a fresh
     * footer. With 10 comments plus footer and a page of 5, the size goes 11, 10, 15, 16. A null
     * page changes nothing; an empty page still swaps the footer for a new one and refreshes.
     */
    public void addComments(ArrayList list){
        if(list!=null){
            items.remove(items.size()-1);
            items.addAll(list);
            DiscussionComment dummyObj = new DiscussionComment();
            dummyObj.setViewType(22222);
            items.add(dummyObj);
            // Rebinds every row, since the positions from the old footer onward all change.
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live backing list with the footer included, so its size is one more than the
     * number of comments.
     */
    public ArrayList getItems(){
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each item carries its own view type, so the footer's 22222 selects the loader layout and
        // any other value selects the comment layout in onCreateViewHolder.
        DiscussionComment object = items.get(position);
        return object.getViewType();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Only comment rows of type 33333 are filled in; the footer and any other type keep their
        // views exactly as inflated.
        if(holder.getItemViewType()==33333){
            final CommentViewHolder commentViewHolder = ((CommentViewHolder)holder);

            Logger.getInstance().logDebug(logTag,"urls:"+(items.get(position).getAttachments()!=null ? items.get(position).getAttachments().size() : 0));

            // Shows the first attachment whose type is "jpg", ignoring case, and stops there; each
            // non-jpg attachment met before it hides the thumbnail. For [pdf, jpg] the pdf hides
            // it and the jpg then shows it; with no jpg it ends hidden. The explicit GONE keeps a
            // recycled holder from showing an earlier row's image.
            if(items.get(position).getAttachments()!=null && items.get(position).getAttachments().size()>0){
                for (int i = 0; i<items.get(position).getAttachments().size(); i ++){

                    if(items.get(position).getAttachments().get(i).getType().equalsIgnoreCase("jpg")){
                        commentViewHolder.getThumbnailImage().setVisibility(View.VISIBLE);


                        Logger.getInstance().logDebug(logTag,"width:"+items.get(position).getAttachments().get(i).getWidth());
                        Logger.getInstance().logDebug(logTag,"height:"+items.get(position).getAttachments().get(i).getHeight());
                        Logger.getInstance().logDebug(logTag,"url:"+items.get(position).getAttachments().get(i).getSource());
                        final AttachmentItem attachmentItem = items.get(position).getAttachments().get(i);
                        // Sizes the thumbnail from the image's aspect ratio using float division,
                        // so a width of 800 and a height of 600 give about 1.33; the constant 1.3f
                        // is passed alongside it to ViewSizeUtils.
                        ViewSizeUtils.setProportionalSize(context,commentViewHolder.getThumbnailImage(),1.3f,(float)attachmentItem.getWidth() / (float) attachmentItem.getHeight());


                        // Picks an index from 0 to 14 in colors for a flat colour shown while the
                        // image loads; rebinding the same row can give it a different colour.
                        colorIndex = random.nextInt(15);
                        Logger.getInstance().logError("####", "  randomNum  :   "+ colorIndex);

                        ImageLoadUtils.loadImageWithDrawable(attachmentItem.getSource(), commentViewHolder.getThumbnailImage(), new ColorDrawable(colors[colorIndex]), logTag);




                        break;
                    }else {
                        commentViewHolder.getThumbnailImage().setVisibility(View.GONE);
                    }

                }
            }else{
                commentViewHolder.getThumbnailImage().setVisibility(View.GONE);
            }




            // The like ripple is hidden when the stored refresh token, compared ignoring case,
            // equals the comment's user id as text, and shown otherwise; both branches are set
            // because holders are reused.
            if(CommunityHeaderPrefs.getInstance().getRefreshToken().equalsIgnoreCase(""+items.get(position).getUserId())){
                commentViewHolder.getRippleLike().setVisibility(View.GONE);
            }else{
                commentViewHolder.getRippleLike().setVisibility(View.VISIBLE);
            }

            if(items.get(position).isLiked()){
                commentViewHolder.getSourceText().setTextColor(ContextCompat.getColor(context, ColorRes.colorCommentLikeHighlighted));
            }else{
                commentViewHolder.getSourceText().setTextColor(ContextCompat.getColor(context, ColorRes.colorRatingIconDisabled));
            }

            int res;
            // Chooses the fallback avatar for the photo load: descriptions matching one of the two
            // featured-member strings get their own picture, and all others get the generic
            // placeholder.
            if(items.get(position).getUserDesc().equalsIgnoreCase(context.getString(StringRes.featured_member_one))){
                res = DrawableIds.profile_pic_featured_one;
            }else if(items.get(position).getUserDesc().equalsIgnoreCase(context.getString(StringRes.featured_member_two))){
                res = DrawableIds.profile_pic_featured_two;
            }else {
                res =  DrawableIds.profile_pic_placeholder;
            }

            // Only non-anonymous comments (anonymous equal to 0) load the author's photo;
            // anonymous ones get the generic placeholder whatever featured picture was chosen
            // above.
            if(items.get(position).getAnonymous()==0){
                ImageLoadUtils.loadImageDirect(items.get(position).getUserPhoto(), commentViewHolder.getProfileImage(), res,logTag);
            }else{
                commentViewHolder.getProfileImage().setImageResource(DrawableIds.profile_pic_placeholder);
            }
            // The badge layout is hidden on every comment row.
            commentViewHolder.getHeaderLayout().setVisibility(View.GONE);
            if(items.get(position).hasPdf()){
                commentViewHolder.getBadgeText().setVisibility(View.VISIBLE);
            }else{
                commentViewHolder.getBadgeText().setVisibility(View.GONE);
            }
            commentViewHolder.getUserNameText().setText(items.get(position).getUserName());
            commentViewHolder.getDateText().setText(items.get(position).getCommentDateTime());
            commentViewHolder.getLocationText().setText(items.get(position).getUserDesc());
            // The expert user type drives the view returned by getExpertBadge, which is the
            // holder's divider field, while specialistAvailable below drives getDivider, which
            // returns divider2.
            if(items.get(position).getUserType() == MyProfileDetailPage.UserType.EXPERT){
                commentViewHolder.getExpertBadge().setVisibility(View.VISIBLE);
            }else{
                commentViewHolder.getExpertBadge().setVisibility(View.GONE);
            }

            if(items.get(position).getSpecialistAvailable()==1){
                commentViewHolder.getDivider().setVisibility(View.VISIBLE);
            }else{
                commentViewHolder.getDivider().setVisibility(View.GONE);
            }

            // Counts arrive as strings and pass through parseIntSafe: 0 hides the label, more than
            // 1 uses the plural word and exactly 1 the singular, so "3" reads as "3 " followed by
            // the plural string. The raw string, not the parsed number, is what gets displayed.
            if(AppUtils2.parseIntSafe(items.get(position).getReplyCount())==0){
                commentViewHolder.getCommentCountText().setVisibility(View.GONE);
            }else{
                commentViewHolder.getCommentCountText().setVisibility(View.VISIBLE);
                if(AppUtils2.parseIntSafe(items.get(position).getReplyCount())>1){
                    commentViewHolder.getCommentCountText().setText(items.get(position).getReplyCount() + " " +context.getResources().getString(StringRes.comment_plural));
                }else{
                    commentViewHolder.getCommentCountText().setText(items.get(position).getReplyCount() + " " +context.getResources().getString(StringRes.comment_singular));
                }
            }

            if(AppUtils2.parseIntSafe(items.get(position).getLikeCount())==0){
                commentViewHolder.getLikeCountText().setVisibility(View.GONE);
            }else{
                commentViewHolder.getLikeCountText().setVisibility(View.VISIBLE);
            }

            if(AppUtils2.parseIntSafe(items.get(position).getReplyCount())==0){
                commentViewHolder.getCommentCountText().setVisibility(View.GONE);
            }else{
                commentViewHolder.getCommentCountText().setVisibility(View.VISIBLE);
            }

            // Same rule for likes: 0 hides the label, 1 takes the singular like string and
            // anything above takes the plural.
            if(AppUtils2.parseIntSafe(items.get(position).getLikeCount())==0){
                commentViewHolder.getLikeCountText().setVisibility(View.GONE);
            }else{
                commentViewHolder.getLikeCountText().setVisibility(View.VISIBLE);
                if(AppUtils2.parseIntSafe(items.get(position).getLikeCount())>1){
                    commentViewHolder.getLikeCountText().setText(items.get(position).getLikeCount() + " " +context.getResources().getString(StringRes.likes));
                }else{
                    commentViewHolder.getLikeCountText().setText(items.get(position).getLikeCount() + " " +context.getResources().getString(StringRes.like));
                }
            }

            commentViewHolder.getMessageText().setText(items.get(position).getComment().trim());

            // The liked state recolours the like and reply labels together and switches the reply
            // label's text between the liked and like-action strings.
            if(items.get(position).isLiked()){
                commentViewHolder.getLikeLabel().setTextColor(AppUtils2.getColorCompat(context,ColorRes.colorCommentLikeHighlighted));
                commentViewHolder.getReplyLabel().setTextColor(AppUtils2.getColorCompat(context,ColorRes.colorCommentLikeHighlighted));
                commentViewHolder.getReplyLabel().setText(context.getResources().getString(StringRes.liked));
            }else{
                commentViewHolder.getLikeLabel().setTextColor(AppUtils2.getColorCompat(context,ColorRes.colorRatingIconDisabled));
                commentViewHolder.getReplyLabel().setTextColor(AppUtils2.getColorCompat(context,ColorRes.colorRatingIconDisabled));
                commentViewHolder.getReplyLabel().setText(context.getResources().getString(StringRes.like_action));
            }

            // Likewise for the status and rating labels, with the status text switching between
            // the upvoted and upvote strings.
            if(items.get(position).isLiked()){
                commentViewHolder.getStatusText().setTextColor(AppUtils2.getColorCompat(context,ColorRes.colorCommentLikeHighlighted));
                commentViewHolder.getRatingText().setTextColor(AppUtils2.getColorCompat(context,ColorRes.colorCommentLikeHighlighted));
                commentViewHolder.getStatusText().setText(context.getResources().getString(StringRes.upvoted));
            }else{
                commentViewHolder.getStatusText().setTextColor(AppUtils2.getColorCompat(context,ColorRes.colorRatingIconDisabled));
                commentViewHolder.getRatingText().setTextColor(AppUtils2.getColorCompat(context,ColorRes.colorRatingIconDisabled));
                commentViewHolder.getStatusText().setText(context.getResources().getString(StringRes.upvote));
            }


            // The quoted parent block is shown only when a parent exists and its text is non-blank
            // after trimming; otherwise it is hidden, so a reused holder drops an earlier quote.
            if (items.get(position).getParentComment() != null &&
                    items.get(position).getParentComment().getParentText() != null &&
                    items.get(position).getParentComment().getParentText().trim().length() > 0) {
                commentViewHolder.getHeaderContainer().setVisibility(View.VISIBLE);

                commentViewHolder.getNoteText().setText(items.get(position).getParentComment().getParentText().trim());
                ForegroundColorSpan fcs = new ForegroundColorSpan(ContextCompat.getColor(context, ColorRes.colorRatingIconDisabled));
                ForegroundColorSpan fcs1 = new ForegroundColorSpan(ContextCompat.getColor(context, ColorRes.colorRatingContributorImporting));

                // Builds the prefix as the note label, a space and the parent's user name, then
                // colours and types the two parts separately. With a label of "Note:" and the name
                // "Ann", t is "Note: Ann" (9 chars): the label span covers 0 to 5 and the name
                // span covers 6 to 9.
                String t = context.getResources().getString(StringRes.note) + " " + items.get(position).getParentComment().getParentUserName();
                Spannable wordtoSpan = new SpannableString(t);

                // The label span ends at the trimmed label length, so any trailing spaces in the
                // resource are left uncoloured.
                wordtoSpan.setSpan(fcs1, 0, context.getResources().getString(StringRes.note).trim().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // A blank parent name gets no colour span, leaving only the label styled.
                if(items.get(position).getParentComment().getParentUserName().trim().length()>0) {
                    wordtoSpan.setSpan(fcs, context.getResources().getString(StringRes.note).length() + 1, t.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                wordtoSpan.setSpan(new CustomTypefaceSpan(context,"Roboto-Regular.ttf"), 0, context.getResources().getString(StringRes.note).trim().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                if(items.get(position).getParentComment().getParentUserName().trim().length()>0) {
                    // The end uses t.trim().length(), so trailing spaces after the name fall
                    // outside the medium-weight span.
                    wordtoSpan.setSpan(new CustomTypefaceSpan(context,"Roboto-Medium.ttf"), context.getResources().getString(StringRes.note).trim().length() + 1, t.trim().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                commentViewHolder.getPrefixText().setText(wordtoSpan);
            } else {
                commentViewHolder.getHeaderContainer().setVisibility(View.GONE);
            }

            // Consumes the shared expanded flag: the first comment bound after a bottom read-more
            // tap gets a 4-line note limit and clears the flag; every other bind lifts the limit
            // before the delayed check below trims it.
            if(expanded){
                commentViewHolder.getNoteText().setMaxLines(4);
                expanded = false;
            }else{
                commentViewHolder.getNoteText().setMaxLines(Integer.MAX_VALUE);
            }
            commentViewHolder.getReadMoreText().setVisibility(View.GONE);
            final CommentViewHolder finalHolder = ((CommentViewHolder)holder);
            // The line-count check is posted 50 ms later because a TextView reports its line count
            // from its layout, which the newly set text has not had yet at bind time.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // position is captured at bind time; the runnable does nothing if this
                    // holder shows a different item when it fires.
                    if(finalHolder.getAdapterPosition()!=position) return;
                    // Collapsed notes longer than 2 lines are cut to 2 with an underlined
                    // read-more link, and notes of 2 lines or fewer hide the link. An expanded
                    // note shows every line and the link reads read-less.
                    if(!items.get(position).isParentExpanded()){
                        if(finalHolder.getNoteText().getLineCount()>2){
                            finalHolder.getNoteText().setMaxLines(2);
                            finalHolder.getReadMoreText().setVisibility(View.VISIBLE);
                            finalHolder.getReadMoreText().setText(Html.fromHtml("<u>"+context.getResources().getString(StringRes.read_more_title)+"</u>"));
                        }else if(finalHolder.getNoteText().getLineCount()<=2){
                            finalHolder.getReadMoreText().setVisibility(View.GONE);
                        }
                    }else{
                        finalHolder.getNoteText().setMaxLines(Integer.MAX_VALUE);
                        finalHolder.getReadMoreText().setVisibility(View.VISIBLE);
                        finalHolder.getReadMoreText().setText(Html.fromHtml("<u>"+context.getResources().getString(StringRes.read_less_title)+"</u>"));
                    }
                }
            },50);

            // Toggles the note's expanded flag on the item at the bind-time position, clears the
            // shared flag and rebinds all rows, so the delayed check runs again with the new
            // state.
            finalHolder.getReadMoreText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    expanded = false;
                    items.get(position).setParentExpanded(!items.get(position).isParentExpanded());
                    notifyDataSetChanged();
                }
            });

            // The message starts capped at 4 lines with its link hidden; the delayed check below
            // then applies the item's commentExpanded state.
            commentViewHolder.getMessageText().setMaxLines(4);
            commentViewHolder.getReadMoreBottomText().setVisibility(View.GONE);
            // Same 2-line rule as for the note, applied to the message text and the bottom link.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!items.get(position).isCommentExpanded()){
                        if(finalHolder.getMessageText().getLineCount()>2){
                            finalHolder.getMessageText().setMaxLines(2);
                            finalHolder.getReadMoreBottomText().setVisibility(View.VISIBLE);
                            finalHolder.getReadMoreBottomText().setText(Html.fromHtml("<u>"+context.getResources().getString(StringRes.read_more_title)+"</u>"));
                        }else if(finalHolder.getMessageText().getLineCount()<=2){
                            finalHolder.getReadMoreBottomText().setVisibility(View.GONE);
                        }
                    }else{
                        finalHolder.getMessageText().setMaxLines(Integer.MAX_VALUE);
                        finalHolder.getReadMoreBottomText().setVisibility(View.VISIBLE);
                        finalHolder.getReadMoreBottomText().setText(Html.fromHtml("<u>"+context.getResources().getString(StringRes.read_less_title)+"</u>"));
                    }
                }
            },50);

            // Toggles the message's expanded flag and sets the shared expanded flag, so on the
            // rebind the first comment row bound gets its note capped at 4 lines.
            finalHolder.getReadMoreBottomText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    expanded = true;
                    items.get(position).setCommentExpanded(!items.get(position).isCommentExpanded());
                    notifyDataSetChanged();
                }
            });






            // The share divider is hidden under the last comment, which sits at size minus 2
            // because the footer takes size minus 1; with 4 comments plus the footer, position 3
            // hides it. Lists shorter than 2 leave the divider as it was.
            if (items.size() >= 2) {
                if (position == items.size() - 2) {
                    commentViewHolder.getShareDivider().setVisibility(View.GONE);
                }else{
                    commentViewHolder.getShareDivider().setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder;
        // 22222 is the footer type set by the constructor and addComments; every other type,
        // including 33333, inflates the comment layout.
        if (viewType == 22222) {
            view = LayoutInflater.from(context).inflate(LayoutRes.discussion_comment_item_loader, parent,false);
            viewHolder = new LoaderViewHolder(view);
        } else {
            view = LayoutInflater.from(context).inflate(LayoutRes.discussion_comment_item, parent,false);
            viewHolder = new CommentViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * Implemented by the host screen to act on taps. Positions come from getAdapterPosition at tap
     * time, which RecyclerView reports as NO_POSITION for a holder that is no longer bound; the
     * button and ripple callbacks pass it through as is.
     */
    public interface CommentActionListener {
        void onCommentActionClick(CommunityEvent event, int position);
        void onRippleClick(int position, View view);
        void onImageClick(DiscussionComment item);
        void onImagesClick(ArrayList urlList, String title, String message);
    }

    /**
     * Holds the comment row's views, looked up once at creation, and routes taps through onClick
     * and the finished like ripple through onComplete to the adapter's listener.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, RippleView.OnRippleCompleteListener{

        private TextView userNameText;
        private TextView dateText;
        private TextView locationText;
        private TextView ratingText;
        private TextView messageText;
        private TextView statusText;
        private TextView likeLabel;
        private TextView replyLabel;
        private TextView badgeText;
        private ImageView profileImage;
        private ImageView thumbnailImage;
        private LinearLayout replyButton;
        private LinearLayout actionContainer;
        private View shareDivider;
        private View divider2;
        private TextView sourceText;
        private TextView readMoreText;
        private TextView readMoreBottomText;
        private TextView commentCountText;
        private TextView likeCountText;
        private TextView prefixText;
        private TextView noteText;
        private TextView divider;
        private LinearLayout noteContainer;
        private RelativeLayout headerLayout;
        private RippleView rippleLike;




        /**
         * Registers this holder as click listener on the like, reply and share buttons, the
         * profile image, the user details layout, both count labels and the thumbnail container,
         * and as ripple-complete listener on rippleLike.
         */
        public CommentViewHolder(View itemView) {
            super(itemView);




            userNameText = (TextView) itemView.findViewById(ViewIds.userNameText);
            dateText = (TextView) itemView.findViewById(ViewIds.dateText);
            locationText = (TextView) itemView.findViewById(ViewIds.locationText);
            messageText = (TextView) itemView.findViewById(ViewIds.messageText);
            prefixText= (TextView) itemView.findViewById(ViewIds.prefixText);
            noteText= (TextView) itemView.findViewById(ViewIds.noteText);
            commentCountText= (TextView) itemView.findViewById(ViewIds.commentCountText);
            likeCountText= (TextView) itemView.findViewById(ViewIds.likeCountTextView);
            noteContainer = (LinearLayout) itemView.findViewById(ViewIds.noteContainer);
            headerLayout = itemView.findViewById(ViewIds.badgeLayout);
            readMoreText= (TextView) itemView.findViewById(ViewIds.readMoreText);
            readMoreBottomText= (TextView) itemView.findViewById(ViewIds.readMoreBottomText);
            profileImage = (ImageView) itemView.findViewById(ViewIds.profileImage);
            likeLabel = (TextView) itemView.findViewById(ViewIds.likeLabel);
            replyLabel = (TextView) itemView.findViewById(ViewIds.replyLabel);
            badgeText = itemView.findViewById(ViewIds.badgeText);
            statusText = itemView.findViewById(ViewIds.statusText);
            ratingText = itemView.findViewById(ViewIds.ratingText);
            thumbnailImage = itemView.findViewById(ViewIds.thumbnailImage);

            itemView.findViewById(ViewIds.likeButton).setOnClickListener(this);
            replyButton = itemView.findViewById(ViewIds.replyButton);
            itemView.findViewById(ViewIds.replyButton).setOnClickListener(this);
            itemView.findViewById(ViewIds.shareButton).setOnClickListener(this);

            shareDivider = itemView.findViewById(ViewIds.shareDivider);
            actionContainer = itemView.findViewById(ViewIds.actionContainer);
            profileImage.setOnClickListener(this);
            itemView.findViewById(ViewIds.userDetailsLayout).setOnClickListener(this);
            likeCountText.setOnClickListener(this);
            commentCountText.setOnClickListener(this);
            rippleLike = itemView.findViewById(ViewIds.rippleLike);

            sourceText = (TextView) itemView.findViewById(ViewIds.sourceText);

            rippleLike.setOnRippleCompleteListener(this);

            itemView.findViewById(ViewIds.thumbnailContainer).setOnClickListener(this);
            divider = (TextView) itemView.findViewById(ViewIds.divider);
            divider2 = itemView.findViewById(ViewIds.divider2);
        }

        public TextView getRatingText() {
            return ratingText;
        }

        public TextView getLocationText() {
            return locationText;
        }

        public TextView getDateText() {
            return dateText;
        }

        public TextView getUserNameText() {
            return userNameText;
        }

        public TextView getMessageText() {
            return messageText;
        }

        public TextView getReadMoreBottomText() {
            return readMoreBottomText;
        }

        public View getShareDivider() {
            return shareDivider;
        }

        /**
         * Returns divider2, the view toggled by specialistAvailable.
         */
        public View getDivider() {
            return divider2;
        }

        public ImageView getThumbnailImage() {
            return thumbnailImage;
        }

        public TextView getSourceText() {
            return sourceText;
        }

        public ImageView getProfileImage() {
            return profileImage;
        }

        public TextView getStatusText() {
            return statusText;
        }

        /**
         * Returns noteContainer, the block holding the quoted parent note.
         */
        public LinearLayout getHeaderContainer() {
            return noteContainer;
        }

        public RelativeLayout getHeaderLayout() {
            return headerLayout;
        }

        public RippleView getRippleLike() {
            return rippleLike;
        }

        public TextView getBadgeText() {
            return badgeText;
        }

        public TextView getLikeLabel() {
            return likeLabel;
        }

        public TextView getReplyLabel() {
            return replyLabel;
        }

        public TextView getCommentCountText() {
            return commentCountText;
        }

        /**
         * Returns the view stored in divider, which the expert user type makes visible.
         */
        public TextView getExpertBadge() {
            return divider;
        }

        public TextView getPrefixText() {
            return prefixText;
        }

        public TextView getNoteText() {
            return noteText;
        }

        public TextView getLikeCountText() {
            return likeCountText;
        }

        public TextView getReadMoreText() {
            return readMoreText;
        }

        /**
         * Dispatches by the tapped view's id. The five action views map to a CommunityEvent with
         * the current position; the thumbnail sends the sources of image-type attachments with the
         * item's title and comment; the profile image and user details open the author only for a
         * non-anonymous item at a valid position.
         */
        @Override
        public void onClick(View view) {
            int i = view.getId();
            if (i == ViewIds.likeButton) {
                if(listener!=null)
                    listener.onCommentActionClick(CommunityEvent.COMMENT_LIKE,getAdapterPosition());
            } else if (i == ViewIds.replyButton) {
                if(listener!=null)
                    listener.onCommentActionClick(CommunityEvent.COMMENT_REPLY,getAdapterPosition());
            } else if (i == ViewIds.shareButton) {
                if(listener!=null)
                    listener.onCommentActionClick(CommunityEvent.COMMENT_SHARE,getAdapterPosition());
            } else if (i == ViewIds.likeCountTextView) {
                if(listener!=null)
                    listener.onCommentActionClick(CommunityEvent.USER_COMMENT_LIKES,getAdapterPosition());
            } else if (i == ViewIds.commentCountText) {
                if(listener!=null)
                    listener.onCommentActionClick(CommunityEvent.USER_COMMENTS,getAdapterPosition());
            } else if (i == ViewIds.thumbnailContainer) {


                if(getAdapterPosition()!=RecyclerView.NO_POSITION)
                    listener.onImagesClick(filterUrlsByType(items.get(getAdapterPosition()).getAttachments()), items.get(getAdapterPosition()).getTitle(), items.get(getAdapterPosition()).getComment());

            } else if((i == ViewIds.profileImage || i == ViewIds.userDetailsLayout)
                    && getAdapterPosition()!=RecyclerView.NO_POSITION && items.get(getAdapterPosition()).getAnonymous()==0){
                listener.onImageClick(items.get(getAdapterPosition()));
            }
        }

        @Override
        public void onComplete(RippleView rippleView) {
            if(rippleView.getId() == ViewIds.rippleLike){
                if(listener!=null)
                    listener.onRippleClick(getAdapterPosition(), rippleView);
            }
        }




    }


    /**
     * Collects the source of each attachment whose type, lower-cased and trimmed, matches the
     * image_type string ignoring case, keeping the attachments' order. This check uses the string
     * resource, while the thumbnail in onBindViewHolder looks for "jpg".
     */
    private ArrayList filterUrlsByType(ArrayList urls) {
        ArrayList filteredUrls = new ArrayList();
        for(int i = 0; i< urls.size(); i ++){
            if(((AttachmentItem)urls.get(i)).getType().toString().toLowerCase().trim().equalsIgnoreCase(context.getResources().getString(StringRes.image_type))){
                filteredUrls.add(((AttachmentItem)urls.get(i)).getSource());
            }
        }
        return filteredUrls;
    }


    /**
     * Holder for the footer row; it keeps no views, and onBindViewHolder leaves it untouched.
     */
    public class LoaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public LoaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onClick(View view) {
        }
    }
}
