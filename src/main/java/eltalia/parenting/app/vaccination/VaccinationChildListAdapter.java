/*
 * Shows the family's already-born children as selectable rows in a RecyclerView and reports which
 * child the user picks. The constructor filters and rebuilds the incoming list once, and positions
 * from then on index only that filtered list. One shared field, selected_position, decides which
 * row is highlighted. bindChildView reads it when drawing a row, the row click handler moves it,
 * and setSelectedPosition lets callers move it from outside. A click tells the supplied listener,
 * or else the hosting context, which child was chosen.
 */
package eltalia.parenting.app.vaccination;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;

import eltalia.commonlibrary.ae.app.utils.IconFontFace;
import eltalia.commonlibrary.ae.app.utils.RobotoTextView;
import eltalia.commonlibrary.ae.app.view.CircleImageView;
import eltalia.commonlibrary.api.network.model.ChildDetails;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

import java.util.ArrayList;

public class VaccinationChildListAdapter extends RecyclerView.Adapter<VaccinationChildListAdapter.ChildViewHolder> {
    private final String TAG = "VaccinationChildListRecyclerAdapter";
    /**
     * Index into the filtered childList, not the list passed to the constructor; starting at 0
     * highlights the first row, and with an empty list no row matches.
     */
    private  int selected_position = 0;
    private OnChildSelectedListener  listener;
    private ArrayList<ChildDetails> childList;
    private Context context;

    public VaccinationChildListAdapter(Context context, OnChildSelectedListener listener, ArrayList<ChildDetails> childList) {
        this.context = context;
        this.listener = listener;
        // The adapter keeps its own list, so positions skip removed entries: input [expected, A,
        // B] becomes [A, B], with A at position 0.
        this.childList = new ArrayList<>();

        // Expected (unborn) children are left out of the list.
        for (int i = 0; i < childList.size(); i++) {
            if (!childList.get(i).isExpected()) {
                // Each kept entry is a new ChildDetails built from the original through the
                // constructor that takes another ChildDetails.
                this.childList.add(new ChildDetails(childList.get(i)));
            }
        }
    }


    @Override
    public int getItemCount() {
        return childList.size();
    }

    /**
     * Returns the adapter's own list object, so a caller that changes it must also call a notify
     * method for the rows to redraw.
     */
    public ArrayList<ChildDetails> getChildList() {
        return childList;
    }

    public interface OnChildSelectedListener {
        void onChildSelected(ChildDetails child);
    }

    public class ChildViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout layout;
        private RobotoTextView nameView;
        private IconFontFace iconView;
        private CircleImageView  photoView;

        public ChildViewHolder(@NonNull View itemView) {
            super(itemView);
            this.layout = itemView.findViewById(ViewIds.childItemLayout);
            this.nameView = itemView.findViewById(ViewIds.childNameText);
            this.iconView = itemView.findViewById(ViewIds.selectedIcon);
            this.photoView=itemView.findViewById(ViewIds.childPhoto);
            // Every row shows the same glyph, so it is set once per holder; binding only changes
            // its visibility and colour.
            iconView.setText("<");
        }
    }

    /**
     * The name falls back to the default string resource when it is null or empty. The photo URL
     * is used when it is not blank after trimming; otherwise an avatar is picked from the gender.
     */
    public void bindChildView(VaccinationChildListAdapter.ChildViewHolder holder, final int position) {
        ChildDetails child = childList.get(position);
        if (child.getChildName() != null && child.getChildName().length() > 0)
            holder.nameView.setText(childList.get(position).getChildName());
        else
            holder.nameView.setText(context.getString(StringRes.defaultChildName));

        if(child.getChildPhoto()!=null&&child.getChildPhoto().trim().length()>0)
        {
            ImageLoadUtils.loadImage(context,child.getChildPhoto(),holder.photoView,DrawableIds.defaultAvatar, PageSource.OTHER,TAG);
        }
        else
        {
            // Gender is trimmed and matched case-insensitively against two string resources, so
            // getGender must not be null whenever the photo is blank.
            if(child.getGender().trim().equalsIgnoreCase(context.getResources().getString(StringRes.firstGender)))
                holder.photoView.setImageResource(DrawableIds.firstGenderAvatar);
            else if(child.getGender().trim().equalsIgnoreCase(context.getResources().getString(StringRes.secondGender)))
                holder.photoView.setImageResource(DrawableIds.secondGenderAvatar);
            else
                holder.photoView.setImageResource(DrawableIds.defaultAvatar);
        }

        // Both branches set the background and icon state because holders are recycled; otherwise
        // a reused row could keep another row's highlight.
        if (selected_position == position) {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setTextColor(ContextCompat.getColor(context, ColorRes.selectedIconColor));
            holder.layout.setBackgroundColor(ContextCompat.getColor(context, ColorRes.selectedItemBackground));
        } else {
            holder.layout.setBackgroundColor(ContextCompat.getColor(context, ColorRes.itemBackground));
            holder.iconView.setVisibility(View.GONE);
        }

        // When no listener is given, the context must implement OnChildSelectedListener, or the
        // cast on click throws a ClassCastException.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The old row is redrawn before the index changes so it rebinds as unselected;
                // e.g. with 0 selected, tapping row 2 rebinds rows 0 and 2.
                notifyItemChanged(selected_position);
                selected_position = position;
                notifyItemChanged(selected_position);
                // The listener, or else the hosting context, is notified of the selection.
                OnChildSelectedListener target = listener != null ? listener : (OnChildSelectedListener) context;
                target.onChildSelected(childList.get(position));
            }
        });
    }

    @Override
    public VaccinationChildListAdapter.ChildViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.vaccinationChildListItem, parent, false);
        return new VaccinationChildListAdapter.ChildViewHolder(view);
    }

    /**
     * Redraws every row but does not notify the listener, unlike a tap.
     */
    public void setSelectedPosition(int pos) {
        selected_position = pos;
        VaccinationChildListAdapter.this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ChildViewHolder holder, int position) {
        bindChildView(holder, position);
    }
}
