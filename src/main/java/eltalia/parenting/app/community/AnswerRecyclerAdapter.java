/*
 * Shows a question's answers as a RecyclerView list and sends taps on them back to a
 * QuestionActionListener. setData must be called before any binding. It supplies the answer list,
 * the listener, the Context used for colours, preferences and dialogs, the parent question and its
 * position, and the screen type, then refreshes the list. bindAnswer fills each row from a
 * CommunityAnswerModel and settles the like count against a value kept in CommunityPrefs. It also
 * reads the process-wide CommunityIdSets liked and reported sets to colour and show controls. Each
 * row gets one AnswerClickListener, which switches on the tapped view's id to raise like, report,
 * profile, user-list or tag actions.
 */
package eltalia.parenting.app.community;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import eltalia.commonlibrary.ae.app.view.CircleImageView;
import analytics.IntentUtils;
import app.birthday.ImageLoadUtils;
import app.common.DialogUtils;
import app.common.AppUtils2;
import app.community3.CommunityPrefs;
import app.community4.CommunityHeaderPrefs;
import app.community5.CommunityAnswerModel;
import app.community5.CommunityQuestionDataModel;
import app.community5.QuestionTag;
import app.config.ActivityEvent;
import config.CommunityIdSets;
import app.config.SocialStat;
import app.config.UserProfile;
import app.config.ScreenType;
import app.log.Logger;
import app.rating.RatingDialogFragment;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import java.util.ArrayList;

public class AnswerRecyclerAdapter extends RecyclerView.Adapter {
    private final String logTag = "CommunityAnswerRecyclerAdapter";
    /**
     * Answer rows in display order. This is null until setData runs, and getItemCount then reports
     * zero rows.
     */
    private ArrayList<CommunityAnswerModel> answers;
    /**
     * Receives every action raised from a row. onClick calls it directly, so setData must supply a
     * non-null listener before any row is tapped.
     */
    private CommunityQuestionDataRecyclerAdapter.QuestionActionListener callback;
    private CommunityQuestionDataModel question;
    private CommunityAnswerModel currentAnswer;
    /**
     * Position of the parent question in its own list, passed unchanged to every callback.
     */
    private int questionPosition;
    private Context context;
    /**
     * Chooses between the question-detail layout, with flag and delete controls, and the list
     * layout, with a tappable row and Read More collapsing.
     */
    private ScreenType source;
    private UserProfile tracker;

    public AnswerRecyclerAdapter() {
    }

    /**
     * Replaces all state at once and calls notifyDataSetChanged so every visible row rebinds. The
     * list is kept by reference, so later changes the caller makes to it appear only after another
     * notify.
     */
    public void setData(ArrayList<CommunityAnswerModel> answers, CommunityQuestionDataRecyclerAdapter.QuestionActionListener callback, Context context, int questionPosition, CommunityQuestionDataModel question, ScreenType source, UserProfile tracker) {
        this.answers = answers;
        this.callback = callback;
        this.context = context;
        this.questionPosition = questionPosition;
        this.question = question;
        this.source = source;
        this.tracker = tracker;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the RecyclerView can be attached before setData is
        // called.
        if (answers != null) return answers.size();
        else return 0;
    }

