/*
 * Shows a selectable list of children in a RecyclerView, highlights one row and reports taps to a
 * ChildSelectListener. The constructor builds a private list with a new ChildDetails for each
 * entry whose isExpected() is false. Every position used by binding, selection and callbacks
 * therefore indexes that filtered list, not the caller's list. onCreateViewHolder inflates a row
 * and ChildViewHolder looks up its views once, then bindChildViewHolder fills in the name, photo
 * and selection styling. selectedPosition is the only selection state: updateSelection sets it
 * from outside and repaints all rows, while a row tap sets it and repaints only the old and new
 * rows.
 */
package eltalia.parenting.app.dietPlan.dietPlan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import eltalia.commonlibrary.ae.app.utils.IconFontFace;
import eltalia.commonlibrary.ae.app.utils.RobotoTextView;
import eltalia.commonlibrary.ae.app.view.CircleImageView;
import eltalia.commonlibrary.api.network.model.ChildDetails;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;

import java.util.ArrayList;

public class ChildListAdapter extends RecyclerView.Adapter {
    private final String logTag = "DietPlanChildListRecyclerAdapter";

    private Context context;
    private ArrayList children;
    private ChildSelectListener listener;
    /**
     * Starts at 0, so the first child in the filtered list is highlighted before any tap or
     * updateSelection call.
     */
    private int selectedPosition = 0;


    public ChildListAdapter(Context context, ChildSelectListener listener, ArrayList children) {
        this.context = context;
        this.listener = listener;
        // Expected children are dropped and a new ChildDetails is built from each of the others,
        // e.g. with three inputs where the second is expected, the third child ends up at position
        // 1.
        this.children = new ArrayList();
        for (int i = 0; i < children.size(); i++) {
            if (!((ChildDetails) children.get(i)).isExpected()) {
                this.children.add(new ChildDetails((ChildDetails) children.get(i)));
            }
        }
    }


    @Override
    public int getItemCount() {
        return children.size();
    }


    /**
     * notifyDataSetChanged rebinds every row, which clears the old highlight as well as drawing
     * the new one; the position is not range-checked here.
     */
    public void updateSelection(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindChildViewHolder((ChildViewHolder) holder, position);
    }


    public void bindChildViewHolder(ChildViewHolder holder, final int position) {

        ChildDetails child = (ChildDetails) children.get(position);

        // A missing or empty name falls back to the placeholder string resource.
        if (child.getChildName() != null && child.getChildName().length() > 0) {
            holder.getNameView().setText(((ChildDetails) children.get(position)).getChildName());
        } else {
            holder.getNameView().setText(context.getString(StringRes.childNamePlaceholder));
        }


        // A non-blank photo URL is loaded with the default avatar resource passed along. Otherwise
        // the trimmed gender is compared, ignoring case, with two string resources to pick an
        // avatar, and any other value gets the default avatar.
        if (child.getChildPhoto() != null && child.getChildPhoto().trim().length() > 0) {
            ImageLoadUtils.loadImage(context, child.getChildPhoto(), holder.getPhotoView(), DrawableIds.defaultChildAvatar, PageSource.OTHER, logTag);
        } else {
            if (child.getGender().trim().equalsIgnoreCase(context.getResources().getString(StringRes.primaryGender))) {
                holder.getPhotoView().setImageResource(DrawableIds.primaryGenderAvatar);
            } else if (child.getGender().trim().equalsIgnoreCase(context.getResources().getString(StringRes.secondaryGender))) {
                holder.getPhotoView().setImageResource(DrawableIds.secondaryGenderAvatar);
            } else {
                holder.getPhotoView().setImageResource(DrawableIds.defaultChildAvatar);
            }

        }

        // Both branches set the background and the arrow because a recycled holder keeps whatever
        // styling its last bound row had.
        if (selectedPosition == position) {
            holder.getArrowIcon().setVisibility(View.VISIBLE);
            holder.getArrowIcon().setTextColor(ContextCompat.getColor(context, ColorRes.selectedArrowColor));
            holder.getContainer().setBackgroundColor(ContextCompat.getColor(context, ColorRes.selectedRowBackground));
        } else {
            holder.getContainer().setBackgroundColor(ContextCompat.getColor(context, ColorRes.unselectedRowBackground));
            holder.getArrowIcon().setVisibility(View.GONE);
        }


        holder.getContainer().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repaints the previously highlighted row, stores the new position, then repaints
                // that row, so only two rows rebind; position is the value captured when this row
                // was bound.
                notifyItemChanged(getSelectedPosition());
                setSelectedPosition(position);
                notifyItemChanged(getSelectedPosition());
                // The listener passed to the constructor receives the selection callback
                listener.onChildSelected((ChildDetails) getChildren().get(position));

            }
        });
    }

    private Context getContext() {
        return this.context;
    }

    private ArrayList getChildren() {
        return this.children;
    }

    private int getSelectedPosition() {
        return selectedPosition;
    }

    private void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }


    @Override
    public ChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.dietPlanChildItem, parent, false);
        return new ChildViewHolder(view);
    }

    public class ChildViewHolder extends RecyclerView.ViewHolder {


        private RobotoTextView nameView;
        private IconFontFace arrowIcon;
        private CircleImageView photoView;
        private RelativeLayout container;


        public ChildViewHolder(View itemView) {
            super(itemView);
            this.container = (RelativeLayout) itemView.findViewById(ViewIds.childItemContainer);
            this.nameView = (RobotoTextView) itemView.findViewById(ViewIds.childName);
            this.arrowIcon = (IconFontFace) itemView.findViewById(ViewIds.childArrowIcon);
            this.photoView = (CircleImageView) itemView.findViewById(ViewIds.childPhoto);
            // The arrow text is set only here; binding changes only its visibility and colour.
            arrowIcon.setText("<");
        }

        private CircleImageView getPhotoView() {
            return photoView;
        }

        private IconFontFace getArrowIcon() {
            return arrowIcon;
        }

        private RelativeLayout getContainer() {
            return container;
        }

        private RobotoTextView getNameView() {
            return nameView;
        }
    }

    public interface ChildSelectListener {
        void onChildSelected(ChildDetails child);
    }
}
