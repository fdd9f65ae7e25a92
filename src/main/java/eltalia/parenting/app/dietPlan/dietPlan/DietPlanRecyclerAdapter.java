/*
 * Lists diet plan articles in a RecyclerView; each row shows text, a count, an optional badge and
 * a banner image, with actions for opening, read more and sharing. The adapter holds the item
 * list, the share source and subject, and the stage id, which updateItems and setShareInfo can
 * replace. The inner ArticleViewHolder reads those fields when its click handlers run, so a share
 * uses the values current at tap time. Open and read-more taps go to the ArticleActionListener by
 * adapter position. A share tap builds a ShareModel, starts the share intent and, when the host is
 * DietPlanActivity, logs analytics events.
 */
package eltalia.parenting.app.dietPlan.dietPlan;

import analytics.IntentUtils;

import app.common.AppUtils2;
import app.common.ViewSizeUtils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ArrayIds;
import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import app.analytics5.FirebaseAnalyticsHelper;
import app.birthday.ImageLoadUtils;
import app.log.Logger;
import app.model3.ShareModel;
import app.model6.ItemConfig;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class DietPlanRecyclerAdapter extends RecyclerView.Adapter {

    private final String logTag = "DietPlanRecyclerAdapter";

    private ArrayList items;
    private String moduleType;
    ArticleActionListener listener;
    private DietPlanRecyclerAdapter self;
    private Activity activity;
    /**
     * Placeholder colours read once from an integer array resource; for each bound row a random
     * entry is wrapped in a ColorDrawable and handed to the image loader.
     */
    int colors[];

    private String shareSource;
    private String shareSubject;

    Random random;
    /**
     * Shared by every bind; it only holds the last random index drawn.
     */
    int colorIndex;
    /**
     * Compared, ignoring case, with "communitydietplan" when sharing, to choose the share code and
     * parameters.
     */
    String type;

    private int stageId;


    public DietPlanRecyclerAdapter(Activity activity, ArrayList items, String dietType, String type, String source, String subject, ArticleActionListener listener) {
        this.activity = activity;
        this.items = items;
        this.moduleType = dietType;
        this.listener = listener;
        self = this;
        this.type = type;
        this.shareSource = source;
        this.shareSubject = subject;

        random = new Random();

        colors = activity.getResources().getIntArray(ArrayIds.placeholderColors);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        // One constant view type for every position; onCreateViewHolder ignores viewType and
        // always builds an ArticleViewHolder.
        return 33333;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Logger.getInstance().logDebug(logTag,"HeaderItem==>onBindViewHolder==>position==>"+position);
        if (holder instanceof ArticleViewHolder) {
            ArticleViewHolder viewHolder = ((ArticleViewHolder) holder);
            final ItemConfig item = ((ItemConfig)items.get(position));
            // The title view receives the item's subtitle and the subtitle view receives its
            // title.
            viewHolder.titleView.setText(item.getSubtitle());
            viewHolder.subtitleView.setText(item.getTitle());

            // The badge is hidden when maxItems is 0 or less, takes the singular label when it is
            // exactly 1 and the plural label otherwise, e.g. 3 gives "3 " followed by the plural
            // string.
            if (item.getMaxItems() > 0) {
                viewHolder.badgeView.setVisibility(View.VISIBLE);
                if (item.getMaxItems() > 1) {
                    viewHolder.badgeView.setText(item.getMaxItems() + " " + activity.getResources().getString(StringRes.badgeLabelPlural));
                } else {
                    viewHolder.badgeView.setText(item.getMaxItems() + " " + activity.getResources().getString(StringRes.badgeLabelSingular));
                }

            } else {
                viewHolder.badgeView.setVisibility(View.GONE);
            }

            // Counts above 1 go through AppUtils2.formatCount with the plural label; 0, 1 and
            // negative values are printed raw with the singular label.
            if (item.getIndex() > 1) {
                viewHolder.countView.setText(AppUtils2.formatCount(item.getIndex()) + " " + activity.getResources().getString(StringRes.countLabelPlural));
            } else {
                viewHolder.countView.setText(item.getIndex() + " " + activity.getResources().getString(StringRes.countLabelSingular));
            }

            // The height is cast to float before dividing, so a 400 by 800 image gives 0.5 rather
            // than integer 0; a width of 0 gives an infinite or NaN ratio.
            ViewSizeUtils.setProportionalSize(activity, viewHolder.bannerLayout, 1f, (float) item.getHeight() / item.getWidth());
            // nextInt(15) returns 0 to 14, so the placeholder colour array must hold at least 15
            // entries or this index throws.
            colorIndex = random.nextInt(15);
            ImageLoadUtils.loadImageWithDrawable(item.getUrl(), viewHolder.thumbnailView,
                    new ColorDrawable(colors[colorIndex]),
                    logTag);

            // The bookmark view gets an underlined Read More label. The read-more view takes the
            // active colour when isVisible is true and the inactive colour otherwise.
            viewHolder.bookmarkView.setText(Html.fromHtml("<u>Read More</u>"));
            if (item.isVisible()) {
                viewHolder.readMoreView.setTextColor(AppUtils2.getColorCompat(activity,ColorRes.readMoreActiveColor));
            } else {
                viewHolder.readMoreView.setTextColor(AppUtils2.getColorCompat(activity,ColorRes.readMoreInactiveColor));
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.dietPlanArticleItem, null, false);
        return new ArticleViewHolder(view);
    }


    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public void setShareInfo(String shareSource, String shareSubject) {
        this.shareSource = shareSource;
        this.shareSubject = shareSubject;
    }

    /**
     * Swaps in the new list reference and stage id and rebinds everything; later shares put this
     * stage id into their parameters.
     */
    public void updateItems(ArrayList list,int stageid) {
        this.items = list;
        this.stageId = stageid;
        notifyDataSetChanged();
    }

    public interface ArticleActionListener {
        void onItemToggled(int position);

        void onReadMoreClicked(int position);
        void onItemClicked(int itemId);
    }

    public class ArticleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;
        TextView subtitleView;
        TextView bookmarkView;
        private LinearLayout itemContainer;
        TextView badgeView;
        TextView readMoreView;
        TextView countView;
        LinearLayout shareView;
        ImageView thumbnailView;
        RelativeLayout bannerLayout;
        CardView cardView;


        public ArticleViewHolder(View itemView) {
            super(itemView);
            itemContainer = itemView.findViewById(ViewIds.articleContainer);
            subtitleView = itemView.findViewById(ViewIds.articleSubtitle);
            titleView = itemView.findViewById(ViewIds.articleTitle);
            bookmarkView = itemView.findViewById(ViewIds.articleBookmark);
            countView = itemView.findViewById(ViewIds.articleCount);
            badgeView = itemView.findViewById(ViewIds.articleBadge);
            readMoreView = itemView.findViewById(ViewIds.articleReadMore);
            shareView = itemView.findViewById(ViewIds.articleShare);
            thumbnailView = itemView.findViewById(ViewIds.articleThumbnail);
            bannerLayout = itemView.findViewById(ViewIds.articleBanner);
            cardView = itemView.findViewById(ViewIds.articleCard);


            itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // Both callbacks receive the same adapter position, onItemClicked first and
                    // then onItemToggled.
                    getOuterAdapter().listener.onItemClicked(getAdapterPosition());
                    getOuterAdapter().listener.onItemToggled(getAdapterPosition());
                }
            });
            // Read-more and share taps go to this holder's onClick, which dispatches on the view
            // id.
            readMoreView.setOnClickListener(this);
            shareView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            if (view.getId() == ViewIds.articleBookmark) {
                ((ItemConfig)getItems().get(getAdapterPosition())).setEnabled(!((ItemConfig)getItems().get(getAdapterPosition())).isEnabled());
                notifyItemChanged(getAdapterPosition());
            } else if (view.getId() == ViewIds.articleShare) {
                ShareModel shareModel;
                String sharedeeplink;
                JSONObject parameters;
                // The community type sends share code 15 with stageId and articleId, where the
                // article id is the item's description and the deep link is its footer. Any other
                // type sends code 18 and adds moduleType "momdietplan".
                if(type.equalsIgnoreCase("communitydietplan")){
                    sharedeeplink =  ((ItemConfig) getItems().get(getAdapterPosition())).getFooter();
                    shareModel = new ShareModel(15, sharedeeplink, null);
                    parameters = new JSONObject();

                    // A JSON failure is only printed, so the share still goes ahead with whatever
                    // parameters were already added.
                    try {
                        parameters.put("stageId", getStageId());
                        parameters.put("articleId", ((ItemConfig) getItems().get(getAdapterPosition())).getDescription());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                else {
                    sharedeeplink =  ((ItemConfig) getItems().get(getAdapterPosition())).getFooter();
                    shareModel = new ShareModel(18, sharedeeplink, null);
                    parameters = new JSONObject();

                    try {
                        parameters.put("stageId", getStageId());
                        parameters.put("articleId", ((ItemConfig) getItems().get(getAdapterPosition())).getDescription());
                        parameters.put("moduleType","momdietplan");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                shareModel.setParamJson(parameters);
                shareModel.setArticleUrl(sharedeeplink);
                // Tag and heading carry the item's index and maxItems as strings, e.g. index 7
                // becomes "7".
                shareModel.setShareTag("" + ((ItemConfig) getItems().get(getAdapterPosition())).getIndex());
                shareModel.setShareHeading("" + ((ItemConfig) getItems().get(getAdapterPosition())).getMaxItems());
                shareModel.setShareCode(getShareSource());
                shareModel.setShareSubtitle(getShareSubject());
                IntentUtils.startShare(getActivity(), shareModel);

                // Analytics run after the share has started and inside a catch-all, so an
                // analytics error cannot stop the share; they run only when the host is
                // DietPlanActivity.
                try {
                    if (getActivity() instanceof DietPlanActivity) {
                        ItemConfig itm = ((ItemConfig) getItems().get(getAdapterPosition()));
                        boolean isCommunity = false;
                        if(type.equalsIgnoreCase("communitydietplan")){
                            isCommunity = true;
                        }
                        // When the activity has a non-empty selected child id, the event carries
                        // that id and the child's name; otherwise both are sent as empty strings.
                        if (((DietPlanActivity) getActivity()).selectedChildId != null && ((DietPlanActivity) getActivity()).selectedChildId.length() > 0) {
                            FirebaseAnalyticsHelper.sendDietPlanArticleShared(getActivity(), itm.getDescription(),0,"","",0,((DietPlanActivity) getActivity()).selectedChildId,((DietPlanActivity) getActivity()).getChildNameById(((DietPlanActivity) getActivity()).selectedChildId),isCommunity);
                        } else {
                            FirebaseAnalyticsHelper.sendDietPlanArticleShared(getActivity(), itm.getDescription(),0,"","",0,"","",isCommunity);
                        }
                        //analytics
                        FirebaseAnalyticsHelper.trackDietPlanActions(getActivity(), "article share clicked ", getShareSubject(), getShareSource(), "", "",
                                "", "", "","" + itm.getIndex() ,"" + itm.getMaxItems(),"");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else if (view.getId() == ViewIds.articleReadMore) {
                // Read more is forwarded only while the item is not visible; once it is visible,
                // the tap does nothing here.
                if (!((ItemConfig)getItems().get(getAdapterPosition())).isVisible()) {
                    listener.onReadMoreClicked(getAdapterPosition());
                }
            }
        }

        /**
         * Gives the anonymous click listener a reference to the enclosing adapter so it can reach
         * the listener field.
         */
        private DietPlanRecyclerAdapter getOuterAdapter() {
            return DietPlanRecyclerAdapter.this;
        }
    }


    private Activity getActivity() {
        return activity;
    }

    private String getShareSource() {
        return shareSource;
    }

    private String getShareSubject() {
        return shareSubject;
    }

    private ArrayList getItems() {
        return items;
    }

    private int getStageId() {
        return stageId;
    }
}
