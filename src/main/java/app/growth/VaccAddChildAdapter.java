/*
 * A fixed two-item RecyclerView adapter. Position 0 inflates the child-item layout, and position 1
 * inflates the add-item layout. Because the view type is the position itself, each row gets its
 * own holder layout. Each bind passes the photo and card views of the holder to
 * ViewSizeUtils.setProportionalSize with factors 1.2 and 1.3. The adapter's context must be a
 * BaseCommunityActivity, because onCreateViewHolder casts it to that type.
 */
package app.growth;

import app.common.AppUtils2;
import app.common.ViewSizeUtils;
import app.log.Logger;
import app.res.LayoutRes;
import app.res.ViewIds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import eltalia.parenting.app.community.BaseCommunityActivity;

public class VaccAddChildAdapter
        extends RecyclerView.Adapter<VaccAddChildAdapter.PhotoViewHolder> {
    private int lastDisplayed = 0;
    private int lastSelected = 0;
    private Context context;
    String tag = "AdapterVaccAddChild";

    public VaccAddChildAdapter(Context context) {
        this.context = context;
    }

    /**
     * Position is not used here. Both the photo and the card get the same 1.2 and 1.3 factors on
     * every bind.
     */
    public void animateViews(PhotoViewHolder holder, int position) {
        ViewSizeUtils.setProportionalSize(context,
                holder.getPhotoView(),
                1.2f, 1.3f);
        ViewSizeUtils.setProportionalSize(context, holder.getCardLayout(),
                1.2f, 1.3f);
    }

    @Override
    public int getItemCount() {
        // Always two rows. The count does not depend on any data.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {

        // Returning the position as the view type means 0 selects the child layout and every other
        // value selects the add layout.
        return position;
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        PhotoViewHolder vh;
        View v = null;
        if (viewType == 0) {
            // Inflated with a null root, so the layout's own root params are dropped. That is why
            // WRAP_CONTENT params are set explicitly below.
            v = LayoutInflater.from(context).inflate(LayoutRes.layout_vacc_add_child_item, null);
        } else {
            v = LayoutInflater.from(context).inflate(LayoutRes.layout_vacc_add_child_add_item, null);

        }
        Logger.getInstance().logDebug(tag, "test" + v);

        // The cast throws ClassCastException if the adapter was built with any context that is not
        // a BaseCommunityActivity.
        AppUtils2.getScreenWidth((BaseCommunityActivity) context);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        v.setLayoutParams(params);
        vh = new PhotoViewHolder(v);
        return vh;
    }


    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder holder, int position) {
        animateViews(holder, position);
    }


    public class PhotoViewHolder extends RecyclerView.ViewHolder {

        private ImageView photoView;
        private RelativeLayout cardLayout;

        private LinearLayout infoLayout;

        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(ViewIds.im_add_child);
            cardLayout = itemView.findViewById(ViewIds.rl_card);
            infoLayout = itemView.findViewById(ViewIds.ll_info);
        }


        public ImageView getPhotoView() {
            return photoView;
        }

        public RelativeLayout getCardLayout() {
            return cardLayout;
        }


    }
}
