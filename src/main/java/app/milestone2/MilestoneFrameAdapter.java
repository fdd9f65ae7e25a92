/*
 * Builds rows from the submodels of the first MilestoneLandingModel in items; all later entries in
 * items are ignored. A submodel that is not enabled becomes a frame image tile (view type 2). An
 * enabled submodel becomes a nested vertical list of its sub-milestones (view type 1). Clicking a
 * frame reports to the hosting Context through its MilestoneListener; one shared isBlocked flag
 * ignores clicks for two seconds after each one. The list stays empty until setItems supplies
 * data.
 */
package app.milestone2;

import app.birthday.ImageLoadUtils;
import app.common.AppUtils2;
import app.common.ViewSizeUtils;
import app.log.Logger;
import app.milestone.adapter.MilestoneLandingAdapter;
import app.milestone.model.MilestoneLandingModel;
import app.milestone.model.MilestoneModel;
import app.analytics5.AnalyticsEvents;
import app.res.ArrayIds;
import app.res.LayoutRes;
import app.res.ViewIds;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Random;

public class MilestoneFrameAdapter extends RecyclerView.Adapter {
    private final String tag="AdapterMilestoneFrameListing";
    private Context context;

    private boolean flag;
    private Random random;
    private int count;

    private int[] colors;
    private int colorIndex;
    private ArrayList items;

    private View footerView;
    private RecyclerView.ViewHolder footerHolder;
    //Inner List
    private MilestoneLandingAdapter adapter;

    private boolean isBlocked;
    private MilestoneLandingAdapter.MilestoneListener listener;
    private String frameKey;
    private String pageName;

