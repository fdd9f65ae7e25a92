/*
 * Shows one community question, its answers, related articles and similar questions as a single
 * RecyclerView list, in that order. getItemCount counts the rows and stores the section boundaries
 * headerCount, answerEndPosition and articleEndPosition in fields. getItemViewType,
 * onBindViewHolder and the click handlers read those fields, so they rely on a count having run
 * since the lists last changed. onCreateViewHolder inflates a layout per view type, and
 * onBindViewHolder dispatches on the holder class to one bind method per section, turning the
 * adapter position into an index into that section's list. Taps go to listener classes that branch
 * on the clicked view's id and then report to QuestionDetailsCallback, start share or user-list
 * intents, or toggle expanded state and rebind.
 */
package eltalia.parenting.app.community;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AppConfig;
import app.config.ActivityEvent;
import config.CommunityIdSets;
import app.config.SocialStat;
import app.config.UserProfile;
import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;
import app.common.DialogUtils;
import app.common.AppUtils2;
import app.community3.CommunityPrefs;
import app.community4.CommunityHeaderPrefs;
import app.community5.CommunityAnswerModel;
import app.community5.CommunityQuestionDataModel;
import app.community5.QuestionTag;
import app.log.Logger;
import app.model3.ShareModel;
import app.rating.RatingDialogFragment;
import app.res.ArrayIds;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutIds2;
import app.res.StringIds2;
import app.res.ViewIds;
import analytics.IntentUtils;
import analytics.DateUtils;

import eltalia.commonlibrary.ae.app.view.CircleImageView;

import java.util.ArrayList;
import java.util.Random;

public class CommunityQuestionDetailsAdapter extends RecyclerView.Adapter {
    private final String TAG = "CommunityQuestionDetailsAdapter";
    /**
     * Index into colorArray, drawn again on every article bind; random.nextInt(15) keeps it
     * between 0 and 14.
     */
    int colorIndex;
    /**
     * Receives the item actions, load-more requests, shares, answer selections and article opens
     * raised by the rows.
     */
    private QuestionDetailsCallback listener;
    /**
     * Number of rows before the first answer: 1 when a question is set, else 0. getItemCount
     * writes it and getItemViewType reads it.
     */
    private int headerCount;
    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder. They only need
     * to differ from one another, and the header must stay 0 to match the position-0 test.
     */
    private int viewTypeHeader = 0;
    private int viewTypeAnswer = 1;
    /**
     * Adapter position one past the last answer row, which is also the first article row; set by
     * getItemCount. With a question and 3 answers it is 4.
     */
    private int answerEndPosition;
    /**
     * Adapter position one past the last article row, which is also the first similar-question
     * row; set by getItemCount. With 3 answers and 2 articles after the header it is 6.
     */
    private int articleEndPosition;
    private int viewTypeLoadMore = 4;
    private int viewTypeSimilar = 2;
    private int viewTypeArticle = 3;
    /**
     * Related articles, read as CommunityFilterState items; a null or empty list adds no rows.
     */
    private ArrayList articleList;
    /**
     * Both share handlers check isLoggedIn() on this profile before starting a share.
     */
    private UserProfile loginHelper;
    private Context context;
    /**
     * Answers of the question, read as CommunityAnswerModel items. updateAnswers sets this list
     * together with the question.
     */
    private ArrayList answerList;
    /**
     * Question shown in the header row; while it is null, getItemCount counts no header.
     */
    private CommunityQuestionDataModel question;
    private boolean needsRefresh = true;
    /**
     * Passed to DateUtils.setClickableText for the question, description and answer texts.
     */
    private ItemSelectionListener themeHelper;
    /**
     * Similar questions, read as CommunityMyQnAModel items; their rows follow the articles.
     */
    private ArrayList similarQuestionList;
    /**
     * Pixel sizes for 5, 10 and 14 dp, computed once in the constructor and reused as margins and
     * padding.
     */
    private int smallSpacing, mediumSpacing, largeSpacing;
    /**
     * Passed along when a similar question is opened; empty until setSourceScreen is called.
     */
    private String sourceScreen = "";
    /**
     * Stored by updateSimilarQuestions and handed back through onLoadMoreAnswers.
     */
    private boolean showSimilar;
    /**
     * One generator shared by all article binds, created once in the constructor.
     */
    Random random;
    /**
     * Placeholder colors loaded from resources; each article image is given one of them while it
     * loads.
     */
    int[] colorArray;


    /**
     * Reads the user profile, converts the three spacings from dp to pixels and loads the
     * placeholder colors once, so binding does not repeat that work. All lists and the question
     * stay null until the update methods fill them, and getItemCount returns 0 until then.
     */
    public CommunityQuestionDetailsAdapter(Context context, QuestionDetailsCallback listener, ItemSelectionListener themeHelper) {
        Logger.getInstance().logError("CommunityQuestionDetailsAdapter", "CommunityQuestionDetailsAdapter==>");
        this.context = context;
        this.loginHelper = UserProfile.getInstance(context);
        this.listener = listener;
        this.themeHelper = themeHelper;
        smallSpacing = (int) AppUtils2.dpToPx(5, this.context);
        mediumSpacing = (int) AppUtils2.dpToPx(10, this.context);
        largeSpacing = (int) AppUtils2.dpToPx(14, this.context);
        random = new Random();
        colorArray = context.getResources().getIntArray(ArrayIds.placeholderColors);

    }

    // Values of the tag items whose type matches the tag type resource
    private ArrayList collectMatchingValues(ArrayList tagList) {
        // Each tag's type is turned to text, lowercased and trimmed, then compared ignoring case
        // with the tag-type string. Only matching tags add their source. An empty tag list gives
        // an empty result.
        ArrayList values = new ArrayList<>();
        for (int i = 0; i < tagList.size(); i++) {
            if (((QuestionTag) tagList.get(i)).getType().toString().toLowerCase().trim()
                    .equalsIgnoreCase(context.getResources().getString(StringIds2.tagTypeName))) {
                values.add(((QuestionTag) tagList.get(i)).getSource());
            }
        }
        return values;
    }

    /**
     * Replaces the similar-question list and the flag later given to onLoadMoreAnswers, then asks
     * for a full rebind. That rebind also makes RecyclerView call getItemCount again, which
     * recomputes the section boundaries.
     */
    public void updateSimilarQuestions(ArrayList qnAModelsShowSimilar, boolean showSimilar) {
        Logger.getInstance().logError(TAG, "updateShowSimilarArray >> qnAModelsShowSimilar: " + qnAModelsShowSimilar);
        this.similarQuestionList = qnAModelsShowSimilar;
        this.showSimilar = showSimilar;
        notifyDataSetChanged();
        needsRefresh = true;
    }

    @Override
    public int getItemCount() {

        // Counts rows section by section and records where each section ends. Other methods read
        // these fields, so any change to the lists has to be followed by a notify call that makes
        // RecyclerView count again. Example: a question, 3 answers, 2 articles and 4 similar
        // questions give headerCount 1, answerEndPosition 4, articleEndPosition 6 and 10 rows.
        int itemCount = 0;

        if (question != null) {
            itemCount++;
        }
        // Captured before answers are added, so it is only ever 1 or 0.
        headerCount = itemCount;

        if (answerList != null) {
            itemCount += answerList.size();
        }

        answerEndPosition = itemCount;

        // A null or empty article list adds nothing, which leaves articleEndPosition equal to
        // answerEndPosition.
        if (articleList != null && articleList.size() > 0) {

            itemCount += articleList.size();
        }

        articleEndPosition = itemCount;

        // Similar questions come last, so the first of them sits at articleEndPosition.
        if (similarQuestionList != null && similarQuestionList.size() > 0) {
            itemCount += similarQuestionList.size();
        }

        return itemCount;

    }