    @Override
    public AnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the XML root's layout_width and layout_height are ignored, and
        // RecyclerView supplies default layout params from its layout manager.
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View questionView = inflater.inflate(LayoutRes.a2, null);
        AnswerViewHolder questionViewHolder = new AnswerViewHolder(questionView);
        return questionViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, so this cast to AnswerViewHolder always
        // succeeds.
        AnswerViewHolder questionViewHolder = (AnswerViewHolder) holder;
        bindAnswer(questionViewHolder, position);
    }

    public void bindAnswer(final AnswerViewHolder holder, final int position) {
        // The reply label is hidden on the first row only. Both branches set visibility because
        // holders are recycled and would otherwise keep an earlier row's state.
        if (position == 0) {
            holder.replyText.setVisibility(View.GONE);
        } else {
            holder.replyText.setVisibility(View.VISIBLE);
        }
        final CommunityAnswerModel answer = answers.get(position);
        currentAnswer = answer;
        // One listener per bind captures this row's position and answer. All the tappable views of
        // the row share it and are told apart by view id.
        AnswerClickListener clickListener = new AnswerClickListener(position, answer);
        holder.likeText.setOnClickListener(clickListener);
        holder.profileLayout.setOnClickListener(clickListener);

        // Prefixes the trimmed text with "A. " and styles only characters 0 to 2, the "A.", in
        // colour and bold. For example, "  Try warm milk " becomes "A. Try warm milk".
        // getAnswerDetails must not return null.
        SpannableString spannableString = new SpannableString("A. " + answer.getAnswerDetails().trim());
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, ColorRes.p));
        spannableString.setSpan(colorSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(boldSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.answerText.setText(spannableString);

        holder.timeText.setText(answer.getAnsPostedTime());
        holder.nameText.setText(answer.getAnsUserName());
        holder.subtitleText.setText(answer.getAnsUserDescription());
        // The badge shows only for answers whose user type is EXPERT. The GONE branch resets
        // recycled holders.
        if (answer.getUserType() == MyProfileDetailPage.UserType.EXPERT) {
            holder.expertBadge.setVisibility(View.VISIBLE);
        } else {
            holder.expertBadge.setVisibility(View.GONE);
        }

        // The divider follows the answer's isExpertAvailable flag, not its user type.
        if (answer.isExpertAvailable()) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }

        // The fallback avatar is DrawableIds.F unless the answer's user type is "male" (b0) or
        // "female" (d0), matched ignoring case. getAnsUserType must not return null.
        int defaultImage = DrawableIds.F;
        if (answer.getAnsUserType().equalsIgnoreCase("male")) {
            defaultImage = DrawableIds.b0;
        } else if (answer.getAnsUserType().equalsIgnoreCase("female")) {
            defaultImage = DrawableIds.d0;
        }

        // Loads the avatar URL into the circular image view, with the chosen drawable as the
        // fallback.
        ImageLoadUtils.loadImageDirect(answer.getAnsUserImageUrl(), holder.avatar, defaultImage, logTag);
        int likesCount = answer.getAnsLikeCount();
        // A locally stored like count takes precedence over the server value
        int storedLikesCount = CommunityPrefs.getPrefInt(context, "answerLikeCount_" + answer.getAnswerId(), -1);
        // -1 means no stored value. For example, a server count of 5 with a stored 6 shows 6,
        // while a stored -1 keeps 5.
        if (storedLikesCount != -1 && likesCount != storedLikesCount) {
            likesCount = storedLikesCount;
        }
        // Writes back the count that is shown. The first bind of an answer seeds the key
        // answerLikeCount_<id>, and later binds keep whatever value is stored under it.
        CommunityPrefs.putPrefInt(context, "answerLikeCount_" + answer.getAnswerId(), likesCount);

        // Zero shows empty text, 1 shows "1 Like", and any other count, such as 7, shows "7
        // Likes".
        if (likesCount == 0) {
            holder.likeCountText.setText("");
        } else if (likesCount == 1) {
            holder.likeCountText.setText(likesCount + " Like");
        } else {
            holder.likeCountText.setText(likesCount + " Likes");
        }
        // Tapping the count reaches the Fi branch of AnswerClickListener, which opens the list of
        // users who liked the answer.
        holder.likeCountText.setOnClickListener(clickListener);

        // The like label colour follows membership in the shared likedIds set: ColorRes.g when the
        // answer is in it, ColorRes.o otherwise.
        if (CommunityIdSets.likedIds.contains(answer.getAnswerId())) {
            holder.likeText.setTextColor(AppUtils2.getColorCompat(context, ColorRes.g));
        } else {
            holder.likeText.setTextColor(AppUtils2.getColorCompat(context, ColorRes.o));
        }

        // The report label shows only when the stored refresh token matches the question's creator
        // id but not the answer's creator id. getRefreshToken must not return null.
        if (CommunityHeaderPrefs.getInstance().getRefreshToken().equalsIgnoreCase(question.getCreaterId()) && !CommunityHeaderPrefs.getInstance().getRefreshToken().equalsIgnoreCase(answer.getAnswerCreaterId())) {
            holder.reportText.setVisibility(View.VISIBLE);
        } else {
            holder.reportText.setVisibility(View.GONE);
        }

        // The question-detail screen shows flag and delete controls and no collapsing. Every other
        // screen makes the whole row tappable and collapses long answers.
        if (source == ScreenType.QUESTION_DETAIL) {
            // Flag is hidden when the answer's creator id matches the stored refresh token. Its
            // listener is attached only when the flag is shown.
            if (CommunityHeaderPrefs.getInstance().getRefreshToken().equalsIgnoreCase(answer.getAnswerCreaterId())) {
                holder.flagText.setVisibility(View.GONE);
            } else {
                holder.flagText.setVisibility(View.VISIBLE);
                holder.flagText.setOnClickListener(clickListener);
            }
            // Delete shows only for an answer that is in reportedIds and whose creator id matches
            // the stored refresh token.
            if (CommunityIdSets.reportedIds.contains(answer.getAnswerId()) && CommunityHeaderPrefs.getInstance().getRefreshToken().equalsIgnoreCase(answer.getAnswerCreaterId())) {
                holder.deleteText.setVisibility(View.VISIBLE);
            } else {
                holder.deleteText.setVisibility(View.GONE);
            }
        } else {
            // The row container has id v6, which AnswerClickListener turns into ITEM_CLICK.
            holder.itemLayout.setOnClickListener(clickListener);

            // Resets to unlimited lines and hides Read More first. This stops a recycled holder
            // from keeping the previous row's collapsed state, and lets getLineCount below measure
            // the full text.
            holder.answerText.setMaxLines(Integer.MAX_VALUE);
            holder.readMoreText.setVisibility(View.GONE);

            // Delayed so the line count is known after layout
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A collapsed answer longer than four lines is cut to four with an underlined
                    // Read More. An expanded answer stays full with Read Less. For example, six
                    // lines not expanded gives four lines plus Read More, and three lines hides
                    // the link.
                    if (!answer.isExpanded()) {
                        if (holder.answerText.getLineCount() > 4) {
                            holder.answerText.setMaxLines(4);
                            holder.readMoreText.setVisibility(View.VISIBLE);
                            holder.readMoreText.setText(Html.fromHtml("<u>Read More</u>"));
                        } else {
                            if (holder.answerText.getLineCount() <= 4) {
                                holder.readMoreText.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        holder.answerText.setMaxLines(Integer.MAX_VALUE);
                        holder.readMoreText.setVisibility(View.VISIBLE);
                        holder.readMoreText.setText(Html.fromHtml("<u>Read Less</u>"));
                    }
                }
            }, 50);
            // Flips the expanded flag on the answer model and rebinds all rows, so the delayed
            // runnable re-checks with the new state. Because the flag lives on the model, it
            // survives holder recycling.
            holder.readMoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    answer.setExpanded(!answer.isExpanded());
                    AnswerRecyclerAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Collects the source of each tag whose type string, lowercased and trimmed, equals string
     * resource StringRes.ud, ignoring case. An empty input gives an empty list. The result feeds
     * the tag callback for the B6 view.
     */
    private ArrayList<String> filterAnswers(ArrayList<QuestionTag> answerList) {
        ArrayList<String> filteredList = new ArrayList<>();
        for (int i = 0; i < answerList.size(); i++) {
            if (answerList.get(i).getType().toString().toLowerCase().trim().equalsIgnoreCase(context.getResources().getString(StringRes.ud))) {
                filteredList.add(answerList.get(i).getSource());
            }
        }
        return filteredList;
    }


    /**
     * Looks up all row views once per holder. The footer, attachment icon and hint are hidden
     * here, and bindAnswer never changes them.
     */
    public static class AnswerViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemLayout;
        private LinearLayout profileLayout;
        private TextView nameText;
        private TextView subtitleText;
        private TextView expertBadge;
        View divider;
        private TextView timeText;
        private TextView answerText;
        private TextView deleteText;
        private TextView likeCountText;
        private TextView readMoreText;
        private TextView reportText;
        private CircleImageView avatar;
        private TextView flagText;
        private TextView likeText;
        private TextView replyText;
        private LinearLayout footerLayout;
        ImageView attachmentIcon;
        private TextView hintText;

        public AnswerViewHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(ViewIds.v6);
            profileLayout = (LinearLayout) itemView.findViewById(ViewIds.w6);
            nameText = (TextView) itemView.findViewById(ViewIds.We);
            subtitleText = (TextView) itemView.findViewById(ViewIds.Ze);
            timeText = (TextView) itemView.findViewById(ViewIds.Ye);
            answerText = (TextView) itemView.findViewById(ViewIds.bf);
            deleteText = (TextView) itemView.findViewById(ViewIds.xk);
            likeCountText = (TextView) itemView.findViewById(ViewIds.Fi);
            readMoreText = (TextView) itemView.findViewById(ViewIds.Ue);
            reportText = (TextView) itemView.findViewById(ViewIds.Xh);
            avatar = (CircleImageView) itemView.findViewById(ViewIds.l3);
            flagText = itemView.findViewById(ViewIds.k3);
            likeText = itemView.findViewById(ViewIds.y4);
            replyText = (TextView) itemView.findViewById(ViewIds.i2);
            expertBadge = itemView.findViewById(ViewIds.jh);
            divider = itemView.findViewById(ViewIds.ko);
            footerLayout = itemView.findViewById(ViewIds.B6);
            attachmentIcon = itemView.findViewById(ViewIds.q3);
            hintText = itemView.findViewById(ViewIds.jf);
            footerLayout.setVisibility(View.GONE);
            attachmentIcon.setVisibility(View.GONE);
            hintText.setVisibility(View.GONE);
        }
    }

    /**
     * Bound at bind time to one row's position and answer. It logs the answer at error level each
     * time it is built.
     */
    public class AnswerClickListener implements View.OnClickListener {
        private int position;
        private CommunityAnswerModel answer;

        public AnswerClickListener(int position, CommunityAnswerModel answer) {
            Logger.getInstance().logError("Answer Model : ", answer.toString());
            this.position = position;
            this.answer = answer;
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            // v6 (the row) and bf both raise ITEM_CLICK with the question position, the question,
            // the answer position and the answer.
            if (id == ViewIds.v6) {
                callback.onAction(ActivityEvent.ITEM_CLICK, questionPosition, question, position, answer);
                String creatorIds = question.getCreaterId() + "" + answer.getAnswerCreaterId();
            } else if (id == ViewIds.bf) {
                callback.onAction(ActivityEvent.ITEM_CLICK, questionPosition, question, position, answer);
                String creatorIds = question.getCreaterId() + "" + answer.getAnswerCreaterId();
            } else if (id == ViewIds.y4) {
                // A like is raised only if the answer is not yet in likedIds, so repeat taps on a
                // liked answer do nothing here. This code does not add the id to the set itself.
                if (!CommunityIdSets.likedIds.contains(answer.getAnswerId())) {
                    callback.onAction(ActivityEvent.ANSWER_LIKE, questionPosition, question, position, answer);
                    // After a like, a rating dialog appears when the refresh token matches the
                    // question's creator but not the answer's creator. The cast requires the
                    // Context passed to setData to be an AppCompatActivity.
                    if (CommunityHeaderPrefs.getInstance().getRefreshToken().equalsIgnoreCase(question.getCreaterId()) && !CommunityHeaderPrefs.getInstance().getRefreshToken().equalsIgnoreCase(answer.getAnswerCreaterId())) {
                        RatingDialogFragment appRatingDialog = RatingDialogFragment.newInstance("app_rating_answer", "answerlike");
                        appRatingDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "APP RATING");
                    }


                }
            } else if (id == ViewIds.k3) {
                // Picks the popup text and action. An answer already in reportedIds offers
                // ANSWER_AS_NOT_ABUSE (StringRes.Sa) to the question's creator, and only a message
                // (StringRes.zc) with a null action to anyone else. An unreported answer offers
                // ANSWER_AS_ABUSE (StringRes.yc).
                String message = "";
                ActivityEvent popupAction = null;
                if (CommunityIdSets.reportedIds.contains(answer.getAnswerId())) {
                    if (CommunityHeaderPrefs.getInstance().getRefreshToken().equalsIgnoreCase("" + question.getCreaterId())) {
                        popupAction = ActivityEvent.ANSWER_AS_NOT_ABUSE;
                        message = context.getString(StringRes.Sa);
                    } else
                        message = context.getString(StringRes.zc);
                } else {
                    popupAction = ActivityEvent.ANSWER_AS_ABUSE;
                    message = context.getString(StringRes.yc);
                }

                // Copied into a final local so the anonymous popup listener can capture it.
                final ActivityEvent popupAction1 = popupAction;
                DialogUtils.showPopupMenu(context, view, message, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A null action matches neither case, so that popup tap does nothing.
                        // NOT_ABUSE is sent only when the current user asked the question.
                        if ((popupAction1 == ActivityEvent.ANSWER_AS_ABUSE) || ((popupAction1 == ActivityEvent.ANSWER_AS_NOT_ABUSE) && CommunityHeaderPrefs.getInstance().getRefreshToken().equalsIgnoreCase("" + question.getCreaterId()))) {
                            callback.onAction(popupAction1, questionPosition, question, position, answer);

                        }
                    }
                });

            } else if (id == ViewIds.w6) {
                // A profile tap is ignored when the answer's creator is also the question's
                // creator. Otherwise onAnswerClick receives the answer.
                if (!answer.getAnswerCreaterId().equalsIgnoreCase(question.getCreaterId())) {
                    callback.onAnswerClick(answer);
                }
            } else if (id == ViewIds.Fi) {
                Logger.getInstance().logDebug(logTag, "like clicked" + answer.getAnswerId());
                // Opens the user list for this answer id with the LIKE stat.
                IntentUtils.startUsersList(context, answer.getAnswerId(), SocialStat.LIKE);
            } else if (id == ViewIds.B6) {
                // Passes the filtered tag sources, the answer text, an empty string and the answer
                // id.
                callback.onTagClick(filterAnswers(answer.getAnsTags()), answer.getAnswerDetails(), "", answer.getAnswerId());
            }
        }
    }
}
