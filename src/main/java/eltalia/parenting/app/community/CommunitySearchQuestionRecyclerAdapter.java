/*
 * Adapter that shows community question search results in a RecyclerView, one row per entry of the
 * parent model's list. setQuestions swaps in the data and refreshes. getItemViewType then picks a
 * post-success row or a regular question row, and onCreateViewHolder inflates the matching layout.
 * Regular rows show the posted time, a prefixed title that can collapse, the answer count and a
 * nested answer list. Their clicks go through ItemClickListener to OnItemActionListener, except
 * share, which builds the share text itself. The expand state is stored on each question's data
 * model, so it survives rebinding and recycling.
 */
package eltalia.parenting.app.community;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.IntentUtils;
import app.common.AppUtils2;
import app.community5.CommunityAnswerModel;
import app.community5.CommunityQuestionDataModel;
import app.config.ActivityEvent;
import app.config.ApiEndpoints;
import app.config.ProductListHolder;
import app.config.UserProfile;
import app.log.Logger;
import app.model3.ShareModel;
import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

public class  CommunitySearchQuestionRecyclerAdapter extends RecyclerView.Adapter {

    private CommunityMyQnAParentModel questions;
    private OnItemActionListener listener;
    private Context context;


    public CommunitySearchQuestionRecyclerAdapter(OnItemActionListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    //return the item count
    @Override
    public int getItemCount() {
        // Returns zero until setQuestions has supplied a model, so the list stays empty before
        // data arrives.
        if (questions != null && questions.getMyQnAModelList().size() > 0) {
            return questions.getMyQnAModelList().size();
        } else {
            return 0;
        }
    }

    /**
     * Question-level events from this adapter pass 0 and null for the answer position and answer
     * model. The same listener is also handed to each nested answers adapter.
     */
    public interface OnItemActionListener {
        public void onItemAction(ActivityEvent event, int pos, CommunityQuestionDataModel questionDataModel, int ansPosition, CommunityAnswerModel answerModel);
    }

    /**
     * Ordinals of this enum are the integer view types compared in onCreateViewHolder and
     * onBindViewHolder.
     */
    private enum ViewType {QUESTION_POS_SUCC_VIEW, REGULAR_ITEM}

    @Override
    public int getItemViewType(int position) {
        CommunityMyQnAModel model = questions.getMyQnAModelList().get(position);
        if (model.isQuestionPostSuccView()) {
            return ViewType.QUESTION_POS_SUCC_VIEW.ordinal();
        } else {
            return ViewType.REGULAR_ITEM.ordinal();
        }
    }

    public void setQuestions(CommunityMyQnAParentModel questions) {
        this.questions = questions;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 int position) {

        // Success rows need no binding; only regular rows are filled from the model.
        if (holder.getItemViewType() == ViewType.REGULAR_ITEM.ordinal()) {
            final RegularViewHolder regularHolder = (RegularViewHolder) holder;
            CommunityMyQnAModel questionModel = questions.getMyQnAModelList().get(position);
            final CommunityQuestionDataModel questionData = questionModel.getQuestionData();

            // One listener per bind serves the row, add-answer and share areas, and tells them
            // apart by view id when clicked.
            final ItemClickListener clickListener = new ItemClickListener(position, questionData);
            regularHolder.itemLayout.setOnClickListener(clickListener);
            regularHolder.questionText.setText(questionData.getPostedTime());
            String qText = context.getResources().getString(StringRes.questionPrefix) + " " + questionData.getQuestionTitle().trim();
            Spannable spannable = new SpannableString(qText);
            // Colors only the first two characters of the combined text, the start of the prefix,
            // with the accent color.
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, ColorRes.accent)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            regularHolder.bodyText.setText(spannable);
            // Resets any four-line limit left by a recycled row, so the delayed check below
            // measures the full text.
            regularHolder.bodyText.setMaxLines(Integer.MAX_VALUE);

            Logger.getInstance().logError("CommunityQuestionDataRecyclerAdapter"," questionModel.isExpanded():    "+ questionData.isExpanded() +"-----pos:  "+position);

            // Kept hidden until the delayed check decides whether the text overflows.
            regularHolder.expandToggle.setVisibility(View.GONE);
            // line count is only known after layout, so collapse/expand is decided a bit later
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A collapsed question with, say, 6 lines is clipped to 4 and gets a read-more
                    // link. One with 3 lines gets no toggle. An expanded question always shows
                    // full text and a read-less link, whatever its length.
                    if (!questionData.isExpanded()) {
                        if (regularHolder.bodyText.getLineCount() > 4) {
                            regularHolder.bodyText.setMaxLines(4);
                            regularHolder.expandToggle.setVisibility(View.VISIBLE);
                            regularHolder.expandToggle.setText(Html.fromHtml("<u>" + context.getResources().getString(StringRes.readMore) + "</u>"));
                        } else if (regularHolder.bodyText.getLineCount() <= 4) {
                            regularHolder.expandToggle.setVisibility(View.GONE);
                        }
                    } else {
                        regularHolder.bodyText.setMaxLines(Integer.MAX_VALUE);
                        regularHolder.expandToggle.setVisibility(View.VISIBLE);
                        regularHolder.expandToggle.setText(Html.fromHtml("<u>" + context.getResources().getString(StringRes.readLess) + "</u>"));
                    }
                }
            }, 100);

            regularHolder.expandToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flipping the flag and refreshing everything rebinds this row, and the
                    // delayed check then applies the new state.
                    questionData.setExpanded(!questionData.isExpanded());
                    notifyDataSetChanged();
                }
            });
            // The answer count is written into statusText, not answerCountText; answerCountText
            // only gets its color here.
            regularHolder.statusText.setText("" + questionData.getAnswerCount());
            regularHolder.addAnswerLayout.setOnClickListener(clickListener);
            regularHolder.shareLayout.setOnClickListener(clickListener);

            String questionId = questionData.getQuestionId();
            // Questions whose id is in the shared dealItems collection get the highlight color
            // instead of the accent color.
            if (ProductListHolder.dealItems.contains(questionId)) {
                regularHolder.answerCountText.setTextColor(AppUtils2.getColorCompat(context, ColorRes.highlight));
            } else {
                regularHolder.answerCountText.setTextColor(AppUtils2.getColorCompat(context, ColorRes.accent));
            }

            // The holder's own answers adapter is refilled on each bind. The nested list is hidden
            // when the answer list is null or empty.
            if (questionModel.getAnswers() != null && questionModel.getAnswers().size() > 0) {
                regularHolder.answersAdapter.setData(questionModel.getAnswers(), listener, context, position, questionData);
                regularHolder.answersRecycler.setVisibility(View.VISIBLE);
            } else {
                regularHolder.answersRecycler.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == ViewType.REGULAR_ITEM.ordinal()) {
            view = inflater.inflate(LayoutRes.questionItem, parent, false);
            // The parent's context is passed so the holder can build the layout manager for its
            // nested list.
            viewHolder = new RegularViewHolder(view, parent.getContext());
        } else {
            // Inflated without a parent, so the layout params are set by hand to fill the width
            // and wrap the height.
            view = inflater.inflate(LayoutRes.questionPostSuccessItem, null);
            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(lParams);
            viewHolder = new SuccessViewHolder(view);
        }

        return viewHolder;
    }

    /**
     * Finds every child view once and builds the nested answers list with its own adapter. Both
     * are reused each time the holder is rebound.
     */
    public static class RegularViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout itemLayout;
        private TextView questionText;
        private TextView bodyText;
        private TextView statusText;
        private TextView expandToggle;
        private RecyclerView answersRecycler;
        private TextView answerCountText;
        private LinearLayout addAnswerLayout;
        private LinearLayout shareLayout;
        private CommunitySearchAnswerRecyclerAdapter answersAdapter;

        public RegularViewHolder(final View itemView, Context c) {
            super(itemView);

            itemLayout = (LinearLayout) itemView.findViewById(ViewIds.itemLayout);
            questionText = (TextView) itemView.findViewById(ViewIds.questionText);
            bodyText = (TextView) itemView.findViewById(ViewIds.bodyText);
            statusText = (TextView) itemView.findViewById(ViewIds.statusText);
            expandToggle = (TextView) itemView.findViewById(ViewIds.expandToggle);
            answersRecycler = (RecyclerView) itemView.findViewById(ViewIds.answersRecycler);
            answerCountText = (TextView) itemView.findViewById(ViewIds.answerCountText);
            addAnswerLayout = (LinearLayout) itemView.findViewById(ViewIds.addAnswerLayout);
            shareLayout = (LinearLayout) itemView.findViewById(ViewIds.shareLayout);

            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(c);
            // Auto-measure lets the nested list size itself to its content inside the outer row.
            layoutManager.setAutoMeasureEnabled(true);
            answersRecycler.setLayoutManager(layoutManager);
            answersAdapter = new CommunitySearchAnswerRecyclerAdapter();
            answersRecycler.setAdapter(answersAdapter);
        }
    }

    public class SuccessViewHolder extends RecyclerView.ViewHolder {
        public SuccessViewHolder(View successView) {
            super(successView);
        }

    }

    /**
     * Holds the position and question captured at bind time. Each bind makes a new instance, so a
     * recycled row never keeps an old position.
     */
    public class ItemClickListener implements View.OnClickListener {
        private int position;
        private CommunityQuestionDataModel questionModel;

        public ItemClickListener(int pos, CommunityQuestionDataModel md) {
            this.position = pos;
            this.questionModel = md;
        }

        @Override
        public void onClick(View v) {
            int vId = v.getId();

            if (vId == ViewIds.itemLayout) {
                listener.onItemAction(ActivityEvent.ITEM_CLICK, position, questionModel, 0, null);
            } else if (vId == ViewIds.addAnswerLayout) {
                listener.onItemAction(ActivityEvent.ADD_ANSWER, position, questionModel, 0, null);
            } else if (vId == ViewIds.shareLayout) {
                Logger.getInstance().logDebug("CommunityQuestionDataRecyclerAdapter", "share clicked");

                String qTitle = "";

                // The entry is fetched again by the captured position to reach both the question
                // and its answers.
                CommunityMyQnAModel answerModel = questions.getMyQnAModelList().get(position);
                // An empty answer model is the fallback when there are no answers, so the
                // user-type and name getters below still have an object to read.
                CommunityAnswerModel model = new CommunityAnswerModel();
                CommunityQuestionDataModel questionDataModel = answerModel.getQuestionData();
                qTitle = questionDataModel.getQuestionTitle();

                // Long titles are cut to 20 characters plus an ellipsis. A 25-character title
                // becomes 23 characters, while one of 20 or fewer is kept whole.
                if (qTitle.length() > 20) {
                    qTitle = qTitle.substring(0, 20) + "...";
                }


                String initialShareMessage = "";

                initialShareMessage = context.getResources().getString(StringRes.shareQuestionIntro) + " " + qTitle + " ” " + context.getResources().getString(StringRes.shareQuestionOutro);

                if (answerModel.getAnswers() != null && answerModel.getAnswers().size() != 0) {
                    model = (CommunityAnswerModel) answerModel.getAnswers().get(0);
                }

                // The answerer's label defaults to "parent" and is replaced by their description
                // only for expert answerers.
                String s = "parent";
                if (model.getUserType() == MyProfileDetailPage.UserType.EXPERT) {
                    s = model.getAnsUserDescription();
                }


                int answerCount = questionDataModel.getAnswerCount();
                String slug = questionDataModel.getQuestionTitle() + " " + questionDataModel.getQuestionId();
                // With 3 answers the line names the first answerer and adds "and 2 more". With 2
                // it adds "and 1". With 1 it names only the answerer, and with 0 no answer line is
                // added.
                if (answerCount > 2) {
                    initialShareMessage = initialShareMessage + "\n" + context.getResources().getString(StringRes.shareAnsweredBy) + " " + model.getAnsUserName() + " (" + s + ") " + context.getResources().getString(StringRes.shareAnd) + " " + (answerCount - 1) + " " + context.getResources().getString(StringRes.shareMoreAnswers);
                } else if (answerCount == 2) {
                    initialShareMessage = initialShareMessage + "\n" + context.getResources().getString(StringRes.shareAnsweredBy) + " " + model.getAnsUserName() + " (" + s + ") " + context.getResources().getString(StringRes.shareAnd) + " " + (answerCount - 1) + " " + context.getResources().getString(StringRes.shareMoreAnswers);
                } else if (answerCount == 1) {
                    initialShareMessage = initialShareMessage + "\n" + context.getResources().getString(StringRes.shareAnsweredBy) + " " + model.getAnsUserName() + " (" + s + ").";
                }

                // Spaces become hyphens, so title "Sleep tips" with id "42" gives "Sleep-tips-42".
                // Uri.encode then percent-encodes any other unsafe characters.
                slug = slug.replace(" ", "-");
                String completeMessgeToShare = initialShareMessage + "\n\n" + ApiEndpoints.getInstance().parentingBase() + "/qna/q/" + Uri.encode(slug);

                // Only logged-in users share directly; others are sent to the profile flow with a
                // login prompt as subtitle.
                if (UserProfile.getInstance(context).isLoggedIn()) {
                    ShareModel shareModel = new ShareModel(16, completeMessgeToShare, null);
                    IntentUtils.startShare(context, shareModel);
                } else {
                    String subTitle = "";
                    subTitle = subTitle + context.getResources().getString(StringRes.loginToShare);
                    // This cast requires the adapter's context to be a CommunitySearchActivity
                    // whenever a logged-out user taps share.
                    IntentUtils.startMyProfileForResult((CommunitySearchActivity) context, MyProfileActivity.ProfileFlowType.QUESTION_SHARE, subTitle, null, false);
                }


            }

        }
    }
}
