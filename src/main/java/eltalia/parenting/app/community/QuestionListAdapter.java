/*
 * Feeds a RecyclerView with suggested-article rows followed by community question rows, and turns
 * taps on them into calls on a QuestionActionListener. Data arrives through setQuestionData and
 * updateSimilarArticles, and each triggers a full refresh. getItemCount stores the article count
 * in itemListSize. The type, bind and click code use that count to split an adapter position into
 * an article index or a question index. Question cards merge answer and follow counts with values
 * cached in CommunityPrefs, style the follow label by ownership and the followed-id set, and
 * collapse long text to four lines after a delayed line-count check. The share action builds a
 * text message with a web link, or sends signed-out users to login first.
 */
package eltalia.parenting.app.community;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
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
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.config.ActivityEvent;
import app.common.AppUtils2;
import config.CommunityIdSets;
import app.config.UserProfile;
import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;
import app.log.Logger;
import app.community5.CommunityAnswerModel;
import app.community5.CommunityQuestionDataModel;
import app.community5.QuestionTag;
import analytics.IntentUtils;
import app.community3.CommunityPrefs;
import app.res.ArrayIds;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;
import app.community4.CommunityHeaderPrefs;
import app.model3.ShareModel;

import java.util.ArrayList;
import java.util.Random;

/**
 * Positions 0 to itemListSize-1 index similarArticles, and later positions index the question list
 * at position minus itemListSize. getItemViewType picks which card a position gets and
 * onCreateViewHolder builds it. The non-static holders below read the adapter's lists and listener
 * directly.
 */
public class QuestionListAdapter extends RecyclerView.Adapter {
    /**
     * Index into colors, picked at random for the most recent suggested-article placeholder; its
     * range is 0 to 14.
     */
    int colorIndex;
    private final String logTag = "CommunityQuestionDataRecyclerAdapter";
    private Context context;
    /**
     * Source of the question rows that follow the articles; the count, type, bind and share code
     * all read its getMyQnAModelList.
     */
    private CommunityMyQnAParentModel questionList;
    /**
     * Rows shown ahead of the questions; null and empty both count as zero rows.
     */
    private ArrayList<CommunityFilterState> similarArticles;
    private QuestionActionListener listener;
    /**
     * Subtracted from the adapter position when a suggested article is clicked. Nothing in this
     * class assigns it, so it stays 0 and the adapter position itself is used as the article
     * index.
     */
    private int questionCount;
    /**
     * View type for the view-more card. It must differ from both ItemViewType ordinals (0 and 1)
     * and from viewTypeSuggested, or onCreateViewHolder would map it to the wrong layout.
     */
    private int viewTypeFooter = 4;
    Random random;
    int[] colors;
    boolean showFooter = true;
    /**
     * Passed to onViewMoreQuestions so the listener knows whether more questions can be fetched.
     */
    private boolean hasMore;
    /**
     * Chooses between the question-specific and the default strings for the footer card.
     */
    private boolean isQuestionMode;
    /**
     * View type for suggested-article cards.
     */
    private int viewTypeSuggested = 3;
    /**
     * Article count cached by getItemCount. Every split between article and question positions
     * reads this value, so it is only current after getItemCount has run for the latest data.
     */
    private int itemListSize;

    /**
     * The listener receives every row action. The context supplies resources and preferences, and
     * for signed-out sharing it is cast to CommunityShowSimilarQuestion.
     */
    public QuestionListAdapter(QuestionActionListener listener, Context context, boolean isQuestionMode) {
        this.listener = listener;
        this.context = context;
        this.isQuestionMode = isQuestionMode;
        random = new Random();
        // Loaded once here. bindSuggestedHeader indexes it with values up to 14, so the array
        // needs at least 15 entries.
        colors = context.getResources().getIntArray(ArrayIds.placeholder_colors);
    }

    /**
     * Keeps the sources of tags whose type, lower-cased and trimmed, equals the child tag type
     * string, ignoring case. Input order is kept, and an empty input gives an empty list.
     */
    private ArrayList filterByType(ArrayList<QuestionTag> categoryArrayList) {
        ArrayList list = new ArrayList();
        for (int i = 0; i < categoryArrayList.size(); i++) {
            if (categoryArrayList.get(i).getType().toString().toLowerCase().trim().equalsIgnoreCase(context.getResources().getString(StringRes.tag_type_child))) {
                list.add(categoryArrayList.get(i).getSource());
            }
        }
        return list;
    }

