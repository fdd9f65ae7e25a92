/*
 * Shows either memory comments or replies in a list, each row being the author's name followed by
 * the text. The constructor keeps just one list, and bindItem picks the comment or reply binder
 * from the screen type. Both binders make the name a tappable, styled span that opens the author's
 * profile. After a short delay, each binder clips the text to two lines with a toggle link unless
 * the model is marked expanded. Taps on that link go back to the activity through
 * ItemClickListener, which flips the flag and asks for the row to be rebound.
 */
package eltalia.parenting.app.memories.addcommentorreply;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import analytics.IntentUtils;

import app.common.CustomTypefaceSpan;
import app.community4.CommunityHeaderPrefs;
import app.config.AppPrefsHelper;
import app.config.MemoryDetailsType;
import app.log.Logger;
import app.memories.MemoriesCommentModel;
import app.memories.MemoriesReplyModel;
import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.StyleRes;

import eltalia.parenting.app.community.MyProfileDetailPage;

import java.util.ArrayList;

public class MemoriesCommentAdapter extends RecyclerView.Adapter {
    private final String logTag="AdapterMemoriesAddCommentsOrReply";
    private ArrayList comments;
    private ArrayList replies;
    private Context context;
    private ItemClickListener listener;
    private MemoryDetailsType fromScreen;

    /**
     * A non-empty comments list wins; otherwise a non-empty replies list is kept. If both are null
     * or empty, neither field is set and the list shows no rows.
     */
    public MemoriesCommentAdapter(Context context, MemoryDetailsType fromScreen, ArrayList comments, ArrayList replies, ItemClickListener listener) {
        this.context = context;
        this.fromScreen = fromScreen;
        this.listener = listener;
        if (comments != null && comments.size() > 0) {
            this.comments = comments;
        } else if (replies != null && replies.size() > 0) {
            this.replies = replies;
        }
    }

