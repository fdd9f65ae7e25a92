/*
 * Builds the due date results screen as one vertical list: a header row, one row per DueDateItem
 * holding a horizontal list of articles, and a closing row of action buttons. getItemCount adds
 * one slot for the action row, and getItemViewType picks the row type from each item's index.
 * onCreateViewHolder and onBindViewHolder then inflate and fill the matching holder. Header text
 * comes from both the first item and the DueDateModel given to the constructor. Each article row
 * gets a new DueDateArticleAdapter. setItems swaps the list and redraws every row.
 */
package app.duedate.ui;

import analytics.IntentUtils;

import app.analytics5.AnalyticsEvents;
import app.common.CustomTypefaceSpan;
import app.config.ApiEndpoints;
import app.config3.AppController2;
import app.dietplan.SpacingItemDecoration;
import app.duedate.model.DueDateModel;
import app.duedate.model.DueDateItem;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class DueDateResultAdapter extends RecyclerView.Adapter {
    private final String logTag = "AdapterDueDateResult";
    /**
     * Holds only the adapter from the latest article row bind; earlier ones stay attached to their
     * own rows.
     */
    DueDateArticleAdapter articleAdapter;
    /**
     * A raw list; every element is cast to DueDateItem when read.
     */
    private ArrayList items;
    private DueDateModel headerData;
    private Activity activity;
    private String screenName = "due_date|results|community";

    public DueDateResultAdapter(Activity activity, ArrayList articleModelItems, DueDateModel headerData) {
        this.activity = activity;
        items = articleModelItems;
        this.headerData = headerData;
    }

    @Override
    public int getItemCount() {
        // The extra slot is the action row, so an empty list still gives a count of 1 with only
        // the action row.
        return (items.size() + 1);
    }

    // 1: header, 2: article list, 3: trailing action row
    @Override
    public int getItemViewType(int position) {
        // Positions inside items use type 1 when getIndex() is 1, otherwise type 2. The position equal to
        // items.size() is type 3.
        if (items.size() > position) {
            if (((DueDateItem) items.get(position)).getIndex() == 1)
                return 1;
            else
                return 2;
        } else {
            return 3;
        }
    }

    /**
     * Every row is bound again, but headerData stays the one given to the constructor.
     */
    public void setItems(ArrayList resultItems) {
        items = resultItems;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header always reads items.get(0), whatever its position, so it assumes the index-1
        // item comes first.
        if (holder.getItemViewType() == 1) {

            // Example: date "12 Mar" and question "Q?" give "12 Mar Q?", and the span below covers
            // characters 6 to 9.
            String fulltext = ((DueDateItem) items.get(0)).getDate() + " " + ((DueDateItem) items.get(0)).getQuestion();
            SpannableString spannableString = new SpannableString(fulltext);
            String boldText = ((DueDateItem) items.get(0)).getDate();

            // The span runs from the end of the date to the end of the text, so the bold face covers
            // the space and the question, not the date.
            spannableString.setSpan(new CustomTypefaceSpan(activity, "Roboto-Bold.ttf"), boldText.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ResultHeaderHolder resultHeaderHolder = (ResultHeaderHolder) holder;
            // The title prefers the LMP date, then the conception date. If both are blank, the view keeps whatever text it
            // already had.
            if (!headerData.getLmpDate().trim().equalsIgnoreCase("")) {
                resultHeaderHolder.titleView.setText(headerData.getLmpDate());
            }
            else if(!headerData.getConceptionDate().trim().equalsIgnoreCase("")) {
                resultHeaderHolder.titleView.setText(headerData.getConceptionDate());
            }
            // The subtitle and divider are always shown or hidden together. The subtitle is the cycle length
            // followed by the string resource M2.
            if (!headerData.getAvgCycleDays().trim().equalsIgnoreCase("")) {
                resultHeaderHolder.subtitleView.setVisibility(View.VISIBLE);
                resultHeaderHolder.dividerView.setVisibility(View.VISIBLE);
                resultHeaderHolder.subtitleView.setText(headerData.getAvgCycleDays() + activity.getResources().getString(StringRes.M2));
            } else {
                resultHeaderHolder.subtitleView.setVisibility(View.GONE);
                resultHeaderHolder.dividerView.setVisibility(View.GONE);
            }
            resultHeaderHolder.actionView.setText(spannableString);

        } else if (holder.getItemViewType() != 3) {
            // Type 3 needs no binding, because its buttons are wired when the holder is created.
            ResultArticleListHolder resultArticleListHolder = (ResultArticleListHolder) holder;
            resultArticleListHolder.subtitleView.setText(((DueDateItem) items.get(position)).getDate());
            resultArticleListHolder.titleView.setText(((DueDateItem) items.get(position)).getQuestion());

            AppController2.Companion.getInstance();
            // A new horizontal LinearLayoutManager is set on every bind.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            // Recycled holders keep their decorations, so this count check stops the spacing of 25
            // from stacking up on each rebind.
            if (resultArticleListHolder.articleList.getItemDecorationCount() == 0)
                resultArticleListHolder.articleList.addItemDecoration(new SpacingItemDecoration(25));
            resultArticleListHolder.articleList.setLayoutManager(linearLayoutManager);
            // The row position becomes the level, so the first article row after a header at
            // position 0 gets level 1.
            articleAdapter = new DueDateArticleAdapter(activity, ((DueDateItem) items.get(position)).getArticles(), position);
            resultArticleListHolder.articleList.setAdapter(articleAdapter);
            // A recycled row may still be scrolled; this starts the new list at its first article.
            resultArticleListHolder.articleList.scrollToPosition(0);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;


        // Types other than 1 and 3, type 2 included, get the article list layout.
        if (viewType == 1) {
            v = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.u2, parent, false);
            ResultHeaderHolder holder = new ResultHeaderHolder(v);
            return holder;
        } else if (viewType == 3) {
            v = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.t2, parent, false);
            ResultActionHolder holder = new ResultActionHolder(v);
            return holder;
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.v2, parent, false);
            ResultArticleListHolder holder = new ResultArticleListHolder(v);
            return holder;
        }
    }


    public class ResultHeaderHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView subtitleView;
        TextView detailView;
        TextView actionView;
        View dividerView;

        public ResultHeaderHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(ViewIds.ng);
            subtitleView = (TextView) itemView.findViewById(ViewIds.kf);
            detailView = (TextView) itemView.findViewById(ViewIds.Wf);
            actionView = (TextView) itemView.findViewById(ViewIds.Rg);
            // A plain View, shown and hidden together with the subtitle.
            dividerView = itemView.findViewById(ViewIds.l6);
        }
    }

    public class ResultArticleListHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView subtitleView;
        RecyclerView articleList;

        public ResultArticleListHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(ViewIds.Ve);
            subtitleView = (TextView) itemView.findViewById(ViewIds.Xj);
            articleList = (RecyclerView) itemView.findViewById(ViewIds.hd);

        }
    }

    public class ResultActionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView calculateButton;
        TextView disclaimerButton;
        TextView faqButton;

        public ResultActionHolder(View itemView) {
            super(itemView);
            calculateButton = (TextView) itemView.findViewById(ViewIds.Gf);
            disclaimerButton = (TextView) itemView.findViewById(ViewIds.wg);
            faqButton = (TextView) itemView.findViewById(ViewIds.lh);
            // All three buttons share one listener, which tells them apart by view id.
            calculateButton.setOnClickListener(this);
            faqButton.setOnClickListener(this);
            disclaimerButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // FAQ logs its event before opening the page; disclaimer opens the page first and then
            // logs.
            if (id == ViewIds.lh) {
                AnalyticsEvents.trackEvent("due_date|FAQs|community");
                IntentUtils.openCommunityWebViewFromNotification(activity,
                        activity.getResources().getString(StringRes.O8),
                        ApiEndpoints.getInstance().pregnancyDueDateFaqs(), false, false);
            } else if (id == ViewIds.wg) {
                IntentUtils.openCommunityWebViewFromNotification(activity,
                        activity.getResources().getString(StringRes.N8),
                        ApiEndpoints.getInstance().pregnancyDueDateDisclaimer(), false, false);
                AnalyticsEvents.trackEvent("due_date|Disclaimer|community");
            } else if (id == ViewIds.Gf) {
                AnalyticsEvents.trackDueDateTrackerClick("Calculate Again", "", screenName);
                // Finishes this screen, then starts the due date flow again from the same
                // activity.
                activity.finish();
                IntentUtils.startDueDate(activity,false);
            }
        }
    }
}