    @Override
    public int getItemCount() {
        // Example: 3 articles and 2 questions give itemListSize 3 and a count of 5. A null
        // question list or a null inner list adds nothing.
        int count = similarArticles != null && similarArticles.size() > 0 ? similarArticles.size() : 0;
        // getItemViewType, onBindViewHolder and QuestionClickListener all depend on this side
        // effect.
        itemListSize = count;
        if (questionList != null && questionList.getMyQnAModelList() != null)
            count += questionList.getMyQnAModelList().size();
        Logger.getInstance().logError(logTag, "getItemCount==>" + count);
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Branch order matters. An enabled article wins first and gets ordinal 0. A checked,
        // hidden article before the last slot becomes a suggested card. The last checked, visible
        // article becomes the view-more card. An answered question also gets viewTypeFooter.
        // Any other article becomes a suggested card. Everything else is REGULAR_ITEM.
        Logger.getInstance().logError("position", position + "usize" + itemListSize);
        // Ordinal 0 has no branch of its own in onCreateViewHolder, so it falls into the final
        // else there and gets the FooterViewHolder layout.
        if (similarArticles != null && similarArticles.size() > 0 && position < similarArticles.size() && similarArticles.get(position).isEnabled()) {
            return ItemViewType.QUESTION_POS_SUCC_VIEW.ordinal();
        } else if (similarArticles != null && position < itemListSize - 1 && similarArticles.get(position).isChecked() && !similarArticles.get(position).isVisible()) {
            return viewTypeSuggested;
        } else if (similarArticles != null && position == itemListSize - 1 && similarArticles.get(position).isChecked() && similarArticles.get(position).isVisible()) {
            return viewTypeFooter;
        } else if (similarArticles != null && position < itemListSize) {
            return viewTypeSuggested;
        } else if (questionList != null && itemListSize <= position && position - itemListSize < questionList.getMyQnAModelList().size() && questionList.getMyQnAModelList().get(position - itemListSize).isAnswered()) {
            return viewTypeFooter;
        } else {
            // REGULAR_ITEM has ordinal 1, which is the value onCreateViewHolder checks for
            // question cards.
            return ItemViewType.REGULAR_ITEM.ordinal();
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Dispatch goes by holder class, except for question cards, which are matched by view
        // type. Any holder left after these checks is a FooterViewHolder.
        if (holder instanceof ViewMoreViewHolder) {
            // The margins are rebuilt on every bind because onCreateViewHolder inflates without a
            // parent, which drops the root params of the layout.
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(Math.round(AppUtils2.dpToPx(0, context)), Math.round(AppUtils2.dpToPx(2, context)), Math.round(AppUtils2.dpToPx(0, context)), Math.round(AppUtils2.dpToPx(16, context)));
            ((ViewMoreViewHolder) holder).getCardView().setLayoutParams(layoutParams);
            // The article text is set only when the card sits on the last article row, and the
            // question text only when it is the adapter's last row. At any other position neither
            // branch sets the text.
            if (position == itemListSize - 1 && (similarArticles != null && similarArticles.size() > 0)) {
                ((ViewMoreViewHolder) holder).getViewMoreText().setText("VIEW MORE ARTICLES");
            } else if (position == getItemCount() - 1) {
                ((ViewMoreViewHolder) holder).getViewMoreText().setText("VIEW MORE QUESTIONS");
            }
        } else if (holder instanceof SuggestedArticlesViewHolder) {
            bindSuggestedHeader((SuggestedArticlesViewHolder) holder, position);
        } else if (holder.getItemViewType() == ItemViewType.REGULAR_ITEM.ordinal()) {
            // Only the first question row, at position itemListSize, shows the header.
            if (position == itemListSize) {
                ((RegularItemViewHolder) holder).getHeaderText().setVisibility(View.VISIBLE);
            } else {
                ((RegularItemViewHolder) holder).getHeaderText().setVisibility(View.GONE);
            }
            // Position 0 can be a question card only when there are no articles. That first card
            // gets margins of its own, and requestLayout applies the changed params in place.
            if (position == 0) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ((RegularItemViewHolder) holder).getCardView().getLayoutParams();
                layoutParams.setMargins(Math.round(AppUtils2.dpToPx(3, context)), Math.round(AppUtils2.dpToPx(8, context)), Math.round(AppUtils2.dpToPx(3, context)), Math.round(AppUtils2.dpToPx(10, context)));
                ((RegularItemViewHolder) holder).getCardView().requestLayout();
            }
            // Converts the adapter position into a question index. With 2 articles, position 2
            // binds question 0.
            int getPosition = position - itemListSize;
            final CommunityQuestionDataModel questionModel = questionList.getMyQnAModelList().get(getPosition).getQuestionData();
            // The click listener keeps the adapter position, not the question index. Its branches
            // subtract itemListSize wherever they need a question index.
            QuestionClickListener questionClickListener = new QuestionClickListener(position, questionModel);

            ((RegularItemViewHolder) holder).getFollowText().setOnClickListener(questionClickListener);
            ((RegularItemViewHolder) holder).getNameText().setText(questionModel.getUserDescription());
            ((RegularItemViewHolder) holder).getPostedTimeText().setText(questionModel.getPostedTime());
            // The span covers indexes 0 and 1, so only "Q." is tinted and the trailing space is
            // not.
            Spannable span = new SpannableString("Q. " + questionModel.getQuestionTitle().trim());
            span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, ColorRes.question_prefix)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((RegularItemViewHolder) holder).getQuestionText().setText(span);
            // A cached count, if present, takes precedence over the model's count
            int iTotalAnswers = questionModel.getAnswerCount();
            // Cached per question id, with -1 meaning no cached value. A model count of 5 with a
            // cached 7 shows 7. With no cache, 5 is shown and written back, so the stored value
            // always equals what is displayed.
            int iTotalAnswersFromCache = CommunityPrefs.getPrefInt(context, "questionTotalAnswerCount_" + questionModel.getQuestionId(), -1);
            if (iTotalAnswersFromCache != -1 && iTotalAnswers != iTotalAnswersFromCache) {
                iTotalAnswers = iTotalAnswersFromCache;
            }
            CommunityPrefs.putPrefInt(context, "questionTotalAnswerCount_" + questionModel.getQuestionId(), iTotalAnswers);
            ((RegularItemViewHolder) holder).getAnswerCountText().setText(iTotalAnswers + "");

            // The follow count follows the same per-question cache rule under its own key.
            int iFollowCount = questionModel.getFollowCount();
            int iFollowCountFromCache = CommunityPrefs.getPrefInt(context, "questionFollowCount_" + questionModel.getQuestionId(), -1);
            if (iFollowCountFromCache != -1 && iFollowCount != iFollowCountFromCache) {
                iFollowCount = iFollowCountFromCache;
            }
            CommunityPrefs.putPrefInt(context, "questionFollowCount_" + questionModel.getQuestionId(), iFollowCount);
            // Matching the stored refresh token against the question's creator id marks the
            // viewer's own question. The owner sees a count-only label, styled active only when at
            // least one person follows.
            if (CommunityHeaderPrefs.getInstance().getRefreshToken().equalsIgnoreCase(questionModel.getCreaterId())) {
                ((RegularItemViewHolder) holder).getFollowText().setText("Followed By | " + iFollowCount);
                if (iFollowCount > 0) {
                    AppUtils2.setBackgroundFromRes(context, ((RegularItemViewHolder) holder).getFollowText(), DrawableIds.follow_active_background);
                    ((RegularItemViewHolder) holder).getFollowText().setTextColor(AppUtils2.getColorCompat(context, ColorRes.follow_active));
                } else {
                    AppUtils2.setBackgroundFromRes(context, ((RegularItemViewHolder) holder).getFollowText(), DrawableIds.follow_inactive_background);
                    ((RegularItemViewHolder) holder).getFollowText().setTextColor(AppUtils2.getColorCompat(context, ColorRes.follow_inactive));
                }

            } else if (CommunityIdSets.memoryItems.contains(questionModel.getQuestionId())) {
                ((RegularItemViewHolder) holder).getFollowText().setText("Following | " + iFollowCount);
                // A question id found in CommunityIdSets.memoryItems is shown as followed by the
                // viewer, always with the active style.
                AppUtils2.setBackgroundFromRes(context, ((RegularItemViewHolder) holder).getFollowText(), DrawableIds.follow_active_background);
                ((RegularItemViewHolder) holder).getFollowText().setTextColor(AppUtils2.getColorCompat(context, ColorRes.follow_active));
            } else {
                ((RegularItemViewHolder) holder).getFollowText().setText(Html.fromHtml("+ Follow&#160; <font color =#BDBDBB>|</font>&#160;" + iFollowCount));
                // For a question neither owned nor followed, the label is HTML with non-breaking
                // spaces around a gray separator, styled inactive.
                AppUtils2.setBackgroundFromRes(context, ((RegularItemViewHolder) holder).getFollowText(), DrawableIds.follow_inactive_background);
                ((RegularItemViewHolder) holder).getFollowText().setTextColor(AppUtils2.getColorCompat(context, ColorRes.follow_inactive));

            }


            ((RegularItemViewHolder) holder).getQuestionContainer().setOnClickListener(questionClickListener);
            ((RegularItemViewHolder) holder).getAddAnswerLayout().setOnClickListener(questionClickListener);
            ((RegularItemViewHolder) holder).getShareLayout().setOnClickListener(questionClickListener);

            ((RegularItemViewHolder) holder).getQuestionText().setMaxLines(Integer.MAX_VALUE);
            // The text was reset to unlimited lines just above. That way getLineCount in the
            // delayed check measures the whole question, not a clamp left behind by a recycled
            // holder.
            Logger.getInstance().logError(logTag, " questionModel.isExpanded():    " + questionModel.isExpanded() + "-----pos:  " + position);
            ((RegularItemViewHolder) holder).getReadMoreText().setVisibility(View.GONE);

            // Line count is only known after layout, so check it shortly afterwards
            ((RegularItemViewHolder) holder).getQuestionText().setTag(questionModel);
            // Posted to the current thread's looper, so the check runs after the pending layout
            // pass.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // The tag set before posting lets the runnable stop if the holder was rebound
                    // to another question during the delay, so it never clamps the wrong text.
                    if (((RegularItemViewHolder) holder).getQuestionText().getTag() != questionModel) {
                        return;
                    }
                    // A collapsed question of 6 lines is clamped to 4 and shows Read More, while
                    // one of 3 lines hides the link. An expanded question keeps every line and
                    // shows Read Less.
                    if (!questionModel.isExpanded()) {
                        if (((RegularItemViewHolder) holder).getQuestionText().getLineCount() > 4) {
                            ((RegularItemViewHolder) holder).getQuestionText().setMaxLines(4);
                            ((RegularItemViewHolder) holder).getReadMoreText().setVisibility(View.VISIBLE);
                            ((RegularItemViewHolder) holder).getReadMoreText().setText(Html.fromHtml("<u>Read More</u>"));
                        } else if (((RegularItemViewHolder) holder).getQuestionText().getLineCount() <= 4) {
                            ((RegularItemViewHolder) holder).getReadMoreText().setVisibility(View.GONE);
                        }
                    } else {
                        ((RegularItemViewHolder) holder).getQuestionText().setMaxLines(Integer.MAX_VALUE);
                        ((RegularItemViewHolder) holder).getReadMoreText().setVisibility(View.VISIBLE);
                        ((RegularItemViewHolder) holder).getReadMoreText().setText(Html.fromHtml("<u>Read Less</u>"));
                    }
                }
            }, 50);


            ((RegularItemViewHolder) holder).getReadMoreText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The expanded flag lives on the model, so it survives recycling and is what
                    // the delayed check reads. notifyDataSetChanged rebinds every row, not just
                    // this one.
                    questionModel.setExpanded(!questionModel.isExpanded());
                    notifyDataSetChanged();
                }
            });
        } else {
            // The hidden text gets a string here but is hidden again at the end of this branch.
            if (isQuestionMode) {
                ((FooterViewHolder) holder).getTitleText().setText(context.getResources().getString(StringRes.question_footer_title));
                ((FooterViewHolder) holder).getHiddenText().setText(context.getResources().getString(StringRes.question_footer_hidden));
                ((FooterViewHolder) holder).getAskText().setText(context.getResources().getString(StringRes.question_footer_ask));
            } else {
                ((FooterViewHolder) holder).getTitleText().setText(context.getResources().getString(StringRes.default_footer_title));
                ((FooterViewHolder) holder).getHiddenText().setText(context.getResources().getString(StringRes.default_footer_hidden));
                ((FooterViewHolder) holder).getAskText().setText(context.getResources().getString(StringRes.default_footer_ask));
            }

            ((FooterViewHolder) holder).getHiddenText().setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;
        RecyclerView.ViewHolder viewHolder = null;

        new StringBuilder().append("item type:").append(viewType);

        // Ordinal 1 maps to the question card, 4 to the view-more card and 3 to a suggested
        // article. Anything else, which means ordinal 0, gets the footer card.
        if (viewType == ItemViewType.REGULAR_ITEM.ordinal()) {
            // Inflating with a null root ignores the layout's root params. onBindViewHolder, or
            // the footer branch below, supplies them instead.
            view = layoutInflater.inflate(LayoutRes.item_question, null);
            viewHolder = new RegularItemViewHolder(view, parent.getContext());
        } else if (viewType == viewTypeFooter) {
            view = layoutInflater.inflate(LayoutRes.item_view_more, null);
            viewHolder = new ViewMoreViewHolder(view);
        } else if (viewType == viewTypeSuggested) {
            view = layoutInflater.inflate(LayoutRes.item_suggested_article, null);
            viewHolder = new SuggestedArticlesViewHolder(view);
        } else {
            view = layoutInflater.inflate(LayoutRes.item_question_footer, null);
            // The footer gets explicit full-width params here because its bind sets none.
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            viewHolder = new FooterViewHolder(view);
        }

        return viewHolder;
    }

    /**
     * Replaces the question rows and the hasMore flag. The full refresh re-runs getItemCount,
     * which updates itemListSize.
     */
    public void setQuestionData(CommunityMyQnAParentModel questionList, boolean hasMore) {
        this.questionList = questionList;
        this.hasMore = hasMore;
        notifyDataSetChanged();
    }

    /**
     * A new article list shifts every question position by the new article count. The refresh
     * recomputes itemListSize before any type is asked for.
     */
    public void updateSimilarArticles(ArrayList<CommunityFilterState> articalModelArrayList) {
        Logger.getInstance().logError(logTag, "updateShowSimilarArray >> articalModelArrayList: " + articalModelArrayList);
        Logger.getInstance().logError(logTag, "updateShowSimilarArray >> articalModelArrayList: " + articalModelArrayList);
        this.similarArticles = articalModelArrayList;
        notifyDataSetChanged();
    }

    /**
     * Binds one suggested-article card from similarArticles at the adapter position. That position
     * is also the article index, because articles come first.
     */
    private void bindSuggestedHeader(SuggestedArticlesViewHolder holder, final int position) {
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(Math.round(AppUtils2.dpToPx(0, context)), Math.round(AppUtils2.dpToPx(2, context)), Math.round(AppUtils2.dpToPx(0, context)), Math.round(AppUtils2.dpToPx(0, context)));
        holder.getCardView().setLayoutParams(layoutParams);
        holder.getHeadingText().setText("Suggested articles");
        // Only the card at position 1 shows the heading.
        if (position == 1) {
            holder.getHeadingText().setVisibility(View.VISIBLE);
        } else {
            holder.getHeadingText().setVisibility(View.GONE);
        }
        // nextInt(15) yields 0 to 14 and picks a new placeholder color on every bind, so a rebound
        // card may change color.
        colorIndex = random.nextInt(15);
        // The article's label is passed as the image source, and its subtitle is formatted as the
        // date below.
        ImageLoadUtils.loadImageWithPlaceholder(holder.getArticleImage().getContext(), similarArticles.get(position).getLabel(), holder.getArticleImage(), new ColorDrawable(colors[colorIndex]), PageSource.OTHER, logTag);
        holder.getDateText().setText(AppUtils2.formatDateTimeToDisplay(similarArticles.get(position).getSubtitle()));
        holder.getTitleText().setText(similarArticles.get(position).getTitle());
    }

    /**
     * Only the ordinals are used as view types: 0 for the footer card given to enabled articles,
     * and 1 for question cards.
     */
    private enum ItemViewType {
        QUESTION_POS_SUCC_VIEW, REGULAR_ITEM
    }

    public interface QuestionActionListener {
        /**
         * position is the adapter position for item clicks and add-answer, but the question index
         * for follow and unfollow. This adapter always passes 0 and null for ansPosition and
         * answerModel.
         */
        void onQuestionAction(ActivityEvent communityAction, int position, CommunityQuestionDataModel questionModel, int ansPosition, CommunityAnswerModel answerModel);

        void onViewMoreArticles();

        void onSuggestedArticleClick(String code);

        void onViewMoreQuestions(boolean hasMore);

        void onOpenQnA();

        void onAskQuestion();

        void onTagClick(ArrayList<String> childList, String questionTitle, String questionId, String originScreen);
    }

    /**
     * Static holder for question cards. The constructor hides the tag row, the thumbnail and the
     * extra text, and nothing in this adapter shows them again.
     */
    public static class RegularItemViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnailImage;
        private LinearLayout questionContainer;
        private TextView nameText;
        private TextView postedTimeText;
        private TextView questionText;
        private TextView followText;
        private TextView headerText;
        private TextView answerCountText;
        private TextView readMoreText;
        private LinearLayout addAnswerLayout;
        private LinearLayout shareLayout;
        private CardView cardView;
        private LinearLayout tagLayout;
        private TextView extraText;

        public RegularItemViewHolder(View view, Context context) {
            super(view);

            questionContainer = (LinearLayout) view.findViewById(ViewIds.question_container);
            nameText = (TextView) view.findViewById(ViewIds.name_text);
            postedTimeText = (TextView) view.findViewById(ViewIds.posted_time_text);
            questionText = (TextView) view.findViewById(ViewIds.question_text);
            answerCountText = (TextView) view.findViewById(ViewIds.answer_count_text);
            followText = (TextView) view.findViewById(ViewIds.follow_text);
            readMoreText = (TextView) view.findViewById(ViewIds.read_more_text);
            addAnswerLayout = (LinearLayout) view.findViewById(ViewIds.add_answer_layout);
            shareLayout = (LinearLayout) view.findViewById(ViewIds.share_layout);
            headerText = (TextView) view.findViewById(ViewIds.header_text);
            cardView = (CardView) view.findViewById(ViewIds.card_view);
            tagLayout = (LinearLayout) view.findViewById(ViewIds.tag_layout);
            thumbnailImage = (ImageView) view.findViewById(ViewIds.thumbnail_image);
            extraText = (TextView) view.findViewById(ViewIds.extra_text);
            tagLayout.setVisibility(View.GONE);
            thumbnailImage.setVisibility(View.GONE);
            extraText.setVisibility(View.GONE);

        }

        public CardView getCardView() {
            return cardView;
        }

        public LinearLayout getAddAnswerLayout() {
            return addAnswerLayout;
        }

        public LinearLayout getQuestionContainer() {
            return questionContainer;
        }

        public LinearLayout getShareLayout() {
            return shareLayout;
        }

        public TextView getAnswerCountText() {
            return answerCountText;
        }

        public TextView getFollowText() {
            return followText;
        }

        public TextView getPostedTimeText() {
            return postedTimeText;
        }

        public TextView getNameText() {
            return nameText;
        }

        public TextView getReadMoreText() {
            return readMoreText;
        }

        public TextView getQuestionText() {
            return questionText;
        }

        public TextView getHeaderText() {
            return headerText;
        }
    }

    /**
     * An inner class, so its click handler can read questionList, hasMore, listener and
     * getItemCount.
     */
    public class ViewMoreViewHolder extends RecyclerView.ViewHolder {

        private CardView cardView;
        private TextView viewMoreText;

        public ViewMoreViewHolder(View view) {
            super(view);
            cardView = (CardView) view.findViewById(ViewIds.view_more_card);
            viewMoreText = (TextView) view.findViewById(ViewIds.view_more_text);

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The questions action fires only when questions exist and this card is the
                    // adapter's last row. A view-more card on an article row, or on an answered
                    // question that is not last, reports onViewMoreArticles.
                    if (questionList != null && questionList.getMyQnAModelList().size() > 0 && getAdapterPosition() == getItemCount() - 1) {
                        listener.onViewMoreQuestions(hasMore);
                    } else {
                        listener.onViewMoreArticles();
                    }
                }
            });
        }

        public CardView getCardView() {
            return cardView;
        }

        public TextView getViewMoreText() {
            return viewMoreText;
        }
    }

    /**
     * An inner class, so its clicks can index similarArticles and reach the listener.
     */
    public class SuggestedArticlesViewHolder extends RecyclerView.ViewHolder {

        private CardView cardView;
        private TextView titleText, dateText, headingText;
        private ImageView articleImage;
        /**
         * The flag belongs to each holder, so the one-second lockout does not carry across
         * different cards.
         */
        private boolean isClickEnabled = true;

        public SuggestedArticlesViewHolder(View view) {
            super(view);
            cardView = (CardView) view.findViewById(ViewIds.article_card);
            articleImage = (ImageView) view.findViewById(ViewIds.article_image);
            titleText = (TextView) view.findViewById(ViewIds.article_title);
            dateText = (TextView) view.findViewById(ViewIds.article_date);
            headingText = (TextView) view.findViewById(ViewIds.article_heading);
            // An empty listener makes the heading clickable, so taps on it are consumed there and
            // do nothing.
            headingText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignore repeated taps for a second after a click
                    if (isClickEnabled) {
                        isClickEnabled = false;
                        // The index is the adapter position minus questionCount.
                        listener.onSuggestedArticleClick(similarArticles.get(getAdapterPosition() - questionCount).getCode());
                        // Re-enabled after 1000 ms on the current thread's looper.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isClickEnabled = true;
                            }
                        }, 1000);
                    }
                }
            });
        }

        public TextView getDateText() {
            return dateText;
        }

        public ImageView getArticleImage() {
            return articleImage;
        }

        public TextView getTitleText() {
            return titleText;
        }

        public CardView getCardView() {
            return cardView;
        }

        public TextView getHeadingText() {
            return headingText;
        }
    }

    /**
     * Footer card with a title, hidden text, and ask and Q&A actions. It is bound in the final
     * else of onBindViewHolder.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView titleText;
        private TextView hiddenText;
        private TextView askText, qnaText;

        public FooterViewHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(ViewIds.footer_title);
            qnaText = (TextView) view.findViewById(ViewIds.footer_qna);
            askText = (TextView) view.findViewById(ViewIds.footer_ask);
            hiddenText = (TextView) view.findViewById(ViewIds.footer_hidden);

            // All three views route to onClick below, which has no branch for the hidden text, so
            // taps on it do nothing.
            hiddenText.setOnClickListener(this);
            askText.setOnClickListener(this);
            qnaText.setOnClickListener(this);

        }

        public TextView getTitleText() {
            return titleText;
        }

        public TextView getHiddenText() {
            return hiddenText;
        }

        public TextView getAskText() {
            return askText;
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == ViewIds.footer_ask) {
                listener.onAskQuestion();
            } else if (id == ViewIds.footer_qna) {
                Logger.getInstance().logDebug(logTag, "go to Qand A");
                listener.onOpenQnA();
            }
        }
    }

    /**
     * One instance is made per question bind and shared by the container, follow label, add-answer
     * and share views. It keeps the model captured at bind time.
     */
    public class QuestionClickListener implements View.OnClickListener {

        /**
         * This is the adapter position, not the question index.
         */
        private int questionPosition;
        private CommunityQuestionDataModel questionModel;

        public QuestionClickListener(int questionPosition, CommunityQuestionDataModel question) {
            this.questionPosition = questionPosition;
            this.questionModel = question;
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            Logger.getInstance().logDebug(logTag, "on click:" + id);
            if (id == ViewIds.question_container) {
                listener.onQuestionAction(ActivityEvent.ITEM_CLICK, questionPosition, questionModel, 0, null);
            } else if (id == ViewIds.follow_text) {
                // A tap on the viewer's own question is ignored. Follow state comes from
                // CommunityIdSets.memoryItems, the same set the bind uses to choose the label.
                if (!CommunityHeaderPrefs.getInstance().getRefreshToken().equalsIgnoreCase(questionModel.getCreaterId())) {
                    ActivityEvent action;
                    if (CommunityIdSets.memoryItems.contains(questionModel.getQuestionId())) {
                        action = ActivityEvent.QUESTION_UN_FOLLOW;
                    } else {
                        action = ActivityEvent.QUESTION_FOLLOW;
                    }
                    // Subtracting itemListSize turns the adapter position into the question index.
                    // With 3 articles, position 5 reports 2.
                    listener.onQuestionAction(action, questionPosition - itemListSize, questionModel, 0, null);
                }
            } else if (id == ViewIds.read_more_text) {
                // Toggles the flag and rebinds only this row.
                questionModel.setExpanded(!questionModel.isExpanded());
                notifyItemChanged(questionPosition);
            } else if (id == ViewIds.add_answer_layout) {
                Logger.getInstance().logDebug(logTag, "edit click");
                listener.onQuestionAction(ActivityEvent.ADD_ANSWER, questionPosition, questionModel, 0, null);
            } else if (id == ViewIds.share_layout) {
                Logger.getInstance().logDebug(logTag, "share clicked");
                // Re-reads the entry from the question list by index rather than using the
                // captured model. The list must therefore still hold this question at that index.
                CommunityMyQnAModel getMyQnAModel = questionList.getMyQnAModelList().get(questionPosition - itemListSize);

                CommunityAnswerModel getAnswerModl = new CommunityAnswerModel();
                CommunityQuestionDataModel questionMod = getMyQnAModel.getQuestionData();
                String QuestionTitleShareing = questionMod
                        .getQuestionTitle();

                if (QuestionTitleShareing.length() > 20) {
                    QuestionTitleShareing = QuestionTitleShareing.substring(0, 20)
                            + "...";
                }

                String finalQuestion = "Hey, Check out this response for “Q. "
                        + QuestionTitleShareing + " ”" + " on Tinyhub Q&A.";
                // Only the first answer is quoted. Without answers an empty CommunityAnswerModel stands in.
                if (getMyQnAModel.getAnswers() != null
                        && getMyQnAModel.getAnswers().size() != 0) {
                    getAnswerModl = (CommunityAnswerModel) getMyQnAModel.getAnswers().get(0);
                }
                // The answerer label defaults to "parent", and an expert's own description
                // replaces it. With no answers, the empty model's user type decides.
                String usrTypeNew = "parent";
                if (getAnswerModl.getUserType() == MyProfileDetailPage.UserType.EXPERT) {
                    usrTypeNew = getAnswerModl.getAnsUserDescription();
                }
                String shareQuestion;
                int totalAnsCount = questionMod.getAnswerCount();
                String questionTitle = questionMod.getQuestionTitle();
                String questionId = questionMod.getQuestionId();
                // Title "Baby sleep?" with id 42 becomes "Baby-sleep?-42", and Uri.encode turns
                // that into "Baby-sleep%3F-42". Hyphens pass through unencoded.
                String atrcSlug = questionTitle + " " + questionId;
                atrcSlug = Uri.encode(atrcSlug.replace(" ", "-"));
                // With 3 answers the text reads "with 2 more answers."; 2 answers use the singular
                // "answer", and 1 answer drops the count. A count of 0 or less sends only the
                // opening line. The model's count is used here, not the cached count shown on the
                // card.
                if (totalAnsCount > 2) {
                    shareQuestion = finalQuestion + "\n" + "Answered by "
                            + getAnswerModl.getAnsUserName() + " (" + usrTypeNew
                            + ")" + " with " + (totalAnsCount - 1)
                            + " more answers.";
                } else if (totalAnsCount == 2) {
                    shareQuestion = finalQuestion + "\n" + "Answered by "
                            + getAnswerModl.getAnsUserName() + " (" + usrTypeNew
                            + ")" + " with " + (totalAnsCount - 1)
                            + " more answer.";
                } else if (totalAnsCount == 1) {
                    shareQuestion = finalQuestion + "\n" + "Answered by "
                            + getAnswerModl.getAnsUserName() + " (" + usrTypeNew
                            + ")" + ".";
                } else {
                    shareQuestion = finalQuestion;
                }
                String webUrl = "http://parenting.tinyhub.example/qna/q/";

                // The link is appended after a blank line.
                shareQuestion = shareQuestion + "\n\n" + webUrl + atrcSlug;

                // Signed-out users are sent to login with the QUESTION_SHARE flow instead of
                // sharing. The cast requires the context to be a CommunityShowSimilarQuestion, or
                // it throws ClassCastException.
                if (UserProfile.getInstance(context).isLoggedIn()) {
                    ShareModel shareData = new ShareModel(16, shareQuestion, null);
                    IntentUtils.startShare(context, shareData);
                } else {
                    String title = "Login / Register to share question";
                    IntentUtils.startMyProfileForResult(((CommunityShowSimilarQuestion) context), MyProfileActivity.ProfileFlowType.QUESTION_SHARE, title, null, false);
                }
            } else if (id == ViewIds.tag_layout) {
                // Passes only the child-type tag sources from the question's child list, along
                // with its title and id.
                listener.onTagClick(filterByType(questionModel.getChildList()), questionModel.getQuestionTitle(), questionModel.getQuestionId(), "");
            }
        }
    }


}