    /**
     * The listener comes from casting the Context. If the Context does not implement
     * MilestoneListener, the exception is caught and listener stays null. frameKey is assigned
     * before the cast, so it keeps its value even when the cast fails.
     */
    public MilestoneFrameAdapter(Context context, String key, String pageName) {
        count = 0;
        flag = false;
        isBlocked = false;
        frameKey ="";
        this.pageName ="";
        this.context = context;
        random = new Random();
        this.colors = this.context.getResources().getIntArray(ArrayIds.placeholderColors);
        this.flag = this.flag;
        this.pageName = pageName;
        try {
            this.frameKey = key;
            listener = (MilestoneLandingAdapter.MilestoneListener) this.context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each bind creates a fresh MilestoneLandingAdapter and replaces the adapter field, so that
     * field refers only to the list bound most recently. Nested scrolling is turned off so the
     * inner list scrolls together with the outer one.
     */
    private void bindInnerList(ListViewHolder holder, ArrayList items) {
        holder.innerRecyclerView.setNestedScrollingEnabled(false);
        this.adapter=new MilestoneLandingAdapter(context,true,pageName);
        holder.innerRecyclerView.setAdapter(adapter);
        holder.innerRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter.setItems(items);
    }

    /**
     * For example, items holding one landing model with 5 submodels gives 5 rows. The count is 0
     * if items is null or empty, if its first entry is null, or if that entry has no submodel
     * list.
     */
    @Override
    public int getItemCount() {
        if (items != null && items.size()>0 && items.get(0)!= null && ((MilestoneLandingModel)items.get(0)).getMilestoneSubmodels() != null) {
            return ((MilestoneLandingModel)items.get(0)).getMilestoneSubmodels().size();
        } else {
            return 0;
        }
    }

    /**
     * An enabled submodel maps to type 1 (ListViewHolder) and any other to type 2
     * (FrameViewHolder); empty or null items also give type 2.
     */
    @Override
    public int getItemViewType(int position) {
        if (items != null && items.size()>0 ) {
            if (((MilestoneModel)((MilestoneLandingModel)items.get(0)).getMilestoneSubmodels().get(position)).isEnabled()){
                return 1;
            }else{
                return 2;
            }
        } else {
            return 2;
        }
    }

    /**
     * Creates an empty list if none is set, so this getter never returns null. setItems(null) can
     * still leave the field null.
     */
    public ArrayList getItems() {
        if (items == null) {
            items = new ArrayList();
        }
        return items;
    }

    /**
     * Calls notifyDataSetChanged, which rebinds every row, because the row count comes from the
     * new first model.
     */
    public void setItems(ArrayList messages) {
        this.items = messages;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof  FrameViewHolder){
            FrameViewHolder frameViewHolder=(FrameViewHolder)holder;
            Logger.getInstance().logError(tag, "position:" + position);
            final MilestoneLandingModel model = (MilestoneLandingModel) items.get(0);

            ViewSizeUtils.setProportionalSize(context, frameViewHolder.imageView, 2.42f, 0.95f);

            // A non-blank childTag is used as the image source; otherwise imageUrl is used. In
            // both cases colors[colorIndex] is shown as the placeholder while the image loads.
            if( ((MilestoneModel)model.getMilestoneSubmodels().get(position)).getChildTag().trim().length()>0){
                ImageLoadUtils.loadImageWithDrawable(((MilestoneModel)model.getMilestoneSubmodels().get(position)).getChildTag(), frameViewHolder.imageView, new ColorDrawable(colors[colorIndex]),tag);
            }else{
                ImageLoadUtils.loadImageWithDrawable(((MilestoneModel)model.getMilestoneSubmodels().get(position)).getImageUrl(), frameViewHolder.imageView, new ColorDrawable(colors[colorIndex]),tag);
            }
            frameViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The analytics event fires on every accepted click, but onFrameSelected is
                    // called only when the milestone is not uploaded yet. isBlocked is shared by
                    // all rows, so one click blocks every frame for 2000 ms.
                    if (!isBlocked) {
                        AnalyticsEvents.trackMemoriesMilestoneClick("Select Frame", model.getTitle()+"|"+model.getTitle(), pageName);
                        if (!((MilestoneModel)model.getMilestoneSubmodels().get(position)).isMilestoneUploaded()) {
                            listener.onFrameSelected(frameKey,(MilestoneModel)model.getMilestoneSubmodels().get(position), model.getTitle());
                        }
                        isBlocked = true;
                        // new Handler() attaches to the looper of the thread running the click
                        // handler, so the reset runs back on that thread.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                isBlocked = false;
                            }
                        }, 2000);
                    }
                }
            });

            // Even positions get margins of 16dp left and 6dp right; odd positions get 6dp left
            // and 8dp right. Both get 11dp on top and 0 at the bottom.
            if(position%2==0){
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)frameViewHolder.frameLayout.getLayoutParams();
                params.setMargins((int)AppUtils2.dpToPxFloat(context, 16),(int)AppUtils2.dpToPxFloat(context, 11),(int)AppUtils2.dpToPxFloat(context, 6), (int)AppUtils2.dpToPxFloat(context, 0));
                frameViewHolder.frameLayout.setLayoutParams(params);
            }else{
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)frameViewHolder.frameLayout.getLayoutParams();
                params.setMargins((int)AppUtils2.dpToPxFloat(context, 6),(int)AppUtils2.dpToPxFloat(context, 11),(int)AppUtils2.dpToPxFloat(context, 8), (int)AppUtils2.dpToPxFloat(context, 0));
                frameViewHolder.frameLayout.setLayoutParams(params);
            }

        }else if(holder instanceof  ListViewHolder){
            ListViewHolder listViewHolder=(ListViewHolder)holder;
            // Binds only when subMilestones is non-null; otherwise the recycled holder keeps
            // whatever inner adapter it had before.
            if (items != null && ((MilestoneModel)((MilestoneLandingModel)items.get(0)).getMilestoneSubmodels().get(position)).getSubMilestones() != null) {
                bindInnerList(listViewHolder, ((MilestoneModel)((MilestoneLandingModel)items.get(0)).getMilestoneSubmodels().get(position)).getSubMilestones());
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = (LayoutInflater)
                parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Type 2 inflates the frame layout with a transparent background; any other type inflates
        // the list layout. footerView and footerHolder are overwritten on each call, so they hold
        // only the holder created last.
        if(viewType==2) {
            footerView = mInflater.inflate(LayoutRes.itemMilestoneFrame, null);
            footerHolder = new FrameViewHolder(footerView, context);
            footerView.setBackgroundColor(Color.TRANSPARENT);
            RelativeLayout relativeLayout = footerView.findViewById(ViewIds.rlFrame);
        }else{
            footerView = mInflater.inflate(LayoutRes.itemMilestoneFrameList, null);
            footerHolder = new ListViewHolder(footerView, context);
        }
        return footerHolder;
    }

    /**
     * Looks up the frame image, its container, whose margins onBindViewHolder sets, and the info
     * layout by view id.
     */
    public static class FrameViewHolder extends  RecyclerView.ViewHolder{
        ImageView imageView;
        RelativeLayout frameLayout;
        RelativeLayout infoLayout;

        public FrameViewHolder(View v,Context context){
            super(v);
            imageView = v.findViewById(ViewIds.ivFrame);
            frameLayout=v.findViewById(ViewIds.rlFrame);
            infoLayout = v.findViewById(ViewIds.rlInfo);
        }
    }

    /**
     * Wraps the nested RecyclerView that bindInnerList fills with sub-milestones.
     */
    public static class ListViewHolder extends  RecyclerView.ViewHolder{
        RecyclerView innerRecyclerView;

        public ListViewHolder(View v,Context context){
            super(v);
            innerRecyclerView = v.findViewById(ViewIds.rvSubMilestones);
        }
    }
}
