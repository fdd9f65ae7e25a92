/*
 * Shows a row of children and keeps one of them highlighted as selected. The constructor keeps
 * only children that are not expected, so positions count real children only. A tap rebinds the
 * previous and the new row so the highlight moves, then hands the tapped child to the listener.
 * setSelectedPosition moves the highlight from outside without calling the listener.
 */
package eltalia.parenting.app.dorraRoAndDevelopment;

import app.birthday.ImageLoadUtils;
import app.birthday.PageSource;

import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewIds;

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

import java.util.ArrayList;

/**
 * Horizontal child picker that highlights one selected child and hands taps to the supplied
 * listener.
 */
public class ChildListAdapter extends RecyclerView.Adapter {
    private final String TAG = "AdapterDorraRoChildList";
    private Context context;
    private OnChildClickListener listener;

    private ArrayList<ChildDetails> children;
    /**
     * Position in the filtered list. It starts at 0, so the first non-expected child is
     * highlighted before any tap.
     */
    private int selectedIndex = 0;

    /**
     * Builds a fresh list holding a new ChildDetails built from each non-expected entry; for
     * example [expected, A, B] gives position 0 = A and position 1 = B. The caller's list object
     * is not held, so later additions or removals there don't appear here.
     */
    public ChildListAdapter(Context context, OnChildClickListener listener, ArrayList<ChildDetails> children) {
        this.context = context;
        this.listener = listener;
        this.children = new ArrayList<>();
        for (int i = 0; i < children.size(); i++) {
            if (!children.get(i).isExpected()) {
                this.children.add(new ChildDetails(children.get(i)));
            }
        }
    }

    @Override
    public int getItemCount() {
        return children.size();
    }

    @Override
    public ChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.itemDorraRoChild, parent, false);
        return new ChildListAdapter.ChildViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindChild((ChildViewHolder) holder, position);
    }

    /**
     * The name falls back to the defaultChildName string when it is null or empty, and a photo
     * path of only whitespace counts as missing. Without a photo, the placeholder is chosen by
     * comparing gender, ignoring case, with the boy and girl string resources; anything else gets
     * the generic placeholder.
     */
    public void bindChild(ChildViewHolder holder, final int position) {
        ChildDetails objChildDetails = children.get(position);
        if (objChildDetails.getChildName() != null && objChildDetails.getChildName().length() > 0) {
            holder.nameView.setText(this.children.get(position).getChildName());
        } else {
            holder.nameView.setText(context.getString(StringRes.defaultChildName));
        }
        if (objChildDetails.getChildPhoto() != null && objChildDetails.getChildPhoto().trim().length() > 0) {
            ImageLoadUtils.loadImage(this.context, objChildDetails.getChildPhoto(), holder.photoView, DrawableRes.childPlaceholder, PageSource.OTHER, TAG);

        } else {
            if (objChildDetails.getGender().trim().equalsIgnoreCase(context.getResources().getString(StringRes.boy))) {
                holder.photoView.setImageResource(DrawableRes.placeholderBoy);
            } else if (objChildDetails.getGender().trim().equalsIgnoreCase(context.getResources().getString(StringRes.girl))) {
                holder.photoView.setImageResource(DrawableRes.placeholderGirl);
            }else {
                holder.photoView.setImageResource(DrawableRes.childPlaceholder);
            }
        }
        // Both branches set visibility and background, because a recycled holder may still carry
        // the other state.
        if (selectedIndex == position) {
            holder.avatarIcon.setVisibility(View.VISIBLE);
            holder.avatarIcon.setTextColor(ContextCompat.getColor(context, ColorRes.selectedIcon));
            holder.container.setBackgroundColor(ContextCompat.getColor(context, ColorRes.selectedBackground));
        } else {
            holder.container.setBackgroundColor(ContextCompat.getColor(context, ColorRes.unselectedBackground));
            holder.avatarIcon.setVisibility(View.GONE);
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view) {
                // Rebinds the old row to clear its highlight and the new row to show it. position
                // is the value captured when this row was bound.
                notifyItemChanged(selectedIndex);
                selectedIndex = position;
                notifyItemChanged(selectedIndex);
                // the selection is delivered to the supplied listener, or else to the hosting context
                OnChildClickListener target = listener != null ? listener : (OnChildClickListener) context;
                target.onChildClick(children.get(position));
            }
        });

    }

    /**
     * Redraws every row because the previously selected index is not kept, and the listener is not
     * notified. An index outside 0 to getItemCount()-1 leaves no row highlighted.
     */
    public void setSelectedPosition(int position) {
        this.selectedIndex = position;
        notifyDataSetChanged();
    }

    public class ChildViewHolder extends RecyclerView.ViewHolder {
        private RobotoTextView nameView;
        private IconFontFace avatarIcon;
        private RelativeLayout container;
        private CircleImageView photoView;

        public ChildViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(ViewIds.rlChildContainer);
            nameView = (RobotoTextView) itemView.findViewById(ViewIds.tvChildName);
            avatarIcon = (IconFontFace) itemView.findViewById(ViewIds.iconAvatar);
            photoView = (CircleImageView) itemView.findViewById(ViewIds.ivChildPhoto);
            // The icon text is set once per holder; each bind changes only its visibility and
            // colour.
            avatarIcon.setText("<");
        }
    }

    /**
     * Needed unless the context passed to the constructor implements this interface, since a click
     * falls back to casting the context.
     */
    public interface OnChildClickListener {
        void onChildClick(ChildDetails objChild);
    }
}