    @Override
    public int getItemViewType(int position) {
        // Tests run in order and the first match wins: header, then the answer range, then the
        // article range, then the similar rows. Position 0 is treated as the header without
        // checking that a question is set.
        if (position == 0)
            return viewTypeHeader;
        else if (answerList != null && headerCount <= position && position - headerCount < answerList.size() && (((CommunityAnswerModel) answerList.get(position - headerCount)).isAnswerFollowed())) {
            return viewTypeLoadMore;
        } else if (answerList.size() >= position) {
            return viewTypeAnswer;
        } else if (articleList != null && position <= (articleEndPosition - 1) && ((CommunityFilterState) articleList.get(position - answerEndPosition)).isChecked() && !((CommunityFilterState) articleList.get(position - answerEndPosition)).isVisible()) {
            return viewTypeArticle;
        } else if (articleList != null && position == (articleEndPosition - 1)) {
            return viewTypeLoadMore;
        } else if (similarQuestionList != null && position == getItemCount() - 1 && ((CommunityMyQnAModel) similarQuestionList.get(position - articleEndPosition)).isAnswered()) {
            return viewTypeLoadMore;
        } else {
            return viewTypeSimilar;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class, which follows the view type that getItemViewType chose
        // for the position.
        if (holder instanceof QuestionHeaderViewHolder) {
            QuestionHeaderViewHolder questionHeaderViewHolder = (QuestionHeaderViewHolder) holder;
            bindQuestionHeader(questionHeaderViewHolder, position);
        } else if (holder instanceof AnswerViewHolder) {
            AnswerViewHolder answerViewHolder = (AnswerViewHolder) holder;
            // Subtracting 1 turns the adapter position into an answer index, which assumes exactly
            // one header row.
            bindAnswerView(answerViewHolder, position - 1);
        } else if (holder instanceof LoadMoreViewHolder) {
            LoadMoreViewHolder loadMoreViewHolder = (LoadMoreViewHolder) holder;
            // Rows are inflated without a parent, so their roots get no layout params from XML and
            // each bind sets them in code. Here the card is full width, with 2 dp above and 16 dp
            // below.
            ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            margin.setMargins(Math.round(AppUtils2.dpToPx(0, context)), Math.round(AppUtils2.dpToPx(2, context)),
                    Math.round(AppUtils2.dpToPx(0, context)), Math.round(AppUtils2.dpToPx(16, context)));
            loadMoreViewHolder.getLoadMoreCard().setLayoutParams(margin);
            // Label choice: the last article slot asks for articles, the last row overall asks for
            // questions, and any other load-more row asks for answers.
            if (position == (articleEndPosition - 1) && articleList != null && articleList.size() > 0)
                loadMoreViewHolder.getLoadMoreText().setText("VIEW MORE ARTICLES");
            else if (position == getItemCount() - 1)
                loadMoreViewHolder.getLoadMoreText().setText("VIEW MORE QUESTIONS");
            else
                loadMoreViewHolder.getLoadMoreText().setText("VIEW MORE ANSWERS");

            // Replaces the listener set in the LoadMoreViewHolder constructor and uses the
            // position captured at bind time. A row at position answerList.size(), the slot of the
            // last answer, calls onLoadMoreQuestions. Any other non-article row calls
            // onLoadMoreAnswers with the stored showSimilar flag.
            loadMoreViewHolder.getLoadMoreCard().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.getInstance().logError(TAG, "onLoadMoreCLick >> setOnClickListener called");
                    if (articleList != null && articleList.size() > 0 && position == (articleEndPosition - 1))
                        listener.onLoadMoreArticles();
                    else if (answerList != null && answerList.size() > 0 && position == (answerList.size()))
                        listener.onLoadMoreQuestions();
                    else
                        listener.onLoadMoreAnswers(showSimilar);
                }
            });
        } else if (holder instanceof ArticleViewHolder) {
            ArticleViewHolder articleViewHolder = (ArticleViewHolder) holder;
            // The article index is the adapter position minus answerEndPosition.
            bindArticleView(articleViewHolder, position - answerEndPosition);
        } else {
            SimilarQuestionViewHolder similarQuestionViewHolder = (SimilarQuestionViewHolder) holder;
            // The similar-question index is the adapter position minus articleEndPosition.
            bindSimilarQuestionView(similarQuestionViewHolder, position - articleEndPosition);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        // Every branch inflates with a null root, so the bind methods set the sizing. View types
        // not matched here, including viewTypeSimilar, fall through to the similar-question
        // layout.
        if (viewType == viewTypeHeader) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The header layout is fixed when the holder is created. With no answers it is
            // questionHeaderNoAnswers, otherwise questionHeaderWithAnswers.
            // QuestionHeaderViewHolder repeats the same test to decide whether to look up the card
            // view.
            if (answerList == null || answerList.size() == 0) {
                view = inflater.inflate(LayoutIds2.questionHeaderNoAnswers, null);
            } else {
                view = inflater.inflate(LayoutIds2.questionHeaderWithAnswers, null);
            }
            return new QuestionHeaderViewHolder(view);
        } else if (viewType == viewTypeAnswer) {
            view = (LayoutInflater.from(parent.getContext()).inflate(LayoutIds2.answerItem, null));
            return new AnswerViewHolder(view);
        } else if (viewType == viewTypeLoadMore) {
            view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds2.loadMoreItem, null);
            return new LoadMoreViewHolder(view);
        } else if (viewType == viewTypeArticle) {
            view = (LayoutInflater.from(parent.getContext()).inflate(LayoutIds2.articleItem, null));
            return new ArticleViewHolder(view);
        }
        view = (LayoutInflater.from(parent.getContext()).inflate(LayoutIds2.similarQuestionItem, null));
        return new SimilarQuestionViewHolder(view);
    }

    public void bindQuestionHeader(QuestionHeaderViewHolder viewHolder, int position) {
        // getCardView() is non-null only when the holder was created while there were no answers.
        // This branch runs only when the holder has that card view.
        if ((answerList == null || answerList.size() == 0) && viewHolder.getCardView() != null) {
            // Card variant: full width, smallSpacing above and below, and mediumSpacing by
            // largeSpacing padding inside the card.
            ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            margin.setMargins(0, smallSpacing, 0, smallSpacing);
            viewHolder.getCardView().setLayoutParams(margin);
            viewHolder.getCardView().setPadding(mediumSpacing, largeSpacing, mediumSpacing, largeSpacing);
        } else {
            // The other variant styles the root container itself: header background, a 3 dp side
            // inset, and bottom padding of smallSpacing instead of largeSpacing.
            viewHolder.getRootContainer().setBackgroundResource(DrawableIds.questionHeaderBackground);
            ViewGroup.LayoutParams margin = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            ((LinearLayout.LayoutParams) margin).
                    setMargins((int) AppUtils2.dpToPx(3, context), 0, (int) AppUtils2.dpToPx(3, context), 0);
            viewHolder.getRootContainer().setLayoutParams(margin);
            viewHolder.getRootContainer().setPadding(mediumSpacing, largeSpacing, mediumSpacing, smallSpacing);
        }

        // One listener serves four views and branches on each view's id, so a getter's name need
        // not match the action it triggers. getShareContainer() holds the add-answer view and
        // getActionContainer() holds the share view. The position is 0, the header row.
        QuestionClickListener questionDetailClickListener = new QuestionClickListener(0, question);
        viewHolder.getFollowText().setOnClickListener(questionDetailClickListener);
        viewHolder.getFollowActionText().setOnClickListener(questionDetailClickListener);
        viewHolder.getShareContainer().setOnClickListener(questionDetailClickListener);
        viewHolder.getActionContainer().setOnClickListener(questionDetailClickListener);


        // Name, time and title are filled only when the question and its user name are present;
        // otherwise only the heading is cleared.
        if (question != null && question.getUserName() != null) {
            viewHolder.getHeadingText().setText(question.getUserName());
            viewHolder.getTopicText().setText(question.getPostedTime());

            // The title gets a "Q. " prefix, and the span over characters 0 to 2 colors "Q." with
            // the prefix color. getDateText() holds the question text view.
            SpannableString attributedString = new SpannableString("Q. " + question.getQuestionTitle().trim());
            ForegroundColorSpan blueColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, ColorRes.prefixColor));
            attributedString.setSpan(blueColorSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            viewHolder.getDateText().setText(attributedString);
        } else viewHolder.getHeadingText().setText("");

        // Trims the text selection menu by removing cut, replace and share. Returning true from
        // onCreateActionMode lets the mode start, and returning false from onActionItemClicked
        // leaves item handling to the TextView.
        viewHolder.getDateText().setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return true;

            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

                menu.removeItem(android.R.id.cut);
                menu.removeItem(android.R.id.replaceText);
                menu.removeItem(android.R.id.shareText);
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
        // Code from here reads the question directly, so a question must be set before the header
        // binds. The answer count is stored under questionTotalAnswerCount_ plus the question id,
        // where bindSimilarQuestionView reads it back.
        int totalAnswerCount = question.getAnswerCount();
        CommunityPrefs.putPrefInt(context, "questionTotalAnswerCount_" + questionDetailClickListener.question.getQuestionId(), totalAnswerCount);
        // Adding an empty string makes this the text overload of setText; an int on its own would
        // be taken as a string resource id.
        viewHolder.getUserNameText().setText("" + totalAnswerCount);

        int followCount = question.getFollowCount();
        // The follow count is stored under questionFollowCount_ plus the question id.
        CommunityPrefs.putPrefInt(context, "questionFollowCount_" + questionDetailClickListener.question.getQuestionId(), followCount);
        // The follow button has three states. If the CommunityHeaderPrefs token equals the creator
        // id, it shows the follower count, styled active only above zero. If the question id is in
        // memoryItems, it shows following. Anything else shows follow. Example: a matching creator
        // with 0 followers gets the inactive style.
        if (CommunityHeaderPrefs.getInstance().getRefreshToken().equalsIgnoreCase(question.getCreaterId())) {
            viewHolder.getFollowActionText().setText(context.getResources().getString(StringIds2.followers) + " | " + followCount);
            if (followCount > 0) {
                AppUtils2.setBackgroundFromRes(context, viewHolder.getFollowActionText(), DrawableIds.followBackgroundActive);
                viewHolder.getFollowActionText().setTextColor(AppUtils2.getColorCompat(context, ColorRes.actionActive));
            } else {
                AppUtils2.setBackgroundFromRes(context, viewHolder.getFollowActionText(), DrawableIds.followBackgroundInactive);
                viewHolder.getFollowActionText().setTextColor(AppUtils2.getColorCompat(context, ColorRes.actionInactive));
            }
        } else if (CommunityIdSets.memoryItems.contains(question.getQuestionId())) {
            viewHolder.getFollowActionText().setText(context.getResources().getString(StringIds2.following)
                    + " | " + question.getFollowCount());
            AppUtils2.setBackgroundFromRes(context, viewHolder.getFollowActionText(), DrawableIds.followBackgroundActive);
            viewHolder.getFollowActionText().setTextColor(AppUtils2.getColorCompat(context, ColorRes.actionActive));
        } else {
            // Html.fromHtml renders the non-breaking spaces and the colored separator bar, with
            // the count after the bar.
            viewHolder.getFollowActionText().setText(Html.fromHtml("+ " + context.getResources().getString(StringIds2.follow)
                    + "&#160; <font color =#BDBDBB>|</font>&#160;" + question.getFollowCount()));
            AppUtils2.setBackgroundFromRes(context, viewHolder.getFollowActionText(), DrawableIds.followBackgroundInactive);
            viewHolder.getFollowActionText().setTextColor(AppUtils2.getColorCompat(context, ColorRes.actionInactive));
        }

        // The answer count label uses the active color when the question id is in answeredItems.
        if (CommunityIdSets.answeredItems.contains(question.getQuestionId()))
            viewHolder.getAnswerCountText().setTextColor(AppUtils2.getColorCompat(context, ColorRes.actionActive));
        else
            viewHolder.getAnswerCountText().setTextColor(AppUtils2.getColorCompat(context, ColorRes.actionInactive));

        // A non-blank draft title shows the description view with its background; the text itself
        // is set further down.
        if (question.getDraftTitle().trim().length() > 0) {
            AppUtils2.setBackgroundFromRes(context, viewHolder.getBodyText(), DrawableIds.descriptionBackground);
            viewHolder.getBodyText().setVisibility(View.VISIBLE);
        }

        // For the matching creator, the menu view is hidden and askText shows only when
        // isQueAbuse() is true. Everyone else sees the menu, colored active when the question id
        // is in homeItems.
        if (CommunityHeaderPrefs.getInstance().getRefreshToken().equalsIgnoreCase(question.getCreaterId())) {
            viewHolder.getFollowText().setVisibility(View.GONE);
            if (question.isQueAbuse()) viewHolder.getAskText().setVisibility(View.VISIBLE);
            else viewHolder.getAskText().setVisibility(View.GONE);
        } else {
            viewHolder.getAskText().setVisibility(View.GONE);
            viewHolder.getFollowText().setVisibility(View.VISIBLE);
            if (CommunityIdSets.homeItems.contains(question.getQuestionId()))
                viewHolder.getFollowText().setTextColor(AppUtils2.getColorCompat(context, ColorRes.actionActive));
            else viewHolder.getFollowText().setTextColor(AppUtils2.getColorCompat(context, ColorRes.actionInactive));
        }

        // The draft title controls the description block. When it is non-blank, the block shows
        // the title, and the two draft views get the question listener, which sends EDIT_DRAFT and
        // DELETE_DRAFT by id.
        if (question.getDraftTitle().trim().length() > 0) {
            viewHolder.getFollowContainer().setVisibility(View.VISIBLE);
            viewHolder.getBodyText().setText(question.getDraftTitle());
            viewHolder.getDetailText().setOnClickListener(questionDetailClickListener);
            viewHolder.getTitleText().setOnClickListener(questionDetailClickListener);
        } else {
            viewHolder.getFollowContainer().setVisibility(View.GONE);
        }

        // Both texts are passed to DateUtils.setClickableText with the default and highlight
        // colors and themeHelper, after their content has been set above.
        DateUtils.setClickableText(viewHolder.getDateText(), ContextCompat.getColor(context, ColorRes.textDefault),
                ContextCompat.getColor(context, ColorRes.textHighlight), themeHelper);



        DateUtils.setClickableText(viewHolder.getBodyText(), ContextCompat.getColor(context, ColorRes.textDefault),
                ContextCompat.getColor(context, ColorRes.textHighlight), themeHelper);

    }


    /**
     * Stores the value passed along when a similar question is opened. It is read at click time,
     * so no rebind is needed.
     */
    public void setSourceScreen(String sourceScreen) {
        this.sourceScreen = sourceScreen;
    }

    private void bindAnswerView(AnswerViewHolder holder, int position) {
        // The position here is already the answer index, reduced by the header row in
        // onBindViewHolder. The last answer gets the closing background and bottom padding; the
        // others get the middle background with no vertical padding.
        if (position == (answerList.size() - 1)) {
            holder.getRootContainer().setBackgroundResource(DrawableIds.answerBackgroundLast);
            holder.getRootContainer().setPadding(mediumSpacing, 0, mediumSpacing, largeSpacing);
        } else {
            holder.getRootContainer().setBackgroundResource(DrawableIds.answerBackgroundMiddle);
            holder.getRootContainer().setPadding(mediumSpacing, 0, mediumSpacing, 0);

        }
        // Full width with a 3 dp side inset, the same inset the header uses when answers exist.
        ViewGroup.MarginLayoutParams margin = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        margin.setMargins((int) AppUtils2.dpToPx(3, context), 0, (int) AppUtils2.dpToPx(3, context), 0);
        holder.getRootContainer().setLayoutParams(margin);

        // getReadMoreText() holds the answers header view, which shows above the first answer
        // only.
        if (position == 0) {
            holder.getReadMoreText().setVisibility(View.VISIBLE);
        } else holder.getReadMoreText().setVisibility(View.GONE);

        CommunityAnswerModel answer = (CommunityAnswerModel) answerList.get(position);
        // The owner label shows only when the CommunityHeaderPrefs token matches the question's
        // creator and does not match the answer's creator. Every other combination hides it.
        if (!CommunityHeaderPrefs.getInstance().getRefreshToken().equalsIgnoreCase(question.getCreaterId()) || CommunityHeaderPrefs.getInstance().getRefreshToken().equalsIgnoreCase(answer.getAnswerCreaterId()))
            holder.getDateText().setVisibility(View.GONE);
        else holder.getDateText().setVisibility(View.VISIBLE);

        // One listener per answer serves the like button, author block, menu and like label, and
        // branches on view id.
        AnswerClickListener answerClickListener = new AnswerClickListener(position, answer);
        holder.getLikeButton().setOnClickListener(answerClickListener);
        holder.getActionContainer().setOnClickListener(answerClickListener);
        holder.getLikeCountText().setOnClickListener(answerClickListener);


        /*Answer Text*/

        SpannableString attributedString = new SpannableString("A. \t" + answer.getAnswerDetails().trim());
        // The text is "A. \t" plus the trimmed answer. The spans over characters 0 to 1 color and
        // bold only the letter A.
        ForegroundColorSpan blueColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, ColorRes.prefixColor));
        attributedString.setSpan(blueColorSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        attributedString.setSpan(new StyleSpan(Typeface.BOLD), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.getBodyText().setText(attributedString);

        // Same selection menu trimming as the header: cut, replace and share are removed. The body
        // was made selectable in the holder constructor, so this menu can appear.
        holder.getBodyText().setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return true;

            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

                menu.removeItem(android.R.id.cut);
                menu.removeItem(android.R.id.replaceText);
                menu.removeItem(android.R.id.shareText);
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
        DateUtils.setClickableText(holder.getBodyText(), ContextCompat.getColor(context, ColorRes.textDefault),
                ContextCompat.getColor(context, ColorRes.textHighlight), themeHelper);
        holder.getDesignationText().setText(answer.getAnsUserDescription());
        holder.getUserNameText().setText(answer.getAnsUserName());
        holder.getLocationText().setText(answer.getAnsUserDescriptionDetail());
        int defaultProfileImageResource;
        // The default avatar follows getAnsUserType(): male, female, or anything else for the
        // generic one. It is passed to loadImageDirect along with the user's image URL.
        if (answer.getAnsUserType().equalsIgnoreCase("male")) {
            defaultProfileImageResource = DrawableIds.avatarMale;
        } else if (answer.getAnsUserType().equalsIgnoreCase("female")) {
            defaultProfileImageResource = DrawableIds.avatarFemale;
        } else {
            defaultProfileImageResource = DrawableIds.avatarDefault;
        }
        ImageLoadUtils.loadImageDirect(answer.getAnsUserImageUrl(), holder.getAvatarView(), defaultProfileImageResource, TAG);

        // The like count is stored under answerLikeCount_ plus the answer id. Label: 0 shows
        // nothing, 1 uses the singular word, and any other count uses the plural. For example, 5
        // gives "5 " plus the plural string.
        int likeCount = answer.getAnsLikeCount();
        CommunityPrefs.putPrefInt(context, "answerLikeCount_" + answer.getAnswerId(), likeCount);
        if (likeCount == 0)
            holder.getLikeCountLabel().setText("");
        else if (likeCount == 1)
            holder.getLikeCountLabel().setText(likeCount + " " + context.getResources().getString(StringIds2.likeSingular));
        else
            holder.getLikeCountLabel().setText(likeCount + " " + context.getResources().getString(StringIds2.likePlural));
        holder.getLikeCountLabel().setOnClickListener(answerClickListener);


        // The like button is colored active when the answer id is already in feedItems. The like
        // click handler also does nothing in that case.
        if (CommunityIdSets.feedItems.contains(answer.getAnswerId()))
            holder.getLikeButton().setTextColor(AppUtils2.getColorCompat(context, ColorRes.actionActive));
        else
            holder.getLikeButton().setTextColor(AppUtils2.getColorCompat(context, ColorRes.actionInactive));

        // The expert badge follows the answer's user type, and the divider follows
        // isExpertAvailable().
        if (answer.getUserType() == MyProfileDetailPage.UserType.EXPERT)
            holder.getExpertBadge().setVisibility(View.VISIBLE);
        else
            holder.getExpertBadge().setVisibility(View.GONE);

        if (answer.isExpertAvailable()) holder.dividerView.setVisibility(View.VISIBLE);
        else holder.dividerView.setVisibility(View.GONE);

        // Menu and abuse label depend on two token matches. Creator of both question and answer:
        // menu hidden, abuse label only if isAnsAbuse(). Creator of the question only: abuse label
        // when flagged or reported, with the menu hidden if flagged and shown if only reported;
        // otherwise both are hidden. Not the question's creator: the same own-answer rule if they
        // wrote the answer, else menu shown and label hidden.
        if (CommunityHeaderPrefs.getInstance().getRefreshToken().equalsIgnoreCase(question.getCreaterId())) {
            if (CommunityHeaderPrefs.getInstance().getRefreshToken().equalsIgnoreCase(answer.getAnswerCreaterId())) {
                holder.getLikeCountText().setVisibility(View.GONE);
                if (answer.isAnsAbuse()) holder.getAbuseText().setVisibility(View.VISIBLE);
                else holder.getAbuseText().setVisibility(View.GONE);
            } else {
                if (answer.isAnsAbuse() || answer.getAnsAbuseCount() > 0) {
                    holder.getAbuseText().setVisibility(View.VISIBLE);
                    if (answer.isAnsAbuse())
                        holder.getLikeCountText().setVisibility(View.GONE);
                    else if (answer.getAnsAbuseCount() > 0)
                        holder.getLikeCountText().setVisibility(View.VISIBLE);
                } else {
                    holder.getAbuseText().setVisibility(View.GONE);
                    holder.getLikeCountText().setVisibility(View.GONE);
                }
            }
        } else {
            holder.getAbuseText().setVisibility(View.GONE);
            holder.getLikeCountText().setVisibility(View.VISIBLE);
            if (CommunityHeaderPrefs.getInstance().getRefreshToken().equalsIgnoreCase(answer.getAnswerCreaterId())) {
                holder.getLikeCountText().setVisibility(View.GONE);
                if (answer.isAnsAbuse()) holder.getAbuseText().setVisibility(View.VISIBLE);
                else holder.getAbuseText().setVisibility(View.GONE);
            } else {
                holder.getAbuseText().setVisibility(View.GONE);
                holder.getLikeCountText().setVisibility(View.VISIBLE);
            }
        }

        // The menu text is active when the answer id is in vaccinationItems or brandItems.
        if (CommunityIdSets.vaccinationItems.contains(answer.getAnswerId()) || CommunityIdSets.brandItems.contains(answer.getAnswerId()))
            holder.getLikeCountText().setTextColor(AppUtils2.getColorCompat(context, ColorRes.actionActive));
        else
            holder.getLikeCountText().setTextColor(AppUtils2.getColorCompat(context, ColorRes.actionInactive));


        // The Read More link passes the answer and its index to onReadMore. The delayed block
        // below may switch it to Read Less or hide it.
        holder.getReplyText().setText(Html.fromHtml("<u>" + "Read More" + "</u>"));
        holder.getReplyText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onReadMore(answer, position);
            }
        });
        // Collapse long answers to three lines and toggle between Read More and Read Less
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Line count is known only after the TextView has been laid out, so this runs 100
                // ms later on the binding thread's looper. A collapsed answer over 3 lines is
                // capped at 3 and shows Read More; 3 or fewer hides the link. An expanded answer
                // shows every line and Read Less.
                if (!answer.isExpanded()) {
                    if (holder.getBodyText().getLineCount() > 3) {
                        holder.getBodyText().setMaxLines(3);
                        holder.getReplyText().setVisibility(View.VISIBLE);

                        holder.getReplyText().setText(Html.fromHtml("<u>" + "Read More" + "</u>"));

                    } else if (holder.getBodyText().getLineCount() <= 3) {
                        holder.getReplyText().setVisibility(View.GONE);
                    }
                } else {
                    holder.getBodyText().setMaxLines(Integer.MAX_VALUE);
                    holder.getReplyText().setVisibility(View.VISIBLE);


                    holder.getReplyText().setText(Html.fromHtml("<u>" + "Read Less" + "</u>"));

                }
            }
        }, 100);
    }

    /**
     * The position is the article index. The card gets a 5 dp top margin and a -2 dp right margin,
     * with zero on the other sides.
     */
    private void bindArticleView(ArticleViewHolder articleViewHolder, int position) {

        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        margin.setMargins(Math.round(AppUtils2.dpToPx(0, context)), Math.round(AppUtils2.dpToPx(5, context)),
                Math.round(AppUtils2.dpToPx(-2, context)), Math.round(AppUtils2.dpToPx(0, context)));
        articleViewHolder.getArticleCard().setLayoutParams(margin);
        // The related-articles title is set on every article view but shows only above index 0, so
        // it appears once above the group.
        articleViewHolder.articleFooter.setText(""+context.getString(StringIds2.relatedArticles));
        if (position == 0) {
            articleViewHolder.articleFooter.setVisibility(View.VISIBLE);
        } else
            articleViewHolder.articleFooter.setVisibility(View.GONE);

        // A new random color is picked on each bind, so the same article can get a different
        // placeholder after scrolling back. nextInt(15) gives 0 to 14 as the index into
        // colorArray.
        colorIndex = random.nextInt(15);
        // getLabel() supplies the image address, and the chosen color goes in as a ColorDrawable
        // alongside it.
        ImageLoadUtils.loadImageWithPlaceholder(articleViewHolder.articleImage.getContext(), ((CommunityFilterState) articleList.get(position)).getLabel()
                , articleViewHolder.articleImage, new ColorDrawable(colorArray[colorIndex]), PageSource.OTHER, TAG);
        // The view count is formatted by AppUtils2.formatCount. The empty-string concatenation
        // keeps the text overload of setText.
        articleViewHolder.articleSource.setText(""+ AppUtils2.formatCount(((CommunityFilterState) articleList.get(position)).getViewCount()));
        articleViewHolder.articleTitle.setText((((CommunityFilterState) articleList.get(position)).getTitle()));

    }

    private void bindSimilarQuestionView(SimilarQuestionViewHolder holder, int position) {
        // The position is the index into similarQuestionList. The card gets only a top margin of
        // smallSpacing.
        ViewGroup.LayoutParams margin = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ((LinearLayout.LayoutParams) margin).setMargins(0, smallSpacing, 0, 0);
        holder.getCardContainer().setLayoutParams(margin);

        holder.getUserNameText().setText(context.getResources().getString(StringIds2.similarQuestions) + "" );
        // The section title is set on every row but shows only at index 0, so the heading appears
        // once above the group.
        if (position == 0) {
            holder.getUserNameText().setVisibility(View.VISIBLE);
        } else {
            holder.getUserNameText().setVisibility(View.GONE);
        }

        // The row's data is the question model inside the CommunityMyQnAModel. The listener keeps
        // both the model and the index.
        CommunityQuestionDataModel questionModel = ((CommunityMyQnAModel) similarQuestionList.get(position)).getQuestionData();
        SimilarQuestionClickListener questionDetailClickListener = new SimilarQuestionClickListener(position, questionModel);
        holder.getFollowText().setOnClickListener(questionDetailClickListener);


        // getTitleText() receives the posted time and getDateText() the user name, because of the
        // ids those fields were bound to.
        holder.getTitleText().setText(questionModel.getPostedTime());
        holder.getDateText().setText(questionModel.getUserName());

        SpannableString attributedString = new SpannableString("Q. " + questionModel.getQuestionTitle().trim());
        ForegroundColorSpan blueColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, ColorRes.prefixColor));
        attributedString.setSpan(blueColorSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.getBodyText().setText(attributedString);

        // The answer count prefers the value stored in CommunityPrefs, where -1 means no entry and
        // keeps the model's count. Example: model 5 and stored 7 shows 7; model 5 with no entry
        // shows 5. The chosen value is written back.
        int totalAnswerCount1 = questionModel.getAnswerCount();
        int totalAnswerCount2 = CommunityPrefs.getPrefInt(context, "questionTotalAnswerCount_" + questionModel.getQuestionId(), -1);
        if (totalAnswerCount2 != -1 && totalAnswerCount1 != totalAnswerCount2)
            totalAnswerCount1 = totalAnswerCount2;

        CommunityPrefs.putPrefInt(context, "questionTotalAnswerCount_" + questionModel.getQuestionId(), totalAnswerCount1);
        holder.getAnswerCountText().setText("" + totalAnswerCount1);

        // Same three-state follow display as the header; the count is stored under
        // questionFollowCount_ first.
        int followCount = questionModel.getFollowCount();
        CommunityPrefs.putPrefInt(context, "questionFollowCount_" + questionModel.getQuestionId(), followCount);
        if (CommunityHeaderPrefs.getInstance().getRefreshToken().equalsIgnoreCase(questionModel.getCreaterId())) {
            holder.getFollowText().setText(context.getResources().getString(StringIds2.followers) + " | " + followCount);
            if (followCount > 0) {
                AppUtils2.setBackgroundFromRes(context, holder.getFollowText(), DrawableIds.followBackgroundActive);
                holder.getFollowText().setTextColor(AppUtils2.getColorCompat(context, ColorRes.actionActive));
            } else {
                AppUtils2.setBackgroundFromRes(context, holder.getFollowText(), DrawableIds.followBackgroundInactive);
                holder.getFollowText().setTextColor(AppUtils2.getColorCompat(context, ColorRes.actionInactive));
            }

        } else if (CommunityIdSets.memoryItems.contains(questionModel.getQuestionId())) {
            int currentFollowCount = questionModel.getFollowCount();
            // A followed question counts at least the current user
            int shownFollowCount = currentFollowCount == 0 ? 1 : currentFollowCount;
            // So a count of 0 shows as 1, while 3 stays 3.
            holder.getFollowText().setText(context.getResources().getString(StringIds2.following)
                    + " | " + shownFollowCount);
            AppUtils2.setBackgroundFromRes(context, holder.getFollowText(), DrawableIds.followBackgroundActive);
            holder.getFollowText().setTextColor(AppUtils2.getColorCompat(context, ColorRes.actionActive));
        } else {
            // Third state: plus sign, follow word, colored bar and the model's count, rendered by
            // Html.fromHtml.
            holder.getFollowText().setText(Html.fromHtml("+ " + context.getString(StringIds2.follow) + "&#160; <font color =#BDBDBB>|</font>&#160;"
                    + questionModel.getFollowCount()));
            AppUtils2.setBackgroundFromRes(context, holder.getFollowText(), DrawableIds.followBackgroundInactive);
            holder.getFollowText().setTextColor(AppUtils2.getColorCompat(context, ColorRes.actionInactive));
        }


        // The same listener goes on the root, add-answer block and share block and branches on
        // view id. Setting it here replaces the empty root listener from the holder constructor.
        holder.getRootContainer().setOnClickListener(questionDetailClickListener);
        holder.getFollowContainer().setOnClickListener(questionDetailClickListener);
        holder.getShareContainer().setOnClickListener(questionDetailClickListener);


        // Max lines is reset before measuring, so a recycled row that was capped at 4 reports its
        // full line count to the delayed check.
        holder.getBodyText().setMaxLines(Integer.MAX_VALUE);

        Logger.getInstance().logError(TAG, " questionModel.isExpanded():    " + questionModel.isExpanded()+"-----pos:  " +position);
        // The toggle starts hidden, and the delayed block below decides whether it shows.
        holder.getReadMoreText().setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 50 ms later, after layout. Collapsed text over 4 lines is capped at 4 with
                // Read More; 4 or fewer keeps the toggle hidden. Expanded text shows every line
                // with Read Less.
                if (!questionModel.isExpanded()) {
                    if (holder.getBodyText().getLineCount() > 4) {
                        holder.getBodyText().setMaxLines(4);
                        holder.getReadMoreText().setVisibility(View.VISIBLE);

                        holder.getReadMoreText().setText(Html.fromHtml("<u>" + context.getResources().getString(StringIds2.readMore) + "</u>"));

                    } else if (holder.getBodyText().getLineCount() <= 4) {
                        holder.getReadMoreText().setVisibility(View.GONE);
                    }
                } else {
                    holder.getBodyText().setMaxLines(Integer.MAX_VALUE);
                    holder.getReadMoreText().setVisibility(View.VISIBLE);


                    holder.getReadMoreText().setText(Html.fromHtml("<u>" + context.getResources().getString(StringIds2.readLess) + "</u>"));

                }
            }
        }, 50);
        // Expand click Listener

        holder.getReadMoreText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the model's flag and rebinds every row, so the delayed block above
                // reapplies or lifts the cap. The toggle view carries the expandToggle id, but
                // this direct listener handles its taps.
                questionModel.setExpanded(!questionModel.isExpanded());
                notifyDataSetChanged();
            }
        });
    }

    public void updateAnswers(ArrayList answerModels, CommunityQuestionDataModel questionModel) {
        Logger.getInstance().logError(TAG, "updateArrays==>" + answerModels.size());

        // Answers and question are replaced together and then everything rebinds. A header holder
        // made earlier can be rebound instead of recreated, and it then keeps the layout chosen
        // when it was made.
        this.answerList = answerModels;
        this.question = questionModel;
        notifyDataSetChanged();
    }

    public void updateArticles(ArrayList articalModelArrayList) {
        Logger.getInstance().logError(TAG, "updateShowSimilarArray >> articalModelArrayList: " + articalModelArrayList);
        Logger.getInstance().logError(TAG, "updateShowSimilarArray >> articalModelArrayList: " + articalModelArrayList);

        // Replaces the article list and rebinds all rows; the next count recomputes
        // articleEndPosition.
        this.articleList = articalModelArrayList;
        notifyDataSetChanged();
    }


    /**
     * Callbacks through which the rows hand user actions to the host. onItemAction carries the
     * event, the question's position, the question, and the answer's index and answer (0 and null
     * for question actions). Its last flag is true for add-answer and for follow taps on similar
     * rows.
     */
    public interface QuestionDetailsCallback {
        void onItemAction(@NonNull ActivityEvent action, int position, @NonNull CommunityQuestionDataModel questionModel,
                          int position1, CommunityAnswerModel answerModel, boolean showSimilar);

        void onAnswerSelected(@NonNull CommunityAnswerModel answerModel);

        void onLoadMoreAnswers(boolean showSimilar);

        /**
         * Called from the tag views with the matching tag values and a text. The third and fourth
         * arguments carry either the question id or the answer id, with the other left empty.
         */
        void onShare(@NonNull ArrayList requiredFilters, @NonNull String shareText, @NonNull String sourceScreen, @NonNull String moduleName);

        void onReadMore(CommunityAnswerModel answer, int position);

        void onLoadMoreQuestions();

        void onLoadMoreArticles();

        void onArticleAction(@NonNull String actionURL);
    }

    /**
     * Inner class so the constructor can read answerList. cardView is looked up only when there
     * were no answers at creation, matching the layout onCreateViewHolder inflated, and stays null
     * otherwise.
     */
    class QuestionHeaderViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rootContainer;
        private RecyclerView similarRecyclerView;
        private TextView dateText;
        private TextView titleText;
        private TextView detailText;
        private TextView followText, followActionText;
        private TextView headingText;
        private TextView answerCountText;
        private TextView askText;
        private TextView bodyText;
        private TextView userNameText;
        private TextView topicText;
        private TextView expandToggle;
        private LinearLayout followContainer;
        private LinearLayout shareContainer;
        private LinearLayout actionContainer;
        private CardView cardView;
        private LinearLayout hiddenContainer;
        private ImageView hiddenImage;
        private TextView hiddenLabel;

        public QuestionHeaderViewHolder(@NonNull View itemView) {
            super(itemView);

            // Several fields hold views whose ids differ from the field names. For example,
            // dateText holds questionText and userNameText holds answerCount, so
            // bindQuestionHeader writes the count through getUserNameText().
            rootContainer = itemView.findViewById(ViewIds.questionRoot);
            topicText = itemView.findViewById(ViewIds.questionDate);
            if (answerList == null || answerList.size() == 0) {
                cardView = itemView.findViewById(ViewIds.questionCard);
            }
            headingText = itemView.findViewById(ViewIds.questionUserName);
            dateText = itemView.findViewById(ViewIds.questionText);
            userNameText = itemView.findViewById(ViewIds.answerCount);
            followActionText = itemView.findViewById(ViewIds.followButton);
            // The tag views and the nested list are hidden once here, and nothing in this adapter
            // shows them again. Nested scrolling is also turned off on the hidden list.
            hiddenContainer = itemView.findViewById(ViewIds.tagsContainer);
            hiddenImage = itemView.findViewById(ViewIds.tagsIcon);
            hiddenLabel = itemView.findViewById(ViewIds.tagsLabel);
            hiddenContainer.setVisibility(View.GONE);
            hiddenImage.setVisibility(View.GONE);
            hiddenLabel.setVisibility(View.GONE);
            similarRecyclerView = itemView.findViewById(ViewIds.questionRecyclerView);
            similarRecyclerView.setNestedScrollingEnabled(false);
            similarRecyclerView.setVisibility(View.GONE);
            // followText holds the question menu and followActionText the follow button, and
            // bindQuestionHeader styles them through these names.
            followText = itemView.findViewById(ViewIds.questionMenu);
            answerCountText = itemView.findViewById(ViewIds.answerLabel);

            followContainer = itemView.findViewById(ViewIds.descriptionContainer);
            bodyText = itemView.findViewById(ViewIds.questionDescription);
            detailText = itemView.findViewById(ViewIds.editDraft);
            titleText = itemView.findViewById(ViewIds.deleteDraft);
            askText = itemView.findViewById(ViewIds.questionAbuseLabel);
            expandToggle = itemView.findViewById(ViewIds.expandToggle);
            // shareContainer holds the add-answer block and actionContainer holds the share block;
            // QuestionClickListener tells them apart by id.
            shareContainer = itemView.findViewById(ViewIds.addAnswerContainer);
            actionContainer = itemView.findViewById(ViewIds.shareContainer);

        }


        public LinearLayout getRootContainer() {
            return rootContainer;
        }

        public TextView getFollowText() {
            return followText;
        }

        public TextView getHeadingText() {
            return headingText;
        }

        public TextView getTopicText() {
            return topicText;
        }

        public TextView getDateText() {
            return dateText;
        }

        public TextView getAnswerCountText() {
            return answerCountText;
        }

        public TextView getAskText() {
            return askText;
        }

        public TextView getUserNameText() {
            return userNameText;
        }

        public CardView getCardView() {
            return cardView;
        }

        public TextView getBodyText() {
            return bodyText;
        }

        public TextView getDetailText() {
            return detailText;
        }

        public TextView getTitleText() {
            return titleText;
        }

        public LinearLayout getShareContainer() {
            return shareContainer;
        }

        public LinearLayout getFollowContainer() {
            return followContainer;
        }

        public LinearLayout getActionContainer() {
            return actionContainer;
        }

        public TextView getFollowActionText() {
            return followActionText;
        }
    }

    /**
     * Keeps the answer and its index from bind time. Each branch that reports to the callback
     * passes position 0 for the question and the adapter's current question.
     */
    public class AnswerClickListener implements View.OnClickListener {
        private CommunityAnswerModel answer;
        private int position;

        public AnswerClickListener(int position, CommunityAnswerModel answer) {
            this.position = position;
            this.answer = answer;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == ViewIds.answerRoot) {
                listener.onItemAction(ActivityEvent.ITEM_CLICK, 0, question, position, answer, false);
            } else if (id == ViewIds.answerLikeButton) {
                // A like is sent only once: if the answer id is already in feedItems, this tap
                // does nothing.
                if (!CommunityIdSets.feedItems.contains(answer.getAnswerId())) {
                    ActivityEvent action = ActivityEvent.ANSWER_LIKE;
                    listener.onItemAction(action, 0, question, position, answer, false);
                    // When the question's creator likes someone else's answer, a rating dialog is
                    // also shown. The context is cast to AppCompatActivity to get its fragment
                    // manager, so the adapter has to be built with such an activity.
                    if (CommunityHeaderPrefs.getInstance().getRefreshToken().equalsIgnoreCase(question.getCreaterId()) && !CommunityHeaderPrefs.getInstance().getRefreshToken().equalsIgnoreCase(this.answer.getAnswerCreaterId())) {
                        RatingDialogFragment ratingDialogFragment = RatingDialogFragment.newInstance("app_rating_answer", "answerlike");
                        ratingDialogFragment.show(((AppCompatActivity) context).getSupportFragmentManager(), "APP RATING");
                    }

                }
            } else if (id == ViewIds.answerMenu) {
                String label = "";
                ActivityEvent action = null;

                // Menu entry: the question's creator sees mark-not-abuse when the answer has
                // reports. Otherwise, an id in vaccinationItems shows the reported label with no
                // action, and any other answer offers report.
                if (CommunityHeaderPrefs.getInstance().getRefreshToken().equalsIgnoreCase(question.getCreaterId()) && answer.getAnsAbuseCount() > 0) {
                    action = ActivityEvent.ANSWER_AS_NOT_ABUSE;
                    label = " " + context.getString(StringIds2.markNotAbuse);
                } else {
                    if (CommunityIdSets.vaccinationItems.contains(answer.getAnswerId())) {
                        label += "" + context.getString(StringIds2.reportedAbuse);
                        action = null;
                    } else {
                        action = ActivityEvent.ANSWER_AS_ABUSE;
                        label += "" + context.getString(StringIds2.reportAbuse);
                    }
                }

                ActivityEvent finalAction = action;
                DialogUtils.showPopupMenu(context, v, label, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Report is always forwarded. Mark-not-abuse is forwarded only when the
                        // viewer asked the question.
                        if (finalAction == ActivityEvent.ANSWER_AS_ABUSE || (finalAction == ActivityEvent.ANSWER_AS_NOT_ABUSE && CommunityHeaderPrefs.getInstance().getRefreshToken().equalsIgnoreCase(question.getCreaterId()))) {
                            listener.onItemAction(finalAction, 0, question, position, answer, false);
                        }
                    }
                });


            } else if (id == ViewIds.answerAuthorContainer) {
                // Selecting the author is ignored when the answer's creator also asked the
                // question.
                if (!answer.getAnswerCreaterId().equalsIgnoreCase(question.getCreaterId())) {
                    listener.onAnswerSelected(answer);
                }
            } else if (id == ViewIds.answerLikeCount) {
                Logger.getInstance().logDebug(TAG, "like clicked" + answer.getAnswerId());
                // Opens the list of users who liked this answer, by answer id.
                IntentUtils.startUsersList(context, answer.getAnswerId(), SocialStat.LIKE);
            } else if (id == ViewIds.tagsContainer) {
                ArrayList tagFilterArrayList = answer.getAnsTags();
                // Shares the answer's matching tag values with its text, passing the answer id as
                // the last argument.
                listener.onShare(collectMatchingValues(tagFilterArrayList), answer.getAnswerDetails(), "", answer.getAnswerId());
            }
        }
    }

    /**
     * Holds its own question reference, captured at bind time, separate from the adapter's field.
     * The header creates it with position 0.
     */
    public class QuestionClickListener implements View.OnClickListener {
        private CommunityQuestionDataModel question;
        private int position;


        public QuestionClickListener(int position, CommunityQuestionDataModel questionModel) {
            this.position = position;
            this.question = questionModel;

        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == ViewIds.questionRoot) {
                listener.onItemAction(ActivityEvent.ITEM_CLICK, position, question, 0, null, false);
            } else if (id == ViewIds.followButton) {
                // The question's creator can't follow it. Anyone else toggles between follow and
                // unfollow depending on memoryItems.
                if (!CommunityHeaderPrefs.getInstance().getRefreshToken().equalsIgnoreCase(question.getCreaterId())) {
                    ActivityEvent action = CommunityIdSets.memoryItems.contains(question.getQuestionId()) ? ActivityEvent.QUESTION_UN_FOLLOW : ActivityEvent.QUESTION_FOLLOW;
                    listener.onItemAction(action, position, question, 0, null, false);
                }
            } else if (id == ViewIds.questionMenu) {
                String label = "";
                ActivityEvent action = null;

                // An id in homeItems marks the question as reported: the creator gets
                // mark-not-abuse, and anyone else only the reported label with no action.
                // Unreported questions offer report.
                if (CommunityIdSets.homeItems.contains(question.getQuestionId())) {
                    if (CommunityHeaderPrefs.getInstance().getRefreshToken().equalsIgnoreCase(question.getCreaterId())) {
                        action = ActivityEvent.QUESTION_AS_NOT_ABUSE;
                        label += "" + context.getString(StringIds2.markNotAbuse);
                    } else
                        label += "" + context.getString(StringIds2.reportedAbuse);
                } else {
                    action = ActivityEvent.QUESTION_AS_ABUSE;
                    label += "" + context.getString(StringIds2.reportAbuse);
                }

                ActivityEvent finalAction = action;
                DialogUtils.showPopupMenu(context, v, label, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // && binds tighter than ||, so this forwards a report, or a mark-not-abuse
                        // only when the token still matches the creator. A null action matches
                        // neither.
                        if (finalAction == ActivityEvent.QUESTION_AS_ABUSE || finalAction == ActivityEvent.QUESTION_AS_NOT_ABUSE && CommunityHeaderPrefs.getInstance().getRefreshToken().equalsIgnoreCase(QuestionClickListener.this.question.getCreaterId())) {
                            listener.onItemAction(finalAction, position, QuestionClickListener.this.question, 0, null, false);
                        }
                    }
                });

            } else if (id == ViewIds.editDraft) {
                listener.onItemAction(ActivityEvent.EDIT_DRAFT, position, question, 0, null, false);
            } else if (id == ViewIds.deleteDraft) {
                listener.onItemAction(ActivityEvent.DELETE_DRAFT, position, question, 0, null, false);
            } else if (id == ViewIds.expandToggle) {
                // Flips the expanded flag and rebinds only this listener's position.
                question.setExpanded(!question.isExpanded());
                notifyItemChanged(position);
            } else if (id == ViewIds.addAnswerContainer) {
                listener.onItemAction(ActivityEvent.ADD_ANSWER, position, question, 0, null, true);
            } else if (id == ViewIds.shareContainer) {
                Logger.getInstance().logDebug(TAG, "share clicked");
                // Share content is built from this page's question and its first answer.
                String shareContent;
                CommunityAnswerModel answer = new CommunityAnswerModel();

                CommunityQuestionDataModel requiredQuestion = question;

                String qustionTitle = requiredQuestion.getQuestionTitle();

                // Long titles are cut to 20 characters plus "...", so a 25-character title keeps
                // its first 20.
                if (qustionTitle.length() > 20)
                    qustionTitle = qustionTitle.substring(0, 20) + "...";

                shareContent = context.getString(StringIds2.sharePrefix) + " " + qustionTitle + " ” " + context.getString(StringIds2.shareQuestionSuffix);


                // The first answer supplies the name and role in the share text. With no answers,
                // the fresh empty CommunityAnswerModel above is used.
                if (answerList != null && answerList.size() != 0) {
                    answer = (CommunityAnswerModel) answerList.get(0);
                }

                String answerBy;

                // Experts are described by getAnsUserDescriptionDetail(), and everyone else as
                // parent.
                if (answer.getUserType() == MyProfileDetailPage.UserType.EXPERT) {
                    answerBy = answer.getAnsUserDescriptionDetail();
                } else {
                    answerBy = "parent";
                }


                int answercount = requiredQuestion.getAnswerCount();

                // The link slug is the title, a space and the id, with spaces turned into hyphens
                // and then URI-encoded. For example, title "Baby sleep" with id 42 gives
                // "Baby-sleep-42".
                String url = requiredQuestion.getQuestionTitle() + " " + requiredQuestion.getQuestionId();
                String replacedString = Uri.encode(url.replace(" ", "-"));

                // Answer line by count: above 1, it names the first answerer and count minus one
                // others, so 3 answers give 2. Exactly 1 names only the answerer, and 0 adds no
                // line. The branches for more than 2 and for 2 build the same form.
                if (answercount > 2)
                    shareContent += "\n" + context.getString(StringIds2.shareAnsweredBy) + " " + answer.getAnsUserName() + " (" + answerBy + ") " + context.getString(StringIds2.shareAnd) + " " + (answercount - 1) + " " + context.getString(StringIds2.shareOthersAnswered);
                else if (answercount == 2)
                    shareContent += "\n" + context.getString(StringIds2.shareAnsweredBy) + " " + answer.getAnsUserName() + " (" + answerBy + ") " + context.getString(StringIds2.shareAnd) + " " + (answercount - 1) + " " + context.getString(StringIds2.shareOthersAnswered);
                else if (answercount == 1)
                    shareContent += "\n" + context.getString(StringIds2.shareAnsweredBy) + " " + answer.getAnsUserName() + " (" + answerBy + ").";


                // The text ends with the web base URL from AppConfig, /qna/q/ and the slug.
                shareContent += "\n\n" + AppConfig.getInstance().getWebBaseUrl() + "/qna/q/" + replacedString;

                // The share only starts for a logged-in user; otherwise the built text is dropped.
                if (loginHelper.isLoggedIn()) {
                    ShareModel myShareContent = new ShareModel(16, shareContent, null);
                    IntentUtils.startShare(context, myShareContent);
                }

            } else if (id == ViewIds.tagsContainer) {
                // Shares the question's matching tag values with its title and id.
                listener.onShare(collectMatchingValues(question.getChildList()), question.getQuestionTitle(), question.getQuestionId(), "");
            }

        }
    }

    /**
     * Handles taps in one similar-question row. Its position is that row's index into
     * similarQuestionList, not an adapter position.
     */
    public class SimilarQuestionClickListener implements View.OnClickListener {
        private CommunityQuestionDataModel question;
        private int position;


        public SimilarQuestionClickListener(int position, CommunityQuestionDataModel questionModel) {
            this.position = position;
            this.question = questionModel;

        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == ViewIds.questionRoot) {
                // Opens the detail screen for this question's id, passing sourceScreen in two
                // argument slots.
                IntentUtils.openCommunityQuestionDetail(context, question.getQuestionId(), "", sourceScreen, false, "", sourceScreen);
            } else if (id == ViewIds.expandToggle) {
                question.setExpanded(!question.isExpanded());
                notifyItemChanged(position);
            } else if (id == ViewIds.followButton) {
                if (!CommunityHeaderPrefs.getInstance().getRefreshToken().equalsIgnoreCase(question.getCreaterId())) {
                    ActivityEvent action = CommunityIdSets.memoryItems.contains(question.getQuestionId()) ? ActivityEvent.QUESTION_UN_FOLLOW : ActivityEvent.QUESTION_FOLLOW;
                    // Same follow rule as the header, with the final flag set to true.
                    listener.onItemAction(action, position, question, 0, null, true);
                }
            } else if (id == ViewIds.addAnswerContainer) {
                listener.onItemAction(ActivityEvent.ADD_ANSWER, position, question, 0, null, true);
            } else if (id == ViewIds.shareContainer) {
                Logger.getInstance().logDebug(TAG, "share clicked");
                // The share text comes from this row's own question data and its first answer. The
                // truncation, answer line, slug and login check follow the header's share steps.
                CommunityMyQnAModel qna = (CommunityMyQnAModel) similarQuestionList.get(position);
                String shareContent;
                CommunityAnswerModel answer = new CommunityAnswerModel();

                CommunityQuestionDataModel requiredQuestion = qna.getQuestionData();

                String qustionTitle = requiredQuestion.getQuestionTitle();

                if (qustionTitle.length() > 20)
                    qustionTitle = qustionTitle.substring(0, 20) + "...";

                shareContent = context.getResources().getString(StringIds2.sharePrefix) + " " + qustionTitle + " ” " + context.getResources().getString(StringIds2.shareQuestionSuffix);


                // Without answers an empty CommunityAnswerModel stands in, so the name and role come from a
                // blank model.
                if (qna.getAnswers() != null && qna.getAnswers().size() != 0) {
                    answer = (CommunityAnswerModel) qna.getAnswers().get(0);
                }

                String answerBy;

                if (answer.getUserType() == MyProfileDetailPage.UserType.EXPERT) {
                    answerBy = answer.getAnsUserDescriptionDetail();
                } else {
                    answerBy = "parent";
                }


                int answercount = requiredQuestion.getAnswerCount();

                String url = requiredQuestion.getQuestionTitle() + " " + requiredQuestion.getQuestionId();
                String replacedString = Uri.encode(url.replace(" ", "-"));

                if (answercount > 2)
                    shareContent += "\n" + context.getResources().getString(StringIds2.shareAnsweredBy) + " " + answer.getAnsUserName() + " (" + answerBy + ") " + context.getResources().getString(StringIds2.shareAnd) + " " + (answercount - 1) + " " + context.getResources().getString(StringIds2.shareOthersAnswered);
                else if (answercount == 2)
                    shareContent += "\n" + context.getResources().getString(StringIds2.shareAnsweredBy) + " " + answer.getAnsUserName() + " (" + answerBy + ") " + context.getResources().getString(StringIds2.shareAnd) + " " + (answercount - 1) + " " + context.getResources().getString(StringIds2.shareOthersAnswered);
                else if (answercount == 1)
                    shareContent += "\n" + context.getResources().getString(StringIds2.shareAnsweredBy) + " " + answer.getAnsUserName() + " (" + answerBy + ").";


                shareContent += "\n\n" + AppConfig.getInstance().getWebBaseUrl() + "/qna/q/" + replacedString;

                if (loginHelper.isLoggedIn()) {
                    ShareModel myShareContent = new ShareModel(16, shareContent, null);
                    IntentUtils.startShare(context, myShareContent);
                }
            } else if (id == ViewIds.tagsContainer) {
                CommunityMyQnAModel qna = (CommunityMyQnAModel) similarQuestionList.get(position);
                // Shares the matching tag values, title and id of the question captured at bind.
                listener.onShare(collectMatchingValues(question.getChildList()), question.getQuestionTitle(), question.getQuestionId(), "");
            }
        }
    }

    /**
     * Static, so it reads nothing from the adapter. It looks up the row's views and hides the tag
     * views. The empty listeners make the section title and root clickable with no action, and
     * bindSimilarQuestionView replaces the root's listener.
     */
    public static class SimilarQuestionViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rootContainer;
        private TextView dateText;
        private TextView titleText;
        private TextView bodyText;
        private TextView userNameText;
        private TextView answerCountText;
        private TextView followText;
        private LinearLayout followContainer;
        private LinearLayout shareContainer;
        private LinearLayout cardContainer;
        private LinearLayout hiddenContainer;
        private ImageView hiddenImage;
        private TextView hiddenLabel;
        private TextView readMoreText;


        public SimilarQuestionViewHolder(@NonNull View itemView) {
            super(itemView);

            rootContainer = itemView.findViewById(ViewIds.questionRoot);
            cardContainer = itemView.findViewById(ViewIds.cardContainer);
            titleText = itemView.findViewById(ViewIds.questionDate);
            userNameText = itemView.findViewById(ViewIds.sectionTitle);
            dateText = itemView.findViewById(ViewIds.questionUserName);
            bodyText = itemView.findViewById(ViewIds.questionText);
            answerCountText = itemView.findViewById(ViewIds.answerCount);
            followText = itemView.findViewById(ViewIds.followButton);
            // readMoreText is the expandToggle view, driven by the delayed block and direct
            // listener in bindSimilarQuestionView.
            readMoreText = itemView.findViewById(ViewIds.expandToggle);

            followContainer = itemView.findViewById(ViewIds.addAnswerContainer);
            shareContainer = itemView.findViewById(ViewIds.shareContainer);
            hiddenContainer = itemView.findViewById(ViewIds.tagsContainer);
            hiddenImage = itemView.findViewById(ViewIds.tagsIcon);
            hiddenLabel = itemView.findViewById(ViewIds.tagsLabel);
            hiddenContainer.setVisibility(View.GONE);
            hiddenImage.setVisibility(View.GONE);
            hiddenLabel.setVisibility(View.GONE);
            userNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            rootContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        public LinearLayout getFollowContainer() {
            return followContainer;
        }

        public LinearLayout getRootContainer() {
            return rootContainer;
        }

        public LinearLayout getShareContainer() {
            return shareContainer;
        }

        public LinearLayout getCardContainer() {
            return cardContainer;
        }

        public TextView getAnswerCountText() {
            return answerCountText;
        }

        public TextView getFollowText() {
            return followText;
        }

        public TextView getDateText() {
            return dateText;
        }

        public TextView getTitleText() {
            return titleText;
        }


        public TextView getReadMoreText() {
            return readMoreText;
        }

        public TextView getBodyText() {
            return bodyText;
        }

        public TextView getUserNameText() {
            return userNameText;
        }
    }

    /**
     * Several field names differ from their ids: likeCountText holds the menu view, dateText the
     * owner label, readMoreText the answers header, and replyText the Read More link.
     */
    class AnswerViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rootContainer;
        private LinearLayout footerContainer;
        private TextView userNameText;
        private TextView locationText;
        private TextView designationText;
        private TextView bodyText;
        private TextView dateText;
        private TextView abuseText;
        private LinearLayout actionContainer;
        private TextView likeCountText;
        private TextView likeButton;
        private CircleImageView avatarView;
        private TextView replyText;
        private TextView readMoreText;
        private TextView expertBadge;
        private LinearLayout hiddenContainer;
        private ImageView hiddenImage;
        private TextView hiddenLabel;
        View dividerView;
        private TextView likeCountLabel;


        public AnswerViewHolder(@NonNull View itemView) {
            super(itemView);

            rootContainer = itemView.findViewById(ViewIds.answerRoot);
            footerContainer = itemView.findViewById(ViewIds.cardContainer);
            actionContainer = itemView.findViewById(ViewIds.answerAuthorContainer);
            userNameText = itemView.findViewById(ViewIds.answerUserName);
            locationText = itemView.findViewById(ViewIds.answerUserTitle);
            designationText = itemView.findViewById(ViewIds.answerDesignation);
            bodyText = itemView.findViewById(ViewIds.answerText);
            abuseText = itemView.findViewById(ViewIds.answerAbuseLabel);
            likeCountLabel = itemView.findViewById(ViewIds.answerLikeCount);
            replyText = itemView.findViewById(ViewIds.answerReadMore);
            dateText = itemView.findViewById(ViewIds.answerOwnerLabel);
            avatarView = itemView.findViewById(ViewIds.answerUserImage);
            likeCountText = itemView.findViewById(ViewIds.answerMenu);
            likeButton = itemView.findViewById(ViewIds.answerLikeButton);
            readMoreText = itemView.findViewById(ViewIds.answersHeader);
            expertBadge = itemView.findViewById(ViewIds.expertBadge);
            dividerView = itemView.findViewById(ViewIds.answerDivider);
            hiddenContainer = itemView.findViewById(ViewIds.tagsContainer);
            hiddenImage = itemView.findViewById(ViewIds.tagsIcon);
            hiddenLabel = itemView.findViewById(ViewIds.tagsLabel);
            hiddenContainer.setVisibility(View.GONE);
            hiddenImage.setVisibility(View.GONE);
            hiddenLabel.setVisibility(View.GONE);
            // Making the body selectable is what lets the selection menu set up in bindAnswerView
            // appear.
            bodyText.setTextIsSelectable(true);

        }

        public TextView getReadMoreText() {
            return readMoreText;
        }

        public TextView getLikeCountText() {
            return likeCountText;
        }

        public CircleImageView getAvatarView() {
            return avatarView;
        }

        public TextView getLikeButton() {
            return likeButton;
        }

        public LinearLayout getRootContainer() {
            return rootContainer;
        }

        public LinearLayout getActionContainer() {
            return actionContainer;
        }

        public TextView getReplyText() {
            return replyText;
        }


        public TextView getUserNameText() {
            return userNameText;
        }

        public TextView getDesignationText() {
            return designationText;
        }

        public TextView getLocationText() {
            return locationText;
        }

        public TextView getBodyText() {
            return bodyText;
        }

        public TextView getExpertBadge() {
            return expertBadge;
        }

        public TextView getDateText() {
            return dateText;
        }

        public TextView getLikeCountLabel() {
            return likeCountLabel;
        }

        public TextView getAbuseText() {
            return abuseText;
        }
    }

    public class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        private TextView loadMoreText;
        private CardView loadMoreCard;


        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            loadMoreText = itemView.findViewById(ViewIds.loadMoreText);
            loadMoreCard = itemView.findViewById(ViewIds.loadMoreCard);
            // Reads getAdapterPosition() at tap time, but onBindViewHolder sets its own listener
            // on the same card, which replaces this one.
            loadMoreCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.getInstance().logError(TAG, "onLoadMoreCLick >> setOnClickListener called");
                    if (articleList != null && articleList.size() > 0 && getAdapterPosition() == (articleEndPosition - 1))
                        listener.onLoadMoreArticles();
                    else if (answerList != null && answerList.size() > 0 && getAdapterPosition() == (answerList.size()))
                        listener.onLoadMoreQuestions();
                    else
                        listener.onLoadMoreAnswers(showSimilar);
                }
            });
        }

        public CardView getLoadMoreCard() {
            return loadMoreCard;
        }

        public TextView getLoadMoreText() {
            return loadMoreText;
        }
    }

    public class ArticleViewHolder extends RecyclerView.ViewHolder {
        private CardView articleCard;
        public ImageView articleImage;
        public TextView articleTitle, articleSource;
        public final TextView articleFooter;
        /**
         * Guard for the article card: while true, a tap is accepted.
         */
        private boolean articleExpanded = true;

        public ArticleViewHolder(@NonNull View itemView) {
            super(itemView);
            articleCard = itemView.findViewById(ViewIds.articleCard);
            articleImage = itemView.findViewById(ViewIds.articleImage);
            articleTitle = itemView.findViewById(ViewIds.articleTitle);
            articleSource = itemView.findViewById(ViewIds.articleViews);
            articleFooter = itemView.findViewById(ViewIds.sectionTitle);
            // An empty listener that makes the section title clickable without any action.
            articleFooter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            articleCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignore repeated taps for one second after opening an article
                    if (articleExpanded) {
                        articleExpanded = false;
                        // The article index is the current adapter position minus
                        // answerEndPosition, and getCode() goes to onArticleAction. The flag is
                        // reset after 1000 ms, so a second tap within that time is dropped.
                        listener.onArticleAction(((CommunityFilterState) articleList.get(getAdapterPosition() - answerEndPosition)).getCode());
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                articleExpanded = true;
                            }
                        }, 1000);
                    }
                }
            });
        }

        public CardView getArticleCard() {
            return articleCard;
        }
    }
}

// End of File : CommunityQuestionDetailsAdapter.java
