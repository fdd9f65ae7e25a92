/*
 * Shows a child list in a RecyclerView: one row per ChildDetails plus a closing row with a fixed
 * label and the default photo. onCreateViewHolder inflates each row into a ChildViewHolder, and
 * onBindViewHolder hands it to bindChild, which fills in the name and photo and gives the row at
 * selectedPosition a visible arrow and the selected colours. setSelectedPosition rebinds every
 * row, so the arrow moves from the old selection to the new one. Taps are handled in
 * ChildViewHolder, not here.
 */
package eltalia.parenting.app.memories.memoriesfilter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.StringRes;

import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;

import eltalia.commonlibrary.api.network.model.ChildDetails;

import java.util.ArrayList;

public class ChildListAdapter extends RecyclerView.Adapter {

   private final String logTag = "VaccinationChildListRecyclerAdapter";

   private Context context;
    /**
     * Raw list whose items bindChild casts to ChildDetails. The field holds the caller's list
     * itself, so changes made to it elsewhere show up on the next bind.
     */
    private ArrayList children;
    private ChildClickListener listener;
    /**
     * Index of the row that gets the arrow. It starts at 0, so the first child is marked before
     * any selection is made. It may equal children.size() to mark the closing row.
     */
    public int selectedPosition = 0;

    public ChildListAdapter(Context context, ChildClickListener listener, ArrayList children) {
        this.context = context;
        this.listener = listener;
        this.children = children;
    }

    public ArrayList getChildren() {
        return this.children;
    }

    // One extra row follows the children
    @Override
    public int getItemCount() {
        // Example: three children give four rows, with positions 0 to 2 for the children and 3 for
        // the closing row.
        return children.size()+1;
    }

    public void bindChild(ChildViewHolder viewHolder, int position) {
        if(children!=null) {

            // The position one past the last child is the closing row, which has no ChildDetails
            // behind it.
            if (position == children.size()) {
                viewHolder.childName.setText(context.getResources().getString(StringRes.lastItemLabel));
                viewHolder.childPhoto.setImageResource(DrawableIds.defaultChildPhoto);
            } else {

                ChildDetails mInfo = ((ChildDetails) children.get(position));

                // A null or empty name falls back to the default name string.
                if (mInfo.getChildName() != null && mInfo.getChildName().length() > 0) {
                    viewHolder.childName.setText(((ChildDetails) children.get(position)).getChildName());

                } else {
                    viewHolder.childName.setText(context.getString(StringRes.defaultChildName));

                }

                // A photo value that is blank after trimming counts as missing. Otherwise
                // ImageLoadUtils loads it into the photo view, with the default photo resource
                // passed along.
                if (mInfo.getChildPhoto() != null && mInfo.getChildPhoto().trim().length() > 0) {
                    ImageLoadUtils.loadImage(context,mInfo.getChildPhoto(), viewHolder.childPhoto, DrawableIds.defaultChildPhoto, PageSource.OTHER, logTag);
                } else {
                    // With no photo, the gender string picks the drawable: it is trimmed and
                    // compared, ignoring case, with the boy and girl strings. Any other value gets
                    // the default photo.
                    if (mInfo.getGender().trim().equalsIgnoreCase(context.getResources().getString(StringRes.genderBoy))) {
                        viewHolder.childPhoto.setImageResource(DrawableIds.boyChildPhoto);
                    } else if (mInfo.getGender().trim().equalsIgnoreCase(context.getResources().getString(StringRes.genderGirl))) {
                        viewHolder.childPhoto.setImageResource(DrawableIds.girlChildPhoto);
                    } else {
                        viewHolder.childPhoto.setImageResource(DrawableIds.defaultChildPhoto);
                    }

                }

            }

            // Both branches set the background and the arrow visibility. Recycled holders keep
            // whatever an earlier bind left, so each bind must overwrite both.
            if(selectedPosition==position){
                viewHolder.arrowLabel.setVisibility(View.VISIBLE);
                viewHolder.arrowLabel.setTextColor(ContextCompat.getColor(context, ColorRes.selectedArrowText));
                viewHolder.arrowContainer.setBackgroundColor(ContextCompat.getColor(context, ColorRes.selectedItemBackground));
            }else{
                viewHolder.arrowContainer.setBackgroundColor(ContextCompat.getColor(context, ColorRes.itemBackground));
                viewHolder.arrowLabel.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public ChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View              view = LayoutInflater.from(parent.getContext()).inflate(
                LayoutRes.childListItem, parent, false);
        // The holder gets the adapter's context, not the parent's, because it casts that context
        // to ChildClickListener when a row is tapped.
        ChildViewHolder pvh  = new ChildViewHolder(view,context);
        return pvh;
    }

    public interface ChildClickListener {
        void onChildClicked(int pos);
    }

    public void setSelectedPosition(int selectedPosition){
        this.selectedPosition=selectedPosition;
        // notifyDataSetChanged rebinds every row, so the old selection loses its arrow and the new
        // one gains it.
        notifyDataSetChanged();

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindChild((ChildViewHolder) viewHolder, position);
    }
}
