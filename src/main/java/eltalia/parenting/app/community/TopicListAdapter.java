/*
 * Shows a list of topics as rows of text, each with a left icon that marks whether the topic is
 * selected. Callers hand over the data and one shared click listener through setTopics, which also
 * refreshes the list. Until setTopics is called, the item count is zero and nothing is bound. Each
 * bound view is tagged with its position, so the shared listener can tell which topic was tapped.
 */
package eltalia.parenting.app.community;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import eltalia.commonlibrary.api.network.model.TopicQuestionModel;
import app.log.Logger;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ViewIds;
import app.common.ViewSizeUtils;
import app.common.AppUtils2;

public class TopicListAdapter extends RecyclerView.Adapter {

    private final String tag = "CommunityTopicListAdapter";
    private Context context;

    public TopicListAdapter(Context context) {

        this.context = context;
    }

    private ArrayList<TopicQuestionModel> topics;
    private View.OnClickListener clickListener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater mInflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The view is inflated without a parent, so the root's XML layout params are not applied.
        // RecyclerView supplies default params when it attaches the view.
        View cell = mInflater.inflate(LayoutRes.item_topic, null);

        TopicViewHolder subCategoryViewHolder = new TopicViewHolder(cell);
        return subCategoryViewHolder;


    }

    /**
     * The list is stored by reference, not copied. Later edits to the caller's list appear only
     * after another notify call.
     */
    public void setTopics(ArrayList<TopicQuestionModel> dataList, View.OnClickListener clickListener) {

        this.topics = dataList;
        this.clickListener = clickListener;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        bindTopic((TopicViewHolder) holder, position);

    }

    /**
     * Every item except the last gets a 5dp right margin (rounded to pixels), which spaces items
     * apart without trailing space. For example, with three topics, positions 0 and 1 get the
     * margin and position 2 gets none.
     */
    public void bindTopic(TopicViewHolder holder, int pos) {

        // The last item gets no trailing margin
        if (pos == topics.size() - 1) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.container.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            holder.container.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.container.getLayoutParams();
            params.setMargins(0, 0, Math.round(AppUtils2.dpToPxFloat(context, 5)), 0);
            holder.container.setLayoutParams(params);
        }

        // The width factor depends only on the list size, not the position, so every item in a
        // list of two or more gets the same size.
        if(topics.size()==1){
            ViewSizeUtils.setWidthWrapHeight(context,holder.container,1f);
        }else {
            ViewSizeUtils.setWidthWrapHeight(context,holder.container,2.27f);
        }

        TopicQuestionModel item = topics.get(pos);

        Logger.getInstance().logError(tag, "onBindViewHolder==>" + pos + " >> topic: " + item.getTopic());

        // The tag is the bind-time position, boxed as an Integer. The shared listener reads it
        // through getTag to find the tapped topic.
        holder.topicView.setTag(pos);
        holder.topicView.setOnClickListener(clickListener);

        Logger.getInstance().logError(tag, item + " --- " + item);
        holder.topicView.setText(item.getTopic());
        // Explicit 15dp-square bounds are required because setCompoundDrawables draws with the
        // drawable's own bounds, not its intrinsic size.
        if (item.isSelected()) {
            Drawable leftDrawable = AppUtils2.getDrawableCompat(context, DrawableIds.topic_selected);
            leftDrawable.setBounds(0, 0,
                    (int) AppUtils2.dpToPxFloat(context, 15),
                    (int) AppUtils2.dpToPxFloat(context, 15));
            holder.topicView.setCompoundDrawables(leftDrawable, null, null, null);
        } else {
            Drawable leftDrawable = AppUtils2.getDrawableCompat(context, DrawableIds.topic_unselected);
            leftDrawable.setBounds(0, 0,
                    (int) AppUtils2.dpToPxFloat(context, 15),
                    (int) AppUtils2.dpToPxFloat(context, 15));
            holder.topicView.setCompoundDrawables(leftDrawable, null, null, null);
        }
    }

    @Override
    public int getItemCount() {
        // Returning zero for a null list keeps bindTopic from running before setTopics.
        return (topics != null ? topics.size() : 0);
    }

    public static class TopicViewHolder extends RecyclerView.ViewHolder {

        TextView topicView;
        LinearLayout container;

        public TopicViewHolder(View view) {
            super(view);

            topicView = (TextView) view.findViewById(ViewIds.topic_text);
            container = (LinearLayout) view.findViewById(ViewIds.topic_container);

        }
    }
}