    /**
     * Every row uses the same layout and holder whatever the viewType, and each holder gets the
     * shared listener.
     */
    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.P2, parent, false);
        return new CommentViewHolder(view, listener);
    }


    /**
     * The row text is name, space, comment text. For name "Ana" and text "hi" it is "Ana hi", and
     * the clickable and styled spans cover indices 0 to 3, just the name. The model is read again
     * by position inside each callback, so it reflects the list at click or run time.
     */
    private void bindComment(final CommentViewHolder holder, final int position) {
        SpannableString commentSpan = new SpannableString(((MemoriesCommentModel) comments.get(position)).getCommentByUserName() + " " + ((MemoriesCommentModel) comments.get(position)).getCommentText());
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        StyleSpan spanNomral = new StyleSpan(Typeface.NORMAL);

        TextAppearanceSpan textSize = new TextAppearanceSpan(context, StyleRes.f);
        TextAppearanceSpan textSizeWithColor = new TextAppearanceSpan(context, StyleRes.g);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, ColorRes.s));


        // Opens the comment author's profile, starting as AUTHOR with a NORMAL user type. It
        // becomes USER when the stored refresh token is non-null and equals the creator id
        // ignoring case. In that case the type is EXPERT only if the saved KEY_COMMUNITY_USER_TYPE
        // value is "2" (default "0"). Otherwise the user type comes from the model.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                MyProfileDetailPage.ProfileType profileType = MyProfileDetailPage.ProfileType.AUTHOR;
                MyProfileDetailPage.UserType userType = MyProfileDetailPage.UserType.NORMAL;
                Logger.getInstance().logDebug(logTag,"cratedid"+((MemoriesCommentModel)comments.get(position)).getCommentCreatorId());
                if (CommunityHeaderPrefs.getInstance().getRefreshToken() != null) {
                    if (((MemoriesCommentModel) comments.get(position)).getCommentCreatorId().equalsIgnoreCase(CommunityHeaderPrefs.getInstance().getRefreshToken())) {
                        profileType = MyProfileDetailPage.ProfileType.USER;
                        String userTypeMynaDAta = AppPrefsHelper.getCartPrefs().getString(logTag, "KEY_COMMUNITY_USER_TYPE", "0");
                        if (userTypeMynaDAta.equals("2")) {
                            userType = MyProfileDetailPage.UserType.EXPERT;
                        }
                    } else {
                        userType = ((MemoriesCommentModel) comments.get(position)).getProfileType();

                    }
                } else {
                    userType = ((MemoriesCommentModel) comments.get(position)).getProfileType();

                }
                // Gender 0 maps to "male", 1 to "female", and any other value to an empty string.
                String strGender="";
                if(((MemoriesCommentModel) comments.get(position)).getCommentByUserGender() == 0){
                    strGender = "male";
                }else if(((MemoriesCommentModel) comments.get(position)).getCommentByUserGender() == 1){
                    strGender = "female";
                }

                IntentUtils.openMyProfileDetail(context,((MemoriesCommentModel) comments.get(position)).getCommentCreatorId(), profileType,((MemoriesCommentModel) comments.get(position)).getCommentByUserName(),((MemoriesCommentModel) comments.get(position)).getUserDetailDesc(), ((MemoriesCommentModel) comments.get(position)).getUserPic(), strGender, userType, false, "memories");
            }

            // Keeps the default link drawing except the underline, which is turned off.
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        commentSpan.setSpan(clickableSpan, 0, ((MemoriesCommentModel) comments.get(position)).getCommentByUserName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        commentSpan.setSpan(textSizeWithColor, 0, ((MemoriesCommentModel) comments.get(position)).getCommentByUserName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.contentText.setText(commentSpan);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());



        // Delayed so the text view has been laid out and its line count is known
        Handler handler = new Handler();
        // Example: a collapsed comment that wraps to four lines is cut to two and shows the
        // underlined ob link. Once the listener marks it expanded and the row rebinds, max lines
        // become unlimited and the ia link shows. A collapsed comment of two lines or fewer hides
        // the link.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (!((MemoriesCommentModel)comments.get(position)).isTextExpanded()) {
                    if (holder.contentText.getLineCount() > 2) {
                        holder.contentText.setMaxLines(2);
                        holder.moreText.setVisibility(View.VISIBLE);
                        holder.moreText.setText(android.text.Html.fromHtml(String.format("<u>%s</u>", context.getResources().getString(StringRes.ob))));
                    } else if (holder.contentText.getLineCount() <= 2) {
                        holder.moreText.setVisibility(View.GONE);
                    }
                } else {
                    holder.contentText.setMaxLines(Integer.MAX_VALUE);
                    holder.moreText.setVisibility(View.VISIBLE);
                    holder.moreText.setText(android.text.Html.fromHtml(String.format("<u>%s</u>", context.getResources().getString(StringRes.ia))));
                }
            }
        }, 50);


    }

    /**
     * Same span layout, profile logic and gender mapping as bindComment, using MemoriesReplyModel
     * fields. The name span also gets the Roboto-Medium typeface through CustomTypefaceSpan.
     */
    private void bindReply(final CommentViewHolder holder, final int position) {

        SpannableString commentSpan = new SpannableString(((MemoriesReplyModel)replies.get(position)).getReplyByUserName() + " " + ((MemoriesReplyModel)replies.get(position)).getReplyText());
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        StyleSpan spanNomral = new StyleSpan(Typeface.NORMAL);

        TextAppearanceSpan textSize = new TextAppearanceSpan(context, StyleRes.f);
        TextAppearanceSpan textSizeWithColor = new TextAppearanceSpan(context, StyleRes.g);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, ColorRes.s));

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                MyProfileDetailPage.ProfileType profileType = MyProfileDetailPage.ProfileType.AUTHOR;
                MyProfileDetailPage.UserType userType = MyProfileDetailPage.UserType.NORMAL;

                // USER applies when the stored token matches the reply creator id; otherwise the
                // model's profile type is used.
                if (CommunityHeaderPrefs.getInstance().getRefreshToken() != null) {
                    if (((MemoriesReplyModel) replies.get(position)).getReplyCreatorId().equalsIgnoreCase(CommunityHeaderPrefs.getInstance().getRefreshToken())) {
                        profileType = MyProfileDetailPage.ProfileType.USER;
                        String userTypeMynaDAta = AppPrefsHelper.getCartPrefs().getString(logTag, "KEY_COMMUNITY_USER_TYPE", "0");
                        if (userTypeMynaDAta.equals("2")) {
                            userType = MyProfileDetailPage.UserType.EXPERT;
                        }
                    } else {
                        userType = ((MemoriesReplyModel) replies.get(position)).getProfileType();

                    }
                } else {
                    userType = ((MemoriesReplyModel) replies.get(position)).getProfileType();

                }

                String strGender="";
                if(((MemoriesReplyModel)replies.get(position)).getReplyByUserGender() == 0){
                    strGender = "male";
                }else if(((MemoriesReplyModel)replies.get(position)).getReplyByUserGender() == 1){
                    strGender = "female";
                }

                IntentUtils.openMyProfileDetail(context,((MemoriesReplyModel) replies.get(position)).getReplyCreatorId(), profileType,((MemoriesReplyModel) replies.get(position)).getReplyByUserName(),((MemoriesReplyModel) replies.get(position)).getUserDetailDesc(), ((MemoriesReplyModel) replies.get(position)).getReplyByUserPic(),strGender, userType, false, "memories");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        commentSpan.setSpan(clickableSpan, 0, ((MemoriesReplyModel) replies.get(position)).getReplyByUserName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        commentSpan.setSpan(textSizeWithColor, 0, ((MemoriesReplyModel) replies.get(position)).getReplyByUserName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        commentSpan.setSpan(new CustomTypefaceSpan(context, "Roboto-Medium.ttf"), 0, ((MemoriesReplyModel) replies.get(position)).getReplyByUserName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.contentText.setText(commentSpan);
        holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());


        // Delayed so the text view has been laid out and its line count is known
        Handler handler = new Handler();
        // Reads isReplyCommentExpanded, the flag that the activity's reply click handler flips.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (!((MemoriesReplyModel)replies.get(position)).isReplyCommentExpanded()) {
                    if (holder.contentText.getLineCount() > 2) {
                        holder.contentText.setMaxLines(2);
                        holder.moreText.setVisibility(View.VISIBLE);
                        holder.moreText.setText(android.text.Html.fromHtml(String.format("<u>%s</u>", context.getResources().getString(StringRes.ob))));
                    } else if (holder.contentText.getLineCount() <= 2) {
                        holder.moreText.setVisibility(View.GONE);
                    }
                } else {
                    holder.contentText.setMaxLines(Integer.MAX_VALUE);
                    holder.moreText.setVisibility(View.VISIBLE);
                    holder.moreText.setText(android.text.Html.fromHtml(String.format("<u>%s</u>", context.getResources().getString(StringRes.ia))));
                }
            }
        }, 50);
    }

    /**
     * Mirrors the constructor's choice, so the count matches whichever list was kept, and is 0
     * when neither was.
     */
    @Override
    public int getItemCount() {
        if (comments != null && comments.size() > 0) {
            return comments.size();
        } else if (replies != null && replies.size() > 0) {
            return replies.size();
        }
        return 0;
    }

    /**
     * Binds only when the screen type matches the list that was kept. With a mismatched or null
     * type the holder keeps whatever text it was inflated or recycled with.
     */
    public void bindItem(CommentViewHolder holder, int position) {
        if (fromScreen == MemoryDetailsType.MEMORIES_COMMENTS_DETAILS && comments != null) {
            bindComment(holder, position);
        } else if (fromScreen == MemoryDetailsType.MEMORIES_REPLIES_DETAILS && replies != null) {
            bindReply(holder, position);
        }
    }



    /**
     * Every holder comes from onCreateViewHolder, so the cast to CommentViewHolder holds.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CommentViewHolder) holder, position);
    }

    /**
     * Receives the adapter position of a row whose moreText was tapped.
     */
    public interface ItemClickListener {
        void onItemClick(int pos);
    }

}
