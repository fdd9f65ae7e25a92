/*
 * Shows a horizontal row of due date articles; each card has a title and an image sized from the
 * article's stored dimensions. Clicking a card sends an analytics event naming the level and the
 * 1-based article number. It then opens the article URL through RedirectionUtils when one is
 * present. level comes from the parent list and is used only in that analytics label.
 */
package app.duedate.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.analytics5.AnalyticsEvents;
import app.common.RedirectionUtils;
import app.common.ViewSizeUtils;
import app.duedate.model.DueDateArticle;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ViewIds;
import app.birthday.ImageLoadUtils;

import java.util.ArrayList;

public class DueDateArticleAdapter extends RecyclerView.Adapter {
    private final String logTag = "AdapterDueDateArticle";
    private final Activity activity;
    /**
     * This is a raw list; every element is cast to DueDateArticle on bind and on click.
     */
    private ArrayList items;
    /**
     * DueDateResultAdapter passes its own row position as this value.
     */
    private int level;
    private String screenName = "due_date|results|community";

    public DueDateArticleAdapter(Activity activity, ArrayList articleItems, int level) {
        this.activity = activity;
        items = articleItems;
        this.level = level;

    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast throws ClassCastException if the list holds any other type.
        DueDateArticle dueDateArticle = (DueDateArticle) items.get(position);
        ArticleViewHolder viewHolder = (ArticleViewHolder) holder;
        // The ratio below uses float division, so a zero image width gives Infinity or NaN instead
        // of an ArithmeticException.
        viewHolder.titleView.setText(dueDateArticle.getArticleTitle());
        // The cast happens before the division, so height 300 and width 600 give 0.5 rather than
        // integer 0.
        ViewSizeUtils.setProportionalSize(activity, viewHolder.imageView, 4.0F, (float) dueDateArticle.getImgHeight() / dueDateArticle.getImgWidth());
        ImageLoadUtils.loadImageDirect(dueDateArticle.getArticleImage(), viewHolder.imageView, DrawableIds.w0, logTag);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // Every row uses the same layout, whatever the viewType.
        v = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.s2, parent, false);
        ArticleViewHolder holder = new ArticleViewHolder(v);
        return holder;

    }

    /**
     * Inner and not static, so clicks read the adapter's current items and level.
     */
    public class ArticleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;
        ImageView imageView;
        LinearLayout container;

        public ArticleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(ViewIds.ff);
            imageView = (ImageView) itemView.findViewById(ViewIds.o3);
            container = (LinearLayout) itemView.findViewById(ViewIds.y6);
            // Only the container gets the listener, and onClick checks for that same id.
            container.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            if (v.getId() == ViewIds.y6) {
                // Converts to a 1-based number: position 0 in a list with level 2 gives "level
                // no-2|article no-1".
                int clickedItem = getAdapterPosition() + 1;
                AnalyticsEvents.trackDueDateTrackerClick("Article clicks", "level no-" + level + "|article no-" + clickedItem, screenName);
                // A redirect happens only when the article URL is not blank after trimming; the click is
                // tracked either way.
                if (!((DueDateArticle) items.get(getAdapterPosition())).getArticleUrl().trim().equalsIgnoreCase("")) {
                    // The listener callbacks are empty, so the redirect's progress and errors are
                    // not observed.
                    RedirectionUtils.getInstance(activity, logTag, new RedirectionUtils.RedirectionListener() {
                        @Override
                        public void onLoadStart() {

                        }

                        @Override
                        public void onLoadComplete() {

                        }

                        @Override
                        public void onLoadError() {

                        }
                    })
                            .loadJsFunction(((DueDateArticle) items.get(getAdapterPosition())).getArticleUrl());
                }
            }
        }
    }
}
