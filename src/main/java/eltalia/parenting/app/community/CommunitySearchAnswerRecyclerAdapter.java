/*
 * Lists search-result answers for one question, each shown as "A. " plus the answer text, its
 * posting time, a like count and a status line. setData supplies the answers, the item listener,
 * the context, a colour value and the question model, then redraws everything. Each bind first
 * shows the full text, and 100 ms later collapses answers longer than four lines behind a Read
 * more link. Tapping that link flips the answer's expanded flag and redraws. Row taps go to the
 * item listener, and taps on the like count open the users list for the answer's likes.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.config.ActivityEvent;
import config.CommunityIdSets;
import app.config.SocialStat;
import app.log.Logger;
import app.community5.CommunityAnswerModel;
import app.community5.CommunityQuestionDataModel;
import analytics.IntentUtils;
import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;
import app.community4.CommunityHeaderPrefs;
import app.common.AppUtils2;

import java.util.ArrayList;

public class CommunitySearchAnswerRecyclerAdapter extends RecyclerView.Adapter {
    private final String logTag = "CommunitySearchAnswerRecyclerAdapter";

    private CommunitySearchQuestionRecyclerAdapter.OnItemActionListener itemListener;
    private Context context;
    private int defaultColor;
    private ArrayList searchAnswers;
    private CommunityQuestionDataModel actionHandler;

    /**
     * getItemCount returns 0 until setData, so no bind runs before context and actionHandler are
     * set.
     */
    public CommunitySearchAnswerRecyclerAdapter() {
    }


    @Override
    public int getItemCount() {
        if (searchAnswers != null)
            return searchAnswers.size();
        else
            return 0;
    }

    @Override
    public AnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View adapterView = layoutInflater.inflate(LayoutRes.searchAnswerItem, null);

        AnswerViewHolder itemHolder = new AnswerViewHolder(adapterView);
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final AnswerViewHolder answerViewHolder = (AnswerViewHolder) holder;
        bindAnswerItem(answerViewHolder, position);
    }

    public void bindAnswerItem(final AnswerViewHolder holder, final int position) {
        final CommunityAnswerModel answer = (CommunityAnswerModel) searchAnswers.get(position);
        // One listener per bind captures this position and answer and is shared by the row
        // container and the like count.
        AnswerClickListener clickListener = new AnswerClickListener(position, answer);

        holder.container.setOnClickListener(clickListener);
        // The "A." prefix (span 0 to 2) is coloured and made bold.
        // getAnswerDetails must not be null.
        Spannable blackSpannable = new SpannableString("A. " + answer.getAnswerDetails().trim());
        blackSpannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, ColorRes.defaultText)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        blackSpannable.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.answerView.setText(blackSpannable);
        // authorView holds the posting time, not a name.
        holder.authorView.setText(answer.getAnsPostedTime());
        // Full length and a hidden link are restored first, because a recycled holder may still be
        // collapsed from an earlier answer and the delayed check needs the full line count.
        holder.answerView.setMaxLines(Integer.MAX_VALUE);
        holder.readMoreView.setVisibility(View.GONE);
        // Line count is only known after layout, so the collapse check runs delayed
        holder.answerView.setTag(answer);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the holder was rebound to another answer within the 100 ms, the tag no longer
                // matches, and this stale check exits without touching the views.
                if (holder.answerView.getTag() != answer) {
                    return;
                }
                if (!answer.isExpanded()) {
                    // A collapsed answer that measures 6 lines is cut to 4 lines with an
                    // underlined Read more link. One of 4 lines or fewer keeps the link hidden.
                    if (holder.answerView.getLineCount() > 4) {
                        holder.answerView.setMaxLines(4);
                        holder.readMoreView.setVisibility(View.VISIBLE);
                        holder.readMoreView.setText(Html.fromHtml("<u>" + context.getString(StringRes.readMore) + "</u>"));
                    } else {
                        if (holder.answerView.getLineCount() <= 4) {
                            holder.readMoreView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // An expanded answer stays at full length, and the link offers Read less
                    // instead.
                    holder.answerView.setMaxLines(Integer.MAX_VALUE);
                    holder.readMoreView.setVisibility(View.VISIBLE);
                    holder.readMoreView.setText(Html.fromHtml("<u>" + context.getString(StringRes.readLess) + "</u>"));
                }
            }
        }, 100);

        holder.readMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is flipped on the model itself, and the full redraw reruns bind, which
                // repeats the measure-and-collapse cycle with the new state.
                answer.setExpanded(!answer.isExpanded());
                notifyDataSetChanged();
            }
        });

        // The follow control appears only when the current user created the question and did not
        // write this answer, with ids compared ignoring case. On user u1's question, answers by
        // others show it and u1's own answers do not.
        if (CommunityHeaderPrefs.getInstance().getUserId().equalsIgnoreCase(actionHandler.getCreaterId()) && !CommunityHeaderPrefs.getInstance().getUserId().equalsIgnoreCase(answer.getAnswerCreaterId())){
            holder.followView.setVisibility(View.VISIBLE);
        }else {
            holder.followView.setVisibility(View.GONE);
        }

        // 0 likes shows nothing, 1 shows "1" with the singular string, and 5 shows "5" with the
        // plural string.
        if (answer.getAnsLikeCount() == 0) {
            holder.likeCountView.setText("");
        } else if (answer.getAnsLikeCount() == 1) {
            holder.likeCountView.setText(answer.getAnsLikeCount() + " " + context.getResources().getString(StringRes.like));
        } else {
            holder.likeCountView.setText(answer.getAnsLikeCount() + " " + context.getResources().getString(StringRes.likes));
        }
        holder.likeCountView.setOnClickListener(clickListener);

        // View Color
        if (CommunityIdSets.ids.contains(answer.getAnswerId())) {
            // Answers whose id is in CommunityIdSets.ids get the highlight colour on the status
            // view. The others are set back to the default, which recycled holders need.
            holder.statusView.setTextColor(AppUtils2.getColorCompat(context, ColorRes.highlightText));
        } else {
            holder.statusView.setTextColor(AppUtils2.getColorCompat(context, ColorRes.defaultText));
        }
    }

    /**
     * The context is supplied here rather than in the constructor. defaultColor is not used in
     * binding and only travels back to the item listener on a row tap.
     */
    public void setData(ArrayList searchAnswers, CommunitySearchQuestionRecyclerAdapter.OnItemActionListener adapterListener, Context adapterContext, int defaultColor, CommunityQuestionDataModel actionHandler) {
        this.searchAnswers = searchAnswers;
        this.itemListener = adapterListener;
        this.context = adapterContext;
        this.defaultColor = defaultColor;
        this.actionHandler = actionHandler;
        notifyDataSetChanged();
    }


    /**
     * Caches the seven views of an answer row. Its private fields are still reachable from the
     * enclosing adapter.
     */
    public static class AnswerViewHolder extends RecyclerView.ViewHolder {
        private TextView answerView, authorView, statusView;
        private TextView likeCountView;
        private LinearLayout container;
        private TextView readMoreView, followView;

        public AnswerViewHolder(View view) {
            super(view);
            container = (LinearLayout) view.findViewById(ViewIds.answerItemContainer);
            authorView = (TextView) view.findViewById(ViewIds.answerPostedTime);
            answerView = (TextView) view.findViewById(ViewIds.answerText);
            likeCountView = (TextView) view.findViewById(ViewIds.answerLikeCount);
            statusView = (TextView) view.findViewById(ViewIds.answerStatus);
            readMoreView = (TextView) view.findViewById(ViewIds.answerReadMore);
            followView = (TextView) view.findViewById(ViewIds.answerFollow);
        }
    }

    /**
     * Dispatches on the tapped view's id, using the position and answer captured when the row was
     * bound.
     */
    public class AnswerClickListener implements View.OnClickListener {
        private CommunityAnswerModel answer;
        private int position;

        public AnswerClickListener(int position, CommunityAnswerModel answer) {
            this.position = position;
            this.answer = answer;
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == ViewIds.answerItemContainer) {
                // A row tap reports ITEM_CLICK with the colour value, the question model, the
                // position and the answer.
                itemListener.onItemAction(ActivityEvent.ITEM_CLICK, defaultColor, actionHandler, position, answer);
            }

            if (id == ViewIds.answerLikeCount) {
                Logger.getInstance().debug(logTag, "like clicked" + answer.getAnswerId());

                // A tap on the like count opens the users list for this answer with the LIKE stat.
                IntentUtils.startUsersList(context, answer.getAnswerId(), SocialStat.LIKE);
            }
        }
    }
}
